// Stand-in for Valkyrien Skies: RelativeVector3Argument (command argument "x y z", each may start with "~").
package org.valkyrienskies.mod.common.command;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;

public class RelativeVector3Argument implements ArgumentType<RelativeVector3> {
    public static final Companion Companion = new Companion();

    @Override
    public RelativeVector3 parse(StringReader reader) throws CommandSyntaxException {
        boolean xRelative = readTilde(reader);
        double x = readNumber(reader, xRelative);
        reader.expect(' ');
        boolean yRelative = readTilde(reader);
        double y = readNumber(reader, yRelative);
        reader.expect(' ');
        boolean zRelative = readTilde(reader);
        double z = readNumber(reader, zRelative);
        return new RelativeVector3(x, xRelative, y, yRelative, z, zRelative);
    }

    private static boolean readTilde(StringReader reader) {
        if (reader.canRead() && reader.peek() == '~') {
            reader.skip();
            return true;
        }
        return false;
    }

    /** A bare "~" means an offset of 0; a missing absolute number is a syntax error. */
    private static double readNumber(StringReader reader, boolean relative) throws CommandSyntaxException {
        if (relative && (!reader.canRead() || reader.peek() == ' ')) {
            return 0;
        }
        return reader.readDouble();
    }

    public static final class Companion {
        private Companion() {
        }

        public RelativeVector3Argument relativeVector3() {
            return new RelativeVector3Argument();
        }

        public RelativeVector3 getRelativeVector3(CommandContext<CommandSourceStack> context, String name) {
            return context.getArgument(name, RelativeVector3.class);
        }
    }
}
