/*
 * Server-side flight controller for a Valkyrien Skies ship. Each tick it collects its child seats,
 * radars, turrets and thrusters, hands radar targets to turrets, re-registers with the ship's
 * BlockEntityShipForcesInducer and keeps chunks around the ship loaded. On each physics step,
 * updatePhysics records the ship's pose while recording, applies speed-squared air damping, then
 * passes the snapshot to the subclass's startControl. calculateForceAndTorque turns a replay frame
 * or the first controlling seat's stick input into a ship-frame force and torque, and
 * ThrusterControlSystem spreads such a target over the thrusters by iterative gradient steps.
 * Settings persist through putTag/loadTag and reach the control system through
 * setAlgorithmParameters.
 */
package net.mellalor.valkyrien_space_war.block.flight_control.base;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.mellalor.valkyrien_space_war.ValkyrienSpaceWar;
import net.mellalor.valkyrien_space_war.block.base.ModConnectorBE;
import net.mellalor.valkyrien_space_war.block.base.ModGuestBE;
import net.mellalor.valkyrien_space_war.block.base.ModHostBE;
import net.mellalor.valkyrien_space_war.block.radar.base.BaseRadarBE;
import net.mellalor.valkyrien_space_war.block.radar.base.RadarTarget;
import net.mellalor.valkyrien_space_war.block.radar.base.TmpTarget;
import net.mellalor.valkyrien_space_war.block.record.FcRecord;
import net.mellalor.valkyrien_space_war.block.record.RecordDiscAccessor;
import net.mellalor.valkyrien_space_war.block.seat.base.BaseShipControlSeatBE;
import net.mellalor.valkyrien_space_war.block.thruster.base.AbstractThrusterBE;
import net.mellalor.valkyrien_space_war.block.turret.base.AbstractTurretBE;
import net.mellalor.valkyrien_space_war.block.turret.energy.BasicEnergyTurretBE;
import net.mellalor.valkyrien_space_war.function.terrain.ChunkLoadManager;
import net.mellalor.valkyrien_space_war.function.util.ModMathUtil;
import net.mellalor.valkyrien_space_war.function.vs.VsUtil;
import net.mellalor.valkyrien_space_war.function.vs.inducer.BlockEntityShipForcesInducer;
import net.mellalor.valkyrien_space_war.function.vs.inducer.IBEShipForceInducer;
import net.mellalor.valkyrien_space_war.network.ModNetworkHandler;
import net.mellalor.valkyrien_space_war.network.control.ResetClientInputPacket;
import net.mellalor.valkyrien_space_war.projectile.base.ProjectileUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Matrix2d;
import org.joml.Quaterniond;
import org.joml.Quaternionf;
import org.joml.Vector2d;
import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.joml.Vector3f;
import org.valkyrienskies.core.api.ships.PhysShip;
import org.valkyrienskies.core.api.ships.ServerShip;
import org.valkyrienskies.core.api.ships.Ship;

/**
 * Host block entity whose children come from getChildrenBE; they are sorted here mostly by
 * getBeType, so a child counts as a seat, radar, turret or thruster only when its reported type
 * says so.
 */
public abstract class AbstractFlightControlBE extends ModHostBE implements IBEShipForceInducer, MenuProvider, RecordDiscAccessor {
    @Override
    public ModConnectorBE.ConnectorType getBeType() {
        return type;
    }

    /**
     * Returned by getBeType, so every instance reports FLIGHT_CONTROL.
     */
    private static final ModConnectorBE.ConnectorType type = ModConnectorBE.ConnectorType.FLIGHT_CONTROL;
    //一些更新
    protected ArrayList<BaseShipControlSeatBE> activeSeats;
    /**
     * Set from outside through setTarget and cleared by setEmptyRadarTarget; updateTarget reads it
     * every tick to aim the turrets. putTag does not write it, so it starts null after loading.
     */
    private RadarTarget target;

    //一些静态
    public static final RadarTarget EMPTY_RADAR_TARGET = new RadarTarget();
    //一些对象
    protected ThrusterControlSystem thrusterControlSystem;
    /**
     * Holds either the recording in progress or the replay loaded by setRec; null when neither,
     * and cleared when a replay reaches its end in calculateForceAndTorque.
     */
    protected FcRecord fcRecord;

    // 回放开始前的等待计数
    private int replay_ct = 60;


    /**
     * thrusterControlSystem must exist before resetAlgorithmParameters runs, because that method
     * ends in setAlgorithmParameters, which writes into it; onBreak later switches the engines off
     * and sets the field to null.
     */
    public AbstractFlightControlBE(BlockEntityType<?> pType, BlockPos pPos, BlockState pBlockState) {
        super(pType,pPos,pBlockState);
        thrusterControlSystem = new ThrusterControlSystem();
        resetAlgorithmParameters();
    }

    @Override
    public void tick(Level pLevel, BlockPos pPos, BlockState pState1) {
        super.tick(pLevel, pPos, pState1);
        // The rest of the tick, including the ServerLevel cast passed to forceChunks, runs only
        // when m_5776_ reports false for the level.
        if(pLevel.m_5776_())return;

        // Stale thrusters are pruned first so that the re-adding below only sees live children;
        // pruning any of them flags a cache reset in ThrusterControlSystem.
        thrusterControlSystem.updateThrusters(); // 自动处理过期引用
        ServerShip ship = getServerShip();
        // Without a ship the tick stops here, so the replay countdown, seat list, turret targets,
        // thruster list and chunk loading are all left as they were.
        if (ship == null) return;
        // replay_ct starts at 60 and falls once per tick in which the block has a ship;
        // calculateForceAndTorque follows a replay only once it is below 1, so replay waits 60
        // such ticks after this block entity is created.
        if (replay_ct > 0) replay_ct--;
        // Re-registers this block with the ship's force inducer every tick; updatePhysics is the
        // IBEShipForceInducer method this class implements.
        BlockEntityShipForcesInducer inducer = BlockEntityShipForcesInducer.getOrCreate(ship);
        inducer.update(this);
        //更新座椅
        activeSeats = getSeats();
        //雷达目标更新
        updateTarget();
        //推进器更新
        ArrayList<AbstractThrusterBE> thrusters = getThrusters();
        // addThruster ignores thrusters it already holds, so only new children are added; each new
        // one sets needReset, which makes the next updateControl clear its caches instead of
        // steering.
        thrusters.forEach(thruster ->{
            //如果集合中没有的话就不会进行推进操作
            thrusterControlSystem.addThruster(thruster);
        });


        //chunk loading
        forceChunks((ServerLevel) f_58857_,ship);

    }

    @Override
    public ServerLevel getServerLevel() {
        // Casts whatever m_58904_ returns, so callers must use it only where the level is a
        // ServerLevel.
        return (ServerLevel) m_58904_();
    }


    /**
     * Marks a square of chunks centred on the chunk under the ship's world position. The
     * half-width is the ship's largest size in chunks plus a margin of 2: a max size of 40 gives
     * (40 >> 4) + 2 = 4, so chunks from -4 to +4 on each axis, 81 in all, are passed to the
     * level's ChunkLoadManager with the value 3 on every tick.
     */
    private void forceChunks(ServerLevel serverLevel,Ship ship) {
        int maxSize = (VsUtil.getShipMaxSize(ship) >> 4) + 2;
        Vector3dc positionInWorld = ship.getTransform().getPositionInWorld();
        // The int cast truncates toward zero before the shift, so x = -5.5 becomes -5 and then
        // chunk -1 through the arithmetic shift.
        int chunkX = (int)positionInWorld.x() >> 4;
        int chunkZ = (int)positionInWorld.z() >> 4;

        for(int i = -maxSize; i <= maxSize; ++i) {
            for(int j = -maxSize; j <= maxSize; ++j) {
                int cx = chunkX + i;
                int cz = chunkZ + j;
                ChunkLoadManager.getManagerForLevel(serverLevel).addOrUpdateChunkPos(cx,cz,3);
            }
        }
    }


    /**
     * Copies each slot of itemHandler into a SimpleContainer of the same size and drops that
     * container's contents at this block's position through Containers.
     */
    public void drops(){
        int count = itemHandler.getSlots();
        // 2. 创建 SimpleContainer，容量与物品栏槽位一致
        SimpleContainer inventory = new SimpleContainer(count);

        // 3. 将 ItemStackHandler 中的物品复制到 SimpleContainer
        for (int i = 0; i < count; i++) {
            inventory.m_6836_(i, itemHandler.getStackInSlot(i));
        }
        // 4. 掉落所有物品
        Containers.m_19002_(f_58857_, f_58858_, inventory);
    }


    //    物品栏
    public final ItemStackHandler itemHandler = new ItemStackHandler(1);
    /**
     * Lazy wrapper handed out for the item-handler capability; invalidateCaps invalidates it and
     * onLoad builds a new one, so the capability answers again after the block is reloaded.
     */
    private LazyOptional<IItemHandler> itemOptional = LazyOptional.of(() -> itemHandler);

    @Override
    public ItemStackHandler getItemHandler() {
        return itemHandler;
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Only ITEM_HANDLER is answered here, with the single-slot handler for every side; all
        // other capabilities go to the superclass.
        if (cap == ForgeCapabilities.ITEM_HANDLER) {
            return itemOptional.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Holders of the old wrapper see it invalidated; onLoad is where a fresh one is created.
        itemOptional.invalidate();
    }

    @Nullable
    public AbstractContainerMenu m_7208_(int pContainerId, Inventory pPlayerInventory, Player pPlayer) {
        // Opens a FlightControlMenu bound to this block entity and the player's inventory.
        return new FlightControlMenu(pContainerId,pPlayerInventory,this);
    }


    @Override
    protected void onBreak(){
        super.onBreak();
        if(thrusterControlSystem == null) return;
        thrusterControlSystem.setEngineOff();
        thrusterControlSystem = null;
    }
    @Override
    public void removeChildren(BlockPos pos){
        super.removeChildren(pos);
        // Looks up the block entity at the removed child's position and, when it is a thruster,
        // drops it from the control system; removeThruster sets no needReset, but updateControl
        // rebuilds its caches when the thruster count changes.
        if(f_58857_!=null && f_58857_.m_7702_(pos) instanceof AbstractThrusterBE be){
            this.thrusterControlSystem.removeThruster(be);
        }
    }

    /**
     * Called at the end of every updatePhysics with the same snapshot; subclasses decide how the
     * computed force and torque reach the ship.
     */
    protected abstract void startControl(PhysShip physShip , VsUtil.PhysImplSnapshot snapshot);

    /**
     * Filters children whose type is SEAT into a new list; returns null when the level is missing
     * or m_5776_ reports true.
     */
    private ArrayList<BaseShipControlSeatBE> getSeats() {
        if (f_58857_ != null && !f_58857_.m_5776_()) {
            ArrayList<BaseShipControlSeatBE> result = new ArrayList<>();
            HashSet<ModGuestBE> children = this.getChildrenBE();
            children.forEach(guestBE -> {
                if(guestBE.getBeType() == ModConnectorBE.ConnectorType.SEAT){
                    result.add(((BaseShipControlSeatBE) guestBE));
                }
            });
            return result;
        } else {
            return null;
        }
    }


    /**
     * Same filter as getSeats for RADAR children; getRadarTargetsByMode checks the same level
     * conditions first, so it never sees the null branch.
     */
    public HashSet<BaseRadarBE> getRadars() {
        if (f_58857_ != null && !f_58857_.m_5776_()) {
            HashSet<ModGuestBE> children = this.getChildrenBE();

            HashSet<BaseRadarBE> result = new HashSet<>();
            children.forEach(guestBE -> {
                if(guestBE.getBeType() == ModConnectorBE.ConnectorType.RADAR){
                    result.add((BaseRadarBE) guestBE);
                }
            });
            return result;
        } else {
            return null;
        }
    }

    /**
     * Merges the contacts of every child radar into a fresh RadarTarget. RADAR_MODE_SHIP takes
     * only ships, RADAR_MODE_AUTO takes living entities and ships, the monster, player and animal
     * modes take that one entity set, and any other value adds nothing. The static
     * EMPTY_RADAR_TARGET, one object shared by every flight control, is returned instead when the
     * level check fails or the mode is RADAR_MODE_NULL; with no radars attached the result is an
     * empty new RadarTarget.
     */
    public RadarTarget getRadarTargetsByMode(byte radarMode){
        RadarTarget radarTargets = new RadarTarget();
        if(f_58857_ == null || f_58857_.m_5776_()){
            return EMPTY_RADAR_TARGET;
        }
        if(radarMode == RADAR_MODE_NULL){
            return EMPTY_RADAR_TARGET;
        }
        HashSet<BaseRadarBE> radars = getRadars();
        for(BaseRadarBE radar : radars){
            // Ship and auto modes are handled before the switch because they add ships, which the
            // entity-only switch cannot express.
            if(radarMode == RADAR_MODE_SHIP){
                radar.getShips().forEach(radarTargets::addShip);
                continue;
            }
            if(radarMode == RADAR_MODE_AUTO){
                radar.getLivingEntities().forEach(radarTargets::addEntity);
                radar.getShips().forEach(radarTargets::addShip);
                continue;
            }
            HashSet<LivingEntity> entities = switch (radarMode){
                case RADAR_MODE_MONSTER -> radar.getMonsters();
                case RADAR_MODE_PLAYER -> radar.getPlayers();
                case RADAR_MODE_ANIMAL -> radar.getAnimals();
                default -> new HashSet<>();
            };
            entities.forEach(radarTargets::addEntity);
        }
        return  radarTargets;
    }
    /**
     * Counts child block entities whose type is TURRET; radar contacts play no part in the count.
     */
    public int getTargetCount() {
        int count = 0;
        for (ModGuestBE guestBE : getChildrenBE()) {
            if(guestBE.getBeType() == ModConnectorBE.ConnectorType.TURRET){
                count++;
            }
        }
        return count;
    }
    public RadarTarget getTarget() {
        return target;
    }

    public void setTarget(RadarTarget target) {
        this.target = target;
    }

    private ArrayList<TmpTarget> lastTargets = new ArrayList<>();
    /**
     * Runs each tick after the seat refresh. Turret children are collected first so they can all
     * be cleared when no target is set; otherwise ships and living entities from target become
     * TmpTargets, ships first, and are handed to turrets either round-robin or all to the first
     * entry.
     */
    public void updateTarget(){
        ArrayList<AbstractTurretBE> turrets = new ArrayList<>();
        this.getChildrenBE().forEach(childrenBe->{
            if(childrenBe.getBeType() == ModConnectorBE.ConnectorType.TURRET){
                turrets.add((AbstractTurretBE) childrenBe);
            }
        });
        if(target == null || target.isEmpty()){
            for(AbstractTurretBE turret : turrets){
                turret.setEmptyTarget();
            }
            return;
        }
        ArrayList<TmpTarget> tmpTargets = new ArrayList<>();
        for(Ship ship : target.getShips()){
            tmpTargets.add(new TmpTarget(ship));
        }
        for (LivingEntity entity : target.getEntities()) {
            TmpTarget tmpTarget = new TmpTarget(entity);
            tmpTargets.add(tmpTarget);

            // The match is by id against the entries saved by the previous call, so velocity is
            // measured over one call, normally one tick; an entity seen for the first time keeps
            // whatever velocity TmpTarget starts with.
            TmpTarget lastEntityTarget = getLastEntityTarget(entity);
            if (lastEntityTarget != null){
                // Velocity is the position change since that entry: an entity that moved from x =
                // 10 to x = 10.5 gets 0.5 on x.
                tmpTarget.setVelocity(tmpTarget.position.m_82546_(lastEntityTarget.position));
            }
        }
        // Both branches empty lastTargets; only when entities are present is it refilled, and only
        // with entries whose id is not -1, so the next call can match entities by id.
        if(!target.getEntities().isEmpty()){
            lastTargets.clear();
            for (TmpTarget tmpTarget : tmpTargets) {
                if(tmpTarget.id != -1){
                    lastTargets.add(tmpTarget);
                }
            }
        }else {
            lastTargets.clear();
        }
        // Round-robin: turret i takes target i % tSize, so 5 turrets and 2 targets receive targets
        // 0, 1, 0, 1, 0.
        if(distributed_locking){
            int tSize = tmpTargets.size();
            for (int i = 0; i < turrets.size(); i++) {
                turrets.get(i).setTarget(tmpTargets.get(i % tSize));
            }
        }else {
            // Without distributed locking every turret aims at the first TmpTarget, which is a
            // ship whenever the target holds any ships.
            if(tmpTargets.get(0) == null){
                return;
            }
            for(AbstractTurretBE turret : turrets){
                turret.setTarget(tmpTargets.get(0));
            }
        }
    }

    /**
     * Linear search of the previous call's entries, comparing TmpTarget.id with the entity's
     * m_19879_ value; null when no entry matches.
     */
    private TmpTarget getLastEntityTarget(Entity entity){
        if(lastTargets != null){
            for (TmpTarget lastTarget : lastTargets) {
                if(lastTarget.id == entity.m_19879_()){
                    return lastTarget;
                }
            }
        }
        return null;
    }

    /**
     * Clearing the field makes the next updateTarget call setEmptyTarget on every turret.
     */
    public void setEmptyRadarTarget(){
        target = null;
    }


    //飞行控制方法
    //录制和回放
    public void startOrStopRecording(){

        // Toggles recording; nothing happens without a ship or level. With no recorder, or one
        // whose canRecord is false, a new FcRecord starts recording. A recorder that is recording
        // is stopped and saved under a new name, that name is added to the item's record list and
        // selected, and the recorder is dropped. A recorder that exists and can record but is not
        // recording leaves everything unchanged apart from the client sync.
        if(getServerShip() == null || m_58904_() == null)return;
        if(fcRecord == null || !fcRecord.canRecord){
            fcRecord = new FcRecord(true);
            fcRecord.startRecording();
            this.isRecording = true;
        }else {
            if(fcRecord.isRecording()){
                // The name is the ship slug, a hyphen and the current epoch milliseconds, so two
                // saves from the same ship differ unless made within the same millisecond.
                String s = newRecordName();

                // A failed save is only logged; the name is still added to the record list and
                // selected below.
                try{
                    fcRecord.stopAndSave((ServerLevel) this.f_58857_, s);
                }catch (IOException e){
                    ValkyrienSpaceWar.LOGGER.error("Failed to save recording: " + e.getMessage());
                }
                this.addItemRecord(s);
                this.setSelect_rec(s);
                this.fcRecord = null;
                this.isRecording = false;
            }
        }
        syncToClient();
    }


    /**
     * index is the replay speed step. Passing 0, or the step already set, toggles isReplay, and
     * turning replay off also resets the step to 0. Any other value sets that step and, when no
     * record is loaded or the loaded one is not the selected name, loads a file through
     * setRec(-1); if nothing can be loaded the step falls back to 0. With step 2 set, a call with
     * 2 pauses or resumes, while a call with 3 switches speed.
     */
    public void playOrPauseReplay(int index){

        if(getServerShip() == null || m_58904_() == null)return;
        //index 为 0 或与当前倍速相同时切换播放状态，否则设置倍速并按需加载回放文件


        if(index == 0||replay_index == index){//正常操作
            this.setIsReplay(!this.isReplay);
            if(!this.isReplay){
                setReplayIndex(0);
            }
        }else {
            setReplayIndex((byte)index);
            if( (fcRecord == null || !fcRecord.name.equals(select_rec))){
                //多回放倍速只能在拥有回放文件下生效
                if(!setRec(-1)){
                    //此时没有可操作文件
                    setReplayIndex(0);
                }
            }
        }

    }

    /**
     * Reads a saved recording by name from the server level; the IOException is left to setRec,
     * which treats it as an unreadable file.
     */
    private FcRecord getRecordByName(String selectRec) throws IOException{
        return FcRecord.loadRecording((ServerLevel)this.f_58857_,selectRec);
    }

    /**
     * Removes the selected name from the record list, clears the selection and the loaded record,
     * and stops replay; with nothing selected it returns at once.
     */
    public void deleteCurrentRecord() {

        if(this.select_rec.equals(""))return;
        this.removeItemRecord(select_rec);
        this.select_rec = "";
        this.fcRecord = null;
        this.setIsReplay(false);

    }

    /**
     * Used for list-loop playback when a file ends. setRec wraps an index past the end back to 0,
     * so with a non-empty list this moves to the next file, or back to the first, and plays it at
     * step 1. It fails only when the list is empty or the file cannot be read, and then both
     * indexes return to 0 without a client sync.
     */
    private void nextRecord(){
        /*
         * 当一个文件播放完毕后，播放下一个文件。
         * 本函数在列表循环模式中起作用。
         */
        this.record_file_index++;
        boolean b = this.setRec(-1);
        if(!b){
            record_file_index = 0;
            replay_index = 0;
        }else {
            setReplayIndex(1);
        }
    }

    /**
     * The stored index is wrapped before use: with 3 records an index of 3 becomes 0 and -1
     * becomes 2. The parameter is only compared with -1; any other value restores the position
     * saved in last_frame rather than its own value. A file that fails to load is removed from the
     * list and the selection cleared, so it is not tried again.
     */
    private boolean setRec(int index){
        /*
         * 设置此次飞控回放的选择文件并播放。
         * 成功加载文件时返回true。
         * 传入-1时不设置进度。
         */
        List<String> itemRecords = this.getItemRecords();
        if(!itemRecords.isEmpty()){
            record_file_index = record_file_index >=itemRecords.size()?(byte)0:(record_file_index < 0? (byte) (itemRecords.size() -1):record_file_index);
            // setSelect_rec writes record_file_index too, setting it to the position of the first
            // entry with this name.
            this.setSelect_rec(itemRecords.get(record_file_index));
            try{
                this.fcRecord = getRecordByName(this.select_rec);
                if(index != -1){
                    fcRecord.setCurrentFrameIndex(last_frame);
                }

                this.setIsReplay(true);
                return true;
            }catch (IOException e){
                this.removeItemRecord(this.select_rec);
                this.select_rec = "";
                this.setIsReplay(false);
                return false;
            }
        }
        return false;
    }


    private String newRecordName() {
        return getServerShip().getSlug() + "-" + System.currentTimeMillis();
    }


    /**
     * Returns the flag written by startOrStopRecording and loadTag rather than asking fcRecord.
     */
    public boolean isRecording() {
        return isRecording;
    }

    /**
     * Builds a fresh list of THRUSTER children on each call; tick feeds it to the control system.
     */
    public ArrayList<AbstractThrusterBE> getThrusters(){
        ArrayList<AbstractThrusterBE> thrusters = new ArrayList<>();
        this.getChildrenBE().forEach(be ->{
            if(be.getBeType() == ModConnectorBE.ConnectorType.THRUSTER){
                AbstractThrusterBE thrusterBE = (AbstractThrusterBE) be;
                thrusters.add(thrusterBE);
            }
        });
        return thrusters;
    }

    /**
     * Steers toward a pose taken from a replay frame. Position error is capped at length 30,
     * turned into a wanted velocity of 8 per unit of error, and into a force 32 times the gap to
     * the current velocity, rotated into the ship frame. An error of 50 is capped to 30, giving a
     * wanted speed of 240 and, at rest, a force of 7680 toward the target. Torque is the remaining
     * rotation in degrees times 8 minus 32 times the ship-frame angular velocity.
     */
    protected Vector3d[] goToPosAndRot(VsUtil.PhysImplSnapshot snapshot,
                                       Vector3f position, Quaternionf rotation){
        //线性控制
        Vector3d pos = new Vector3d(position).sub(snapshot.pos());
        pos = pos.length() > 30 ? pos.normalize().mul(30) : pos;
        Quaterniond selfRot = new Quaterniond(snapshot.rot());
        // conjugate(dest) writes into the new quaternion and leaves selfRot unchanged; the
        // conjugate maps world vectors into the ship frame.
        Quaterniond conjugate = selfRot.conjugate(new Quaterniond());
        Vector3d omega = conjugate.transform(new Vector3d(snapshot.omega()));
        Vector3d force = conjugate.transform(pos.mul(8).sub(snapshot.velocity()).mul(32));
        //角度控制
        Quaternionf targetRot = rotation.conjugate(new Quaternionf());
        // Remaining rotation: the ship's x and z axes are taken to world space and then back
        // through the inverse target rotation, so an exact match gives (1,0,0) and (0,0,1) and all
        // three angles 0.
        Vector3f xp = targetRot.transform(selfRot.transform(new Vector3f(1, 0, 0)));
        Vector3f zp = targetRot.transform(selfRot.transform(new Vector3f(0, 0, 1)));
        // xRot comes from how far the z axis tilts in y, yRot from the heading of the x axis in
        // the x-z plane, and zRot from how far the x axis tilts in y, each in degrees.
        double xRot = Math.toDegrees(asin(zp.y));
        double yRot = Math.toDegrees(Math.atan2(xp.z, xp.x));
        double zRot = -Math.toDegrees(asin(xp.y));
        Vector3d torque = new Vector3d(xRot, yRot, zRot).mul(8);
        torque = torque.add(omega.negate(new Vector3d()).mul(32));
        return new Vector3d[]{force, torque};
    }

    /**
     * Same attitude error as goToPosAndRot with caller-chosen gains: torque = p times the angle
     * error in degrees minus d times omega. omega must already be in the ship frame and selfRot is
     * the ship's world rotation; with p = 1 and a 10 degree error the proportional part is 10.
     */
    protected Vector3d gotoRotWithPD(Quaterniond selfRot, Vector3d omega, Quaternionf targetRot,double p, double d){
        Quaternionf tgRot = targetRot.conjugate(new Quaternionf());
        Vector3f xp = tgRot.transform(selfRot.transform(new Vector3f(1, 0, 0)));
        Vector3f zp = tgRot.transform(selfRot.transform(new Vector3f(0, 0, 1)));
        double xRot = Math.toDegrees(asin(zp.y));
        double yRot = Math.toDegrees(Math.atan2(xp.z, xp.x));
        double zRot = -Math.toDegrees(asin(xp.y));
        Vector3d torque = new Vector3d(xRot, yRot, zRot).mul(p);
        torque = torque.add(omega.negate(new Vector3d()).mul(d));
        return torque;
    }

    /**
     * Returns {force, torque} in the ship frame for one physics step. A replay is followed only
     * when isReplay is set, a non-empty record that is not recording is loaded, and the replay
     * countdown has run out; otherwise the first controlling seat's stick feeds the handler chosen
     * by mode, or a zero stick when no seat is controlling.
     */
    protected Vector3d[] calculateForceAndTorque(VsUtil.PhysImplSnapshot snapshot){
        if(isReplay && fcRecord != null && fcRecord.frameCount() != 0 && !fcRecord.isRecording() && replay_ct <1 ){
            //此处是开启了回放，且存在record，不在录制中的情况下进入，按照这份回放走
            FcRecord.Frame frame;
            // SINGLE_LOOP uses getFrameLoop; NO_LOOP and LIST_LOOP both use getFrame, each given
            // replay_index as the speed step.
            if(loop_mode == SINGLE_LOOP){
                frame = fcRecord.getFrameLoop(replay_index);
            }else {//其他情况都按照no_loop进行
                frame = fcRecord.getFrame(replay_index);
            }
            // A null frame marks the end of the file: the step and record are cleared, LIST_LOOP
            // moves to the next file, other modes stop replay, and this step returns zero force
            // and torque.
            if(frame == null){
                //当前回放已结束
                this.setReplayIndex(0);
                this.fcRecord = null;
                if(loop_mode == LIST_LOOP){
                    this.nextRecord();
                }else {
                    this.setIsReplay(false);
                }
                return new Vector3d[]{new Vector3d(),new Vector3d()};
            }

            // Saving the frame position lets onLoad resume here through setRec after a reload.
            last_frame = fcRecord.getCurrentFrameIndex();
            // Frames store ship rotation times seat rotation (see updatePhysics), so multiplying
            // by the inverse seat rotation gives back the ship rotation to steer to; with no seat
            // getSeatRot returns the identity.
            Quaterniond seatRot = getSeatRot(getFirstSeat());
            return goToPosAndRot(snapshot,frame.pos(),
                    new Quaternionf(frame.rot()).mul(new Quaternionf(seatRot).conjugate()));
        }

        UnpackedStick unpackedStick;
        BaseShipControlSeatBE seat = getFirstActiveSeat();
        // Each axis is the difference of two opposing inputs, so pressing both gives 0. The pairs
        // fill left stick x/y, right stick x/y and bottom stick x/y in constructor order, and
        // seat.faceVec rotates the right and bottom sticks into the ship frame.
        if(seat != null){
            unpackedStick = new UnpackedStick(seat.faceVec,
                    seat.input[8] - seat.input[9],
                    seat.input[4] - seat.input[5],
                    seat.input[6] - seat.input[7],
                    seat.input[11] - seat.input[10],
                    seat.input[2] - seat.input[3],
                    seat.input[1] - seat.input[0]
                    );
        }else {
            unpackedStick = new UnpackedStick();
        }

        // Velocities are rotated into the ship frame so each mode can read forward, up and
        // sideways components directly.
        Quaterniond rot = new Quaterniond(snapshot.rot());
        Quaterniond conjugate = rot.conjugate(new Quaterniond());
        Vector3d velocity = conjugate.transform(new Vector3d(snapshot.velocity()));
        Vector3d omega = conjugate.transform(new Vector3d(snapshot.omega()));
        // 0, 1 and 2 match SPACESHIP_MODE, AIRSHIP_MODE and FPV_MODE; any other value, including
        // those setMode lets through, falls to hoverMode.
        Vector3d[] forceAndTorque = switch (this.mode){
            case 0 -> spaceShipMode(seat,unpackedStick,rot,conjugate,velocity,omega);
            case 1 -> airShipMode(seat,unpackedStick,rot,conjugate,velocity,omega);
            case 2 -> fpvMode(seat,unpackedStick,rot,conjugate,velocity,omega);
            default -> hoverMode(rot,conjugate,velocity,omega);
        };
        return forceAndTorque;
    }

    /**
     * Scans activeSeats, the list getSeats rebuilds each server tick, so a seat attached since the
     * last tick is not seen yet. The first seat with isControlling true wins, in the HashSet
     * iteration order getSeats copied, so with two pilots the choice does not follow the order
     * they sat down.
     */
    private BaseShipControlSeatBE getFirstActiveSeat() {
        ArrayList<BaseShipControlSeatBE> seats = new ArrayList<>();
        for (BaseShipControlSeatBE s : activeSeats) {
            if(s.isControlling()){
                seats.add(s);
            }
        }
        if(seats.isEmpty()){
            return null;
        }
        return seats.get(0);
    }
    /**
     * Unlike getFirstActiveSeat this accepts any seat child, pilot or not, and scans getChildrenBE
     * directly rather than activeSeats.
     */
    private BaseShipControlSeatBE getFirstSeat(){
        for (ModGuestBE guestBE : this.getChildrenBE()) {
            if(guestBE.getBeType() == ModConnectorBE.ConnectorType.SEAT){
                return (BaseShipControlSeatBE) guestBE;
            }
        }
        return null;
    }

    /**
     * Rotation about y by atan2(faceVec.z, -faceVec.x), built from the half angle v. A seat facing
     * (-1, 0, 0) gives angle 0 and the identity; one facing (0, 0, 1) gives 90 degrees.
     */
    private Quaterniond getSeatRot(BaseShipControlSeatBE seat) {
        if(seat == null)return new Quaterniond();
        double v = Math.atan2(seat.faceVec.z, -seat.faceVec.x) / 2;
        return new Quaterniond(0,Math.sin(v),0,Math.cos(v));
    }

    /**
     * Snapshot from the most recent physics step, returned by getLastSnapshot; null before the
     * first step.
     */
    private VsUtil.PhysImplSnapshot lastSnapshot;

    /**
     * Physics-step callback. While recording, each step stores the ship's position and rotation,
     * times the first seat's rotation when a seat exists. Air damping is then built from the
     * ship-frame velocity, scaled by the dimension drag factor except in mode 2, multiplied by
     * ship mass and applied as a rotation-dependent force. startControl runs afterwards whether or
     * not the level is set.
     */
    @Override
    public void updatePhysics(PhysShip physShip, VsUtil.PhysImplSnapshot snapshot) {
        lastSnapshot = snapshot;
        if(f_58857_ != null ){
            if(fcRecord != null && fcRecord.isRecording()) {
                BaseShipControlSeatBE seat = getFirstSeat();
                if (seat != null) {
                    Quaterniond mul = new Quaterniond(snapshot.rot()).mul(getSeatRot(seat));
                    fcRecord.update(new Vector3d(snapshot.pos()), mul);
                } else {
                    fcRecord.update(new Vector3d(snapshot.pos()), new Quaterniond(snapshot.rot()));
                }
            }
            Quaterniond rot = new Quaterniond(snapshot.rot());
            Quaterniond conjugate = rot.conjugate(new Quaterniond());
            Vector3dc velocity = conjugate.transform(new Vector3d(snapshot.velocity()));
            Vector3d damping = getAirDamping(velocity);
            float drag = 1;
            if (mode != 2)
                drag = ProjectileUtil.getGravDragByDimension(f_58857_.m_46472_())[1];
            damping.mul(drag);
            // mul changes damping in place, so both the drag and mass factors end up in the
            // applied vector; checkAndReplaceNaN runs on the result before it reaches the ship.
            physShip.applyRotDependentForce(ModMathUtil.checkAndReplaceNaN(damping.mul(snapshot.shipMass())));
        }
        startControl(physShip,snapshot);
    }

    /**
     * Lets other code read the last physics snapshot; null before the first physics step.
     */
    public VsUtil.PhysImplSnapshot getLastSnapshot(){
        return lastSnapshot;
    }

    /**
     * Hold-still mode with no pilot input: a world-up force of 10 times hov_comp expressed in the
     * ship frame, minus 10 times velocity, and a torque of minus 10 times omega. At rest with
     * hov_comp 1 the force is just an up vector of length 10.
     */
    protected Vector3d[] hoverMode(Quaterniond rot,Quaterniond conjugate, Vector3dc velocity, Vector3dc omega) {
        //垂直控制
        Vector3d force = conjugate.transform(new Vector3d(0,10,0).mul(hov_comp));
        force.add(velocity.negate(new Vector3d()).mul(10));
        //角度控制
        Vector3d torque = omega.negate(new Vector3d()).mul(10);
        return new Vector3d[]{force,torque};
    }
    /**
     * Set by startAutoLevel and cleared by spaceShipMode once the levelling torque drops below
     * 0.1; not saved, and only spaceShipMode reads it.
     */
    private boolean autoLevel = false;
    /**
     * Toggled only by switchBurner and not saved by putTag.
     */
    private boolean burnerOn = false;
    /**
     * Thruster level saved by switchBurner before it forces level 9, restored when the burner
     * turns off.
     */
    private byte lastThrusterLevel = 0;

    /**
     * Starts auto-levelling and, when a player is given, sends them a ResetClientInputPacket
     * carrying this block's position.
     */
    public void startAutoLevel(ServerPlayer player){
        autoLevel = true;
        if(player != null){
            ModNetworkHandler.sendToPlayer(player,new ResetClientInputPacket(this.m_58899_()));
        }
    }

    /**
     * Turning on saves spThrusterLevel and sets level 9; turning off restores the saved level
     * through setThrusterLevel, which clamps it to 1-9. Any level change made with thrusterUp or
     * thrusterDown while the burner is on is overwritten when it turns off.
     */
    public void switchBurner() {
        burnerOn = !burnerOn;
        if(burnerOn){
            lastThrusterLevel = this.spThrusterLevel;
            setThrusterLevel(9);
        }else{
            setThrusterLevel(lastThrusterLevel);
        }
    }
    /**
     * Gives 9 while the burner is on, spThrusterLevel otherwise.
     */
    private byte getThrusterLevelWithBurner(){
        if(burnerOn){
            return 9;
        }
        return spThrusterLevel;
    }

    /**
     * Six-axis mode. The forward and sideways limits are rotated by the seat matrix and used as
     * magnitudes, the rotated bottom stick picks their sign and share, left stick y drives up, and
     * the vector is scaled by 60 times (level × 0.33 + 0.01): level 1 gives 0.34, level 3 gives
     * 1.0, level 9 gives 2.98. When coupled, hover compensation and velocity damping of 2 ×
     * spMoveD are added. Rotation comes from auto-levelling or from stick rates with spRotP and
     * spRotD.
     */
    protected Vector3d[] spaceShipMode(BaseShipControlSeatBE seat,UnpackedStick unpackedStick, Quaterniond rot,Quaterniond conjugate,  Vector3dc velocity, Vector3dc omega) {
        Vector3d force;
        Vector3d torque;
        //线性控制
        Vector2d transformDt = unpackedStick.getM2d().transform(new Vector2d(spSideways, spForward));
        double forward = unpackedStick.btJoyRot.y * Math.abs(transformDt.y);
        double sideways = unpackedStick.btJoyRot.x * Math.abs(transformDt.x);
        double upward = unpackedStick.leftJoy.y * spUpward;
        // Force components are ordered (forward, up, sideways) along ship x, y and z, matching the
        // (roll, yaw, pitch) order of the torque below.
        force = new Vector3d(forward, upward, sideways).mul(60).mul(spThrusterLevel * 0.33 + 0.01);
        if (spCoupled) {
            force.add(conjugate.transform(new Vector3d(0,10,0).mul(hov_comp)));
            force.add(velocity.negate(new Vector3d()).mul(spMoveD * 2));
        }

        // Auto-level keeps the current heading: the ship's x axis in world space gives yaw =
        // atan2(-z, x), the target is that yaw with no pitch or roll, and a PD step with p 1 and d
        // 20 drives toward it until the torque's length falls under 0.1, which ends the mode.
        if(autoLevel){
            //自动水平：保持当前偏航角，俯仰和横滚归零
            Vector3f facePoint = rot.transform(new Vector3f(xPoint));
            float currentYaw = (float)Math.atan2( - facePoint.z, facePoint.x );
            Quaternionf tgRot = new Quaternionf().rotateY(currentYaw);
            torque = gotoRotWithPD(rot,new Vector3d(omega),tgRot,1,20);
            if(torque.length() < 0.1){
                autoLevel = false;
            }
        }else {
            //角度控制
            double yaw = unpackedStick.leftJoy.x;
            double roll = unpackedStick.rightJoyRot.x;
            double pitch = unpackedStick.rightJoyRot.y;
            // Full stick deflection with spRotP 1.5 asks for a torque of 15 on that axis, opposed
            // by 10 × spRotD times the ship-frame angular velocity.
            torque = new Vector3d(roll, yaw, pitch).mul(10).mul(spRotP);
            torque.add(omega.negate(new Vector3d()).mul(10).mul(spRotD));
        }
        return  new Vector3d[]{force, torque};
    }
    private static final Vector3f zPoint = new Vector3f(0,0,1);
    /**
     * Ship x axis, rotated into world space by spaceShipMode and airShipMode to read the current
     * yaw.
     */
    private static final Vector3f xPoint = new Vector3f(1,0,0);
    //velocity间隔时间
    private static final double V_INTERVAL = 20/1200.;


    //模式
    public static final byte SPACESHIP_MODE = 0;
    /**
     * Mode values 0-2 select spaceShipMode, airShipMode and fpvMode; any other value goes to
     * hoverMode.
     */
    public static final byte AIRSHIP_MODE = 1;
    public static final byte FPV_MODE = 2;
    //雷达模式
    public static final byte RADAR_MODE_NULL = 0;
    /**
     * Radar modes as read by getRadarTargetsByMode; nextRadarMode and prevRadarMode cycle through
     * 0 to 5.
     */
    public static final byte RADAR_MODE_SHIP = 1;
    public static final byte RADAR_MODE_MONSTER = 2;
    public static final byte RADAR_MODE_PLAYER = 3;
    public static final byte RADAR_MODE_ANIMAL = 4;
    public static final byte RADAR_MODE_AUTO = 5;
    //回放模式
    public static final byte NO_LOOP = 0; //不循环，播放完毕后停止
    /**
     * Loop modes read by calculateForceAndTorque when a replay file ends; nextLoopMode cycles 0,
     * 1, 2.
     */
    public static final byte SINGLE_LOOP = 1; //单文件循环，循环当前文件。
    public static final byte LIST_LOOP = 2; //列表循环，循环整个列表

    /**
     * Level-flight mode. Stick axes become force directly, up at half strength, scaled by 10 ×
     * air_move_p and the thruster-level factor, with hover compensation and air_move_d damping
     * always on. Attitude always targets zero pitch and roll at a yaw just ahead of the current
     * one, so the ship rights itself and turns with the left stick.
     */
    private Vector3d[] airShipMode(BaseShipControlSeatBE seat,UnpackedStick unpackedStick, Quaterniond rot,Quaterniond conjugate,  Vector3d velocity, Vector3d omega) {
        Vector3d force;
        Vector3d torque;
        //线性控制
        double forward = unpackedStick.btJoyRot.y ;
        double sideways =unpackedStick.btJoyRot.x;
        double upward = unpackedStick.leftJoy.y / 2.;
        force = new Vector3d(forward, upward, sideways).mul(10 * air_move_p).mul(spThrusterLevel * 0.33 + 0.01);
        force.add(conjugate.transform(new Vector3d(0,10,0).mul(hov_comp)));
        force.add(velocity.negate(new Vector3d()).mul(air_move_d));

        Vector3f facePoint = rot.transform(new Vector3f(xPoint));
        float currentYaw = (float)Math.atan2( - facePoint.z, facePoint.x );

        // The yaw target leads the current yaw by asin(stick x) / 8 radians: full stick gives
        // (π/2) / 8, about 0.196 rad or 11.25 degrees. The sum is passed through Mth.m_14175_ in
        // degrees and converted back; asin gives NaN for inputs beyond ±1.
        float yaw = (float) Mth.m_14175_(Math.toDegrees(currentYaw + Math.asin(unpackedStick.leftJoy.x) / 8));
        Quaternionf tgRot = new Quaternionf().rotateY((float) Math.toRadians(yaw));
        // PD gains are air_rot_p and 10 × air_rot_d, applied to the ship-frame omega.
        torque = gotoRotWithPD(rot,omega,tgRot, air_rot_p ,air_rot_d* 10);
        return  new Vector3d[]{force, torque};
    }


    /**
     * Thrust acts only along ship y and rotation follows rate curves. Throttle comes from
     * getFpvThrottle on left stick y times fpv_throttle_max, then times 150, plus a fixed
     * world-down force of 10 rotated into the ship frame. Torque = 2 × rate − 100 × omega, so it
     * settles where omega is about rate / 50.
     */
    protected Vector3d[] fpvMode(BaseShipControlSeatBE seat,UnpackedStick unpackedStick, Quaterniond rot,Quaterniond conjugate,  Vector3dc velocity, Vector3dc omega) {
        Vector3d force;
        Vector3d torque;
        //线性控制
        double roll = unpackedStick.rightJoyRot.x;
        double yaw = unpackedStick.leftJoy.x;
        double pitch = unpackedStick.rightJoyRot.y;
        double upward = unpackedStick.leftJoy.y;
        double throttle = getFpvThrottle(fpv_throttle_mid,fpv_throttle_exp,upward * fpv_throttle_max);
        force = new Vector3d(0, throttle, 0).mul(150);
        force.add(conjugate.transform(new Vector3d(0,-10,0)));

        // Full roll stick with rc 1, s 0.7 and exp 0.3 gives a rate of about 666.7, a torque of
        // about 1333 at rest, and a settling omega near 13.3.
        double rollRate = getRate(fpv_roll_rate_rc,fpv_roll_rate_s,fpv_roll_rate_exp,roll);
        double yawRate = getRate(fpv_yaw_rate_rc,fpv_yaw_rate_s,fpv_yaw_rate_exp,yaw);
        double pitchRate = getRate(fpv_pitch_rate_rc,fpv_pitch_rate_s,fpv_pitch_rate_exp,pitch);
        torque = new Vector3d(rollRate,yawRate,pitchRate).mul(2);
        torque.add(omega.negate(new Vector3d()).mul(100));
        return  new Vector3d[]{force, torque};
    }
    /**
     * Quadratic drag per axis: each velocity component is scaled by V_INTERVAL (20/1200 = 1/60),
     * squared, multiplied by 60 and given the opposite sign, which equals v²/60 against the
     * motion. A component of 60 gives 60 the other way; 30 gives 15.
     */
    private Vector3d getAirDamping(Vector3dc velocity) {
        Vector3d dampingVel = new Vector3d(velocity.x() * V_INTERVAL,velocity.y() * V_INTERVAL,velocity.z() * V_INTERVAL);
        Vector3d damping = new Vector3d(dampingVel).mul(dampingVel).mul(60);
        damping.x = Math.copySign(damping.x, -velocity.x());
        damping.y = Math.copySign(damping.y, -velocity.y());
        damping.z = Math.copySign(damping.z, -velocity.z());
        return damping;
    }

    /**
     * Rate curve for FPV sticks. The input is folded to 0-1 and its sign restored at the end; q
     * blends x⁴ and x by exp, r = 200 × q × rc, and p = 1 / (1 − x × s) boosts the ends. s is
     * capped at 0.99 so p stays finite at x = 1. For x = 0.5, rc 1, s 0.7, exp 0.3: q = 0.36875, r
     * = 73.75, p ≈ 1.538, rate ≈ 113.5; at x = 1 the rate is about 666.7.
     */
    public static double getRate(double rc, double s, double exp,double x) {
        if (s >= 1) s = 0.99;

        boolean negative = x < 0;
        //使得输入均为0-1的输入
        x = Math.abs(x);
        double p = 1 / (1 - x*s);

        double q = Math.pow(x, 4) * exp + x * (1 - exp);

        double r = 200 * q*rc;

        double t = r * p;

        return negative ? -t : t;

    }
    //油门曲线：以 mid 为中点分段插值
    public static double getFpvThrottle(double mid, double t_exp, double x){
        // Throttle curve through 0 → 0, mid → mid and 1 → 1, each half bent by t_exp. Positive
        // input is capped at 1 and negative input keeps its sign. With mid 0.25 and t_exp 1, x =
        // 0.125 gives 0.1875 and x = 0.625 gives 0.4375.
        x = x > 1 ? 1 : x;
        boolean negative = x < 0;
        x = Math.abs(x);
        double result = 0;
        if(x < mid){
            x = 1 - x / mid;
            result = Math.pow(x, 2) * t_exp + x *(1-t_exp);
            result = mid - result * mid;
        }
        else{
            x = (x - mid) / (1 - mid);
            result = Math.pow(x, 2) * t_exp + x * (1 - t_exp);
            result = mid + result * (1 - mid);
        }
        return negative ? -result : result;
    }

    /**
     * Widens the float to double for Math.asin; the attitude-error code works on float vectors.
     */
    private static double asin(float x){
        return Math.asin(x);
    }



    /**
     * Forwards the player, fire state and rate to every TURRET child.
     */
    public void setFire(Player player, boolean onFire,float rate) {
        getChildrenBE().forEach(c->{
            if(c.getBeType() == ModConnectorBE.ConnectorType.TURRET){
                AbstractTurretBE turret = (AbstractTurretBE) c;
                turret.setOnFire(player,onFire,rate);
            }
        });
    }

    public void missile() {
    }

    /**
     * Gun level changes reach only children that are BasicEnergyTurretBE instances, found by class
     * rather than by getBeType.
     */
    public void prevGunLevel() {
        for (ModGuestBE guestBE: this.getChildrenBE()) {
            if(guestBE instanceof BasicEnergyTurretBE be){
                be.prevGunLevel();
            }
        }
    }

    public void nextGunLevel() {
        for (ModGuestBE guestBE: this.getChildrenBE()) {
            if(guestBE instanceof BasicEnergyTurretBE be){
                be.nextGunLevel();
            }
        }
    }
    /**
     * Keys shared by putTag and loadTag; each key must stay the same in both and match data
     * already saved.
     */
    protected String TAG_MODE = "mode";
    protected String TAG_SP_ROT_P = "rot_p";
    protected String TAG_SP_ROT_D = "rot_d";
    protected String TAG_SP_FORWARD = "fw";
    protected String TAG_SP_SIDEWAYS = "sw";
    protected String TAG_SP_UPWARD = "sp_up";
    protected String TAG_SP_MOVE_D = "move_d";
    protected String TAG_SP_COUPLED = "cpld";
    protected String TAG_ENGINE_ON = "eg_on";
    protected String TAG_SP_THRUSTER_LEVEL = "sp_thrst";
    protected String TAG_RADAR_MODE = "radar";
    protected String TAG_DISTRIBUTED_LOCKING = "d_lock";
    protected String TAG_ROLL_RATE_RC = "roll_rc";
    protected String TAG_ROLL_RATE_S = "roll_s";
    protected String TAG_ROLL_RATE_EXP = "roll_exp";
    protected String TAG_YAW_RATE_RC = "yaw_rc";
    protected String TAG_YAW_RATE_S = "yaw_s";
    protected String TAG_YAW_RATE_EXP = "yaw_exp";
    protected String TAG_PITCH_RATE_RC = "pitch_rc";
    protected String TAG_PITCH_RATE_S = "pitch_s";
    protected String TAG_PITCH_RATE_EXP = "pitch_exp";
    protected String TAG_THROTTLE_MID = "thrust_mid";
    protected String TAG_THROTTLE_EXP = "thrust_exp";
    protected String TAG_THROTTLE_MAX = "thrust_max";
    protected String TAG_STEP_SIZE_THRUSTER = "step_thr";
    protected String TAG_STEP_SIZE_Direction = "step_dir";
    protected String TAG_MAX_ITERATION = "max_iter";
    protected String TAG_TOLERANCE = "tolc";
    protected String TAG_FORCE_WEIGHT = "force_w";
    protected String TAG_TORQUE_WEIGHT = "torque_w";
    protected String TAG_SCALE_FACTOR = "s_fact";
    protected String TAG_THRUST_REG = "thr_reg";
    protected String TAG_SELECT_REC = "slt_rec";
    protected String TAG_IS_RECORDING = "is_rec";
    protected String TAG_REPLAY = "replay";
    protected String TAG_LOOP_MODE = "loop";
    protected String TAG_REPLAY_INDEX = "index";
    protected String TAG_RECORD_FILE_INDEX = "rf_index";
    protected String TAG_LAST_FRAME = "lst_f";
    protected String TAG_HOVER_COMP = "hov_comp";
    protected String TAG_AIRSHIP_MOVE_P = "air_m_p";
    protected String TAG_AIRSHIP_MOVE_D = "air_m_d";
    protected String TAG_AIRSHIP_ROT_P = "air_r_p";
    protected String TAG_AIRSHIP_ROT_D = "air_r_d";

    /**
     * Seat-relative stick input. faceVec builds m2d for the bottom stick and m2dL, its transpose,
     * for the right stick; the left stick is kept as given, so yaw and vertical input do not
     * depend on seat facing.
     */
    public static class UnpackedStick{
        /*
         * 用于解包遥控输出，获得遥控输出映射在船机坐标系上面的向量
         */

        public Vector2d leftJoy;
        public Vector2d rightJoy;
        public Vector2d rightJoyRot;
        public Vector2d btJoy;
        public Vector2d btJoyRot;
        private Matrix2d m2d;
        private Matrix2d m2dL;

        public UnpackedStick(Vector3f faceVec,double lJoyX, double lJoyY, double rJoyX, double rJoyY, double btJoyX,double btJoyY){
            // JOML's constructor takes columns, so m2d maps (x, y) to (−fx·x − fz·y, fz·x − fx·y).
            // For a seat facing (−1, 0, 0) both matrices are the identity; for (0, 0, 1) m2d maps
            // (x, y) to (−y, x) and m2dL maps it back with (y, −x). When faceVec is a horizontal
            // unit vector, each matrix undoes the other.
            m2d = new Matrix2d(-faceVec.x, faceVec.z, -faceVec.z, -faceVec.x);
            m2dL = new Matrix2d(-faceVec.x, -faceVec.z, faceVec.z, -faceVec.x);
            this.leftJoy = new Vector2d(lJoyX,lJoyY);
            this.rightJoy = new Vector2d(rJoyX,rJoyY);
            // Transforming copies keeps rightJoy and btJoy as the raw stick values.
            this.rightJoyRot = new Vector2d(m2dL.transform(new Vector2d(rightJoy)));
            this.btJoy = new Vector2d(btJoyX,btJoyY);
            this.btJoyRot = new Vector2d(m2d.transform(new Vector2d(btJoy)));
        }

        /**
         * Zero sticks with identity matrices, used when no seat is controlling; spaceShipMode then
         * sees the forward and sideways limits unrotated.
         */
        public UnpackedStick(){
            m2d = new Matrix2d();
            m2dL = new Matrix2d();
            this.leftJoy = new Vector2d();
            this.rightJoy = new Vector2d();
            this.rightJoyRot = new Vector2d();
            this.btJoy = new Vector2d();
            this.btJoyRot = new Vector2d();
        }

        public Matrix2d getM2d() {
            return m2d;
        }

        public Matrix2d getM2dL() {
            return m2dL;
        }
    }

    /**
     * Spreads a wanted force and torque over the registered thrusters. updateControl alternates
     * one projected gradient step on thrust sizes, kept between MIN_THRUSTER and each thruster's
     * max, with one on the directions of vectorable thrusters, limited by the thruster, starting
     * from the last result. Work is done in units multiplied by scaleFactor. If no convergence
     * within maxIteration, the target is shrunk by 0.8 and retried, at most 3 attempts, and the
     * last state is applied regardless.
     */
    public static class ThrusterControlSystem {

        /**
         * Arrays in the same order as the thruster list, in scaled units; rebuilt when their
         * length no longer matches the thruster count or after a reset.
         */
        private double[] lastThrusts;         // 上一时刻的推力（实际值）
        private Vector3f[] lastDirections;    // 上一时刻的推力方向

        /**
         * Per-thruster error weights set by updateWeightsBasedOnTarget on each call;
         * computeWeightedGradient and optimizeDirections fall back to DEFAULT_WEIGHT when they are
         * missing or the wrong length.
         */
        private double[] forceWeights;
        private double[] torqueWeights;
        private static final double FIXED_FORCE_WEIGHT = 100.0;      // 高权重主攻平移
        private static final double FIXED_TORQUE_WEIGHT = 0.1;
        private static final double VECTOR_FORCE_WEIGHT = 1.0;       // 中等权重平衡
        private static final double VECTOR_TORQUE_WEIGHT = 5.0;      // 较高权重控旋转
        private static final double DEFAULT_WEIGHT = 1.0;            // 保证最小贡献


        // 算法参数
        private double stepSizeThruster;      // 推力梯度下降步长
        /**
         * These fields are written only by setParameters; the owning block entity pushes its
         * values from its constructor, and its getters read them back.
         */
        private double stepSizeDirection;     // 方向梯度下降步长
        private int maxIteration;             // 最大迭代次数
        private double tolerance;             // 收敛容差
        private double forceWeight;           // 力跟踪误差权重
        private double torqueWeight;          // 力矩跟踪误差权重
        /**
         * scaleFactor multiplies the targets and each max thrust before optimisation, and
         * applyResults divides it back out; at 0.0001 a target force of 1000 becomes 0.1.
         */
        private double scaleFactor;           // 推力倍率
        private double thrust_reg = 0.005;   // 推力正则化系数
        /**
         * Floor in scaled units for every thrust during optimisation, and again after unscaling in
         * applyResults.
         */
        private static final double MIN_THRUSTER = 1.0;
        /**
         * Set by addThruster, updateThrusters and setParameters; the next updateControl clears all
         * caches and returns without steering.
         */
        private boolean needReset = false;
        /**
         * Copy-on-write list: each getThrusters snapshot and removeIf pass works on one array even
         * if the list changes meanwhile, and order is kept so the cache indexes line up between
         * calls.
         */
        private final CopyOnWriteArrayList<AbstractThrusterBE> thrusters = new CopyOnWriteArrayList<>();

        public void addThruster(AbstractThrusterBE thruster) {
            if (thrusters.contains(thruster)) return;
            thrusters.add(thruster);
            needReset = true;
        }

        public void removeThruster(AbstractThrusterBE thruster) {
            thrusters.remove(thruster);
        }

        /**
         * Drops every thruster whose m_58901_ returns true and flags a cache reset when any is
         * dropped.
         */
        public void updateThrusters() {
            thrusters.removeIf(be -> {
                boolean removed = be.m_58901_();
                if (removed) needReset = true; // 标记需要重置缓存
                return removed;
            });
        }

        private ArrayList<AbstractThrusterBE> getThrusters() {
            return new ArrayList<>(thrusters);
        }

        private void resetCache() {
            lastThrusts = null;
            lastDirections = null;
            forceWeights = null;
            torqueWeights = null;
            needReset = false;
        }

        /**
         * Entry point, one call per control step. Caches are rebuilt from each thruster's current
         * thrust and direction when missing or sized wrongly. Each attempt runs up to maxIteration
         * rounds of thrust and direction steps against the scaled target, checking convergence
         * after each round; attempts use scales 1, 0.8 and 0.64 and continue from the arrays the
         * previous attempt left.
         */
        public void updateControl(Vector3d targetForce, Vector3d targetTorque) {
            // A reset call only clears the caches; thrusters keep their previous settings until
            // the following call.
            if(needReset){
                resetCache();
                return;
            }
            ArrayList<AbstractThrusterBE> tInstances = getThrusters();
            int n = tInstances.size();
            if(n == 0) return;
            double scale = 1.0;
            int maxScaleTries = 3;
            int scaleTry = 0;
            boolean converged = false;
            Vector3d scaledForce = new Vector3d();
            Vector3d scaledTorque = new Vector3d();
            if(lastThrusts == null || lastThrusts.length != n || forceWeights == null || torqueWeights == null){
                lastThrusts = new double[n];
                lastDirections = new Vector3f[n];
                forceWeights = new double[n];
                torqueWeights = new double[n];
                for(int i = 0; i < n; i++){
                    AbstractThrusterBE t = tInstances.get(i);
                    // Warm start from each thruster's present thrust in scaled units, raised to at
                    // least MIN_THRUSTER.
                    lastThrusts[i] = Math.max(t.getCurrentThrust() * scaleFactor, MIN_THRUSTER );
                    lastDirections[i] = new Vector3f(t.getCurrentDirectionProxy());
                    //初始为1
                    forceWeights[i] = DEFAULT_WEIGHT;
                    torqueWeights[i] = DEFAULT_WEIGHT;
                }
            }
            //所有主推力分配都依赖目标力参数，所以在这里做。
            updateWeightsBasedOnTarget(targetForce);
            double[] currentThrusts = Arrays.copyOf(lastThrusts, n);
            // Arrays.copyOf copies references, so currentDirections holds the same Vector3f
            // objects as lastDirections and the in-place set in optimizeDirections changes both.
            Vector3f[] currentDirections = Arrays.copyOf(lastDirections, n);

            while(scaleTry < maxScaleTries){
                scaledForce.set(targetForce).mul(scale);
                scaledTorque.set(targetTorque).mul(scale);
                //此处计算需要处理数量级过大的问题

                Vector3d internalScaledForce = new Vector3d(scaledForce).mul( scaleFactor);
                // With scaleFactor 0.0001 a torque of 50000 becomes 5, the same order as the
                // scaled thrust limits.
                Vector3d internalScaledTorque = new Vector3d(scaledTorque).mul(scaleFactor);
                for(int iter = 0; iter < maxIteration; iter++){
                    optimizeThrusts(internalScaledForce,internalScaledTorque,currentThrusts,currentDirections);
                    optimizeDirections(internalScaledForce,internalScaledTorque,currentThrusts,currentDirections);
                    if(checkConvergence(internalScaledForce, internalScaledTorque, currentThrusts, currentDirections)){
                        converged = true;
                        break;
                    }
                }
                if(converged){
                    applyResults(currentThrusts,currentDirections);
                    lastThrusts = currentThrusts;
                    lastDirections = currentDirections;
                    break;
                }
                // Each failed attempt shrinks the request by 20%, so the third attempt asks for
                // 64% of the target.
                scale *= 0.8;
                scaleTry++;
            }
            // After three failed attempts the state from the 0.64 attempt is applied anyway, so
            // the thrusters always get the latest estimate.
            if(!converged){
                applyResults(currentThrusts, currentDirections);
                lastThrusts = currentThrusts;
                lastDirections = currentDirections;
            }
        }

        /**
         * One projected gradient step on thrust sizes. Column j of A holds the force and torque of
         * one scaled unit of thrust from thruster j: the force is the negated direction and the
         * torque is r × that force, matching computeTotalForceAndTorque. The step moves against
         * the weighted residual gradient plus regularisation, normalised by the largest gradient,
         * then clamps each thrust to [MIN_THRUSTER, maxThrust × scaleFactor].
         */
        private void optimizeThrusts(Vector3d targetForce, Vector3d targetTorque,double[] thrusts, Vector3f[] directions) {
            ArrayList<AbstractThrusterBE> tInstances = getThrusters();
            int n = thrusts.length;
            // A length mismatch with the live list means thrusters changed since the arrays were
            // built, and the step is skipped.
            if(n != tInstances.size()) return;

            double[][] A = new double[6][n]; // 推力效能矩阵
            double[] b = new double[6];      // 目标推力

            b[0] = targetForce.x;
            b[1] = targetForce.y;
            b[2] = targetForce.z;
            b[3] = targetTorque.x;
            b[4] = targetTorque.y;
            b[5] = targetTorque.z;

            for(int j = 0; j < n; j++){
                AbstractThrusterBE thruster = tInstances.get(j);
                Vector3d r = new Vector3d(thruster.getPositionOffset());
                Vector3d forceDir = new Vector3d(directions[j].x(),directions[j].y(),directions[j].z());
                Vector3d torqueDir = new Vector3d();
                r.cross(forceDir,torqueDir);

                //目标力为反力
                A[0][j] = -forceDir.x;
                A[1][j] = -forceDir.y;
                A[2][j] = -forceDir.z;

                //力矩方向取反力矩
                A[3][j] = -torqueDir.x;
                A[4][j] = -torqueDir.y;
                A[5][j] = -torqueDir.z;
            }
            //计算梯度时对推力做归一化处理
            for (int innerIter = 0; innerIter < 1; innerIter++) {
                double[] residual = computeResidual(A, b, thrusts);
                // 计算加权梯度
                double[] gradient = computeWeightedGradient(A, residual, thrusts);
                // 再次叠加正则化项
                for (int j=0; j<n; j++) {
                    gradient[j] += thrust_reg * thrusts[j];
                }
                double maxGradient = 0;
                for (int j = 0; j < n; j++) {
                    maxGradient = Math.max(maxGradient, Math.abs(gradient[j]));
                }
                // The thruster with the largest gradient moves by exactly stepSizeThruster: with
                // step 0.25, gradients of 4 and 1 move two thrusters by 0.25 and 0.0625. Gradients
                // all below 1e-5 are used unscaled.
                double gradientScale = maxGradient > 1e-5 ? 1.0 / maxGradient : 1.0;
                // 更新推力并应用约束
                for (int j = 0; j < n; j++) {
                    // 应用梯度更新
                    double newThrust = thrusts[j] - stepSizeThruster * gradient[j] * gradientScale;
                    // 应用上下限约束
                    double maxThrust = tInstances.get(j).getMaxThrust() * scaleFactor;
                    // If maxThrust × scaleFactor is below 1, the outer max wins and the thrust
                    // stays at 1: a max of 5000 with scale 0.0001 gives 0.5, and the result is 1.
                    newThrust = Math.max(MIN_THRUSTER, Math.min(newThrust, maxThrust));
                    thrusts[j] = newThrust;
                }
            }
        }

        /**
         * Weights follow how well each thruster's last direction lines up with the wanted force
         * direction; a target near zero gives alignment 0. Fixed thrusters get force weight 100,
         * raised to 100 × (1 + a) above a = 0.7 (200 at a = 1), and torque weight 0.1. Vectorable
         * thrusters get force weight 1 and torque weight 5, raised to 5 × (2 − a) below a = 0.3
         * (10 at a = 0, 15 at a = −1).
         */
        private void updateWeightsBasedOnTarget(Vector3d targetForce) {
            ArrayList<AbstractThrusterBE> tInstances = getThrusters();
            Vector3d mainThrustDir = targetForce.lengthSquared() > 1e-6 ? new Vector3d(targetForce).normalize() : new Vector3d(0, 0, 0);
            for(int i=0; i< tInstances.size(); i++){
                AbstractThrusterBE t = tInstances.get(i);
                Vector3d thrusterDir = new Vector3d(lastDirections[i].x(), lastDirections[i].y(), lastDirections[i].z());
                double alignment = thrusterDir.dot(mainThrustDir); // [-1,1], 1表示完美一致
                // A max angle under 1e-5 marks a fixed thruster; optimizeDirections uses the same
                // test to skip it.
                if (t.getMaxAngle() < 1e-5) { // 固定方向推进器
                    if (alignment > 0.7) { // 高度一致（夹角 < 45°）
                        forceWeights[i] = FIXED_FORCE_WEIGHT * (1 + alignment); // 动态加成
                        torqueWeights[i] = FIXED_TORQUE_WEIGHT;
                    } else {
                        forceWeights[i] = FIXED_FORCE_WEIGHT;
                        torqueWeights[i] = FIXED_TORQUE_WEIGHT;
                    }
                } else { // 矢量推进器
                    if (alignment < 0.3) { // 非主推方向（夹角 > 72°）
                        forceWeights[i] = VECTOR_FORCE_WEIGHT;
                        torqueWeights[i] = VECTOR_TORQUE_WEIGHT * (2 - alignment); // 动态增强
                    } else { // 可能的主推方向
                        forceWeights[i] = VECTOR_FORCE_WEIGHT;
                        torqueWeights[i] = VECTOR_TORQUE_WEIGHT;
                    }
                }
            }
        }

        /**
         * Gradient of the weighted squared residual: 2 × A[i][j] × residual[i], times the force
         * weight for rows 0-2 and the torque weight for rows 3-5, plus thrust_reg times the
         * thrust.
         */
        private double[] computeWeightedGradient(double[][] A, double[] residual, double[] thrusts) {
            double[] gradient = new double[A[0].length];
            // 安全检查权重数组长度
            boolean weightsReady = forceWeights != null && torqueWeights != null
                    && forceWeights.length == gradient.length
                    && torqueWeights.length == gradient.length;
            for (int j = 0; j < gradient.length; j++) {
                double fWeight = weightsReady ? forceWeights[j] : DEFAULT_WEIGHT;
                double tWeight = weightsReady ? torqueWeights[j] : DEFAULT_WEIGHT;
                for (int i = 0; i < 3; i++) { // 力分量
                    gradient[j] += 2 * A[i][j] * residual[i] * fWeight;
                }
                for (int i = 3; i < 6; i++) { // 力矩分量
                    gradient[j] += 2 * A[i][j] * residual[i] * tWeight;
                }
                gradient[j] += thrust_reg * thrusts[j]; // 正则化梯度
            }
            return gradient;
        }

        /**
         * One step on the directions of vectorable thrusters, using force and torque errors
         * measured once before the loop. Because produced force is −direction × thrust, moving a
         * direction against the force error moves the force toward it. The force part is weighted
         * by thrust and fWeight, the torque part is torqueError × r weighted by thrust and
         * tWeight; the sum is made unit length, so each direction shifts by about
         * stepSizeDirection before renormalising and clamping.
         */
        private void optimizeDirections(Vector3d targetForce, Vector3d targetTorque,double[] thrusts, Vector3f[] directions) {
            ArrayList<AbstractThrusterBE> tInstances = getThrusters();
            int n = thrusts.length;
            if(n != tInstances.size()) return;

            // 步骤1: 计算当前推力的合力和力矩
            Vector3d currentForce = new Vector3d();
            Vector3d currentTorque = new Vector3d();
            computeTotalForceAndTorque(thrusts, directions, currentForce, currentTorque);

            // 步骤2: 计算力和力矩的误差向量
            Vector3d forceError = new Vector3d(targetForce).sub(currentForce);
            Vector3d torqueError = new Vector3d(targetTorque).sub(currentTorque);
            // 步骤3: 遍历每个推进器的方向，优化其指向
            for(int j = 0; j < n; j++){
                AbstractThrusterBE thruster = tInstances.get(j);
                // 跳过固定方向推进器（无法调整方向）
                if(thruster.getMaxAngle() < 1e-5){
                    continue;
                }
                // 1. 检查推力阈值
                if (thrusts[j] < MIN_THRUSTER) {
                    thrusts[j] = MIN_THRUSTER; // 直接重置为最小推力，避免被置零
                }
                // 步骤4: 计算当前方向下力对推力的梯度
                // 推进器位置偏移
                Vector3d r = new Vector3d(thruster.getPositionOffset());
                // 获取该推进器的加权因子
                double fWeight = (forceWeights != null && j < forceWeights.length) ? forceWeights[j] : DEFAULT_WEIGHT;
                double tWeight = (torqueWeights != null && j < torqueWeights.length) ? torqueWeights[j] : DEFAULT_WEIGHT;
                // 计算力梯度：力误差乘以推力大小
                Vector3d gradient = new Vector3d();
                // mul with a destination leaves forceError unchanged for the next thruster.
                gradient.add(forceError.mul(thrusts[j] * fWeight, new Vector3d()));
                // 计算力矩梯度：力矩误差与位置偏移的叉积
                Vector3d torqueGrad = new Vector3d();
                torqueError.cross(r,torqueGrad);
                torqueGrad.mul(thrusts[j]* tWeight);
                gradient.add(torqueGrad);
                // 梯度归一化（避免步长过大）
                double gradientLength = gradient.length();
                if (gradientLength > 1e-5) {
                    gradient.mul(1.0 / gradientLength);
                }
                // 步骤5: 更新方向：沿梯度反方向移动（梯度下降）
                Vector3d currentDir = new Vector3d(directions[j].x(), directions[j].y(), directions[j].z());
                // 更新方向
                Vector3d newDir = new Vector3d(currentDir).sub(gradient.mul(stepSizeDirection));
                newDir.normalize(); // 确保方向为单位向量
                // 步骤6: 调用角度限制函数
                Vector3d clampedDir = thruster.clampDirection(newDir);
                directions[j].set(clampedDir.x(), clampedDir.y(), clampedDir.z());
            }
        }

        private void minimizeTotalThrust(Vector3d targetForce, Vector3d targetTorque,double[] thrusts, Vector3f[] directions) {
            ArrayList<AbstractThrusterBE> tInstances = getThrusters();
            if(thrusts.length != tInstances.size())
                return;
            // 计算总推力和效率
            double totalThrust = 0;
            Vector3d effectiveForce = new Vector3d();
            for (int i = 0; i < thrusts.length; i++) {
                totalThrust += thrusts[i];
                effectiveForce.add(new Vector3d(directions[i].x(),directions[i].y(),directions[i].z()).mul(thrusts[i]));
            }
            double efficiency = effectiveForce.length() / totalThrust;

            // 优化推进器方向以提高效率
            for (int i = 0; i < thrusts.length; i++) {
                AbstractThrusterBE thruster = tInstances.get(i);
                if(thruster.getMaxAngle() < 1e-5)continue;
                if(thrusts[i] < 5) continue;

                Vector3d dir = new Vector3d(directions[i].x(),directions[i].y(),directions[i].z());
                // 计算该推进器方向与其他推进器的冲突程度
                double conflictFactor = 0;
                for (int j = 0; j < thrusts.length; j++) {
                    if (i ==j) continue;
                    Vector3d otherDir = new Vector3d(directions[j].x(),directions[j].y(),directions[j].z());
                    double dot = dir.dot(otherDir);
                    if (dot < -0.7 && Math.abs(thrusts[i] - thrusts[j]) < thrusts[i] * 0.3) {
                        // 方向冲突且推力相近，计算冲突损失
                        conflictFactor += thrusts[j] * (1+dot);
                    }
                }
                // 如果冲突显著，尝试调整方向
                if (conflictFactor > thrusts[i] * 0.5) {
                    Vector3d newDir = findBetterDirection(i, thrusts, directions, targetForce);
                    directions[i].set((float) newDir.x, (float) newDir.y, (float) newDir.z);
                }
            }
        }

        private Vector3d findBetterDirection(int idx, double[] thrusts, Vector3f[] directions,Vector3d target) {
            // 简化的方向选择：尝试与目标推力方向一致，或与冲突推进器垂直
            Vector3d currentDir = new Vector3d(directions[idx].x(),directions[idx].y(),directions[idx].z());

            // 方向1: 与目标推力方向一致
            Vector3d solution1 = new Vector3d(target).normalize();

            // 方向2: 找到与冲突推进器方向垂直
            Vector3d solution2 = new Vector3d();
            for (int i = 0; i < directions.length; i++) {
                if (i == idx) continue;
                Vector3d otherDir = new Vector3d(directions[i].x(),directions[i].y(),directions[i].z());
                if(currentDir.dot(otherDir) < -0.6){
                    solution2.cross(currentDir, otherDir);
                    if (solution2.lengthSquared() < 0.01) {
                        // 如果叉积太小，改用由currentDir分量重排得到的方向
                        solution2 = new Vector3d(-currentDir.y, currentDir.z, currentDir.x);
                    }
                    solution2.normalize();
                    break;
                }
            }
            // 选择与当前方向更接近的方案
            return solution1.dot(currentDir) > solution2.dot(currentDir) ? solution1 : solution2;
        }

        /**
         * Converged when forceWeight × |force error| + torqueWeight × |torque error| is below
         * tolerance, in scaled units. With weights 1 and tolerance 1, errors of 0.6 and 0.3 sum to
         * 0.9 and pass; at scaleFactor 0.0001 a tolerance of 1 spans 10000 unscaled.
         */
        private boolean checkConvergence(Vector3d targetForce, Vector3d targetTorque,
                                         double[] thrusts, Vector3f[] directions) {
            // 计算当前合力和总力矩
            Vector3d currentForce = new Vector3d();
            Vector3d currentTorque = new Vector3d();

            computeTotalForceAndTorque(thrusts, directions, currentForce, currentTorque);

            // 计算误差
            double forceError = currentForce.distance(targetForce);
            double torqueError = currentTorque.distance(targetTorque);
            // 加权总误差
            double totalError = forceWeight * forceError + torqueWeight * torqueError;
            return totalError < tolerance;
        }

        /**
         * Sums each thruster's force, −direction × thrust, and its torque r × force. On a length
         * mismatch it returns without touching the outputs, which callers pass in as new zero
         * vectors.
         */
        private void computeTotalForceAndTorque(double[] thrusts, Vector3f[] directions,
                                                Vector3d outForce,Vector3d outTorque) {
            ArrayList<AbstractThrusterBE> tInstances = getThrusters();
            if(thrusts.length != tInstances.size())return;
            outForce.zero();
            outTorque.zero();
            for(int j=0; j<thrusts.length; j++){
                AbstractThrusterBE thruster = tInstances.get(j);
                Vector3d r = new Vector3d(thruster.getPositionOffset());
                Vector3d force = new Vector3d(directions[j].x(), directions[j].y(), directions[j].z()).mul(thrusts[j]).negate();
                Vector3d torque = r.cross(force, new Vector3d());
                outForce.add(force);
                outTorque.add(torque);
            }
        }

        /**
         * Divides the scaled thrust back out and floors it at 1 before writing; with scaleFactor
         * 0.0001 an internal thrust of 1 becomes 10000. The Vector3f from the array is passed as
         * it is.
         */
        private void applyResults(double[] thrusts, Vector3f[] directions) {
            ArrayList<AbstractThrusterBE> tInstances = getThrusters();
            if(thrusts.length != tInstances.size())return;
            for(int i=0; i<thrusts.length; i++) {
                AbstractThrusterBE thruster = tInstances.get(i);
                double unscaledThrust = thrusts[i] / scaleFactor;
                // 确保最小推力
                double targetThrust = Math.max(unscaledThrust, MIN_THRUSTER);
                thruster.setCurrentThrust(targetThrust);
                thruster.setCurrentDirection(directions[i]);
            }
        }

        /**
         * residual = A·u − b over six rows, force first and torque after.
         */
        private double[] computeResidual(double[][] A, double[] b, double[] u) {
            double[] residual = new double[6];
            Arrays.fill(residual, 0);
            for (int i = 0; i < 6; i++) {
                for (int j = 0; j < u.length; j++) {
                    residual[i] += A[i][j] * u[j];
                }
                residual[i] -= b[i];
            }
            return residual;
        }

        private double[] computeGradient(double[][] A, double[] residual) {
            double[] gradient = new double[A[0].length];
            for (int j = 0; j < gradient.length; j++) {
                for (int i = 0; i < 6; i++) {
                    gradient[j] += 2 * A[i][j] * residual[i];
                }
            }
            return gradient;
        }

        /**
         * Setting needReset makes the next updateControl discard caches built under the old
         * settings.
         */
        public void setParameters(double stepSizeThruster, double stepSizeDirection,
                                  int maxIteration, double tolerance,
                                  double forceWeight, double torqueWeight,
                                  double scaleFactor,double thrust_reg) {
            this.stepSizeThruster = stepSizeThruster;
            this.stepSizeDirection = stepSizeDirection;
            this.maxIteration = maxIteration;
            this.tolerance = tolerance;
            this.forceWeight = forceWeight;
            this.torqueWeight = torqueWeight;
            this.scaleFactor = scaleFactor;
            this.thrust_reg = thrust_reg;
            needReset = true;
        }

        /**
         * Zero thrust and base direction for every registered thruster; onBreak calls it before
         * dropping the system.
         */
        public void setEngineOff(){
            getThrusters().forEach(t -> {
                t.setCurrentThrust(0);
                t.setCurrentDirection(t.getBaseDirection());
            });
        }
    }

    /**
     * Writes every persisted setting under the keys above, with the same types loadTag reads. The
     * radar target, seat list, auto-level and burner state, replay countdown and lastTargets are
     * not written.
     */
    @Override
    protected void putTag(CompoundTag tag) {
        super.putTag(tag);
        tag.m_128365_("Inventory", itemHandler.serializeNBT());
        tag.m_128344_(TAG_MODE, mode);
        tag.m_128350_(TAG_SP_ROT_P, spRotP);
        tag.m_128350_(TAG_SP_ROT_D, spRotD);
        tag.m_128350_(TAG_SP_FORWARD, spForward);
        tag.m_128350_(TAG_SP_SIDEWAYS, spSideways);
        tag.m_128350_(TAG_SP_UPWARD, spUpward);
        tag.m_128350_(TAG_SP_MOVE_D, spMoveD);
        tag.m_128379_(TAG_SP_COUPLED, spCoupled);
        tag.m_128379_(TAG_ENGINE_ON, engine_on);
        tag.m_128344_(TAG_SP_THRUSTER_LEVEL,spThrusterLevel);
        tag.m_128344_(TAG_RADAR_MODE, radarMode);
        tag.m_128379_(TAG_DISTRIBUTED_LOCKING, distributed_locking);
        // fpv 覆写
        //角速率相关
        tag.m_128350_(TAG_ROLL_RATE_RC,fpv_roll_rate_rc);
        tag.m_128350_(TAG_ROLL_RATE_S,fpv_roll_rate_s);
        tag.m_128350_(TAG_ROLL_RATE_EXP,fpv_roll_rate_exp);
        tag.m_128350_(TAG_YAW_RATE_RC,fpv_yaw_rate_rc);
        tag.m_128350_(TAG_YAW_RATE_S,fpv_yaw_rate_s);
        tag.m_128350_(TAG_YAW_RATE_EXP,fpv_yaw_rate_exp);
        tag.m_128350_(TAG_PITCH_RATE_RC,fpv_pitch_rate_rc);
        tag.m_128350_(TAG_PITCH_RATE_S,fpv_pitch_rate_s);
        tag.m_128350_(TAG_PITCH_RATE_EXP,fpv_pitch_rate_exp);
        //throttle相关
        tag.m_128350_(TAG_THROTTLE_MID,fpv_throttle_mid);
        tag.m_128350_(TAG_THROTTLE_EXP,fpv_throttle_exp);
        tag.m_128350_(TAG_THROTTLE_MAX,fpv_throttle_max);

        // 推进系统控制参数
        tag.m_128350_(TAG_STEP_SIZE_THRUSTER, step_thruster);
        tag.m_128350_(TAG_STEP_SIZE_Direction, step_direction);
        tag.m_128405_(TAG_MAX_ITERATION, max_iteration);
        tag.m_128350_(TAG_TOLERANCE, tolerance);
        tag.m_128350_(TAG_FORCE_WEIGHT, force_weight);
        tag.m_128350_(TAG_TORQUE_WEIGHT, torque_weight);
        tag.m_128347_(TAG_SCALE_FACTOR,scale_factor);
        tag.m_128347_(TAG_THRUST_REG,thr_reg);
        //悬停补偿力
        tag.m_128350_(TAG_HOVER_COMP,hov_comp);
        //录制相关
        tag.m_128359_(TAG_SELECT_REC, select_rec);
        tag.m_128379_(TAG_IS_RECORDING, isRecording);
        tag.m_128379_(TAG_REPLAY, isReplay);
        tag.m_128344_(TAG_LOOP_MODE, loop_mode);
        tag.m_128344_(TAG_REPLAY_INDEX, replay_index);
        tag.m_128344_(TAG_RECORD_FILE_INDEX,record_file_index);
        tag.m_128405_(TAG_LAST_FRAME, last_frame);
        tag.m_128350_(TAG_AIRSHIP_MOVE_P, air_move_p);
        tag.m_128350_(TAG_AIRSHIP_MOVE_D, air_move_d);
        tag.m_128350_(TAG_AIRSHIP_ROT_P, air_rot_p);
        tag.m_128350_(TAG_AIRSHIP_ROT_D, air_rot_d);
    }

    /**
     * Reads back what putTag writes, then pushes the algorithm settings into the control system,
     * which also sets needReset and syncs to the client.
     */
    @Override
    protected void loadTag(CompoundTag tag) {
        super.loadTag(tag);
        itemHandler.deserializeNBT(tag.m_128469_("Inventory"));
        mode = tag.m_128445_(TAG_MODE);
        spRotP = tag.m_128457_(TAG_SP_ROT_P);
        spRotD = tag.m_128457_(TAG_SP_ROT_D);
        spForward = tag.m_128457_(TAG_SP_FORWARD);
        spSideways = tag.m_128457_(TAG_SP_SIDEWAYS);
        spUpward = tag.m_128457_(TAG_SP_UPWARD);
        spMoveD = tag.m_128457_(TAG_SP_MOVE_D);
        spCoupled = tag.m_128471_(TAG_SP_COUPLED);
        engine_on = tag.m_128471_(TAG_ENGINE_ON);
        spThrusterLevel = tag.m_128445_(TAG_SP_THRUSTER_LEVEL);
        radarMode = tag.m_128445_(TAG_RADAR_MODE);
        distributed_locking = tag.m_128471_(TAG_DISTRIBUTED_LOCKING);
        // fpv 增添
        // 角速率相关
        fpv_roll_rate_rc = tag.m_128457_(TAG_ROLL_RATE_RC);
        fpv_roll_rate_s = tag.m_128457_(TAG_ROLL_RATE_S);
        fpv_roll_rate_exp = tag.m_128457_(TAG_ROLL_RATE_EXP);
        fpv_yaw_rate_rc = tag.m_128457_(TAG_YAW_RATE_RC);
        fpv_yaw_rate_s = tag.m_128457_(TAG_YAW_RATE_S);
        fpv_yaw_rate_exp = tag.m_128457_(TAG_YAW_RATE_EXP);
        fpv_pitch_rate_rc = tag.m_128457_(TAG_PITCH_RATE_RC);
        fpv_pitch_rate_s = tag.m_128457_(TAG_PITCH_RATE_S);
        fpv_pitch_rate_exp = tag.m_128457_(TAG_PITCH_RATE_EXP);
        //throttle相关
        fpv_throttle_mid = tag.m_128457_(TAG_THROTTLE_MID);
        fpv_throttle_exp = tag.m_128457_(TAG_THROTTLE_EXP);
        fpv_throttle_max = tag.m_128457_(TAG_THROTTLE_MAX);

        // 读取推进系统控制参数
        step_thruster = tag.m_128457_(TAG_STEP_SIZE_THRUSTER);
        step_direction = tag.m_128457_(TAG_STEP_SIZE_Direction);
        max_iteration = tag.m_128451_(TAG_MAX_ITERATION);
        tolerance = tag.m_128457_(TAG_TOLERANCE);
        force_weight = tag.m_128457_(TAG_FORCE_WEIGHT);
        torque_weight = tag.m_128457_(TAG_TORQUE_WEIGHT);
        scale_factor = tag.m_128459_(TAG_SCALE_FACTOR);
        thr_reg = tag.m_128459_(TAG_THRUST_REG);
        //悬停常数
        hov_comp = tag.m_128457_(TAG_HOVER_COMP);
        //录制
        select_rec = tag.m_128461_(TAG_SELECT_REC);
        isRecording = tag.m_128471_(TAG_IS_RECORDING);
        isReplay = tag.m_128471_(TAG_REPLAY);
        loop_mode = tag.m_128445_(TAG_LOOP_MODE);
        replay_index = tag.m_128445_(TAG_REPLAY_INDEX);
        record_file_index = tag.m_128445_(TAG_RECORD_FILE_INDEX);
        last_frame = tag.m_128451_(TAG_LAST_FRAME);
        air_move_p = tag.m_128457_(TAG_AIRSHIP_MOVE_P);
        air_move_d = tag.m_128457_(TAG_AIRSHIP_MOVE_D);
        air_rot_p = tag.m_128457_(TAG_AIRSHIP_ROT_P);
        air_rot_d = tag.m_128457_(TAG_AIRSHIP_ROT_D);
        setAlgorithmParameters();

    }

    /**
     * invalidateCaps invalidated the old wrapper, so a new one is made here. A saved replay with a
     * non-zero step is resumed: setRec reloads the file at record_file_index and restores
     * last_frame whenever that value is not -1.
     */
    @Override
    public void onLoad() {
        super.onLoad();
        itemOptional = LazyOptional.of(() -> itemHandler);
        if(isReplay && replay_index != 0){
            setRec(last_frame);
        }
    }


    /**
     * Values match the field initialisers; each reset method syncs once to the client.
     */
    public void resetSpaceShipParameters(){
        this.spRotP = 1.5f;
        this.spRotD = 0.75f;
        this.spForward = 1;
        this.spSideways = 1;
        this.spUpward = 1;
        this.spMoveD = 0.75f;
        syncToClient();
    }

    public void resetAirshipParameters(){
        this.air_move_p = 1;
        this.air_move_d = 0.5f;
        this.air_rot_p = 1;
        this.air_rot_d = 0.5f;
        syncToClient();
    }

    public void resetFPVParameters(){

        this.fpv_roll_rate_rc = 1;
        this.fpv_roll_rate_s = 0.7f;
        this.fpv_roll_rate_exp = 0.3f;
        this.fpv_yaw_rate_rc = 1;
        this.fpv_yaw_rate_s = 0.7f;
        this.fpv_yaw_rate_exp = 0.3f;
        this.fpv_pitch_rate_rc = 1;
        this.fpv_pitch_rate_s = 0.7f;
        this.fpv_pitch_rate_exp = 0.3f;
        //throttle相关
        this.fpv_throttle_mid = (float)0.25;
        this.fpv_throttle_exp = 1;
        this.fpv_throttle_max = 1;
        syncToClient();
    }
    /**
     * Spaceship and airship setters turn negative input into 0 and sync to the client after each
     * change.
     */
    public void setSpRotP(float spRotP) {
        this.spRotP = spRotP > 0 ? spRotP : 0;
        syncToClient();
    }
    public void setSpRotD(float spRotD) {
        this.spRotD = spRotD > 0 ? spRotD : 0;
        syncToClient();
    }
    public void setSpForward(float spForward) {
        this.spForward = spForward > 0 ? spForward : 0;
        syncToClient();
    }

    public void setSpSideways(float spSideways) {
        this.spSideways = spSideways > 0 ? spSideways : 0;
        syncToClient();
    }
    public void setSpUpward(float spUpward) {
        this.spUpward = spUpward > 0 ? spUpward : 0;
        syncToClient();
    }

    public void setSpMoveD(float spMoveD) {
        this.spMoveD = spMoveD > 0 ? spMoveD : 0;
        syncToClient();
    }

    public void setAir_move_p(float air_move_p) {
        this.air_move_p = air_move_p > 0 ? air_move_p : 0;
        syncToClient();
    }

    public void setAir_move_d(float air_move_d) {
        this.air_move_d = air_move_d > 0 ? air_move_d : 0;
        syncToClient();
    }

    public void setAir_rot_p(float air_rot_p) {
        this.air_rot_p = air_rot_p > 0 ? air_rot_p : 0;
        syncToClient();
    }

    public void setAir_rot_d(float air_rot_d) {
        this.air_rot_d = air_rot_d > 0 ? air_rot_d : 0;
        syncToClient();
    }

    public byte getMode() {
        return mode;
    }
    /**
     * No range check: values other than 0, 1 and 2 are stored and select hover mode.
     */
    public void setMode(byte mode) {
        this.mode = mode;
        syncToClient();
    }

    public void setSpCoupled(boolean spCoupled) {
        this.spCoupled = spCoupled;
        syncToClient();
    }

    public void setEngineOn(boolean engine_on) {
        this.engine_on = engine_on;
        syncToClient();
    }
    public boolean isSpCoupled(){
        return spCoupled;
    }
    public boolean isEngineOn(){
        return engine_on;
    }
    /**
     * Range 1-9 in steps of one; at either end the call changes nothing and sends no sync.
     */
    public void thrusterUp(){
        if(spThrusterLevel >= 9)return;
        spThrusterLevel++;
        syncToClient();
    }
    public void thrusterDown(){
        if(spThrusterLevel <= 1)return;
        spThrusterLevel--;
        syncToClient();
    }

    /**
     * Clamps to 1-9: 12 becomes 9 and 0 becomes 1.
     */
    public void setThrusterLevel(int thrusterLevel){
        thrusterLevel = Math.min(9,Math.max(1,thrusterLevel));
        spThrusterLevel = (byte) thrusterLevel;
        syncToClient();
    }

    /**
     * Cycles through 0 to 5: next on 5 gives 0, prev on 0 gives 5.
     */
    public void nextRadarMode(){
        radarMode++;
        radarMode = radarMode > 5 ? 0:radarMode;
        syncToClient();
    }
    public void prevRadarMode(){
        radarMode--;
        radarMode = radarMode < 0 ? 5:radarMode;
        syncToClient();
    }

    /**
     * FPV rate and throttle-shape setters pass the value through Mth.m_14036_ with bounds 0 and 1;
     * fpv_throttle_max uses bounds 0 and 10.
     */
    public void setFpv_roll_rate_rc(float fpv_roll_rate_rc) {
        this.fpv_roll_rate_rc = Mth.m_14036_(fpv_roll_rate_rc,0.0F,1.0F);
        syncToClient();
    }

    public void setFpv_roll_rate_s(float fpv_roll_rate_s) {
        this.fpv_roll_rate_s = Mth.m_14036_(fpv_roll_rate_s,0.0F,1.0F);
        syncToClient();
    }

    public void setFpv_roll_rate_exp(float fpv_roll_rate_exp) {
        this.fpv_roll_rate_exp = Mth.m_14036_(fpv_roll_rate_exp,0.0F,1.0F);
        syncToClient();
    }
    public void setFpv_yaw_rate_rc(float fpv_yaw_rate_rc) {
        this.fpv_yaw_rate_rc = Mth.m_14036_(fpv_yaw_rate_rc,0.0F,1.0F);
        syncToClient();
    }

    public void setFpv_yaw_rate_s(float fpv_yaw_rate_s) {
        this.fpv_yaw_rate_s = Mth.m_14036_(fpv_yaw_rate_s,0.0F,1.0F);
        syncToClient();
    }

    public void setFpv_yaw_rate_exp(float fpv_yaw_rate_exp) {
        this.fpv_yaw_rate_exp = Mth.m_14036_(fpv_yaw_rate_exp,0.0F,1.0F);
        syncToClient();
    }
    public void setFpv_pitch_rate_rc(float fpv_pitch_rate_rc) {
        this.fpv_pitch_rate_rc = Mth.m_14036_(fpv_pitch_rate_rc,0.0F,1.0F);
        syncToClient();
    }

    public void setFpv_pitch_rate_s(float fpv_pitch_rate_s) {
        this.fpv_pitch_rate_s = Mth.m_14036_(fpv_pitch_rate_s,0.0F,1.0F);
        syncToClient();
    }

    public void setFpv_pitch_rate_exp(float fpv_pitch_rate_exp) {
        this.fpv_pitch_rate_exp = Mth.m_14036_(fpv_pitch_rate_exp,0.0F,1.0F);
        syncToClient();
    }
    public void setFpv_throttle_mid(float fpv_throttle_mid) {
        this.fpv_throttle_mid = Mth.m_14036_(fpv_throttle_mid,0.0F,1.0F);
        syncToClient();
    }

    public void setFpv_throttle_exp(float fpv_throttle_exp) {
        this.fpv_throttle_exp = Mth.m_14036_(fpv_throttle_exp,0.0F,1.0F);
        syncToClient();
    }

    public void setFpv_throttle_max(float fpv_throttle_max) {
        this.fpv_throttle_max = Mth.m_14036_(fpv_throttle_max,0.0F,10.0F);
        syncToClient();
    }

    /**
     * Algorithm setters store a float copy and push the whole parameter set again, so each change
     * also resets the control system's caches.
     */
    public void setStepSizeThruster(double stepSizeThruster) {
        this.step_thruster = (float) stepSizeThruster;
        setAlgorithmParameters();
        syncToClient();
    }

    public void setStepSizeDirection(double stepSizeDirection) {
        this.step_direction = (float) stepSizeDirection;
        setAlgorithmParameters();
        syncToClient();
    }

    /**
     * Clamped to 1-60 rounds per attempt.
     */
    public void setMaxIteration(int maxIteration) {
        maxIteration = Math.min(60,Math.max(1,maxIteration));
        this.max_iteration = maxIteration;
        setAlgorithmParameters();
        syncToClient();
    }

    public void setTolerance(double tolerance) {
        this.tolerance = (float) tolerance;
        setAlgorithmParameters();
        syncToClient();
    }

    public void setForceWeight(double forceWeight) {
        this.force_weight = (float) forceWeight;
        setAlgorithmParameters();
        syncToClient();
    }

    public void setTorqueWeight(double torqueWeight) {
        this.torque_weight = (float) torqueWeight;
        setAlgorithmParameters();
        syncToClient();
    }

    public double getScaleFactor() {
        return scale_factor;
    }

    /**
     * Stored without a range check and pushed to the control system as it is.
     */
    public void setScaleFactor(double scaleFactor) {
        this.scale_factor = scaleFactor;
        setAlgorithmParameters();
        syncToClient();
    }

    public void setThrustReg(double thrustReg){
        this.thr_reg = thrustReg;
        setAlgorithmParameters();
        syncToClient();
    }

    public void setHovComp(float hovComp){
        this.hov_comp = hovComp;
        syncToClient();
    }

    public double getThrustReg() {
        return thr_reg;
    }

    public float getHovComp(){
        return hov_comp;
    }

    /**
     * Read from the control system rather than the fields below; the two agree after
     * setAlgorithmParameters.
     */
    public double getStepSizeThruster() {
        return thrusterControlSystem.stepSizeThruster;
    }

    public double getStepSizeDirection() {
        return thrusterControlSystem.stepSizeDirection;
    }

    public int getMaxIteration() {
        return thrusterControlSystem.maxIteration;
    }

    public double getTolerance() {
        return thrusterControlSystem.tolerance;
    }

    public double getForceWeight() {
        return thrusterControlSystem.forceWeight;
    }

    public double getTorqueWeight() {
        return thrusterControlSystem.torqueWeight;
    }

    public int getReplayIndex() {
        return replay_index;
    }

    /**
     * Narrowed to byte, so 300 would be stored as 44.
     */
    public void setReplayIndex(int replayIndex) {
        this.replay_index = (byte)replayIndex;
        syncToClient();
    }

    public void setIsReplay(boolean isReplay) {
        this.isReplay = isReplay;
        syncToClient();
    }
    /**
     * Only names present in the item's record list are accepted; the first match sets
     * record_file_index to its position. An unknown name changes nothing and sends no sync.
     */
    public void setSelect_rec(String select_rec) {
        List<String> itemRecords = this.getItemRecords();
        for(int i = 0; i < itemRecords.size(); i++){
            if(itemRecords.get(i).equals(select_rec)){
                record_file_index = (byte) i;
                this.select_rec = select_rec;
                syncToClient();
                return;
            }
        }
    }
    /**
     * NO_LOOP → SINGLE_LOOP → LIST_LOOP → NO_LOOP.
     */
    public void nextLoopMode(){
        loop_mode ++;
        if(loop_mode > LIST_LOOP) loop_mode = 0;
        syncToClient();
    }


    /**
     * ecoMode and normalMode assign identical values; both use scale_factor 0.00001, a tenth of
     * what resetAlgorithmParameters sets.
     */
    public void ecoMode(){
        this.step_thruster = 0.25f;
        this.step_direction = 0.01f;
        this.max_iteration = 35;
        this.tolerance = 1f;
        this.force_weight = 1f;
        this.torque_weight = 1f;
        this.scale_factor = 0.00001;
        this.thr_reg = 1;
        setAlgorithmParameters();
    }

    public void normalMode(){

        this.step_thruster = 0.25f;
        this.step_direction = 0.01f;
        this.max_iteration = 35;
        this.tolerance = 1f;
        this.force_weight = 1f;
        this.torque_weight = 1f;
        this.scale_factor = 0.00001;
        this.thr_reg = 1;
        setAlgorithmParameters();
    }

    /**
     * Called from the constructor; scale_factor 0.0001 here matches the field initialiser.
     */
    public void resetAlgorithmParameters() {
        //使用初值
        this.step_thruster = 0.25f;
        this.step_direction = 0.01f;
        this.max_iteration = 35;
        this.tolerance = 1f;
        this.force_weight = 1f;
        this.torque_weight = 1f;
        this.scale_factor = 0.0001;
        this.thr_reg = 1;
        setAlgorithmParameters();
    }

    /**
     * The only route from this block entity's fields into ThrusterControlSystem; it runs from the
     * constructor, loadTag and every algorithm setter.
     */
    public void setAlgorithmParameters() {
        thrusterControlSystem.setParameters(step_thruster
                ,step_direction,max_iteration,tolerance,force_weight,torque_weight,scale_factor,thr_reg);
        syncToClient();
    }

    /**
     * Flight mode read by calculateForceAndTorque: 0 spaceship, 1 airship, 2 FPV, anything else
     * hover.
     */
    public byte mode = 0;
    public float spRotP = 1.5f;
    public float spRotD = 0.75f;
    public float spForward = 1;
    public float spSideways = 1;
    public float spUpward = 1;
    public float spMoveD = 0.75f;
    /**
     * When true, spaceShipMode adds hover compensation and velocity damping to the pilot's force.
     */
    public boolean spCoupled = true;
    protected boolean engine_on = true;
    /**
     * Scales translation force by level × 0.33 + 0.01; thrusterUp, thrusterDown and
     * setThrusterLevel keep it in 1-9, while loadTag reads it without a check.
     */
    public byte spThrusterLevel = 3;
    public byte radarMode = 0;
    /**
     * When true, updateTarget spreads targets over turrets round-robin; otherwise every turret
     * takes the first target.
     */
    public boolean distributed_locking = false;
    public float fpv_roll_rate_rc = 1; //各分量灵敏度调整
    public float fpv_roll_rate_s = 0.7f;
    public float fpv_roll_rate_exp = 0.3f;
    public float fpv_yaw_rate_rc = 1;
    public float fpv_yaw_rate_s = 0.7f;
    public float fpv_yaw_rate_exp = 0.3f;
    public float fpv_pitch_rate_rc = 1;
    public float fpv_pitch_rate_s = 0.7f;
    public float fpv_pitch_rate_exp = 0.3f;
    //throttle相关
    public float fpv_throttle_mid = (float)0.25;
    public float fpv_throttle_exp = 1;
    public float fpv_throttle_max = 1;




    public float air_move_p = 1;
    public float air_move_d = 0.5f;
    public float air_rot_p = 1;
    public float air_rot_d = 0.5f;
    public float step_thruster = 0.25f; // スラスターステップサイズ
    public float step_direction = 0.01f; // 方向ステップサイズ
    public int max_iteration = 35;  // 最大迭代次数
    public float tolerance = 1.0f; // 収束許容度
    public float force_weight = 1; // 力の重み
    public float torque_weight = 1; // トルクの重み
    public double scale_factor = 0.0001; // 推力倍率
    public double thr_reg = 1.0f; // 推力正則化因子
    /**
     * Multiplies the up force of 10 in hover mode, in coupled spaceship mode and in airship mode;
     * fpvMode does not read it.
     */
    public float hov_comp = 1;
    public String select_rec = ""; // 飛行制御の記録名
    public boolean isRecording = false; // 記録中か否か
    public boolean isReplay = false; // 再生命令
    public byte loop_mode = NO_LOOP; // ループ再生模式
    /**
     * Passed to FcRecord.getFrame and getFrameLoop; set to 0 when replay is paused, and onLoad
     * resumes only when it is non-zero.
     */
    public byte replay_index= 0; // 再生倍率
    public byte record_file_index = 0; //当前选取的播放文件索引。
    /**
     * Frame index saved on each replay step and restored by setRec when a replay resumes after
     * loading.
     */
    public int last_frame = 0; // 最后一帧


}
