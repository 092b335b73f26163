// Stand-in for Forge: SubscribeEvent.
package net.minecraftforge.eventbus.api;

public @interface SubscribeEvent {
}
