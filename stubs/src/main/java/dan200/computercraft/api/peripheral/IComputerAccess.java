// Stand-in for ComputerCraft: IComputerAccess (a computer a peripheral is attached to).
package dan200.computercraft.api.peripheral;

public interface IComputerAccess {
    /** Puts an event with these arguments on the computer's event queue. */
    void queueEvent(String event, Object... arguments);
}
