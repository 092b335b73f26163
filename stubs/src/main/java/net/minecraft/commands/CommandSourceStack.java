// Stand-in for Minecraft: CommandSourceStack (who runs a command, where, facing where).
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final Entity entity;
    private final ServerLevel level;
    private final Vec3 position;
    private final Vec2 rotation;

    /** A source run by the entity at its own level, position and rotation (x = pitch, y = yaw). */
    public CommandSourceStack(Entity entity) {
        this(entity, (ServerLevel) entity.m_9236_(), entity.m_20182_(), new Vec2(entity.m_146909_(), entity.m_146908_()));
    }

    public CommandSourceStack(Entity entity, ServerLevel level, Vec3 position, Vec2 rotation) {
        this.entity = entity;
        this.level = level;
        this.position = position;
        this.rotation = rotation;
    }

    public ServerLevel m_81372_() {
        return level;
    }

    public Vec3 m_81371_() {
        return position;
    }

    public Vec2 m_81376_() {
        return rotation;
    }

    /** Whether the source has this permission level: the game's one player is an operator (level 4). */
    public boolean m_6761_(int level) {
        return (entity instanceof ServerPlayer ? 4 : 0) >= level;
    }

    public ServerPlayer m_230896_() {
        return entity instanceof ServerPlayer p ? p : null;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) {
            return p;
        }
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /** Tells the source's entity; broadcastToAdmins has no other admins to reach in the stand-in. */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        if (entity != null) {
            entity.m_213846_(message.get());
        }
    }

    public void m_81352_(Component message) {
        if (entity != null) {
            entity.m_213846_(Component.m_237119_().m_7220_(message).m_130940_(ChatFormatting.RED));
        }
    }
}
