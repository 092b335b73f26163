// Stand-in for Forge: FMLCommonSetupEvent, mod-bus setup on both sides.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
