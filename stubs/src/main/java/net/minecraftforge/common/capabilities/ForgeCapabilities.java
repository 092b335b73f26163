// Stand-in for Forge: ForgeCapabilities.
package net.minecraftforge.common.capabilities;

public class ForgeCapabilities {
}
