// Stand-in for Forge: NetworkEvent.
package net.minecraftforge.network;

public class NetworkEvent {
}
