// Stand-in for Minecraft: Commands (the server's command dispatcher and node builders).
package net.minecraft.commands;

import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.commands.arguments.coordinates.Coordinates;
import net.minecraft.commands.arguments.coordinates.WorldCoordinates;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** Minecraft's own commands the player uses here: /summon &lt;entity&gt; [&lt;pos&gt;]. */
    public Commands() {
        // Unlike Minecraft's, /summon here has no permission level 2 requirement and no NBT
        // argument.
        dispatcher.register(m_82127_("summon").then(m_82129_("entity", ResourceLocationArgument.m_106984_())
                .executes(c -> summon(c.getSource(), ResourceLocationArgument.m_107011_(c, "entity"), null))
                .then(m_82129_("pos", (ArgumentType<Coordinates>) WorldCoordinates::position)
                        .executes(c -> summon(c.getSource(), ResourceLocationArgument.m_107011_(c, "entity"), c.getArgument("pos", Coordinates.class).m_119568_(c.getSource()))))));
    }

    /** The entity of that type at the position, or where the source stands. */
    private static int summon(CommandSourceStack source, ResourceLocation id, Vec3 pos) throws CommandSyntaxException {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(id);
        Entity entity = type == null ? null : type.m_20615_(source.m_81372_());
        if (entity == null) throw new CommandSyntaxException("Unable to summon entity");
        // Minecraft refuses a position outside the spawnable bounds; there is no such check here.
        Vec3 at = pos == null ? source.m_81371_() : pos;
        entity.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        source.m_81372_().m_7967_(entity);
        // Minecraft names the spawned entity's display name in this message; this one gives the
        // id.
        source.m_288197_(() -> Component.m_237113_("Summoned new " + id), true);
        return 1;
    }

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> m_82094_() {
        return dispatcher;
    }

    /** Runs a command line (a leading '/' is dropped); a parse or run failure is told to the source. Returns the command's result, 0 on failure. */
    public int m_230957_(CommandSourceStack source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        try {
            return dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
            return 0;
        } catch (RuntimeException e) {
            source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command: " + e));
            return 0;
        }
    }
}
