// Stand-in for Forge: IContainerFactory.
package net.minecraftforge.network;

public interface IContainerFactory {
}
