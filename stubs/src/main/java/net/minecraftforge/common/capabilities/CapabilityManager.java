// Stand-in for Forge: CapabilityManager.
package net.minecraftforge.common.capabilities;

public class CapabilityManager {
}
