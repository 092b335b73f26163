// Stand-in for Forge: FMLClientSetupEvent, mod-bus setup on the client.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
