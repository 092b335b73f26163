// Stand-in for Minecraft: SimpleBakedModel, a baked model of plain quads (none when no model file was read);
// with no texture read, its particle sprite is the missing one.
package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

import java.util.List;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public class SimpleBakedModel implements BakedModel {
    private static final TextureAtlasSprite MISSING_SPRITE = new TextureAtlasSprite(new ResourceLocation("minecraft", "missingno"), 0, 1, 0, 1);
    private final List<BakedQuad> quads;

    public SimpleBakedModel(List<BakedQuad> quads) {
        this.quads = quads;
    }

    @Override
    public List<BakedQuad> m_213637_(BlockState state, Direction side, RandomSource random) {
        // Only unculled quads are held, so any side gives an empty list, where Minecraft returns
        // that side's quads.
        return side == null ? quads : List.of();
    }

    @Override
    public boolean m_7541_() {
        return true;
    }

    @Override
    public boolean m_7539_() {
        return false;
    }

    @Override
    public boolean m_7547_() {
        return false;
    }

    @Override
    public boolean m_7521_() {
        return false;
    }

    @Override
    public TextureAtlasSprite m_6160_() {
        return MISSING_SPRITE;
    }

    @Override
    public ItemOverrides m_7343_() {
        // Null here, unlike Minecraft's stored overrides.
        return null;
    }
}
