// Stand-in for Forge: NetworkHooks.
package net.minecraftforge.network;

public class NetworkHooks {
}
