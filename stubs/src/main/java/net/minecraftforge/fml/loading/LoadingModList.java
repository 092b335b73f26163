// Stand-in for Forge: LoadingModList.
package net.minecraftforge.fml.loading;

public class LoadingModList {
}
