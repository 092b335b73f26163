// Stand-in for ComputerCraft: LuaException.
package dan200.computercraft.api.lua;

public class LuaException {
}
