/*
 * Child side of a parent-child link between connector block entities. A guest stores its parent as
 * an offset from its own position and resolves it lazily to a ModHostBE, and also to an
 * AbstractFlightControlBE when the parent's type is FLIGHT_CONTROL. Guests loaded with a parent
 * join the static activeBE set. On removal the guest asks its host to drop it, unless its chunk
 * unloaded or the server check holds. onCopy and onPaste rewrite the offset against the ship
 * bounding-box centre, so the link carries over to pasted ships.
 */
package net.mellalor.valkyrien_space_war.block.base;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.mellalor.valkyrien_space_war.block.flight_control.base.AbstractFlightControlBE;
import net.mellalor.valkyrien_space_war.function.rs_channel.RsChannelManager;
import net.mellalor.valkyrien_space_war.function.schematic.ICopyableBE;

import org.joml.Vector3d;
import org.valkyrienskies.core.api.ships.ServerShip;

public abstract class ModGuestBE extends ModConnectorBE implements ICopyableBE {
    /**
     * A concurrent set because it is static and shared; entries are added in loadTag and removed
     * on removal, in removeParent, or when a tag without a parent loads.
     */
    public static Set<ModGuestBE> activeBE = ConcurrentHashMap.newKeySet();

    /**
     * Offset from this entity's position to the host, not an absolute position; getParent adds it
     * back.
     */
    protected BlockPos parent;
    protected ModHostBE parentBE;
    protected AbstractFlightControlBE parentFCBE;
    /**
     * Set by onChunkUnloaded so that a removal caused by unloading leaves the host's child list
     * intact.
     */
    private boolean chunkUnloaded = false;

    public ModGuestBE(BlockEntityType<?> pType, BlockPos pPos, BlockState pBlockState) {
        super(pType, pPos, pBlockState);
    }

    @Override
    public void onChunkUnloaded() {
        super.onChunkUnloaded();
        chunkUnloaded = true;
    }

    @Override
    public void m_7651_() {
        if (f_58857_ != null) {
            if (f_58857_.f_46443_) {
                activeBE.remove(this);
            } else {
                activeBE.remove(this);
                // When the chunk unloads or m_129918_() is true, the host's child list is left as it is.
                if(chunkUnloaded || ((ServerLevel) f_58857_).m_7654_().m_129918_()) return;
                if (parentBE != null && !parentBE.m_58901_()) parentBE.removeChildren(m_58899_());
            }
        }
        super.m_7651_();
    }

    public AbstractFlightControlBE getFlightControl() {
        // The cached flight control is refreshed when missing or removed by reusing parentBE if
        // its type is FLIGHT_CONTROL; otherwise the cached value is returned unchanged.
        if((parentFCBE == null || parentFCBE.m_58901_()) && getParentBE() != null && parentBE.getBeType() == ConnectorType.FLIGHT_CONTROL) {
            parentFCBE = (AbstractFlightControlBE) parentBE;
        }
        return parentFCBE;
    }

    public BlockPos getParent() {
        // For example, this entity at (10,64,10) with offset (-2,0,3) gives the host at (8,64,13).
        return parent == null ? null : new BlockPos(f_58858_.m_123341_() + parent.m_123341_(),
                f_58858_.m_123342_() + parent.m_123342_(),
                f_58858_.m_123343_() + parent.m_123343_());
    }

    public ModHostBE getParentBE() {
        if(m_58904_() == null) {
            return null;
        } else if(getParent() == null) {
            parentBE = null;
            return null;
        }
        // On the client the host is looked up at once; on the server the lookup goes through the
        // executor from m_7654_(), so parentBE may still be null when this call returns.
        if(parentBE == null) {
            if(m_58904_().f_46443_) {
                if (m_58904_().m_7702_(getParent()) instanceof ModHostBE host) {
                    parentBE = host;
                }
            } else {
                m_58904_().m_7654_().execute(() -> {
                    BlockEntity blockEntity = m_58904_().m_7702_(getParent());
                    if (blockEntity instanceof ModHostBE host) {
                        parentBE = host;
                    }
                });
            }
        }
        return parentBE;
    }

    public void setParent(BlockPos parent) {
        // Stores the host position minus this position; for example, a host at (8,64,13) seen from
        // (10,64,10) gives (-2,0,3).
        this.parent = parent.m_121996_(f_58858_);
        syncToClient();
    }

    public void removeParent() {
        // Only the server-side set is touched; onParentChange then clears the offset and both
        // cached entities before the parentless state is synced.
        if(m_58904_() != null && !m_58904_().f_46443_) activeBE.remove(this);
        onParentChange();
        syncToClient();
    }

    protected void onParentChange() {
        parent = null;
        parentBE = null;
        parentFCBE = null;
    }

    @Override
    protected void putTag(CompoundTag tag) {
        if (parent != null) {
            tag.m_128379_("hasParent", true);
            tag.m_128405_("parentX", parent.m_123341_());
            tag.m_128405_("parentY", parent.m_123342_());
            tag.m_128405_("parentZ", parent.m_123343_());
        } else {
            tag.m_128379_("hasParent", false);
        }
    }

    @Override
    protected void loadTag(CompoundTag tag) {
        // Cached entities are dropped on every load so that references from before the load are
        // not kept.
        parentBE = null;
        parentFCBE = null;
        if (tag.m_128471_("hasParent")) {
            parent = new BlockPos(
                    tag.m_128451_("parentX"),
                    tag.m_128451_("parentY"),
                    tag.m_128451_("parentZ")
            );
            // When a level is known the host is resolved at once from the offset; otherwise
            // getParentBE resolves it later.
            if (f_58857_ != null) {
                BlockPos bePos = new BlockPos(
                        f_58858_.m_123341_() + parent.m_123341_(),
                        f_58858_.m_123342_() + parent.m_123342_(),
                        f_58858_.m_123343_() + parent.m_123343_()
                );
                parentBE = (ModHostBE) f_58857_.m_7702_(bePos);
            }
            // Any guest loaded with a parent joins activeBE, on either side.
            activeBE.add(this);
        } else {
            parent = null;
            activeBE.remove(this);
        }
    }

    @Override
    public void onCopy(ServerLevel level, BlockPos pos, BlockState state, CompoundTag tag) {
        // Starts from the normal tag, then swaps the offset for the host's position relative to
        // the truncated centre of the host ship's AABB, plus the ship id; without a loaded host or
        // ship, the plain offset stays.
        putTag(tag);
        if (tag.m_128471_("hasParent")) {
            ModHostBE parent = getParentBE();
            if(parent == null) return;
            ServerShip ship = parent.getServerShip();
            if(ship == null) return;
            Vector3d aabbCenter = ship.getShipAABB().center(new Vector3d());
            // For example, a host at (1005,70,998) with AABB centre (1000.7,68.2,1000.9),
            // truncated to (1000,68,1000), gives (5,2,-2).
            BlockPos offset = new BlockPos(parent.m_58899_()).m_121996_(new BlockPos((int) aabbCenter.x, (int) aabbCenter.y, (int) aabbCenter.z));
            tag.m_128356_("shipId", ship.getId());
            tag.m_128405_("parentX", offset.m_123341_());
            tag.m_128405_("parentY", offset.m_123342_());
            tag.m_128405_("parentZ", offset.m_123343_());
        }
    }

    @Override
    public void onPaste(ServerLevel level, Map<Long, ServerShip> newShips, Map<Long, AABB> newShipAABBs, BlockPos pos, BlockState state, CompoundTag tag) {
        // Redstone channel data is pasted first, whether or not a parent link exists.
        RsChannelManager.onPaste(this, level, newShips, newShipAABBs, pos, state, tag);
        if (!tag.m_128471_("hasParent") || !tag.m_128441_("shipId")) return;
        long oldId = tag.m_128454_("shipId");
        // Without a ship id, or with an id missing from the new ships, the tag is left as copied.
        if (!newShipAABBs.containsKey(oldId)) return;
        BlockPos oldParentPos = new BlockPos(
                tag.m_128451_("parentX"),
                tag.m_128451_("parentY"),
                tag.m_128451_("parentZ")
        );
        Vec3 aabbCenter = newShipAABBs.get(oldId).m_82399_();
        // The new host position is the new ship's truncated AABB centre plus the saved offset. For
        // example, centre (2000,80,3000) plus (5,2,-2) gives (2005,82,2998); from pos
        // (2003,82,3001) the stored offset becomes (2,0,-3).
        BlockPos newParentPos = new BlockPos((int) aabbCenter.f_82479_, (int) aabbCenter.f_82480_, (int) aabbCenter.f_82481_).m_121955_(oldParentPos);
        BlockPos newRelativePos = newParentPos.m_121996_(pos);
        tag.m_128405_("parentX", newRelativePos.m_123341_());
        tag.m_128405_("parentY", newRelativePos.m_123342_());
        tag.m_128405_("parentZ", newRelativePos.m_123343_());
    }
}
