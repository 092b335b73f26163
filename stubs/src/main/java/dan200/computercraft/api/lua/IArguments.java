// Stand-in for ComputerCraft: IArguments.
package dan200.computercraft.api.lua;

public interface IArguments {
}
