// Stand-in for ComputerCraft: MethodResult (the values a Lua call returns).
package dan200.computercraft.api.lua;

import java.util.Arrays;
import java.util.List;

/**
 * Unlike ComputerCraft's, there is no empty() and no pullEvent.
 */
public final class MethodResult {
    private final Object[] result;

    private MethodResult(Object[] result) {
        this.result = result;
    }

    public static MethodResult of(Object... values) {
        return new MethodResult(values == null ? new Object[]{null} : values.clone());
    }

    public Object[] getResult() {
        return result.clone();
    }

    @Override
    public String toString() {
        List<Object> values = Arrays.asList(result);
        return values.toString();
    }
}
