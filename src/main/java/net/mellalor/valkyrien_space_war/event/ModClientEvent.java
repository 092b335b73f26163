/*
 * Client-only event handlers that tick and draw the mod's visuals. The crosshair and the player
 * arm are hidden while InputInterceptor.isInputBlocked is set. The shared
 * ModConnectorBE.ALL_CONNECTOR_BE set is pruned and ticked at the END phase of every client tick,
 * rendered in the AFTER_SKY stage, and cleared on level unload. After translucent blocks, the held
 * tool gets an overlay: outlines and guest-to-parent beams for the P2P connector, or stored marks
 * for the riveter. After the sky come projectiles, connector render ticks and thruster trails.
 * Each drawing step moves the pose by the negated camera position, so world coordinates can be
 * passed in directly.
 */
package net.mellalor.valkyrien_space_war.event;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderArmEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.mellalor.valkyrien_space_war.block.base.ModConnectorBE;
import net.mellalor.valkyrien_space_war.block.base.ModGuestBE;
import net.mellalor.valkyrien_space_war.block.base.ModHostBE;
import net.mellalor.valkyrien_space_war.block.thruster.base.ThrusterTrail;
import net.mellalor.valkyrien_space_war.function.camera.VsCameraDistHelper;
import net.mellalor.valkyrien_space_war.function.manager.ModResourceManager;
import net.mellalor.valkyrien_space_war.function.render.BeaconStyleRenderer;
import net.mellalor.valkyrien_space_war.function.render.CustomRenderTypes;
import net.mellalor.valkyrien_space_war.function.render.VoxelShapeRenderer;
import net.mellalor.valkyrien_space_war.function.vs.VsUtil;
import net.mellalor.valkyrien_space_war.input.InputInterceptor;
import net.mellalor.valkyrien_space_war.item.ModItems;
import net.mellalor.valkyrien_space_war.item.tool.P2PConnector;
import net.mellalor.valkyrien_space_war.item.tool.RiveterArrowRender;
import net.mellalor.valkyrien_space_war.projectile.base.ProjectileManager;
import net.mellalor.valkyrien_space_war.sound.LoopSoundController;

import org.joml.Matrix4dc;
import org.joml.Matrix4f;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.valkyrienskies.core.api.ships.ClientShip;
import org.valkyrienskies.core.api.ships.QueryableShipData;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.mod.common.VSClientGameUtils;
import org.valkyrienskies.mod.common.VSGameUtilsKt;

@Mod.EventBusSubscriber(Dist.CLIENT)
public class ModClientEvent {
    @SubscribeEvent
    public static void onRenderCrosshair(RenderGuiOverlayEvent.Pre event) {
        // Only the crosshair overlay is cancelled; all other overlays still draw while input is
        // blocked.
        if (event.getOverlay() == VanillaGuiOverlay.CROSSHAIR.type() &&
                InputInterceptor.isInputBlocked) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onRenderPlayerArm(RenderArmEvent event) {
        // The arm is also hidden whenever the player being rendered is not the client's m_91288_()
        // entity, even when input is not blocked.
        if (InputInterceptor.isInputBlocked || Minecraft.m_91087_().m_91288_() != event.getPlayer())
            event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onWorldUnload(LevelEvent.Unload event) {
        if (event.getLevel().m_5776_()) {
            // Each entry of ACTIVE_SOUNDS is handed to the client's m_91106_() handler, but the
            // map itself is not cleared here. Clearing the connector set keeps connectors from the
            // unloaded level from being ticked or rendered afterward.
            LoopSoundController.ACTIVE_SOUNDS.forEach((be, sound) -> {
                Minecraft.m_91087_().m_91106_().m_120399_(sound);
            });
            ModConnectorBE.ALL_CONNECTOR_BE.clear();
        }
    }

    /**
     * Counts END-phase client ticks so LoopSoundController.checkAndCleanup runs on every fifth
     * one: the count goes 1, 2, 3, 4, then 5 triggers the cleanup and resets it to 0.
     */
    private static int cleanupCounter = 0;
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END) {
            // Pruning comes first, so the clientTick below and the later AFTER_SKY renderTick see
            // only non-null entries that have a client ship and for which m_58901_() is false.
            ModConnectorBE.ALL_CONNECTOR_BE.removeIf(be ->
                    be == null ||
                    be.m_58901_() ||
                    be.getClientShip() == null
            );
            ModConnectorBE.ALL_CONNECTOR_BE.forEach(ModConnectorBE::clientTick);
            if (++cleanupCounter >= 5) {
                cleanupCounter = 0;
                LoopSoundController.checkAndCleanup();
            }
        }
    }

    @SubscribeEvent
    public static void onRenderWorldLast(RenderLevelStageEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;

        // Only the AFTER_TRANSLUCENT_BLOCKS branch needs a player; the AFTER_SKY branch still
        // updates the camera helper and draws projectiles and trails when player is null.
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            if (player == null) return;
            // The item in the main hand picks the overlay, and any other item draws nothing in
            // this stage.
            Item item = player.m_21205_().m_41720_();
            if (item == ModItems.P2P_CONNECTOR.get()) {
                renderConnector(event.getPoseStack(), player.m_9236_(), player.m_21205_(), event.getPartialTick());
            } else if (item == ModItems.RIVETER.get()) {
                CompoundTag tag = player.m_21205_().m_41783_();
                // Returning here, before the m_85836_ call, keeps that call paired with the
                // m_85849_ call after the loop.
                if (tag == null || !tag.m_128441_("Marks")) return;
                // 10 is the compound tag type id
                ListTag marks = tag.m_128437_("Marks", 10);
                PoseStack poseStack = event.getPoseStack();
                MultiBufferSource.BufferSource buffer = Minecraft.m_91087_().m_91269_().m_110104_();
                poseStack.m_85836_();
                Vec3 camera = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_();
                // Shifting by the negated camera position lets each mark be drawn at its absolute
                // block position.
                poseStack.m_85837_(-camera.f_82479_, -camera.f_82480_, -camera.f_82481_);
                for (int i = 0; i < marks.size(); i++) {
                    CompoundTag markTag = marks.m_128728_(i);
                    // Each mark stores a packed position, a face index and a rotation, which are
                    // read back as a BlockPos, a Direction and an int.
                    BlockPos pos = BlockPos.m_122022_(markTag.m_128454_("Pos"));
                    Direction face = Direction.m_122376_(markTag.m_128451_("Face"));
                    int rotation = markTag.m_128451_("Rotation");
                    RiveterArrowRender.renderArrow(poseStack, buffer, pos, face, rotation);
                }
                poseStack.m_85849_();
                buffer.m_109911_();
            }
        } else if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_SKY) {
            // The camera distance helper is updated on every AFTER_SKY pass, even while m_91104_()
            // is true.
            VsCameraDistHelper.update();
            PoseStack poseStack = event.getPoseStack();
            MultiBufferSource.BufferSource buffer = Minecraft.m_91087_().m_91269_().m_110104_();
            poseStack.m_85836_();
            Vec3 camera = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_();
            poseStack.m_85837_(-camera.f_82479_, -camera.f_82480_, -camera.f_82481_);
            // While m_91104_() is true nothing is drawn, but the buffer call and the m_85849_ call
            // below still run, so the earlier m_85836_ stays paired.
            if (!mc.m_91104_()) {
                float partialTick = event.getPartialTick();
                ProjectileManager.getClientProjectile().forEach((id, projectile) -> {
                    projectile.render(poseStack, buffer, partialTick);
                });
                ModConnectorBE.ALL_CONNECTOR_BE.forEach(ModConnectorBE::renderTick);
                // Trails that report needRemove are dropped from the shared list before drawing,
                // so an expired trail is never rendered.
                ModResourceManager.ALL_THRUSTER_TRAILS.removeIf(ThrusterTrail::needRemove);
                ModResourceManager.ALL_THRUSTER_TRAILS.forEach(t -> t.render(poseStack, buffer, partialTick));
                if (player != null) {
                    QueryableShipData<Ship> allShips = VSGameUtilsKt.getAllShips(player.m_9236_());
                    allShips.forEach(ship -> {

                    });
                }
            }
            buffer.m_109911_();
            poseStack.m_85849_();
        }
    }

    /**
     * Draws three things for a held connector: an outline of the selection stored in the item, an
     * outline of the block under the crosshair, and a beam from each active guest to its parent.
     * Host blocks use 0x40C4FF, other connectors use 0x69F0AE, and a non-connector target uses
     * 0xFF0000.
     */
    public static void renderConnector(PoseStack poseStack, Level level, ItemStack itemStack,
                                        float partialTicks) {
        Minecraft mc = Minecraft.m_91087_();
        BlockPos selectionPos = P2PConnector.getSelectionPos(itemStack);
        if (selectionPos != null) {
            BlockEntity selectionBE = level.m_7702_(selectionPos);
            // A stored selection whose block entity is no longer a connector draws nothing.
            if (selectionBE instanceof ModConnectorBE cBe) {
                int color = selectionBE instanceof ModHostBE ? 0x40C4FF : 0x69F0AE;
                BlockState state = level.m_8055_(selectionPos);
                VoxelShape shape = state.m_60808_(level, selectionPos);
                renderBlockOutline(poseStack, mc, cBe.getClientShip(), selectionPos, shape, color);
            }
        }

        // The block under the crosshair is outlined even when it is not a connector, and is then
        // drawn red.
        if (mc.f_91077_ instanceof BlockHitResult blockHitResult) {
            BlockPos hitPos = blockHitResult.m_82425_();
            VoxelShape shape = level.m_8055_(hitPos).m_60808_(level, hitPos);
            BlockEntity hitBE = level.m_7702_(hitPos);
            boolean isConnectorBE = hitBE instanceof ModConnectorBE;
            int color = isConnectorBE ? (hitBE instanceof ModHostBE ? 0x40C4FF : 0x69F0AE) : 0xFF0000;
            // The ship is looked up from the hit position, so a block on a ship is outlined where
            // the ship is drawn, not at its raw position.
            ClientShip ship = VsUtil.getClientShip(hitPos.m_123341_(), hitPos.m_123342_(), hitPos.m_123343_());
            renderBlockOutline(poseStack, mc, ship, hitPos, shape, color);
        }

        // Guests with no client ship, or whose position fails isBlockEntityValid, are removed from
        // the shared activeBE set here, so this render call also keeps that set trimmed.
        ModGuestBE.activeBE.removeIf(be ->
                be.getClientShip() == null ||
                !isBlockEntityValid(be));
        ModGuestBE.activeBE.forEach(blockEntity -> {
            // Only guests that belong to the level passed in are drawn.
            if (blockEntity.m_58904_() != level) return;
            renderConnections(blockEntity, poseStack, partialTicks);
        });
    }

    /**
     * Line render type with width 6.0 used for every outline; RED, GREEN, BLUE and ALPHA below are
     * the fixed color that renderLine uses.
     */
    public static final RenderType thickLines = CustomRenderTypes.createOutlineRenderType(6.0f);
    private static final float RED = 1.0f;
    private static final float GREEN = 0.5f;
    private static final float BLUE = 1.0f;
    private static final float ALPHA = 0.7f;

    /**
     * Draws the shape of bp as thick lines in a packed 0xRRGGBB color with alpha fixed at 0.8. For
     * example, 0x40C4FF gives 64/255 ≈ 0.25 red, 196/255 ≈ 0.77 green and 1.0 blue. On a ship, the
     * block corner goes through the ship's render transform and the shape is turned by that
     * transform's normalized rotation. With no ship, rot stays null and the shape sits at the raw
     * block position.
     */
    public static void renderBlockOutline(PoseStack poseStack, Minecraft client, ClientShip ship,
                                          BlockPos bp, VoxelShape baseShape, int color) {
        MultiBufferSource.BufferSource buffer = client.m_91269_().m_110104_();
        Vec3 camera = client.f_91063_.m_109153_().m_90583_();
        poseStack.m_85836_();
        VertexConsumer consumer = buffer.m_6299_(thickLines);
        Quaterniond rot = null;
        Vec3 pos;
        if (ship != null) {
            Matrix4dc shipToWorld = ship.getRenderTransform().getShipToWorld();
            // The render transform, not the physics one, is used so the outline follows where the
            // ship is drawn this frame.
            Vector3d vector3d = shipToWorld.transformPosition(new Vector3d(bp.m_123341_(), bp.m_123342_(), bp.m_123343_()));
            pos = new Vec3(vector3d.x, vector3d.y, vector3d.z);
            rot = shipToWorld.getNormalizedRotation(new Quaterniond());
        } else {
            pos = new Vec3(bp.m_123341_(), bp.m_123342_(), bp.m_123343_());
        }
        poseStack.m_85837_(-camera.f_82479_, -camera.f_82480_, -camera.f_82481_);
        VoxelShapeRenderer.renderVoxelShape(poseStack, consumer, baseShape, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                ((color >> 16) & 0xFF) / 255.0f,  // Red
                ((color >> 8) & 0xFF) / 255.0f,   // Green
                (color & 0xFF) / 255.0f,          // Blue
                0.8f, false, rot, false);

        poseStack.m_85849_();
        buffer.m_109911_();
    }

    /**
     * Draws a beam between the block centers of a guest and its parent; a guest at (10, 64, -3)
     * starts at (10.5, 64.5, -2.5). Each end is mapped through the render transform of whatever
     * ship is found at that point, so each end lands correctly whether both are on the same ship,
     * on different ships, or one is in world space.
     */
    private static void renderConnections(ModGuestBE blockEntity, PoseStack poseStack, float partialTicks) {
        BlockPos parentPos = blockEntity.getParent();
        // A guest with no parent has no beam, and returning before the m_85836_ call keeps the
        // pose calls paired.
        if (parentPos == null) return;
        poseStack.m_85836_();
        Vec3 camera = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_();
        poseStack.m_85837_(-camera.f_82479_, -camera.f_82480_, -camera.f_82481_);
        BlockPos bePos = blockEntity.m_58899_();
        Vec3 start = new Vec3(bePos.m_123341_() + 0.5, bePos.m_123342_() + 0.5, bePos.m_123343_() + 0.5);
        ClientShip startPosShip = VSClientGameUtils.getClientShip(start.f_82479_, start.f_82480_, start.f_82481_);
        if (startPosShip != null) {
            Vector3d vector3d = startPosShip.getRenderTransform().getShipToWorld().transformPosition(
                    new Vector3d(start.f_82479_, start.f_82480_, start.f_82481_));
            start = new Vec3(vector3d.x, vector3d.y, vector3d.z);
        }
        MultiBufferSource.BufferSource buffer = Minecraft.m_91087_().m_91269_().m_110104_();
        Vec3 end = new Vec3(parentPos.m_123341_() + 0.5, parentPos.m_123342_() + 0.5, parentPos.m_123343_() + 0.5);
        ClientShip endPosShip = VSClientGameUtils.getClientShip(end.f_82479_, end.f_82480_, end.f_82481_);
        if (endPosShip != null) {
            Vector3d vector3d = endPosShip.getRenderTransform().getShipToWorld().transformPosition(
                    new Vector3d(end.f_82479_, end.f_82480_, end.f_82481_));
            end = new Vec3(vector3d.x, vector3d.y, vector3d.z);
        }
        // The color {0.3, 1, 0.75} and the size values are fixed, while the time argument is read
        // from f_91073_ on each call.
        BeaconStyleRenderer.renderCustomBeam(poseStack, buffer, partialTicks, 1.0f,
                Minecraft.m_91087_().f_91073_.m_46467_(), start, end,
                new float[]{0.3f, 1f, 0.75f}, 0.01f, 0.075f, 1.0f, 0.5f);
        poseStack.m_85849_();
        buffer.m_109911_();
    }

    /**
     * Emits one segment as two vertices in the fixed RED/GREEN/BLUE/ALPHA color, both with the
     * same normal: the start-to-end direction after m_82541_.
     */
    private static void renderLine(PoseStack poseStack, VertexConsumer consumer, Vec3 start, Vec3 end) {
        Vec3 direction = end.m_82546_(start).m_82541_();
        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        consumer.m_252986_(matrix, (float) start.f_82479_, (float) start.f_82480_, (float) start.f_82481_)
                .m_85950_(RED, GREEN, BLUE, ALPHA)
                .m_5601_((float) direction.f_82479_, (float) direction.f_82480_, (float) direction.f_82481_)
                .m_5752_();

        consumer.m_252986_(matrix, (float) end.f_82479_, (float) end.f_82480_, (float) end.f_82481_)
                .m_85950_(RED, GREEN, BLUE, ALPHA)
                .m_5601_((float) direction.f_82479_, (float) direction.f_82480_, (float) direction.f_82481_)
                .m_5752_();
    }

    /**
     * A block entity with no level counts as invalid. Otherwise, validity is whatever m_46805_
     * reports for its position.
     */
    public static boolean isBlockEntityValid(BlockEntity be) {
        Level level = be.m_58904_();
        if (level == null) return false;
        BlockPos pos = be.m_58899_();
        return level.m_46805_(pos);
    }
}
