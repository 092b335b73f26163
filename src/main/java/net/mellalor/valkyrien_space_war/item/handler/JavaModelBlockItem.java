/*
 * Block item base class that draws its item form with BlockItemJavaModelRenderer. Subclasses name
 * the model class, layer and texture, and may override scale, offset and rotation. The client
 * extension registered in initializeClient builds one renderer from these on the first request and
 * returns that same instance afterwards.
 */
package net.mellalor.valkyrien_space_war.item.handler;

import java.util.function.Consumer;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.jetbrains.annotations.NotNull;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public abstract class JavaModelBlockItem extends BlockItem {
    /**
     * Null until the first getCustomRenderer call, then shared by every later call for this item.
     */
    protected BlockItemJavaModelRenderer renderer;

    public JavaModelBlockItem(Block pBlock, Item.Properties pProperties) {
        super(pBlock, pProperties);
    }

    /**
     * 实现该方法提供你的Java模型类
     * @return 继承自Model的模型类
     */
    public abstract Class<? extends Model> modelClass();

    /**
     * 实现该方法提供模型层定义位置
     * @return 模型层位置
     */
    public abstract ModelLayerLocation layerLocation();

    /**
     * 实现该方法提供纹理位置
     * @return 纹理资源定位
     */
    public abstract ResourceLocation textureLocation();

    /**
     * 可覆盖的缩放方法
     */
    protected float getScale() {
        return 1.0F;
    }

    /**
     * 可覆盖的偏移方法
     */
    protected Vector3f getOffset() {
        // Returns a new vector on each call, because the renderer keeps whatever object it is
        // given.
        return new Vector3f(0, 0, 0);
    }

    /**
     * 可覆盖的旋转方法
     */
    protected Quaternionf getRotation() {
        return new Quaternionf();
    }

    @Override
    public void initializeClient(@NotNull Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            @Override
            public @NotNull BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // The reflective model build waits for the first getCustomRenderer call. The three
                // overridable values are read only here, so overrides whose results change later
                // are not picked up after that first call.
                if (renderer == null) {
                    renderer = new BlockItemJavaModelRenderer(
                            modelClass(),
                            layerLocation(),
                            textureLocation()
                    );
                    renderer.setScale(getScale());
                    renderer.setOffset(getOffset());
                    renderer.setRotation(getRotation());
                }
                return renderer;
            }
        });
    }
}
