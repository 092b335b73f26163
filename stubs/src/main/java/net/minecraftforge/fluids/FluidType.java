// Stand-in for Forge: FluidType, the properties shared by a fluid's still and flowing forms.
package net.minecraftforge.fluids;

public class FluidType {
}
