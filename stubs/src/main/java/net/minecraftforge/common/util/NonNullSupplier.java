// Stand-in for Forge: NonNullSupplier.
package net.minecraftforge.common.util;

public interface NonNullSupplier {
}
