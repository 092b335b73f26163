// Stand-in for Forge: OnlyIn.
package net.minecraftforge.api.distmarker;

public @interface OnlyIn {
}
