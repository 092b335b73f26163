/*
 * Parent side of the link. A host keeps a set of child offsets relative to its own position,
 * changes them only on the server, and resolves them to loaded ModGuestBE instances on demand.
 * When a host is removed, except through chunk unloading or the server check, each loaded child
 * has its parent cleared and onBreak runs. The child list goes to NBT for both saving and syncing.
 * onCopy and onPaste rewrite each entry against its ship's bounding-box centre so the links carry
 * over to pasted ships.
 */
package net.mellalor.valkyrien_space_war.block.base;

import java.util.HashSet;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.mellalor.valkyrien_space_war.function.rs_channel.RsChannelManager;
import net.mellalor.valkyrien_space_war.function.schematic.ICopyableBE;

import org.joml.Vector3d;
import org.valkyrienskies.core.api.ships.ServerShip;

public abstract class ModHostBE extends ModConnectorBE implements ICopyableBE {
    /**
     * Entries are offsets from this host's position; duplicates collapse because this is a set.
     */
    private HashSet<BlockPos> children = new HashSet<>();
    private boolean chunkUnloaded = false;

    public ModHostBE(BlockEntityType<?> pType, BlockPos pPos, BlockState pBlockState) {
        super(pType, pPos, pBlockState);
    }

    public boolean addChild(BlockPos pos) {
        // Calls on the client or before a level is set change nothing and return false.
        if (f_58857_ == null || f_58857_.f_46443_) return false;
        // Returns true only when the offset was new; a sync is requested either way.
        boolean ret = children.add(pos.m_121996_(f_58858_));
        syncToClient();
        return ret;
    }

    public HashSet<BlockPos> getChildren() {
        // Returns the live set, so changes made by callers skip syncToClient.
        return children;
    }

    public void removeChildren(BlockPos pos) {
        children.remove(pos.m_121996_(f_58858_));
        syncToClient();
    }

    /**
     * Builds a fresh set on each call; positions that fail m_46749_ or hold no ModGuestBE are
     * skipped but stay in children.
     */
    public HashSet<ModGuestBE> getChildrenBE() {
        HashSet<ModGuestBE> childrenBE = new HashSet<>();
        if(m_58904_() == null) return childrenBE;
        for (BlockPos child : children) {
            BlockPos bePos = new BlockPos(
                    f_58858_.m_123341_() + child.m_123341_(),
                    f_58858_.m_123342_() + child.m_123342_(),
                    f_58858_.m_123343_() + child.m_123343_()
            );
            if (m_58904_().m_46749_(bePos)) {
                BlockEntity blockEntity = m_58904_().m_7702_(bePos);
                if (blockEntity instanceof ModGuestBE be) {
                    childrenBE.add(be);
                }
            }
        }
        return childrenBE;
    }

    @Override
    public void onChunkUnloaded() {
        super.onChunkUnloaded();
        chunkUnloaded = true;
    }

    @Override
    public void m_7651_() {
        // Super runs first; the guards below mirror ModGuestBE, keeping links when the chunk
        // unloads or the server check holds.
        super.m_7651_();
        if (chunkUnloaded) return;
        if (m_58904_() == null || m_58904_().m_5776_()) return;
        if(((ServerLevel) m_58904_()).m_7654_().m_129918_()) return;
        // removeParent does not call back into this host, and the set being iterated is a fresh
        // copy, so nothing changes under the loop.
        getChildrenBE().forEach(ModGuestBE::removeParent);
        onBreak();
    }

    /**
     * Subclass hook, run after the children are unlinked on a real removal.
     */
    protected void onBreak(){}

    @Override
    protected void putTag(CompoundTag tag) {
        ListTag list = new ListTag();
        for (BlockPos pos : children) {
            CompoundTag posTag = new CompoundTag();
            posTag.m_128405_("x", pos.m_123341_());
            posTag.m_128405_("y", pos.m_123342_());
            posTag.m_128405_("z", pos.m_123343_());
            list.add(posTag);
        }
        tag.m_128365_("children", list);
    }

    @Override
    protected void loadTag(CompoundTag tag) {
        // 10 is the NBT compound type id, so only compound entries are read; a missing key gives
        // an empty list and leaves children empty.
        ListTag list = tag.m_128437_("children", 10);
        children.clear();
        for (Tag entry : list) {
            CompoundTag posTag = (CompoundTag) entry;
            BlockPos pos = new BlockPos(
                    posTag.m_128451_("x"),
                    posTag.m_128451_("y"),
                    posTag.m_128451_("z")
            );
            children.add(pos);
        }
    }

    @Override
    public void onCopy(ServerLevel level, BlockPos pos, BlockState state, CompoundTag tag) {
        // putTag's plain list is written first, then replaced below by the copy form.
        putTag(tag);
        ListTag list = new ListTag();
        // Each child is stored as its absolute position minus the truncated AABB centre of its own
        // ship, with that ship's id; a child not on a ship is stored as an absolute position with
        // shipId -1. Positions without a ModGuestBE are left out.
        for (BlockPos child : children) {
            BlockPos bePos = new BlockPos(
                    f_58858_.m_123341_() + child.m_123341_(),
                    f_58858_.m_123342_() + child.m_123342_(),
                    f_58858_.m_123343_() + child.m_123343_()
            );
            BlockEntity blockEntity = level.m_7702_(bePos);
            if (blockEntity instanceof ModGuestBE be) {
                ServerShip ship = be.getServerShip();
                if(ship != null) {
                    Vector3d aabbCenter = ship.getShipAABB().center(new Vector3d());
                    BlockPos finalPos = new BlockPos(bePos)
                            .m_121996_(new BlockPos((int) aabbCenter.x, (int) aabbCenter.y, (int) aabbCenter.z));
                    CompoundTag posTag = new CompoundTag();
                    posTag.m_128356_("shipId", ship.getId());
                    posTag.m_128405_("x", finalPos.m_123341_());
                    posTag.m_128405_("y", finalPos.m_123342_());
                    posTag.m_128405_("z", finalPos.m_123343_());
                    list.add(posTag);
                } else {
                    CompoundTag posTag = new CompoundTag();
                    posTag.m_128356_("shipId", -1L);
                    posTag.m_128405_("x", bePos.m_123341_());
                    posTag.m_128405_("y", bePos.m_123342_());
                    posTag.m_128405_("z", bePos.m_123343_());
                    list.add(posTag);
                }
            }
        }
        tag.m_128365_("children", list);
    }

    @Override
    public void onPaste(ServerLevel level, Map<Long, ServerShip> newShips, Map<Long, AABB> newShipAABBs, BlockPos pos, BlockState state, CompoundTag tag) {
        RsChannelManager.onPaste(this, level, newShips, newShipAABBs, pos, state, tag);
        ListTag origList = tag.m_128437_("children", 10);
        ListTag newList = new ListTag();
        for (Tag entry : origList) {
            CompoundTag origPosTag = (CompoundTag) entry;
            boolean foundShip = origPosTag.m_128441_("shipId");
            if (foundShip && origPosTag.m_128454_("shipId") != -1) {
                long oldId = origPosTag.m_128454_("shipId");
                // Children whose old ship is not among the new ships are dropped from the list.
                if (!newShipAABBs.containsKey(oldId)) continue;
                Vec3 aabbCenter = newShipAABBs.get(oldId).m_82399_();
                BlockPos origRelative = new BlockPos(origPosTag.m_128451_("x"), origPosTag.m_128451_("y"), origPosTag.m_128451_("z"));
                // For example, a new centre (2000,80,3000) plus a saved (3,0,1) gives a child at
                // (2003,80,3001); from host pos (2005,82,2998) the offset is (-2,-2,3).
                BlockPos newOrigPos = new BlockPos((int) aabbCenter.f_82479_, (int) aabbCenter.f_82480_, (int) aabbCenter.f_82481_).m_121955_(origRelative);
                BlockPos finalPos = newOrigPos.m_121996_(pos);
                System.out.println("newOffset: " + finalPos);

                CompoundTag newPosTag = new CompoundTag();
                newPosTag.m_128405_("x", finalPos.m_123341_());
                newPosTag.m_128405_("y", finalPos.m_123342_());
                newPosTag.m_128405_("z", finalPos.m_123343_());
                newList.add(newPosTag);
            } else {
                // Entries marked -1 hold an absolute position and are made relative to the host.
                // Entries without shipId are copied as they stand.
                BlockPos origEntry = new BlockPos(origPosTag.m_128451_("x"), origPosTag.m_128451_("y"), origPosTag.m_128451_("z"));
                BlockPos finalPos = foundShip ? origEntry.m_121996_(pos) : origEntry;
                CompoundTag newPosTag = new CompoundTag();
                newPosTag.m_128405_("x", finalPos.m_123341_());
                newPosTag.m_128405_("y", finalPos.m_123342_());
                newPosTag.m_128405_("z", finalPos.m_123343_());
                newList.add(newPosTag);
            }
        }
        // The new entries carry no shipId, so loadTag reads them as plain offsets from this host.
        tag.m_128365_("children", newList);
    }
}
