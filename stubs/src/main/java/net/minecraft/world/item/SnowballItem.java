// Stand-in for Minecraft: SnowballItem, thrown by a right click: a snowball leaves the player's eyes
// along the look at 1.5 blocks a tick.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.level.Level;

public class SnowballItem extends Item {
    public SnowballItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_) {
            Snowball snowball = EntityType.f_20477_.m_20615_(level);
            snowball.m_146884_(player.m_146892_());
            snowball.m_20256_(player.m_20154_().m_82490_(1.5));
            level.m_7967_(snowball);
        }
        stack.m_41774_(1);
        return InteractionResultHolder.m_19090_(stack);
    }
}
