/*
 * Keeps one static set of receivers and forwards every send to each of them with the channel name
 * and power; any filtering is left to the receivers. onPaste rewrites channel names of the form
 * "<shipId>-<rest>" in a pasted block entity's tag, swapping the stored ship id for the id of the
 * matching new ship.
 */
package net.mellalor.valkyrien_space_war.function.rs_channel;

import java.util.HashSet;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.mellalor.valkyrien_space_war.function.render.ModGuiUtil;

import org.valkyrienskies.core.api.ships.ServerShip;

public class RsChannelManager {

    /**
     * Because this is a set, registering the same receiver twice still gives one call per send;
     * the set is shared by all callers.
     */
    private static HashSet<IRsChannelReceiver> ALL_RECEIVERS=new HashSet<>();

    public static void registerReceiver(IRsChannelReceiver receiver){
        ALL_RECEIVERS.add(receiver);
    }

    public static void removeReceiver(IRsChannelReceiver receiver){
        ALL_RECEIVERS.remove(receiver);
    }

    /**
     * The loop iterates the set directly, so a receiver must not register or remove receivers
     * inside receiveRsChannel. Call order follows the hash set, not the order of registration.
     */
    public static void sendRsChannel(String rsChannel,int rsPower){
        for (IRsChannelReceiver receiver:ALL_RECEIVERS){
            receiver.receiveRsChannel(rsChannel,rsPower);
        }
    }


    // Rewrites the ship id prefix of stored channel names to the id of the newly pasted ship.
    public static void onPaste(BlockEntity be, ServerLevel level, Map<Long,ServerShip> newShips, Map<Long, AABB> newShipAABBs, BlockPos pos, BlockState state, CompoundTag tag){
        if(be instanceof IRsChannelReceiver receiver){
            // newShips is looked up by the id stored in the name. For example, "12-door" with 12
            // mapped to a ship of id 57 becomes "57-door", and it becomes "" if nothing is mapped
            // to 12. An empty or missing prefix leaves the tag unchanged.
            String rsChannel=tag.m_128461_(IRsChannelReceiver.RS_TAG_NAME);
            String[] strings=ModGuiUtil.splitFirstOccurrence(rsChannel,"-");
            if(strings[0]==null||strings[0].isEmpty()){
                return;
            }
            long shipId = ModGuiUtil.filterToInt(strings[0]);
            ServerShip serverShip=newShips.get(shipId);
            String newRsChannel="";
            if(serverShip!=null){
                long newShipId=serverShip.getId();
                newRsChannel=newShipId+"-"+(strings[1]==null?"":strings[1]);
            }
            tag.m_128359_(IRsChannelReceiver.RS_TAG_NAME,newRsChannel);
        }else if(be instanceof IRsChannelProvider provider){
            ListTag list=tag.m_128437_(IRsChannelProvider.RS_TAG_NAME,8);
            ListTag newList=new ListTag();
            for (int i = 0; i < list.size(); i++) {
                String rsChannel=list.m_128778_(i);
                String newRsChannel="";
                String[] strings=ModGuiUtil.splitFirstOccurrence(rsChannel,"-");
                if(strings[0]==null||strings[0].isEmpty()){
                   //不执行
                }else{
                    long shipId = ModGuiUtil.filterToInt(strings[0]);
                    ServerShip serverShip=newShips.get(shipId);
                    if(serverShip==null){
                        //不执行
                    }else{
                        long newShipId=newShips.get(shipId).getId();
                        newRsChannel=newShipId+"-"+(strings[1]==null?"":strings[1]);
                    }
                }
                newList.add(StringTag.m_129297_(newRsChannel));
            }
            tag.m_128365_(IRsChannelProvider.RS_TAG_NAME,newList);
        }
    }

}
