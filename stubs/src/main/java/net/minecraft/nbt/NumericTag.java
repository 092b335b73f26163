// Stand-in for Minecraft: NumericTag, the base of the number tags.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    abstract Number number();
}
