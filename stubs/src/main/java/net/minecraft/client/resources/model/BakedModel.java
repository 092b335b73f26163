// Stand-in for Minecraft: BakedModel, a block or item model ready to draw.
package net.minecraft.client.resources.model;

import java.util.List;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.extensions.IForgeBakedModel;

/**
 * Unlike the game's interface, it declares no item display transforms.
 */
public interface BakedModel extends IForgeBakedModel {
    List<BakedQuad> m_213637_(BlockState state, Direction side, RandomSource random);

    boolean m_7541_();

    boolean m_7539_();

    boolean m_7547_();

    boolean m_7521_();

    TextureAtlasSprite m_6160_();

    ItemOverrides m_7343_();
}
