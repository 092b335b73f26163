// Stand-in for Forge: FakePlayer, a server player that stands for a machine, not a person.
package net.minecraftforge.common.util;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class FakePlayer extends ServerPlayer {
    public FakePlayer(ServerLevel level, String name) {
        super(level, name);
    }
}
