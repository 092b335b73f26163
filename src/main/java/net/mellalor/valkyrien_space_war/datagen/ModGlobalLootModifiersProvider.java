/*
 * Registers the mod's global loot modifier provider under valkyrien_space_war; start adds no
 * modifiers, so it contributes no entries.
 */
package net.mellalor.valkyrien_space_war.datagen;

import net.minecraft.data.PackOutput;
import net.minecraftforge.common.data.GlobalLootModifierProvider;

public class ModGlobalLootModifiersProvider extends GlobalLootModifierProvider {
    public ModGlobalLootModifiersProvider(PackOutput output) {
        super(output, "valkyrien_space_war");
    }

    @Override
    protected void start() {

    }
}
