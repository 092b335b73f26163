/*
 * Forge event with no payload; ServerEvent.vsPhyTick subscribes for physics-tick work.
 */
package net.mellalor.valkyrien_space_war.event;

import net.minecraftforge.eventbus.api.Event;

public class VSPhyTickEvent extends Event {
}
