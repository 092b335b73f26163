// Stand-in for Minecraft: WorldCoordinates (three absolute or ~relative coordinates).
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

public class WorldCoordinates implements Coordinates {
    private final boolean[] relative = new boolean[3];
    private final double[] value = new double[3];

    /** Reads "x y z" for a block position: absolute parts are integers, ~ parts may carry a decimal offset. */
    public static WorldCoordinates m_119707_(StringReader reader) throws CommandSyntaxException {
        return read(reader, false);
    }

    /** Stand-in plumbing, /summon's position: absolute parts may carry decimals too; a whole x or z is its block's centre. */
    public static WorldCoordinates position(StringReader reader) throws CommandSyntaxException {
        return read(reader, true);
    }

    private static WorldCoordinates read(StringReader reader, boolean decimals) throws CommandSyntaxException {
        WorldCoordinates c = new WorldCoordinates();
        int start = reader.getCursor();
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                if (!reader.canRead() || reader.peek() != ' ') {
                    reader.setCursor(start);
                    throw new CommandSyntaxException("Incomplete (expected 3 coordinates)", reader.getString(), reader.getCursor());
                }
                reader.skip();
            }
            if (reader.canRead() && reader.peek() == '^') {
                throw new CommandSyntaxException("Cannot mix world & local coordinates (everything must either use ^ or not)", reader.getString(), reader.getCursor());
            }
            if (reader.canRead() && reader.peek() == '~') {
                reader.skip();
                c.relative[i] = true;
                c.value[i] = reader.canRead() && reader.peek() != ' ' ? reader.readDouble() : 0.0D;
            } else if (decimals) {
                int at = reader.getCursor();
                c.value[i] = reader.readDouble();
                if (i != 1 && !reader.getString().substring(at, reader.getCursor()).contains(".")) c.value[i] += 0.5D;
            } else {
                c.value[i] = reader.readInt();
            }
        }
        return c;
    }

    @Override
    public Vec3 m_119568_(CommandSourceStack source) {
        Vec3 origin = source.m_81371_();
        return new Vec3(
                relative[0] ? origin.f_82479_ + value[0] : value[0],
                relative[1] ? origin.f_82480_ + value[1] : value[1],
                relative[2] ? origin.f_82481_ + value[2] : value[2]);
    }
}
