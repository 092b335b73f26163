// Stand-in for ComputerCraft: IComputerAccess.
package dan200.computercraft.api.peripheral;

public interface IComputerAccess {
}
