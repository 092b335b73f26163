/*
 * Adjusts blocks whose block entity is an IVsswMonitorProvider. Clicking such a block changes the
 * angles or the offsets of its VsswMonitorComponent by a step size. Both the mode byte and the
 * step size live in the held stack's tag, so each wrench stack keeps its own settings. Using the
 * wrench in the air raises or lowers the step by 0.5, and clicking a block applies that step.
 */
package net.mellalor.valkyrien_space_war.item.tool;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.mellalor.valkyrien_space_war.block.monitors.base.IVsswMonitorProvider;
import net.mellalor.valkyrien_space_war.block.monitors.base.VsswMonitorComponent;
import net.mellalor.valkyrien_space_war.sound.ModSounds;

public class ModWrench extends VsswTools {
    public ModWrench(Properties pProperties) {
        super(pProperties);
    }
    /**
     * Used when the stack has no ModeState entry, so a new wrench starts out rotating. Within this
     * class only ROTATE is compared against; any other byte takes the offset branch.
     */
    public static final byte ROTATE = 0x0;//转动模式
    public static final byte MOVE = 0x1;//移动模式
    private static final String TAG_STATE = "ModeState";
    private static final String TAG_VALUE = "Value";
    public byte getState(ItemStack stack) {
        CompoundTag tag = stack.m_41784_();
        if(tag.m_128441_(TAG_STATE)) {
            return tag.m_128445_(TAG_STATE);
        }
        return ROTATE;
    }

    public void setState(ItemStack stack, byte state) {
        stack.m_41784_().m_128344_(TAG_STATE, state);
    }
    /**
     * Falls back to 1 when no Value entry exists, so a fresh wrench moves by 1.0 per click.
     */
    public float getValue(ItemStack stack) {
        CompoundTag tag = stack.m_41784_();
        if(tag.m_128441_(TAG_VALUE)) {
            return tag.m_128457_(TAG_VALUE);
        }
        return 1;
    }

    public void setValue(ItemStack stack, float value) {
        stack.m_41784_().m_128350_(TAG_VALUE, value);
    }
    @Override
    public InteractionResult m_6225_(UseOnContext pContext) {
        // The change is made only on the side where this m_5776_ check is false; the other side
        // reports SUCCESS without touching the monitor.
        if(pContext.m_43725_().m_5776_())return InteractionResult.SUCCESS;
        Player player = pContext.m_43723_();
        boolean shiftKeyDown = player.m_6144_();
        Level level = pContext.m_43725_();
        BlockEntity clickedBE = level.getExistingBlockEntity(pContext.m_8083_());
        if(clickedBE instanceof IVsswMonitorProvider be) {
            ItemStack itemInHand = pContext.m_43722_();
            byte state = getState(itemInHand);
            // Sneaking applies +value and a plain click applies -value. For example, with value
            // 1.5 and no sneaking, result is -1.5.
            float result = shiftKeyDown ? getValue(itemInHand) : -getValue(itemInHand);
            VsswMonitorComponent monitorComponent = be.getMonitorComponent();
            if(state == ROTATE) {
                // The clicked face picks the axis. UP or DOWN changes yaw in rotate mode or the
                // height offset in move mode; any side face changes pitch or the width offset. For
                // example, in ROTATE a plain click on a side face with value 1.5 lowers pitch by
                // 1.5.
                if(pContext.m_43719_() == Direction.UP || pContext.m_43719_() == Direction.DOWN) {
                    monitorComponent.setAngles(monitorComponent.getPitch(), monitorComponent.getYaw()+result);
                }else {
                    monitorComponent.setAngles(monitorComponent.getPitch()+result, monitorComponent.getYaw());
                }
                // The yaw and pitch are read after setAngles, so the message shows the values as
                // they stand after the change, each rounded to one decimal.
                player.m_5661_(Component.m_237115_("tip.valkyrien_space_war.block_rotate").m_130946_(String.format("yaw: %.1f, pitch: %.1f", monitorComponent.getYaw(), monitorComponent.getPitch())), true);
            }else {
                if(pContext.m_43719_() == Direction.UP || pContext.m_43719_() == Direction.DOWN) {
                    monitorComponent.setOffset(monitorComponent.getWidthOffset(), monitorComponent.getHeightOffset()+result);
                }else {
                    monitorComponent.setOffset(monitorComponent.getWidthOffset()+result, monitorComponent.getHeightOffset());
                }
                player.m_5661_(Component.m_237115_("tip.valkyrien_space_war.block_offset").m_130946_(String.format("offset_x: %.1f, offset_y: %.1f", monitorComponent.getWidthOffset(), monitorComponent.getHeightOffset())), true);
            }
            // The sound plays at the clicked position only when the block was a monitor provider,
            // but SUCCESS is returned either way.
            level.m_5594_(null, pContext.m_8083_(), ModSounds.WRENCH_SOUND.get(), SoundSource.BLOCKS, 1, 1);
        }

        return InteractionResult.SUCCESS;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level pLevel, Player pPlayer, InteractionHand pUsedHand) {
        // On the m_5776_ side the step is left unchanged and the call goes straight to the
        // superclass.
        if(pLevel.m_5776_())return super.m_7203_(pLevel, pPlayer, pUsedHand);
        ItemStack itemInHand = pPlayer.m_21120_(pUsedHand);
        // Steps by 0.5 with no bounds. From the default 1, two sneaking uses give 0 and a third
        // gives -0.5, which flips the sign of every later adjustment in m_6225_.
        if(pPlayer.m_6144_()) {
            setValue(itemInHand, getValue(itemInHand)-0.5f);
        }else {
            setValue(itemInHand, getValue(itemInHand)+0.5f);
        }
        // Reads the value back after setValue, so the message shows the new step.
        pPlayer.m_5661_(Component.m_237115_("tip.valkyrien_space_war.tool_strength").m_130946_(String.format("%.1f", getValue(itemInHand))), true);
        return super.m_7203_(pLevel, pPlayer, pUsedHand);
    }
}
