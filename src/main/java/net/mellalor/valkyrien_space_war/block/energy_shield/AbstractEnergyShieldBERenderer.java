/*
 * Draws each live client-side shield hit of the block entity as two stacked, translucent, animated
 * model layers. The render method prunes dead client shields from the block entity's list. It
 * moves the pose to the shield centre relative to the block and scales it by the shield range. It
 * then hands each approaching shield to renderEnergyShield, which rotates it and picks an
 * animation frame from elapsed time. Rendering returns early while SHIELD_MODEL is null, and the
 * frames themselves are only read from animModels here.
 */
package net.mellalor.valkyrien_space_war.block.energy_shield;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.mellalor.valkyrien_space_war.function.render.BakedModelRenderer;
import net.mellalor.valkyrien_space_war.function.render.CustomRenderTypes;

import org.joml.Quaternionf;

public class AbstractEnergyShieldBERenderer implements BlockEntityRenderer<AbstractEnergyShieldBE> {

  public static ResourceLocation ENERGY_SHIELD_MODEL_LOCATION = new ResourceLocation("valkyrien_space_war", "shield/energy_shield");

  public static BakedModel SHIELD_MODEL;

  public static final int MODEL_COUNT = 38;

  public static BakedModel[] animModels = new BakedModel[MODEL_COUNT];

  public static ResourceLocation[] ENERGY_SHIELD__MODEL_LOCATIONS = new ResourceLocation[MODEL_COUNT];

  static {
    for (int i = 0; i < MODEL_COUNT; i++) {
      // Locations are numbered from 1, so slot 0 holds "shield/energy_shield_1" and slot 37 holds
      // "shield/energy_shield_38".
      ENERGY_SHIELD__MODEL_LOCATIONS[i] = new ResourceLocation("valkyrien_space_war",
          "shield/energy_shield_" + (i + 1));
    }
  }

  private ModelBlockRenderer modelRenderer;

  private static final RenderType RENDER_TYPE = CustomRenderTypes.createObjModelRenderType();

  private long timeFlag;

  public AbstractEnergyShieldBERenderer(BlockEntityRendererProvider.Context context) {
    this.modelRenderer = context.m_173584_().m_110937_();
    this.timeFlag = System.currentTimeMillis();
  }

  @Override
  public int m_142163_() {
    // 设置可渲染最大距离
    return 1024;
  }

  @Override
  public void m_6922_(AbstractEnergyShieldBE be, float pPartialTick, PoseStack poseStack, MultiBufferSource pBufferSource, int packedLight, int packedOverlay) {
    Level level = be.m_58904_();
    if (level == null || SHIELD_MODEL == null)
      return;

    // 获取客户端护盾，移除已失效的
    var clientShields = be.getClientShields();
    // This mutates the block entity's own collection, so expired shields are dropped there for
    // good rather than only skipped for this frame.
    clientShields.removeIf(shield -> !shield.isAlive());
    if (clientShields.isEmpty()) return;

    VertexConsumer buffer = pBufferSource.m_6299_(RENDER_TYPE);

    // 缩放
    float scale = be.getRange() / 10.0F;

    // 护盾中心相对方块位置的偏移
    BlockPos blockPos = be.m_58899_();
    // The offset is taken relative to the block origin because the pose already sits there. For
    // example, centre (10.5, 64.5, 3.5) at block (10, 64, 3) gives (0.5, 0.5, 0.5), and a range of
    // 20 gives scale 2.
    Vec3 vec3 = be.getShieldCenterOnShip().m_82492_(blockPos.m_123341_(), blockPos.m_123342_(), blockPos.m_123343_());

    poseStack.m_85836_();
    poseStack.m_85837_(vec3.m_7096_(), vec3.m_7098_(), vec3.m_7094_());
    poseStack.m_85841_(scale, scale, scale);

    // 批量渲染护盾
    for (var clientShield : clientShields) {
      // A fixed light value is passed here in place of packedLight, so every shield is drawn with
      // the same lighting whatever the block's light.
      if (clientShield.isApproaching)
        renderEnergyShield(poseStack, buffer, 15728880, packedOverlay, clientShield);
    }

    poseStack.m_85849_();
  }

  private void renderEnergyShield(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, AbstractEnergyShieldBE.ClientShield clientShield) {
    poseStack.m_85836_();

    // 旋转
    poseStack.m_252781_(new Quaternionf().rotationY(-clientShield.yaw));
    poseStack.m_252781_(new Quaternionf().rotationX(-clientShield.pitch));

    // 外层
    long frame = (System.currentTimeMillis() - clientShield.getStartTime()) / 20 % MODEL_COUNT;
    if (frame > clientShield.maxLifeFrame) {
      // The pop must happen before returning, or the push above would leave the pose stack
      // unbalanced.
      poseStack.m_85849_();
      return;
    }

    // Opacity fades linearly with the frame. With maxLifeFrame 30 and frame 15, opa is 0.5, so the
    // outer layer's alpha becomes 0.125.
    float opa = 1f - (frame / (float) clientShield.maxLifeFrame);
    opa = opa > 1f ? 1f : opa < 0f ? 0f : opa;
    BakedModelRenderer.renderWithAlpha(
        poseStack.m_85850_(),
        buffer,
        null,
        animModels[(int) frame],
        0.1f, 0.8f, 0.7f, 0.25f * opa,
        packedLight, packedOverlay
    );

    // 核心层
    poseStack.m_85841_(0.95f, 0.95f, 0.95f);
    // The extra 40 ms puts the core layer two frames ahead of the outer one, wrapping past 37. The
    // 0.95 scale keeps it just inside the outer shell and is undone by the pop below.
    long frame2 = (System.currentTimeMillis() - clientShield.getStartTime() + 40) / 20 % MODEL_COUNT;
    BakedModelRenderer.renderWithAlpha(
        poseStack.m_85850_(),
        buffer,
        null,
        animModels[(int) frame2],
        0.1f, 0.6f, 0.9f, 0.5f * opa,
        packedLight, packedOverlay
    );

    poseStack.m_85849_();
  }

}
