// Stand-in for Forge: LivingDeathEvent.
package net.minecraftforge.event.entity.living;

public class LivingDeathEvent {
}
