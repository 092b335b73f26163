/*
 * Lets a block entity listen on one named channel: once registered with RsChannelManager it
 * receives every broadcast, and its channel name is kept in NBT under "rs_channel".
 */
package net.mellalor.valkyrien_space_war.function.rs_channel;

import net.minecraft.nbt.CompoundTag;

public interface IRsChannelReceiver {

    String RS_TAG_NAME = "rs_channel";


    /**
     * Until this runs, the manager does not call receiveRsChannel on this object;
     * removeRsChannelReceiver stops the calls again.
     */
    default void registerRsChannelReceiver(){
        RsChannelManager.registerReceiver(this);
    }

    default void removeRsChannelReceiver(){
        RsChannelManager.removeReceiver(this);
    }
    void receiveRsChannel(String rsChannel,int rsPower);
    void setRsChannel(String rsChannel);
    String getRsChannel();

    default void putRsChannelToTag(CompoundTag tag){
        tag.m_128359_(RS_TAG_NAME,getRsChannel());
    }
    default void loadRsChannelFromTag(CompoundTag tag){
        setRsChannel(tag.m_128461_(RS_TAG_NAME));
    }
    void setClientRsChannel(String rsChannel);
}
