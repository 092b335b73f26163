// Stand-in for Forge: FluidType.
package net.minecraftforge.fluids;

public class FluidType {
}
