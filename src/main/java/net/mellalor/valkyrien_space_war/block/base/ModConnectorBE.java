/*
 * Base block entity for the mod's connector machines, with a type tag, registration in two global
 * lists, lookups of the ship it sits on, and deferred client sync. syncToClient only sets a flag
 * on the server. tickEnd later sends one data packet to the players tracking the chunk, so several
 * calls within a tick become a single packet. putTag and loadTag are subclass hooks shared by disk
 * saving and the client update tag.
 */
package net.mellalor.valkyrien_space_war.block.base;

import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.mellalor.valkyrien_space_war.block.rschannel.IRsBE;
import net.mellalor.valkyrien_space_war.function.manager.ModResourceManager;
import net.mellalor.valkyrien_space_war.function.vs.VsUtil;

import org.valkyrienskies.core.api.ships.ClientShip;
import org.valkyrienskies.core.api.ships.ServerShip;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.core.impl.config.VSCoreConfig;

public abstract class ModConnectorBE extends BlockEntity implements IVsswSyncBe, IRsBE {
    public enum ConnectorType {
        FLIGHT_CONTROL, SEAT, MONITOR, RADAR, TURRET, ENERGY_SHIELD, THRUSTER, BEARING
    }

    public abstract ConnectorType getBeType();

    /**
     * A CopyOnWriteArrayList, so iteration works on a snapshot while other code adds entries; each
     * constructed instance is added here.
     */
    public static final CopyOnWriteArrayList<ModConnectorBE> ALL_CONNECTOR_BE = new CopyOnWriteArrayList<>();
    protected boolean needSyncToClient = false;

    /**
     * Read once from the Valkyrien Skies server config at construction.
     */
    protected final int physicsTicksPerGameTick;
    /**
     * Centre of the block, computed once from pPos at construction.
     */
    protected final Vec3 blockCenter;

    public ModConnectorBE(BlockEntityType<?> pType, BlockPos pPos, BlockState pBlockState) {
        super(pType, pPos, pBlockState);
        ModResourceManager.allConnectorBe.add(this);
        this.physicsTicksPerGameTick = VSCoreConfig.SERVER.getPt().getPhysicsTicksPerGameTick();
        this.blockCenter = pPos.m_252807_();

        ALL_CONNECTOR_BE.add(this);
    }

    @Override
    public void onActivationChanged(int power){

    }

    @OnlyIn(Dist.CLIENT)
    public void clientTick(){

    }

    @OnlyIn(Dist.CLIENT)
    public void renderTick() {

    }

    public ServerShip getServerShip() {
        // Casts the level to ServerLevel, so this is for server-side use; getShip works with any
        // Level.
        return VsUtil.getShip((ServerLevel) f_58857_, m_58899_());
    }

    public Ship getShip() {
        return VsUtil.getShip(f_58857_, m_58899_());
    }

    private boolean isFirstTick = true;
    /**
     * On the first tick the redstone input is read once through RedStoneBlockUtil, so
     * onActivationChanged sees the power present at load and not only later neighbour changes.
     */
    public void tick(Level pLevel, BlockPos pPos, BlockState pState) {
        if(isFirstTick) {
            isFirstTick = false;
            RedStoneBlockUtil.onNeighborChanged(f_58857_, pPos);
        }
    }

    /**
     * Sends at most one packet per call, then clears the flag until the next syncToClient.
     */
    public void tickEnd() {
        if (needSyncToClient) {
            sendUpdatePacket();
            needSyncToClient = false;
        }
    }

    @Override
    public void syncToClient() {
        // Acts only on the server once a level is set: m_6596_ is called and the flag queues the
        // packet for tickEnd.
        if (f_58857_ != null && !f_58857_.f_46443_) {
            m_6596_();
            needSyncToClient = true;
        }
    }

    protected void sendUpdatePacket() {
        if(f_58857_ instanceof ServerLevel serverLevel) {
            ClientboundBlockEntityDataPacket packet = ClientboundBlockEntityDataPacket.m_195640_(this);
            // The packet goes to every player the chunk map returns for this entity's chunk.
            serverLevel.m_7726_().f_8325_.m_183262_(new ChunkPos(f_58858_), false)
                    .forEach(player -> player.f_8906_.m_9829_(packet));
        }
    }

    public Vec3 getBlockCenter() {
        return blockCenter;
    }

    protected void putTag(CompoundTag tag){}

    protected void loadTag(CompoundTag tag){}

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        putTag(tag);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        // Loading from disk and handleUpdateTag both read through loadTag, matching what putTag
        // wrote.
        super.m_142466_(tag);
        loadTag(tag);
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        putTag(tag);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        super.handleUpdateTag(tag);
        loadTag(tag);
    }

    @OnlyIn(Dist.CLIENT)
    public ClientShip getClientShip(){
        BlockPos blockPos = m_58899_();
        // The client-side lookup uses only the integer block coordinates.
        return VsUtil.getClientShip(blockPos.m_123341_(), blockPos.m_123342_(), blockPos.m_123343_());
    }
}
