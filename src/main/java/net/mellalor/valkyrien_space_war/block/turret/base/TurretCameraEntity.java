/*
 * Camera entity a player looks through while aiming a turret block entity, also used on the server
 * to apply that player's input to the turret. The server links it to a player, recorded in the
 * static cameraEntities map, and to a turret whose position is synced so the client can find the
 * block entity. On the client, mouse input changes the render angles and fire state,
 * syncDataToServer sends them as a tag, and loadClientData applies them to the turret on the
 * server. The entity has no physics, riders, saved data or rendering, and it takes no damage.
 */
package net.mellalor.valkyrien_space_war.block.turret.base;

import java.util.HashMap;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.network.NetworkHooks;
import net.mellalor.valkyrien_space_war.function.vs.VsUtil;
import net.mellalor.valkyrien_space_war.network.ModNetworkHandler;
import net.mellalor.valkyrien_space_war.network.turret.EntityDataSyncPacket;

import org.joml.Vector3d;
import org.valkyrienskies.core.api.ships.ClientShip;

public class TurretCameraEntity extends Entity {
    /**
     * Keyed by player; setPlayer adds the entries.
     */
    public static final HashMap<ServerPlayer, TurretCameraEntity> cameraEntities = new HashMap<>();
    private static final EntityDataAccessor<BlockPos> DATA_BE_POS = SynchedEntityData.m_135353_(TurretCameraEntity.class, EntityDataSerializers.f_135038_);
    private ServerPlayer player;
    private AbstractTurretBE be;

    // 交互状态
    private boolean onFire = false;

    private boolean isInitialized;
    private float yaw;
    private float pitch;

    // 客户端缓存
    private AbstractTurretBE clientBe;
    @OnlyIn(Dist.CLIENT)
    private ClientShip clientShip;
    @OnlyIn(Dist.CLIENT)
    private Vector3d positionIfOnShip;

    /**
     * Set by setRenderAngles and cleared by clientTick, so several mouse moves within one tick
     * produce a single packet.
     */
    private boolean needsUpdate;

    public TurretCameraEntity(EntityType<?> type, Level pLevel) {
        super((EntityType<? extends Entity>) type, pLevel);
        this.f_19794_ = true;
        this.m_20331_(true);
        // Registers the synced turret position with its default before any setBe call.
        f_19804_.m_135372_(DATA_BE_POS, BlockPos.f_121853_);
    }

    @Override
    public void m_8119_() {
        // On the server, a camera whose player is unset or dead removes itself, which also stops
        // and deactivates its turret.
        if (!m_9236_().f_46443_ && (player == null || !player.m_6084_())) {
            remove();
        }
    }

    public void clientTick() {
        if (needsUpdate) {
            syncDataToServer();
            needsUpdate = false;
        }
    }

    @Override
    public void m_6034_(double p_20210_, double p_20211_, double p_20212_) {
        super.m_6034_(p_20210_, p_20211_, p_20212_);
    }

    /**
     * Left empty so that position interpolation requests are ignored.
     */
    @Override
    public void m_6453_(double pX, double pY, double pZ, float pYRot, float pXRot, int pLerpSteps, boolean pTeleport) {
    }

    /**
     * 客户端向服务器同步数据
     */
    public void syncDataToServer() {
        // Only the client sends; on the server this does nothing.
        if (!m_9236_().f_46443_) return;

        CompoundTag tag = new CompoundTag();
        float[] renderAngles = getRenderAngles();
        tag.m_128350_("yaw", renderAngles[0]);
        tag.m_128350_("pitch", renderAngles[1]);
        tag.m_128379_("onFire", onFire);

        ModNetworkHandler.sendToServer(new EntityDataSyncPacket(m_19879_(), tag));
    }

    /**
     * 服务器处理客户端数据
     */
    public void loadClientData(CompoundTag data) {
        // Angles are applied only when both keys are present, and they are clamped to -180..180
        // for yaw and -90..90 for pitch, whatever the client sent.
        if (data.m_128441_("yaw") && data.m_128441_("pitch")) {
            float yaw = Mth.m_14036_(data.m_128457_("yaw"), -180, 180);
            float pitch = Mth.m_14036_(data.m_128457_("pitch"), -90, 90);
            be.setTargetAngles(yaw, pitch);
        }
        if (data.m_128441_("onFire")) {
            boolean isOnFire = data.m_128471_("onFire");
            be.setOnFire(null, isOnFire);
        }
    }

    public void setOnFire(boolean onFire) {
        // A fire change is sent at once and only when the state actually changes, whereas angle
        // changes wait for clientTick.
        boolean needSync = this.onFire != onFire;
        this.onFire = onFire;
        if (needSync) syncDataToServer();
    }

    public void setRenderAngles(float yaw, float pitch) {
        // Both angles are wrapped to -180..180 before pitch is clamped: yaw 190 becomes -170, and
        // pitch 100 survives wrapping but is clamped to 90.
        this.yaw = Mth.m_14177_(yaw);
        pitch = Mth.m_14177_(pitch);
        this.pitch = Mth.m_14036_(pitch, -90, 90);
        this.needsUpdate = true;
    }
    public float[] getRenderAngles(){
        // On first use the angles are seeded from the turret, so the first mouse move or sync
        // starts from its current aim rather than from zero.
        if(!isInitialized){
            this.yaw = getClientBe().getYaw();
            this.pitch = getClientBe().getPitch();
            isInitialized = true;
        }
        return new float[]{this.yaw,this.pitch};
    }

    public void setPlayer(ServerPlayer player) {
        this.player = player;
        cameraEntities.put(player, this);
    }

    public void setBe(AbstractTurretBE be) {
        this.be = be;
        // The synced position is what getClientBe uses to find the turret on the client.
        this.f_19804_.m_135381_(DATA_BE_POS, be.m_58899_());
    }

    public BlockPos getBePos() {
        return f_19804_.m_135370_(DATA_BE_POS);
    }

    public AbstractTurretBE getClientBe() {
        // Looked up once and cached; a null result is looked up again on the next call.
        if (clientBe == null) {
            BlockPos bePos = getBePos();
            clientBe = (AbstractTurretBE) m_9236_().m_7702_(bePos);
        }
        return clientBe;
    }

    @Override
    public float m_5675_(float pPartialTick) {
        return m_146908_();
    }

    @OnlyIn(Dist.CLIENT)
    public ClientShip getClientShip() {
        if (clientShip == null) {
            BlockPos bePos = getBePos();
            clientShip = VsUtil.getClientShip(bePos.m_123341_(), bePos.m_123342_(), bePos.m_123343_());
        }
        return clientShip;
    }

    @OnlyIn(Dist.CLIENT)
    public Vector3d getPositionIfOnShip() {
        // Computed once. Without a ship this is the world position, otherwise the position in ship
        // coordinates; later movement is not reflected.
        if (positionIfOnShip == null) {
            ClientShip cs = getClientShip();
            if (cs == null) return positionIfOnShip = new Vector3d(m_20182_().f_82479_, m_20182_().f_82480_, m_20182_().f_82481_);
            else return positionIfOnShip = VsUtil.getWorldToShip(cs, m_20182_());
        }
        return positionIfOnShip;
    }

    public double m_20188_() {
        return m_20182_().f_82480_;
    }

    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    public void remove() {
        // Firing is stopped before discarding, and the turret is deactivated afterwards, each only
        // while the turret block entity is still present.
        if (be != null && !be.m_58901_()) {
            be.setOnFire(null, false);
        }
        this.m_142687_(Entity.RemovalReason.DISCARDED);
        if (be != null && !be.m_58901_()) {
            be.deactivate();
        }
    }
    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag p_20052_) {
    }

    @Override
    protected void m_7380_(CompoundTag p_20139_) {
    }

    @Override
    protected boolean m_7341_(Entity pVehicle) {
        return false;
    }

    public boolean canBeRiddenUnderFluidType(FluidType type, Entity rider) {
        return false;
    }

    public boolean m_7998_(Entity entity, boolean force) {
        return false;
    }

    public boolean m_7310_(Entity passenger) {
        return false;
    }

    @Override
    protected void m_20101_() {
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        return true;
    }

    /**
     * Returns no texture and never passes the culling check, so the camera is never drawn.
     */
    public static class Renderer extends EntityRenderer<TurretCameraEntity> {
        @Override
        public ResourceLocation m_5478_(TurretCameraEntity pEntity) {
            return null;
        }

        public Renderer(EntityRendererProvider.Context pContext) {
            super(pContext);
        }

        @Override
        public boolean m_5523_(TurretCameraEntity pLivingEntity, Frustum pCamera, double pCamX, double pCamY, double pCamZ) {
            return false;
        }
    }
}
