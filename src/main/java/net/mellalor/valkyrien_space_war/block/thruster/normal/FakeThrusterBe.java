/*
 * Block entity for a thruster that pushes its ship either at its own position or as a whole,
 * switched by isFakeMode. Each physics tick turns the current force into world space and applies
 * it. Each render tick uses the ship's velocity to decide whether a trail is shown. The mode,
 * flame scale, maximum thrust and signal channel are saved to NBT and edited through the nested
 * Screen, which changes local copies and sends packets, while the setters call syncToClient.
 * Renderer draws the model and flame particles for each instance.
 */
package net.mellalor.valkyrien_space_war.block.thruster.normal;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.mellalor.valkyrien_space_war.block.ModBlockEntities;
import net.mellalor.valkyrien_space_war.block.thruster.base.AbstractThrusterBE;
import net.mellalor.valkyrien_space_war.block.thruster.base.ThrusterParticleRenderer;
import net.mellalor.valkyrien_space_war.block.thruster.base.ThrusterTrail;
import net.mellalor.valkyrien_space_war.block.thruster.base.menu.VectorThrusterMenu;
import net.mellalor.valkyrien_space_war.block.thruster.base.menu.VectorThrusterScreen;
import net.mellalor.valkyrien_space_war.function.render.ModGuiUtil;
import net.mellalor.valkyrien_space_war.function.rs_channel.IRsChannelReceiver;
import net.mellalor.valkyrien_space_war.function.util.ModMathUtil;
import net.mellalor.valkyrien_space_war.function.vs.VsUtil;
import net.mellalor.valkyrien_space_war.network.ModNetworkHandler;
import net.mellalor.valkyrien_space_war.network.rs_channel.UpdateRsReceiverChannelPacket;
import net.mellalor.valkyrien_space_war.network.thruster.SetFakeModePacket;
import net.mellalor.valkyrien_space_war.network.thruster.SetFlameScalePacket;
import net.mellalor.valkyrien_space_war.network.thruster.SetMaxThrusterPacket;
import net.mellalor.valkyrien_space_war.screen.ModMenuTypes;
import net.mellalor.valkyrien_space_war.screen.ui.ClearButton;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.joml.Vector3f;
import org.valkyrienskies.core.api.ships.ClientShip;
import org.valkyrienskies.core.api.ships.PhysShip;
import org.valkyrienskies.core.api.ships.properties.ShipTransform;

public class FakeThrusterBe extends AbstractThrusterBE implements IRsChannelReceiver{
    /**
     * Defaults used until loadTag runs: a maximum thrust of 1e7, a flame scale of 1, and fake mode
     * on.
     */
    private double max_thruster=1e7;
    private float scale =1f;
    private boolean isFakeMode=true;
    private final static float MAX_ANGLE=0f;

    private final ThrusterParticleRenderer thrusterParticleRenderer = new ThrusterParticleRenderer(
            0.65f, 0.65f, 0.7f, 0.9f,
            3.5f, 0.075f, -940834970, 7659810,
            new Vector3f(0.0f, 0.0f, 0.0f), 0.65f
    );
    /**
     * Built lazily by getThrusterTrail and set back to null by removeThrusterTrail.
     */
    private ThrusterTrail thrusterTrail=null;

    private final static float TRAIL_RADIUS=0.2f;

    public FakeThrusterBe(BlockPos pPos, BlockState pBlockState) {
        super(ModBlockEntities.FAKE_THRUSTER_BE.get(), pPos, pBlockState);
        // Registered here so that signals sent on rsChannel can reach receiveRsChannel from the
        // moment the entity exists.
        registerRsChannelReceiver();
    }

    @Override
    protected ThrusterParticleRenderer getThrusterParticleRenderer() {
        return thrusterParticleRenderer;
    }

    @Override
    protected @Nullable ThrusterTrail getThrusterTrail() {
        // The trail is built lazily and rebuilt after removeThrusterTrail, so this never returns
        // null. A rebuilt trail starts at the flame-scaled radius.
        return thrusterTrail==null?thrusterTrail=new ThrusterTrail(TRAIL_RADIUS*scale,this.startColor):thrusterTrail;
    }

    @Override
    public void updatePhysics(PhysShip physShip, VsUtil.PhysImplSnapshot snapshot) {
        // The direction and offset proxies are refreshed before getCurrentForce is read, so the
        // force uses this tick's values.
        updateCurrentDirProxy();
        updateOffsetProxy();
        // The force is built in ship coordinates and rotated into world space; transformDirection
        // ignores translation, so the ship's position does not change it.
        Vector3d f = physShip.getTransform().getShipToWorld().transformDirection(getCurrentForce());
        // Force is applied at the block's offset when fake mode is off or a parentFCBE is present;
        // otherwise it is applied with no position, pushing the ship as a whole without torque
        // from the block's placement.
        if(!isFakeMode || parentFCBE!=null){
            if(parentNotIsSameShip){
                // When the parent is on another ship, the relative rotation is the inverse of the
                // parent's rotation times this ship's rotation, and baseDirection is turned by it
                // into baseDirProxy.
                rotationFromParent=
                        parentShip.getTransform().getShipToWorldRotation().conjugate(new Quaterniond())
                                .mul(selfShip.getTransform().getShipToWorldRotation());

                baseDirProxy=rotationFromParent.transform(new Vector3f(baseDirection));
            }
            // NaN components are passed through ModMathUtil.checkAndReplaceNaN first, so an
            // invalid force is never handed to the physics ship as is.
            physShip.applyInvariantForceToPos(
                    ModMathUtil.checkAndReplaceNaN(f),new Vector3d(getDefPositionOffset()));
        }
        else{
            physShip.applyInvariantForce(ModMathUtil.checkAndReplaceNaN(f));}
    }

    @Override
    public void renderTick() {
        super.renderTick();

        ClientShip selfShip = getClientShip();

        // The trail is shown only while the ship moves mostly along the thruster's axis, opposite
        // to baseDirection, faster than 20; every other tick drops it.
        if(getThrusterTrail()!=null && selfShip!=null){
            boolean canRenderTrail=false;
            ShipTransform shipTransform = getClientShip().getRenderTransform();
            Vector3d velocity = shipTransform.getWorldToShip()
                    .transformDirection(selfShip.getVelocity(),new Vector3d());
            // Picks the axis with the largest absolute velocity; ties fall through, so x wins only
            // when strictly largest. Example: velocity (1, 2, -30) gives index 2.
            int velocityIndex=Math.abs(velocity.x())>Math.abs(velocity.y())
                    && Math.abs(velocity.x())>Math.abs(velocity.z())?0:
                    (Math.abs(velocity.y())>Math.abs(velocity.z())?1:2);
            if(velocityIndex==dirIndex){
                double[] vDouble = new double[]{
                        velocity.x,velocity.y,velocity.z
                };
                double[] dirDouble = new double[]{
                        baseDirection.x,baseDirection.y,baseDirection.z
                };
                // A negative product means velocity and direction have opposite signs on that
                // axis. Example: baseDirection (0, 0, 1) with velocity z of -30 gives -30, and 30
                // > 20, so the trail renders.
                if(vDouble[velocityIndex]*dirDouble[dirIndex]<0 &&
                        Math.abs(vDouble[velocityIndex])>20d
                ){
                    canRenderTrail=true;
                    // The trail point sits two blocks out from the block centre along
                    // baseDirection and is moved into world space with the render transform.
                    Vec3 bc = getBlockCenter().m_82549_(new Vec3(baseDirection).m_82490_(2.0));
                    Vector3d v = shipTransform.getShipToWorld().transformPosition(new Vector3d(
                        bc.m_7096_(),bc.m_7098_(),bc.m_7094_()
                    ));
                    getThrusterTrail().updatePosition(
                            v.x(),v.y(),v.z()
                    );
                }
            }
            // The trail is dropped here and rebuilt by the next getThrusterTrail call, with a
            // radius taken from the current scale.
            if(!canRenderTrail) removeThrusterTrail();
        }
    }

    @Override
    protected void removeThrusterTrail() {
        if(thrusterTrail!=null) {
            thrusterTrail=null;
        }
    }

    @Override
    protected void putTag(CompoundTag tag) {
        super.putTag(tag);
        // Keys written here must match those read back in loadTag.
        tag.m_128379_("isFakeMode",isFakeMode);
        tag.m_128350_("scale", scale);
        tag.m_128347_("MaxThruster",max_thruster);
        putRsChannelToTag(tag);
    }

    @Override
    protected void loadTag(CompoundTag tag) {
        super.loadTag(tag);
        // Reads the same keys putTag writes; the superclass and channel data load in the same
        // order they were saved.
        isFakeMode=tag.m_128471_("isFakeMode");
        scale=tag.m_128457_("scale");
        max_thruster=tag.m_128459_("MaxThruster");
        loadRsChannelFromTag(tag);
    }

    public boolean isFakeMode() {
        return isFakeMode;
    }

    public void setFakeMode(boolean fakeMode) {
        isFakeMode = fakeMode;
        // Syncing is skipped when there is no level or m_5776_ returns true. The screen calls this
        // locally and then sends SetFakeModePacket, so the other side gets the value from that
        // packet.
        if(this.f_58857_!=null && !this.f_58857_.m_5776_())
            syncToClient();
    }

    @Override
    public double getMaxThrust() {
        return max_thruster;
    }

    public void setMaxThruster(double max_thruster) {
        this.max_thruster = max_thruster;
        syncToClient();
    }

    public float getScale() {
        return scale;
    }

    /**
     * The trail radius scales with the flame, for example a scale of 2 gives 0.2 × 2 = 0.4.
     */
    public void setFlameScale(float flameScale) {
        this.scale = flameScale;
        if(getThrusterTrail()!=null)
            getThrusterTrail().setRadius(TRAIL_RADIUS*flameScale);
        syncToClient();
    }

    @Override
    public void renderThrusterParticles(PoseStack pPoseStack, MultiBufferSource pBuffer) {
        // The scale is pushed into the shared particle renderer before each draw, so a new value
        // shows up on the next frame.
        getThrusterParticleRenderer().setGlobalScale(scale);
        super.renderThrusterParticles(pPoseStack, pBuffer);
    }

    @Override
    public float getMaxAngle() {
        // Returns the constant zero for every instance.
        return MAX_ANGLE;
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.valkyrien_space_war.fake_thruster");
    }

    @Override
    public @Nullable AbstractContainerMenu m_7208_(int pContainerId, Inventory pPlayerInventory, Player pPlayer) {
        return new Menu(pContainerId,pPlayerInventory,this);
    }

    /**
     * Holds the channel as "id-name", the format the Screen builds from its two boxes; empty until
     * one is set or loaded.
     */
    private String rsChannel="";

    @Override
    public void receiveRsChannel(String channelName, int power) {
        // The channel check and onActivationChanged run later on the executor from m_7654_, not on
        // the calling thread; if there is no level or the executor is null, the signal is ignored.
        if(f_58857_!=null && f_58857_.m_7654_()!=null) {
            f_58857_.m_7654_().execute(()->{
                // Only an exact string match activates the thruster, so a signal on any other
                // channel is ignored.
                if(channelName.equals(this.rsChannel))
                    onActivationChanged(power);
            });
        }
    }

    @Override
    public void setRsChannel(String rsChannel) {
        this.rsChannel = rsChannel;
        // The entity is marked changed only when a level exists and the m_5776_ check is false, so
        // edits made by the screen are not marked this way.
        if(this.f_58857_!=null && !this.f_58857_.m_5776_())
            m_6596_();
    }

    @Override
    public String getRsChannel() {
        return rsChannel;
    }

    @Override
    public void setClientRsChannel(String name) {
        rsChannel=name;
        // If this thruster's Screen is open, its boxes are refreshed with the new name.
        if(Minecraft.m_91087_().f_91080_ instanceof FakeThrusterBe.Screen screen){
            screen.updateChannelName();
        }
    }

    public static class Renderer implements BlockEntityRenderer<FakeThrusterBe> {
        private final FakeThrusterModel model;
        public static final ResourceLocation TEXTURE_LOCATION = new ResourceLocation("valkyrien_space_war", "textures/block/fake_thruster.png");
        public Renderer(BlockEntityRendererProvider.Context context) {
            this.model = new FakeThrusterModel(context.m_173582_(FakeThrusterModel.LAYER_LOCATION));
        }

        @Override
        public int m_142163_() {
            return 256;
        }

        @Override
        public void m_6922_(FakeThrusterBe be, float pPartialTick, PoseStack pPoseStack, MultiBufferSource pBuffer, int pPackedLight, int pPackedOverlay) {
            // The pose is pushed and translated by half a block so the model and particles draw
            // around the block centre; the pop at the end keeps the shift from reaching other
            // renderers.
            pPoseStack.m_85836_();
            pPoseStack.m_85837_(0.5,0.5,0.5);
            // The model is drawn with the fixed texture and a colour of 1 in all four channels;
            // the particles that follow reuse the same centred pose.
            this.model.render(be,pPoseStack, pBuffer.m_6299_(RenderType.m_110446_(TEXTURE_LOCATION)), pPackedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
            be.renderThrusterParticles(pPoseStack,pBuffer);
            pPoseStack.m_85849_();
        }

    }

    public static class Menu extends VectorThrusterMenu {

        public Menu(int pContainerId, Inventory inventory, AbstractThrusterBE be) {
            // Binds the shared vector-thruster menu logic to this block's own menu type.
            super(ModMenuTypes.FAKE_THRUSTER_MENU.get(), pContainerId, inventory, be);
        }

    }

    public static class Screen extends VectorThrusterScreen {
        private EditBox shipIdBox;
        private EditBox channelNameBox;
        private String selfId;
        /**
         * Set while updateChannelName writes to the boxes, so the box responders don't treat those
         * writes as user edits and send them back.
         */
        private boolean updatingChannel=false;
        public Screen(VectorThrusterMenu pMenu, Inventory pPlayerInventory, Component pTitle ) {
            super(pMenu, pPlayerInventory, pTitle);
        }

        @Override
        protected void m_7856_() {
            super.m_7856_();
            m_169411_(dirArea);
            // The screen's block entity is cast to FakeThrusterBe; the screen assumes it was
            // opened for this block entity type.
            FakeThrusterBe fakeThruster = (FakeThrusterBe)be;

            //频道
            shipIdBox = new EditBox(f_96547_, x + 8, y + 18, 50, 10, Component.m_237113_("id"));
            channelNameBox = new EditBox(f_96547_, x + 64, y + 18, 90, 10, Component.m_237113_("name"));
            updateChannelName();
            // Non-digit input is replaced with its filtered text; only an empty or all-digit id is
            // joined with the name as "id-name", stored locally and sent to the server.
            shipIdBox.m_94151_(val -> {
                if (updatingChannel) return;
                if (!val.isEmpty() && !ModGuiUtil.isAllDigits(val)) {
                    String filteredVal = ModGuiUtil.filterNumbers(val);
                    shipIdBox.m_94144_(filteredVal);
                }
                else{
                    String s = shipIdBox.m_94155_() + '-' + channelNameBox.m_94155_();
                    fakeThruster.setRsChannel(s);
                    ModNetworkHandler.sendToServer(new UpdateRsReceiverChannelPacket(be.m_58899_(),s));
                }
            });
            channelNameBox.m_94151_(val -> {
                if (updatingChannel) return;
                // Example: an id of 12 and a name of alpha give the channel "12-alpha".
                String s = shipIdBox.m_94155_() + '-' + channelNameBox.m_94155_();
                fakeThruster.setRsChannel(s);
                ModNetworkHandler.sendToServer(new UpdateRsReceiverChannelPacket(be.m_58899_(),s));
            });

            ClearButton isFakeModeButton = new ClearButton(
                    x+84,y+35,60,15,Component.m_237115_("gui.valkyrien_space_war.centroid_mode"),
                    button -> {
                        // Toggles the local mode first, then sends the new value in
                        // SetFakeModePacket.
                        boolean b = !fakeThruster.isFakeMode();
                        fakeThruster.setFakeMode(b);
                        ModNetworkHandler.sendToServer(new SetFakeModePacket(fakeThruster.m_58899_(),b));
                    }
            );
            // The button is tinted green while fake mode is on and grey otherwise, and the tint is
            // checked again on each render.
            isFakeModeButton.setOnRender(b->{
                if(fakeThruster.isFakeMode())
                    b.setColor(0.75f,1f,0.75f);
                else b.setColor(0.5f,0.5f,0.5f);
            });

            EditBox flameSize = new EditBox(f_96547_, x+8, y+40, 60, 8,
                    Component.m_237113_("setMaxThruster")
            );
            flameSize.m_94144_((fakeThruster.getScale())+"");
            // Negative input is clamped to 0 and the box is reset to "0". Only SetFlameScalePacket
            // is sent; the local scale is not changed here.
            flameSize.m_94151_(s -> {
                float v = ModGuiUtil.parseFloat(s);
                if(v<0) {
                    v=0;
                    flameSize.m_94144_("0");
                }
                ModNetworkHandler.sendToServer(new SetFlameScalePacket(fakeThruster.m_58899_(),v));
            });

            EditBox maxThruster = new EditBox(f_96547_, x+8, y+60, 150, 8,
                    Component.m_237113_("setMaxThruster")
            );
            maxThruster.m_94144_((fakeThruster.getMaxThrust())+"");
            // Handled like the flame box: negative values become 0 and only SetMaxThrusterPacket
            // is sent, so the local maximum is not changed here.
            maxThruster.m_94151_(s -> {
                double v = ModGuiUtil.parseDouble(s);
                if(v<0) {
                    v=0;
                    maxThruster.m_94144_("0");
                }
                ModNetworkHandler.sendToServer(new SetMaxThrusterPacket(fakeThruster.m_58899_(),v));
            });

            m_142416_(shipIdBox);
            m_142416_(channelNameBox);
            m_142416_(isFakeModeButton);
            m_142416_(flameSize);
            m_142416_(maxThruster);

        }

        public void updateChannelName(){
            FakeThrusterBe fakeThruster = (FakeThrusterBe)be;
            String channelName =fakeThruster.getRsChannel();
            // ModGuiUtil.splitFirstOccurrence divides the stored channel on "-"; a null part
            // becomes an empty box.
            String[] strings = ModGuiUtil.splitFirstOccurrence(channelName, "-");
            ClientShip clientShip = be.getClientShip();
            // The ship id is right-aligned to width 9 and shown as -1 when the block is not on a
            // client ship.
            selfId = ModGuiUtil.formatNumberRightAlign(
                    clientShip==null?-1:(int) clientShip.getId()
                    , 9);
            selfId = SELF_SHIP_COMP.getString()+": "+selfId;
            updatingChannel=true;
            shipIdBox.m_94144_(strings[0]==null?"":strings[0]);
            channelNameBox.m_94144_(strings[1]==null?"":strings[1]);
            updatingChannel=false;
        }

        /**
         * These labels are turned into plain text once, when the class is initialised, not on
         * every frame.
         */
        public final static String MAX_THRUSTER= Component.m_237115_("gui.valkyrien_space_war.max_thrust").getString();
        public final static String FLAME_SIZE= Component.m_237115_("gui.valkyrien_space_war.flame_size").getString();
        private final static Component SELF_SHIP_COMP= Component.m_237115_("gui.valkyrien_space_war.self_ship_id");

        @Override
        protected void m_280003_(GuiGraphics pGuiGraphics, int mouseX, int mouseY) {
            // Labels at y 8, 30 and 50 sit just above the widgets placed at offsets 18, 40 and 60.
            pGuiGraphics.m_280056_(this.f_96547_, selfId, 8, 8, 0, false);
            pGuiGraphics.m_280056_(this.f_96547_, FLAME_SIZE, 8, 30, 0, false);
            pGuiGraphics.m_280056_(this.f_96547_, MAX_THRUSTER, 8, 50, 0, false);
        }

    }
}
