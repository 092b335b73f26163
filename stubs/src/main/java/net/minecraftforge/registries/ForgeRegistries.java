// Stand-in for Forge: ForgeRegistries.
package net.minecraftforge.registries;

public class ForgeRegistries {
}
