// Stand-in for Forge: FluidStack.
package net.minecraftforge.fluids;

public class FluidStack {
}
