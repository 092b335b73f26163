// Stand-in for Forge: Mod.
package net.minecraftforge.fml.common;

public @interface Mod {
}
