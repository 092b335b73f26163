// Stand-in for Forge: IClientFluidTypeExtensions.
package net.minecraftforge.client.extensions.common;

public interface IClientFluidTypeExtensions {
}
