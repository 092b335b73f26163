// Stand-in for Forge: CapabilityToken.
package net.minecraftforge.common.capabilities;

public class CapabilityToken {
}
