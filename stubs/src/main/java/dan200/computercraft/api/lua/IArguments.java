// Stand-in for ComputerCraft: IArguments (the arguments of a Lua call, read by position from 0).
package dan200.computercraft.api.lua;

import java.util.Map;

/**
 * Covers only part of ComputerCraft's interface. There is no getLong and no getFiniteDouble. There
 * is also no opt method, such as optInt or optString, that falls back to a default when the value
 * is nil.
 */
public interface IArguments {
    int count();

    /** The raw value at index, or null past the end (Lua nil). */
    Object get(int index);

    private static LuaException badArgument(int index, String expected, Object value) {
        String got = value == null ? "nil" : value instanceof Number ? "number" : value instanceof String ? "string"
                : value instanceof Boolean ? "boolean" : value instanceof Map ? "table" : value.getClass().getSimpleName();
        return new LuaException("bad argument #" + (index + 1) + " (" + expected + " expected, got " + got + ")");
    }

    default double getDouble(int index) throws LuaException {
        Object value = get(index);
        if (!(value instanceof Number number)) {
            throw badArgument(index, "number", value);
        }
        return number.doubleValue();
    }

    default int getInt(int index) throws LuaException {
        double value = getDouble(index);
        if (value != Math.floor(value) || Double.isInfinite(value)) {
            throw new LuaException("bad argument #" + (index + 1) + " (number has no integer representation)");
        }
        return (int) value;
    }

    default boolean getBoolean(int index) throws LuaException {
        Object value = get(index);
        if (!(value instanceof Boolean bool)) {
            throw badArgument(index, "boolean", value);
        }
        return bool;
    }

    default String getString(int index) throws LuaException {
        Object value = get(index);
        if (!(value instanceof String string)) {
            throw badArgument(index, "string", value);
        }
        return string;
    }

    default Map<?, ?> getTable(int index) throws LuaException {
        Object value = get(index);
        if (!(value instanceof Map<?, ?> table)) {
            throw badArgument(index, "table", value);
        }
        return table;
    }
}
