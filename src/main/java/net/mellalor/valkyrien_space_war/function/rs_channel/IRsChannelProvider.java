/*
 * Lets a block entity hold several named channels, send power on any of them through
 * RsChannelManager, and keep the names in NBT as a string list under "rs_channels".
 */
package net.mellalor.valkyrien_space_war.function.rs_channel;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;

public interface IRsChannelProvider {

    String RS_TAG_NAME = "rs_channels";

    default void sendRsChannel(String rsChannelName,int power){
        RsChannelManager.sendRsChannel(rsChannelName,power);
    }

    void setRsChannels(String [] rsChannels);
    void updateRsChannelName(int index, String rsChannel);

    void setClientRsChannels(String[] channels);

    String[] getRsChannels();

    /**
     * Null entries are written as empty strings, so every array slot keeps its index in the list.
     */
    default void putRsChannelsToTag(CompoundTag tag){
        ListTag list=new ListTag();
        String[] rsChannels=getRsChannels();
        for (int i = 0; i < rsChannels.length; i++) {
            String rsChannel= rsChannels[i];
            if(rsChannel==null){
                rsChannel="";
            }
            list.add(StringTag.m_129297_(rsChannel));
        }
        tag.m_128365_(RS_TAG_NAME,list);
    }
    default void loadRsChannelsFromTag(CompoundTag tag){
        // Type 8 asks for string entries. The array from getRsChannels is filled in place, so its
        // length decides how many names are read.
        ListTag list=tag.m_128437_(RS_TAG_NAME,8);
        String[] rsChannels=getRsChannels();
        for (int i = 0; i < rsChannels.length; i++) {
            var rsChannel=list.m_128778_(i);
            rsChannels[i]=rsChannel;
        }
    }
}
