// Stand-in for Forge: IFluidHandler.
package net.minecraftforge.fluids.capability;

public interface IFluidHandler {
}
