// Stand-in for Minecraft: ResourceLocationArgument (a namespaced id argument, e.g. valkyrien_space_war:alien).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.resources.ResourceLocation;

public class ResourceLocationArgument implements ArgumentType<ResourceLocation> {
    public static ResourceLocationArgument m_106984_() {
        return new ResourceLocationArgument();
    }

    public static ResourceLocation m_107011_(CommandContext<?> context, String name) {
        return context.getArgument(name, ResourceLocation.class);
    }

    /** The characters of an id, up to the next space. */
    @Override
    public ResourceLocation parse(StringReader reader) throws CommandSyntaxException {
        // Reads up to a space, where Minecraft stops at the first character an id cannot hold,
        // such as a comma.
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        String id = reader.getString().substring(start, reader.getCursor());
        if (!id.matches("([a-z0-9_.-]+:)?[a-z0-9_./-]+")) {
            throw new CommandSyntaxException("Invalid ID", reader.getString(), start);
        }
        return new ResourceLocation(id);
    }
}
