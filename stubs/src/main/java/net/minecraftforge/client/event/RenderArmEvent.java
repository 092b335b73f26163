// Stand-in for Forge: RenderArmEvent, posted before a first-person arm is drawn; cancel hides it.
package net.minecraftforge.client.event;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class RenderArmEvent extends Event {
    private final Player player;

    public RenderArmEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
