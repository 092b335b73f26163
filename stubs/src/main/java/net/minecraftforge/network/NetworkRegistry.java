// Stand-in for Forge: NetworkRegistry.
package net.minecraftforge.network;

public class NetworkRegistry {
}
