// Stand-in for ComputerCraft: IPeripheral.
package dan200.computercraft.api.peripheral;

public interface IPeripheral {
}
