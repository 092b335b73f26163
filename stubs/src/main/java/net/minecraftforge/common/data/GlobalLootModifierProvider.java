// Stand-in for Forge: GlobalLootModifierProvider.
package net.minecraftforge.common.data;

public class GlobalLootModifierProvider {
}
