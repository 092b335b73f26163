/*
 * Renders an item by drawing a Model built by reflection from a model layer, using a render type
 * made from a texture location. Each render call first picks a positioning routine by display
 * context, then applies the configurable scale, offset and rotation in that order, and draws the
 * model. The setters change fields that are read on every render, so values set after construction
 * take effect on the next render. The model itself is fixed at construction.
 */
package net.mellalor.valkyrien_space_war.item.handler;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class BlockItemJavaModelRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * Created once in the constructor and reused by every render call.
     */
    private final Model model;
    protected ResourceLocation textureLocation;
    protected float scale = 1.0F;
    /**
     * The zero offset and identity rotation defaults leave the model where the context routine put
     * it.
     */
    protected Vector3f offset = new Vector3f(0, 0, 0);
    protected Quaternionf rotation = new Quaternionf();

    public BlockItemJavaModelRenderer(Class<? extends Model> modelClass, ModelLayerLocation location,ResourceLocation textureLocation) {
        super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
        this.textureLocation = textureLocation;
        // The part looked up for location is passed to createModel, so the model class must accept
        // a ModelPart as its only constructor argument.
        this.model = createModel(modelClass, Minecraft.m_91087_().m_167973_().m_171103_(location));
    }

    /**
     * Looks up a constructor that takes exactly one ModelPart, opens it even if it is not public,
     * and invokes it with rootPart. A missing constructor becomes an IllegalArgumentException, and
     * an abstract class or blocked access becomes a RuntimeException. An exception thrown inside
     * the constructor is rethrown in a RuntimeException whose cause is that exception itself, not
     * the reflective wrapper.
     */
    public static <T extends Model> T createModel(Class<T> modelClass, ModelPart rootPart) {
        try {
            // 通过反射调用以 ModelPart 为参数的构造函数
            Constructor<T> constructor = modelClass.getDeclaredConstructor(ModelPart.class);
            constructor.setAccessible(true);
            return constructor.newInstance(rootPart);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(modelClass.getName() + " 必须包含 ModelPart 参数的构造方法", e);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("无法实例化抽象类: " + modelClass.getName(), e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("构造方法执行异常", e.getCause());
        }
    }


    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Keeps the caller's vector itself rather than a copy, so later changes to it show up on the
     * next render; setRotation behaves the same way.
     */
    public void setOffset(Vector3f offset) {
        this.offset = offset;
    }

    public void setRotation(Quaternionf rotation) {
        this.rotation = rotation;
    }

    /**
     * The context routine runs before scale and offset, so the offset is multiplied by both the
     * context's scale and scale. For example, in GUI (0.4) with scale 2, an offset x of 1 moves
     * the model 0.8 units along the context's rotated x axis.
     */
    @Override
    public void m_108829_(@NotNull ItemStack pStack, @NotNull ItemDisplayContext pDisplayContext, @NotNull PoseStack poseStack,
                          @NotNull MultiBufferSource buffer, int packedLight, int packedOverlay) {
        poseStack.m_85836_();
        // 根据变换类型调整到期望的位置和方向
        switch (pDisplayContext) {
            case GUI -> setupGuiTransform(poseStack);
            case GROUND -> setupGroundTransform(poseStack);
            case FIRST_PERSON_LEFT_HAND -> setupLeftHandTransform(poseStack);
            case FIRST_PERSON_RIGHT_HAND -> setupRightHandTransform(poseStack);
            case THIRD_PERSON_LEFT_HAND -> setupThirdLeftPersonTransform(poseStack);
            case THIRD_PERSON_RIGHT_HAND -> setupThirdRightPersonTransform(poseStack);
            case FIXED -> setupFixedTransform(poseStack);
            // Contexts without their own case get no positioning, so only scale, offset and
            // rotation apply.
            default -> setupDefaultTransform(poseStack);
        }
        // The render type is rebuilt from textureLocation on each call, so a subclass that changes
        // that protected field switches the texture for later renders.
        VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110452_(textureLocation));
        poseStack.m_85841_(scale, scale, scale);
        poseStack.m_252880_(offset.x(), offset.y(), offset.z());
        // Rotation comes after the offset, so it turns the model about the offset point rather
        // than the context origin.
        poseStack.m_252781_(rotation);
        this.model.m_7695_(poseStack, vertexConsumer, packedLight, packedOverlay, 1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85849_();
    }

    private void setupGuiTransform(PoseStack poseStack) {
        // GUI变换逻辑 - 调整位置、旋转和缩放
        poseStack.m_85837_(0.45, 0.25, 0.5);
        // Both tilts come before the 0.4 scale; a uniform scale commutes with rotation, so their
        // order relative to it does not change the result.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(30));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-45));
        poseStack.m_85841_(0.4F, 0.4F, 0.4F);
    }

    private void setupGroundTransform(PoseStack poseStack) {
        poseStack.m_85837_(0.5, 0.25, 0.5);
        poseStack.m_85841_(0.25F, 0.25F, 0.25F);
    }

    private void setupThirdLeftPersonTransform(PoseStack poseStack) {
        poseStack.m_85837_(0.5, 0.45, 0.5);
        // The left and right third-person routines differ only in the sign of this 45-degree turn.
        // The first-person pair below mirrors it the same way, with a larger 0.4 scale.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-45));
        poseStack.m_85841_(0.25F, 0.25F, 0.25F);
    }

    private void setupThirdRightPersonTransform(PoseStack poseStack) {
        poseStack.m_85837_(0.5, 0.45, 0.5);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(45));
        poseStack.m_85841_(0.25F, 0.25F, 0.25F);
    }

    private void setupLeftHandTransform(PoseStack poseStack) {
        poseStack.m_85837_(0.5, 0.25, 0.5);
        poseStack.m_85841_(0.4f, 0.4f, 0.4f);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-45));
    }

    private void setupRightHandTransform(PoseStack poseStack) {
        poseStack.m_85837_(0.5, 0.25, 0.5);
        poseStack.m_85841_(0.4f, 0.4f, 0.4f);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(45));
    }

    private void setupFixedTransform(PoseStack poseStack) {
        poseStack.m_85837_(0.5, 0.10, 0.5);
        poseStack.m_85841_(0.4f, 0.4f, 0.4f);
        // This second shift follows the 0.4 scale, so in the unscaled frame it moves the model
        // only 0.16 along x and -0.16 along z.
        poseStack.m_85837_(0.4, 0, -0.4);
    }

    private void setupDefaultTransform(PoseStack poseStack) {
        // 默认或其他情况的变换
    }


}
