// Stand-in for ComputerCraft: IPeripheral.
package dan200.computercraft.api.peripheral;

/**
 * Lacks ComputerCraft's getTarget and getAdditionalTypes.
 */
public interface IPeripheral {
    String getType();

    default void attach(IComputerAccess computer) {
    }

    default void detach(IComputerAccess computer) {
    }

    boolean equals(IPeripheral other);
}
