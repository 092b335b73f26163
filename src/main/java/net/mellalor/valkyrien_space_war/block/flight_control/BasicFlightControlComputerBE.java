/*
 * Block entity for the basic flight controller, which also acts as a monitor. Its constructor sets
 * a hover value of 1.6, derives a yaw from the block's facing and builds a VsswMonitorComponent
 * from the constants below. Saving and loading chain the parent's tag data with the monitor's, and
 * every monitor NBT change triggers a client sync. Each physics control step scales the parent's
 * computed force and torque and hands them to the thruster control system, or switches the
 * thrusters off when the engine is off. A nested client-only renderer draws the monitor.
 */
package net.mellalor.valkyrien_space_war.block.flight_control;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkHooks;
import net.mellalor.valkyrien_space_war.block.ModBlockEntities;
import net.mellalor.valkyrien_space_war.block.flight_control.base.AbstractFlightControlBE;
import net.mellalor.valkyrien_space_war.block.monitors.base.BaseMonitorRendererMethod;
import net.mellalor.valkyrien_space_war.block.monitors.base.IVsswMonitorProvider;
import net.mellalor.valkyrien_space_war.block.monitors.base.VsswMonitorComponent;
import net.mellalor.valkyrien_space_war.function.vs.VsUtil;

import org.joml.Vector3d;
import org.joml.Vector3f;
import org.valkyrienskies.core.api.ships.PhysShip;

public class BasicFlightControlComputerBE extends AbstractFlightControlBE implements IVsswMonitorProvider {
    private static final Component NAME = Component.m_237115_("block.valkyrien_space_war.basic_flight_control_computer");

    /**
     * Monitor geometry, passed unchanged and in this order to the VsswMonitorComponent
     * constructor, which alone gives the values their meaning.
     */
    public static final float WIDTH_SIZE = 10.75f;
    public static final float HEIGHT_SIZE = 9.6f;
    public static final float WIDTH_BORDER = 0f;
    public static final float HEIGHT_BORDER = 0f;
    public static final float DEF_WIDTH_OFFSET = 3.55f;
    public static final float DEF_HEIGHT_OFFSET = 3f;
    public static final float SURFACE_DISTANCE = 0.025f;

    private final VsswMonitorComponent monitorComponent;

    /**
     * Unit vector of the FACING direction read from the block state; in this file it is set only
     * in the constructor.
     */
    public Vector3f faceVec;
    protected float pitch;
    protected float yaw;

    public BasicFlightControlComputerBE(BlockPos pPos, BlockState pBlockState){
        super(ModBlockEntities.BASIC_FLIGHT_CONTROL_COMPUTER.get(),pPos,pBlockState);
        this.setHovComp(1.6f);

        Direction facing = pBlockState.m_61143_(BasicFlightControlComputer.FACING);
        this.faceVec = new Vector3f(facing.m_122429_(), facing.m_122430_(), facing.m_122431_());
        this.pitch = 0f;
        // Yaw in degrees from atan2(-x, z) of the facing vector: east (1,0,0) gives -90, west
        // (-1,0,0) gives 90, and south (0,0,1) gives 0.
        this.yaw = (float) Math.toDegrees(Math.atan2(-faceVec.x, faceVec.z));

        monitorComponent = new VsswMonitorComponent(
                this,
                WIDTH_SIZE, HEIGHT_SIZE,
                WIDTH_BORDER, HEIGHT_BORDER,
                DEF_WIDTH_OFFSET, DEF_HEIGHT_OFFSET,
                SURFACE_DISTANCE
        );
        // Clicks outside the monitor surface open this block's menu.
        monitorComponent.setOnClickOuter((be,player,x,y) -> {
            if (be instanceof MenuProvider menuProvider){
                NetworkHooks.openScreen(player,menuProvider,be.m_58899_());
            }
        });
        // Any NBT change in the monitor pushes this block entity's state to the client through
        // syncToClient.
        monitorComponent.setOnNbtChanged(component -> syncToClient());

        // The monitor takes the same angles as the block: pitch 0 and the facing-derived yaw.
        monitorComponent.setAngles(pitch,yaw);
        monitorComponent.setIsDynamicMonitor(false);
    }

    @Override
    public VsswMonitorComponent getMonitorComponent() {
        return this.monitorComponent;
    }

    @Override
    public AbstractFlightControlBE getFlightControl() {
        return this;
    }

    @Override
    protected void putTag(CompoundTag tag) {
        super.putTag(tag);
        this.getMonitorComponent().putTag(tag);
    }

    @Override
    protected void loadTag(CompoundTag tag) {
        super.loadTag(tag);
        this.getMonitorComponent().loadTag(tag);
    }

    @Override
    protected void startControl(PhysShip physShip, VsUtil.PhysImplSnapshot snapshot) {
        // With the engine off the thrusters are told to shut down and no force is computed; the
        // null check skips this when there is no thruster control system.
        if (!engine_on){
            if (thrusterControlSystem != null) thrusterControlSystem.setEngineOff();
            return;
        }

        // Index 0 is multiplied by the ship mass to give the force, and index 1 by the moment of
        // inertia tensor to give the torque. For example, a mass of 1000 and an index 0 of (0,
        // 0.2, 0) gives a force of (0, 200, 0). JOML's mul changes the returned vectors in place.
        Vector3d[] forceAndTorque = calculateForceAndTorque(snapshot);
        Vector3d force = forceAndTorque[0].mul(snapshot.shipMass());
        Vector3d torque = forceAndTorque[1].mul(snapshot.momentOfInertiaTensor());

        // Unlike the creative computer, this computer does not apply the force to the ship itself;
        // the thruster control system receives the force and torque.
        if (thrusterControlSystem != null) thrusterControlSystem.updateControl(force, torque);
    }

    @Override
    public Component m_5446_() {
        return NAME;
    }

    /**
     * Client-only renderer for the monitor; the context passed to its constructor is not used.
     */
    @OnlyIn(Dist.CLIENT)
    public static class Renderer implements BlockEntityRenderer<BasicFlightControlComputerBE> {
        public Renderer(BlockEntityRendererProvider.Context context) {
        }

        @Override
        public int m_142163_() {
            return 256;
        }

        @Override
        public void m_6922_(BasicFlightControlComputerBE blockEntity, float pPartialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
            BaseMonitorRendererMethod.render(blockEntity,false,pPartialTick,poseStack,buffer,packedLight,packedOverlay);
        }
    }
}
