// Stand-in for ComputerCraft: MethodResult.
package dan200.computercraft.api.lua;

public class MethodResult {
}
