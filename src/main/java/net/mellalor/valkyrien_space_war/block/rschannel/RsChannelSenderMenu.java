/*
 * Container menu with no slots that only carries the RsChannelSenderBe from the menu provider to
 * RsChannelSenderScreen, which reads it through getBlockEntity.
 */
package net.mellalor.valkyrien_space_war.block.rschannel;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.mellalor.valkyrien_space_war.screen.ModMenuTypes;

public class RsChannelSenderMenu extends AbstractContainerMenu {
    /**
     * Set once in the constructor.
     */
    private RsChannelSenderBe be;
    public RsChannelSenderMenu(int id, Inventory playerInventory, RsChannelSenderBe be) {
        super(ModMenuTypes.RS_CHANNEL_SENDER_MENU.get(), id);
        this.be = be;
    }

    @Override
    public ItemStack m_7648_(Player pPlayer, int pIndex) {
        return null;
    }

    @Override
    public boolean m_6875_(Player pPlayer) {
        // Stays valid for every player at any distance.
        return true;
    }

    public RsChannelSenderBe getBlockEntity(){
        return be;
    }
}
