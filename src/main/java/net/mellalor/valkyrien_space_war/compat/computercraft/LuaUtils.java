/*
 * Converts JOML vectors and Java arrays into Lua tables wrapped in MethodResult, and reads a
 * vector back from a Lua table argument. Vectors become tables keyed "x", "y" and "z". Arrays
 * become tables keyed from 1 upward, matching Lua's 1-based sequences.
 */
package net.mellalor.valkyrien_space_war.compat.computercraft;

import dan200.computercraft.api.lua.IArguments;
import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.MethodResult;

import java.util.HashMap;
import java.util.Map;

import org.joml.Vector3d;
import org.joml.Vector3f;

public class LuaUtils {

    /**
     * The float components are widened to double, so both vector overloads produce tables of the
     * same shape.
     */
    public static MethodResult vectorToTable(Vector3f vector) {
        Map<String, Double> table = new HashMap<>();
        table.put("x", (double) vector.x());
        table.put("y", (double)  vector.y());
        table.put("z", (double)  vector.z());
        return MethodResult.of(table);
    }

    public static MethodResult vectorToTable(Vector3d vector) {
        Map<String, Double> table = new HashMap<>();
        table.put("x", vector.x);
        table.put("y", vector.y);
        table.put("z", vector.z);
        return MethodResult.of(table);
    }

    /**
     * For example, {0.5f, 2f} becomes {1=0.5, 2=2.0}. An empty array gives an empty table.
     */
    public static MethodResult arrayToTable(float[] array) {
        Map<Integer, Double> table = new HashMap<>();
        for (int i = 0; i < array.length; i++) {
            table.put(i + 1, (double) array[i]);
        }
        return MethodResult.of(table);
    }

    /**
     * Uses the same 1-based keying as the float overload, with boolean values kept as they are.
     */
    public static MethodResult arrayToTable(boolean[] array) {
        Map<Integer, Boolean> table = new HashMap<>();
        for (int i = 0; i < array.length; i++) {
            table.put(i + 1, array[i]);
        }
        return MethodResult.of(table);
    }

    public static MethodResult arrayToTable(String[] array) {
        Map<Integer, String> table = new HashMap<>();
        for (int i = 0; i < array.length; i++) {
            table.put(i + 1, array[i]);
        }
        return MethodResult.of(table);
    }

    /**
     * The table must hold numbers under "x", "y" and "z". A missing key makes unboxing throw
     * NullPointerException, and a non-number value throws ClassCastException. A non-table argument
     * makes getTable throw LuaException.
     */
    public static Vector3d tableToVector(IArguments args, int index) throws LuaException {
        Map<?, ?> table = args.getTable(index);
        double x = ((Number) table.get("x")).doubleValue();
        double y = ((Number) table.get("y")).doubleValue();
        double z = ((Number) table.get("z")).doubleValue();
        return new Vector3d(x, y, z);
    }
}
