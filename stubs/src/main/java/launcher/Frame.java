// Stand-in host launcher: one client frame, drawn as the game's renderer draws it, on the stand-in's
// buffers that draw nothing: the level stages, the entities their renderer agrees to draw, block
// entities within their view distance (ship blocks where their ship puts them), particles, the held
// item and the hotbar, the GUI overlay and the open screen. It tells what it drew.
package launcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Matrix4f;
import org.joml.Vector3d;
import org.lwjgl.glfw.GLFW;
import org.valkyrienskies.mod.common.VSGameUtilsKt;

public class Frame {
    /**
     * Every entity, block entity and item gets this one packed light, where the game looks up each
     * one's light.
     */
    private static final int FULL_BRIGHT = 15728880;

    private final Game game;
    private final Frustum frustum = new Frustum();
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> blockEntityRenderers = new HashMap<>();
    private final Map<EntityType<?>, EntityRenderer<?>> entityRenderers = new HashMap<>();

    public Frame(Game game) {
        this.game = game;
    }

    /** Draws one frame and returns what was drawn, a line per thing. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<String> draw() {
        Minecraft mc = game.minecraft;
        List<String> drawn = new ArrayList<>();
        float partialTick = mc.getPartialTick();
        Entity view = mc.m_91288_() != null ? mc.m_91288_() : game.localPlayer;
        Camera camera = mc.f_91063_.m_109153_();
        PoseStack pose = new PoseStack();
        mc.f_91063_.m_109089_(partialTick, System.nanoTime(), pose);
        Vec3 eye = camera.m_90583_();
        drawn.add("camera: " + (view == game.localPlayer ? "player" : ForgeRegistries.ENTITY_TYPES.getKey(view.m_6095_())) + " at " + format(eye) + ", fov " + String.format("%.1f", mc.f_91063_.fov));
        MultiBufferSource.BufferSource buffers = mc.renderBuffers.m_110104_();
        stage(RenderLevelStageEvent.Stage.AFTER_SKY, pose, partialTick, drawn);

        for (Entity entity : game.clientLevel.getAllEntities()) {
            EntityRenderer renderer = entityRenderer(entity.m_6095_());
            // The view entity is always skipped here, even where the game would draw it, as in
            // third person.
            if (renderer == null || entity == view || !entity.m_6084_()) continue;
            String name = "entity: " + ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()) + " at " + format(entity.m_20182_());
            if (!renderer.m_5523_(entity, frustum, eye.f_82479_, eye.f_82480_, eye.f_82481_)) {
                drawn.add(name + " (its renderer draws it not)");
                continue;
            }
            pose.m_85836_();
            // Placed at the entity's current position, not lerped from its previous one by
            // partialTick as the game does.
            pose.m_85837_(entity.m_20185_() - eye.f_82479_, entity.m_20186_() - eye.f_82480_, entity.m_20189_() - eye.f_82481_);
            long before = buffers.vertexCount();
            renderer.m_7392_(entity, entity.m_146908_(), partialTick, pose, buffers, FULL_BRIGHT);
            pose.m_85849_();
            drawn.add(name + vertices(buffers.vertexCount() - before));
        }
        // The game posts AFTER_SOLID_BLOCKS before entities and also posts AFTER_ENTITIES and
        // AFTER_BLOCK_ENTITIES; here it follows the entities and those two never come.
        stage(RenderLevelStageEvent.Stage.AFTER_SOLID_BLOCKS, pose, partialTick, drawn);

        for (BlockEntity be : game.clientLevel.getAllBlockEntities()) {
            BlockEntityRenderer renderer = blockEntityRenderer(be.m_58903_());
            if (renderer == null || be.m_58901_()) continue;
            Vec3 at = worldPos(be.m_58899_());
            // Measured from the block's corner against the view distance, where the game calls the
            // renderer's shouldRender, which by default measures from the block's centre.
            if (at.m_82554_(eye) > renderer.m_142163_()) continue;
            pose.m_85836_();
            pose.m_85837_(at.f_82479_ - eye.f_82479_, at.f_82480_ - eye.f_82480_, at.f_82481_ - eye.f_82481_);
            long before = buffers.vertexCount();
            renderer.m_6922_(be, partialTick, pose, buffers, FULL_BRIGHT, OverlayTexture.f_118083_);
            pose.m_85849_();
            drawn.add("block entity: " + ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(be.m_58903_()) + " at " + be.m_58899_().m_123344_() + vertices(buffers.vertexCount() - before));
        }
        stage(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, pose, partialTick, drawn);
        Map<String, Integer> particles = new java.util.TreeMap<>();
        mc.f_91061_.particles().forEach(p -> particles.merge(p.getClass().getSimpleName(), 1, Integer::sum));
        int particleVertices = mc.f_91061_.render(camera, partialTick);
        particles.forEach((type, n) -> drawn.add("particles: " + n + " " + type));
        if (particleVertices > 0) drawn.add("particles drawn" + vertices(particleVertices));
        stage(RenderLevelStageEvent.Stage.AFTER_PARTICLES, pose, partialTick, drawn);
        stage(RenderLevelStageEvent.Stage.AFTER_WEATHER, pose, partialTick, drawn);
        stage(RenderLevelStageEvent.Stage.AFTER_LEVEL, pose, partialTick, drawn);
        buffers.m_109911_();

        // The hand in first person, then the hotbar in the GUI: items whose model asks for a custom renderer use the item's own.
        drawItem(game.localPlayer.m_21205_(), ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, drawn);
        for (int slot = 0; slot < 9; slot++) drawItem(game.localPlayer.m_150109_().m_8020_(slot), ItemDisplayContext.GUI, drawn);

        GuiGraphics graphics = new GuiGraphics(buffers);
        // Only the crosshair overlay's Pre event is posted, with no Post; the game posts both for
        // every overlay it draws.
        if (!MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(partialTick, VanillaGuiOverlay.CROSSHAIR.type()))) drawn.add("overlay: crosshair");
        if (mc.f_91080_ != null) {
            double scale = mc.m_91268_().m_85449_();
            mc.f_91080_.m_88315_(graphics, (int) (GLFW.cursorX / scale), (int) (GLFW.cursorY / scale), partialTick);
            drawn.add("screen: " + mc.f_91080_.getClass().getSimpleName());
        }
        buffers.m_109911_();
        mc.m_91106_().playing().forEach(s -> drawn.add("sound: " + s.m_7904_() + (s.m_7775_() ? " (looping)" : "")));
        return drawn;
    }

    /** The mods draw at each stage of the level; what they drew there is told when it is anything. */
    private void stage(RenderLevelStageEvent.Stage stage, PoseStack pose, float partialTick, List<String> drawn) {
        long before = game.minecraft.renderBuffers.m_110104_().vertexCount();
        // The projection passed is an identity matrix, not the game's projection.
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, pose, new Matrix4f(), partialTick));
        long count = game.minecraft.renderBuffers.m_110104_().vertexCount() - before;
        if (count > 0) drawn.add("stage " + stage + vertices(count));
    }

    private static String vertices(long count) {
        return " (" + count + " vertices)";
    }

    private void drawItem(ItemStack stack, ItemDisplayContext context, List<String> drawn) {
        if (stack.m_41619_()) return;
        BakedModel model = game.launcher.bakedModels.get(new ModelResourceLocation(ForgeRegistries.ITEMS.getKey(stack.m_41720_()), "inventory"));
        if (model == null || !model.m_7521_()) return;
        BlockEntityWithoutLevelRenderer[] renderer = new BlockEntityWithoutLevelRenderer[1];
        stack.m_41720_().initializeClient(extensions -> renderer[0] = extensions.getCustomRenderer());
        // Items without a custom renderer are not drawn at all, where the game draws their baked
        // model.
        if (renderer[0] == null) return;
        MultiBufferSource.BufferSource buffers = game.minecraft.renderBuffers.m_110104_();
        long before = buffers.vertexCount();
        renderer[0].m_108829_(stack, context, new PoseStack(), buffers, FULL_BRIGHT, OverlayTexture.f_118083_);
        drawn.add("item: " + ForgeRegistries.ITEMS.getKey(stack.m_41720_()) + " " + context + vertices(buffers.vertexCount() - before));
    }

    /** Where a block stands in the world: a ship's block where its ship is. */
    private Vec3 worldPos(BlockPos pos) {
        Vector3d p = VSGameUtilsKt.toWorldCoordinates(game.clientLevel, new Vector3d(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()));
        return new Vec3(p.x, p.y, p.z);
    }

    private BlockEntityRenderer<?> blockEntityRenderer(BlockEntityType<?> type) {
        return blockEntityRenderers.computeIfAbsent(type, t -> {
            BlockEntityRendererProvider<?> provider = game.launcher.renderers.getBlockEntityRenderers().get(t);
            return provider == null ? null : provider.create(new BlockEntityRendererProvider.Context(game.minecraft.blockRenderer, game.minecraft.entityModels));
        });
    }

    private EntityRenderer<?> entityRenderer(EntityType<?> type) {
        return entityRenderers.computeIfAbsent(type, t -> {
            EntityRendererProvider<?> provider = game.launcher.renderers.getEntityRenderers().get(t);
            if (provider == null) provider = EntityRenderers.getProvider(t);
            return provider == null ? null : provider.create(new EntityRendererProvider.Context(game.minecraft.entityModels));
        });
    }

    private static String format(Vec3 v) {
        return String.format("%.2f, %.2f, %.2f", v.f_82479_, v.f_82480_, v.f_82481_);
    }
}
