// Stand-in for Forge: IClientItemExtensions, client-side hooks an item hands out (here its item renderer).
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;

public interface IClientItemExtensions {
    /** The renderer for items whose model asks for a custom one; none unless the item gives one. */
    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        return null;
    }
}
