// Stand-in for Forge: IForgeMenuType.
package net.minecraftforge.common.extensions;

public interface IForgeMenuType {
}
