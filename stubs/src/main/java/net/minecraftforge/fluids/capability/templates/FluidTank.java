// Stand-in for Forge: FluidTank.
package net.minecraftforge.fluids.capability.templates;

public class FluidTank {
}
