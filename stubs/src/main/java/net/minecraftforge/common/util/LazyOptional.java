// Stand-in for Forge: LazyOptional.
package net.minecraftforge.common.util;

public class LazyOptional {
}
