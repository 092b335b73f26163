/*
 * Wraps an existing baked model and forwards most queries to it, so a block item keeps the wrapped
 * model's settings while reporting a fixed true from m_7521_. Instances come from the constructor
 * or from getModel. Each holds only the wrapped model, which the delegating methods read and never
 * change.
 */
package net.mellalor.valkyrien_space_war.item.handler;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BlockItemBakedJavaModel implements BakedModel {
    /**
     * Set once and never replaced; a null here would fail on the first forwarded call.
     */
    private final BakedModel original;

    public BlockItemBakedJavaModel(BakedModel original) {
        this.original = original;
    }

    // ================== 自定义逻辑 ==================
    public static BlockItemBakedJavaModel getModel(BakedModel original){
        // Builds a fresh wrapper on every call, so callers passing the same model do not share an
        // instance.
        return new BlockItemBakedJavaModel(original);
    }

    // ================== 必须达标方法 ==================
    @Override
    public List<BakedQuad> m_213637_(@Nullable BlockState pState, @Nullable Direction pDirection, RandomSource pRandom){
        // 透传原版方法
        return original.m_213637_(pState, pDirection, pRandom);
    }

    @Override
    public @NotNull List<BakedQuad> getQuads(@Nullable BlockState state,
                                             @Nullable Direction side,
                                             @NotNull RandomSource rand,
                                             @NotNull ModelData data,
                                             @Nullable RenderType renderType) {
        // Unlike the three-argument overload above, this ModelData variant never forwards: every
        // call ends in an AssertionError, so code reaching the wrapper must use the other
        // overload.
        throw new AssertionError("调用错误方法");
    }

    @Override
    public boolean m_7541_() {
        // 透传原版设置
        return original.m_7541_();
    }

    @Override
    public boolean m_7539_() {
        // 透传原版设置
        return original.m_7539_();
    }

    @Override
    public boolean m_7547_() {
        // 透传原版设置
        return original.m_7547_();
    }

    @Override
    public boolean m_7521_() {
        // Answers true regardless of the wrapped model; this is the one answer here that is not
        // forwarded.
        return true;
    }

    @Override
    public TextureAtlasSprite m_6160_() {
        // 透传原版纹理
        return original.m_6160_();
    }

    @Override
    public ItemOverrides m_7343_() {
        // 透传原版 ItemOverrides
        return original.m_7343_();
    }

    // ================== 不进行任何变换 ==================
    @Override
    public BakedModel applyTransform(ItemDisplayContext transformType,
                                     PoseStack poseStack,
                                     boolean applyLeftHandTransform) {
        // Returns this wrapper for every display context and leaves poseStack untouched, so no
        // per-context transform from the wrapped model is applied.
        return this;
    }


}
