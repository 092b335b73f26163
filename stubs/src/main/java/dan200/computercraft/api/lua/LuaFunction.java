// Stand-in for ComputerCraft: LuaFunction.
package dan200.computercraft.api.lua;

public @interface LuaFunction {
}
