/*
 * Client screen for a servo motor: it builds the command scroll panel, two text boxes for a
 * redstone channel id and name, and buttons that send packets to create or remove a constraint.
 * The channel is kept on the block entity as one "id-name" string and sent to the server after
 * each accepted edit. Command rows are loaded from the block entity at init, and saveCommands
 * sends an edited list back in a packet.
 */
package net.mellalor.valkyrien_space_war.block.joint.base;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.mellalor.valkyrien_space_war.block.joint.ServoMotorBE;
import net.mellalor.valkyrien_space_war.block.joint.command.MotorCommand;
import net.mellalor.valkyrien_space_war.function.render.ModGuiUtil;
import net.mellalor.valkyrien_space_war.network.ModNetworkHandler;
import net.mellalor.valkyrien_space_war.network.joint.ActivationMotorPacket;
import net.mellalor.valkyrien_space_war.network.joint.RemoveConstraintPacket;
import net.mellalor.valkyrien_space_war.network.joint.UpdateCommandsPacket;
import net.mellalor.valkyrien_space_war.screen.ModKeyTypeContainerScreen;
import net.mellalor.valkyrien_space_war.screen.ui.ClearButton;

public class ServoMotorScreen extends ModKeyTypeContainerScreen<ServoMotorMenu> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("valkyrien_space_war", "textures/gui/servo_motor_gui.png");
    public CommandScrollPanel scrollPanel;
    private ServoMotorBE be;

    public ServoMotorScreen(ServoMotorMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.be = menu.getBlockEntity();
        // The panel's size in init is derived from these two values: 248-12 gives a width of 236,
        // and 166-12-40 gives a height of 114.
        this.f_97726_ = 248;
        this.f_97727_ = 166;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        scrollPanel = new CommandScrollPanel(
                this.f_96541_,
                this.f_97726_ - 12,
                this.f_97727_ - 12 - 40,
                this.f_97736_ + 12 + 14,
                this.f_97735_ + 6,
                this
        );
        this.m_142416_(scrollPanel);

        // The stored channel is split around "-"; either part may come back null, which the two
        // setters below turn into empty text.
        String[] strings = ModGuiUtil.splitFirstOccurrence(be.getRsChannel(), "-");
        //红石频道id输入框
        EditBox channel_id = new EditBox(
                this.f_96547_,
                this.f_97735_ + 77,
                this.f_97736_ + 6, 50, 15,
                Component.m_237113_("id")
        );
        channel_id.m_94144_(strings[0] == null ? "" : strings[0]);
        //红石频道备注文本框
        EditBox channel_name = new EditBox(
                this.f_96547_,
                this.f_97735_ + 140,
                this.f_97736_ + 6, 100, 15,
                Component.m_237113_("name")
        );
        channel_name.m_94144_(strings[1] == null ? "" : strings[1]);

        // Input containing non-digits is replaced by its filtered digits and is not stored in this
        // call; accepted text is stored as id-name, so "12" with name "base" gives "12-base", and
        // an empty id gives "-base".
        channel_id.m_94151_(val -> {
            if (!val.isEmpty() && !ModGuiUtil.isAllDigits(val)) {
                String filteredVal = ModGuiUtil.filterNumbers(val);
                channel_id.m_94144_(filteredVal);
            } else {
                be.setRsChannel(val + "-" + channel_name.m_94155_());
                be.updateRsChannelToServer();
            }
        });
        channel_name.m_94151_(val -> {
            // The name is stored without filtering, joined to the id box's current text.
            be.setRsChannel(channel_id.m_94155_() + "-" + val);
            be.updateRsChannelToServer();
        });

        //新建约束按钮
        ClearButton newConstraintButton = new ClearButton(
                this.f_97735_ + 51,
                this.f_97736_ + 144, 70, 16,
                Component.m_237115_("gui.valkyrien_space_war.new_constraint"),
                button -> {
                    // Only a packet carrying be.m_58899_() is sent; nothing changes on the client
                    // here.
                    ModNetworkHandler.sendToServer(new ActivationMotorPacket(be.m_58899_()));
                }
        );
        newConstraintButton.setColor(0.75f, 1, 0.75f);
        newConstraintButton.m_257544_(Tooltip.m_257550_(Component.m_237115_("tip.valkyrien_space_war.new_constraint_tooltip")));
        //移除约束按钮
        ClearButton deleteConstraintButton = new ClearButton(
                this.f_97735_ + 128,
                this.f_97736_ + 144, 70, 16,
                Component.m_237115_("gui.valkyrien_space_war.delete_constraint"),
                button -> {
                    ModNetworkHandler.sendToServer(new RemoveConstraintPacket(be.m_58899_()));
                }
        );
        deleteConstraintButton.setColor(1, 0.75f, 0.75f);
        deleteConstraintButton.m_257544_(Tooltip.m_257550_(Component.m_237115_("tip.valkyrien_space_war.delete_constraint_tooltip")));

        this.m_142416_(channel_id);
        this.m_142416_(channel_name);
        this.m_142416_(newConstraintButton);
        this.m_142416_(deleteConstraintButton);

        // Must run after scrollPanel is assigned, because each CommandRow reads screen.scrollPanel
        // in its constructor.
        updateCommandRows(); // 更新指令行
    }

    public void updateCommandRows() {
        // Rebuilds every row from the block entity's current command sequence, dropping any rows
        // already shown.
        scrollPanel.setCommands(((ServoMotorMenu) this.f_97732_).getBlockEntity().getCommandSequence());
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, TEXTURE);
        guiGraphics.m_280218_(TEXTURE, f_97735_, f_97736_, 0, 0, f_97726_, f_97727_);
    }

    private static final Component RS_CHANNEL_TITLE = Component.m_237115_("gui.valkyrien_space_war.red_stone_channel");

    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int pMouseX, int pMouseY) {
        guiGraphics.m_280430_(this.f_96547_, RS_CHANNEL_TITLE, 8, 9, 0xffffff);
        // x 131 lies between the id box's offsets 77 to 127 and the name box at 140, matching the
        // "id-name" form of the stored channel.
        guiGraphics.m_280488_(this.f_96547_, "-", 131, 10, 0xffffff);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The parent's render runs between m_280273_ and m_280072_, so the last call draws on top
        // of the widgets.
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }

    public void saveCommands(List<MotorCommand> commands) {
        // The packet carries the block entity's position and the full list, which sendCommand has
        // already filtered through the block entity.
        ModNetworkHandler.sendToServer(new UpdateCommandsPacket(((ServoMotorMenu) this.f_97732_).getBlockEntity().m_58899_(), commands));
    }
}
