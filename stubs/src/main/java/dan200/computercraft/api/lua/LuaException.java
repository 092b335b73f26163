// Stand-in for ComputerCraft: LuaException (an error handed back to the calling Lua program).
package dan200.computercraft.api.lua;

public class LuaException extends Exception {
    public LuaException(String message) {
        super(message);
    }
}
