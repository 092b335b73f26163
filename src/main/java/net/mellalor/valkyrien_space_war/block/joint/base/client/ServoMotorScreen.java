/*
 * Servo motor control screen with two tabs, the command sequence and the separate controls, drawn
 * over a 248 by 148 textured panel. The tab bar picks the current tab. On init, and after each tab
 * click, updateCurrentTab rebuilds that tab's widgets plus three buttons that create the
 * constraint, remove it, or toggle PD mode. Edits reach the server through ModNetworkHandler
 * packets that carry the block entity's position. Only the current tab is inited and drawn, so the
 * other tab's scroll panel stays null until that tab has been shown.
 */
package net.mellalor.valkyrien_space_war.block.joint.base.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.mellalor.valkyrien_space_war.block.joint.base.AbstractServoMotorBE;
import net.mellalor.valkyrien_space_war.block.joint.command.MotorCommand;
import net.mellalor.valkyrien_space_war.block.joint.command.SeparateMotorCommand;
import net.mellalor.valkyrien_space_war.network.ModNetworkHandler;
import net.mellalor.valkyrien_space_war.network.joint.ActivationMotorPacket;
import net.mellalor.valkyrien_space_war.network.joint.RemoveConstraintPacket;
import net.mellalor.valkyrien_space_war.network.joint.SwitchPdModePacket;
import net.mellalor.valkyrien_space_war.network.joint.UpdateSeparatePacket;
import net.mellalor.valkyrien_space_war.network.joint.UpdateSeqCommandsPacket;
import net.mellalor.valkyrien_space_war.screen.ModKeyTypeContainerScreen;
import net.mellalor.valkyrien_space_war.screen.ui.ClearButton;
import net.mellalor.valkyrien_space_war.screen.ui.TabManager;

public class ServoMotorScreen extends ModKeyTypeContainerScreen<ServoMotorMenu> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("valkyrien_space_war", "textures/gui/servo_motor_gui.png");

    private TabManager tabManager;

    private AbstractServoMotorBE be;
    private SequenceTab sequenceTab;
    private SeparateTab separateTab;

    public ServoMotorScreen(ServoMotorMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);

        // The same block entity is shared by both tabs and by every button handler.
        be = menu.getBlockEntity();
        this.f_97726_ = 248;
        this.f_97727_ = 148;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        // 初始化选项卡管理器
        tabManager = new TabManager(f_97735_ + 5, f_97736_ -15);

        sequenceTab = new SequenceTab(this, be);
        separateTab = new SeparateTab(this, be);

        tabManager.addTab(sequenceTab);
        tabManager.addTab(separateTab);

        // Both tabs must be added before this call, since it inits whichever tab tabManager
        // reports as current.
        updateCurrentTab();
    }

    private void setPdButtonColor(ClearButton btn, boolean isPdMode) {
        if(isPdMode) {
            btn.setColor(0.5f,1.0f,0.5f);
        } else {
            btn.setColor(0.25f,0.25f,0.25f);
        }
    }

    private void updateCurrentTab() {
        // The tab's own widget list is cleared, and the tab is re-inited at the panel origin and
        // size. Each of its widgets is then registered with the screen, followed by the three
        // buttons below.
        this.m_169413_();

        TabManager.Tab currentTab = tabManager.getCurrentTab();
        currentTab.clearWidgets();
        currentTab.init(f_97735_, f_97736_, f_97726_, f_97727_);
        for (AbstractWidget widget : currentTab.getWidgets()) {
            this.m_142416_(widget);
        }

        ClearButton newConstraintButton = new ClearButton(f_97735_ + 51, f_97736_ + 150, 70, 16, Component.m_237115_("gui.valkyrien_space_war.new_constraint"),
                (button) -> {
                    ModNetworkHandler.sendToServer(new ActivationMotorPacket(be.m_58899_()));
                });

        // The colour follows hasConstraints: light green while the block entity has no constraint,
        // grey once it has one. The delete button uses the reverse, with light red.
        newConstraintButton.setOnRender(b -> {
            if(!be.hasConstraints()) {
                b.setColor(0.75f, 1f, 0.75f);
            } else {
                b.setColor(0.5f, 0.5f, 0.5f);
            }
        });

        newConstraintButton.m_257544_(Tooltip.m_257550_(Component.m_237115_("tip.valkyrien_space_war.new_constraint_tooltip")));

        ClearButton deleteConstraintButton = new ClearButton(f_97735_ + 128, f_97736_ + 150, 70, 16, Component.m_237115_("gui.valkyrien_space_war.delete_constraint"),
                (button) -> {
                    ModNetworkHandler.sendToServer(new RemoveConstraintPacket(be.m_58899_()));
                });

        deleteConstraintButton.setOnRender(b -> {
            if(be.hasConstraints()) {
                b.setColor(1f, 0.75f, 0.75f);
            } else {
                b.setColor(0.5f, 0.5f, 0.5f);
            }
        });

        deleteConstraintButton.m_257544_(Tooltip.m_257550_(Component.m_237115_("tip.valkyrien_space_war.delete_constraint_tooltip")));

        ClearButton switchPDModeButton = new ClearButton(f_97735_ + 197, f_97736_ - 15,50,16,Component.m_237113_("PD MODE"),
            (button) -> {
                // The new mode is the negation of the client's current one. It is applied locally
                // and to the button colour before the packet is sent, so the screen shows the
                // change at once.
                boolean b = !be.getCommandConstraintComponent().isPDMode();
                be.getCommandConstraintComponent().setPdModeClient(b);
                setPdButtonColor(button, b);
                ModNetworkHandler.sendToServer(new SwitchPdModePacket(be.m_58899_(), b));
        });

        // The click handler only recolours on click, so the starting colour is set here from the
        // current mode.
        setPdButtonColor(switchPDModeButton, be.getCommandConstraintComponent().isPDMode());

        this.m_142416_(newConstraintButton);
        this.m_142416_(deleteConstraintButton);
        this.m_142416_(switchPDModeButton);
    }

    public void updateCommandRows() {
        // 更新当前选项卡的命令行
        TabManager.Tab currentTab = tabManager.getCurrentTab();
        // Only the current tab is refreshed; the other tab reloads its rows from the block entity
        // the next time updateCurrentTab inits it.
        if (currentTab instanceof SequenceTab) {
            ((SequenceTab) currentTab).updateCommandRows();
        } else if (currentTab instanceof SeparateTab) {
            ((SeparateTab) currentTab).updateCommandRows();
        }
    }

    public void saveSeqCommands(List<MotorCommand[]> commandSequence) {
        // m_6596_ is called on the local block entity, then the whole list is sent in one packet
        // addressed by the block position.
        be.m_6596_();
        ModNetworkHandler.sendToServer(new UpdateSeqCommandsPacket(
            this.f_97732_.getBlockEntity().m_58899_(), commandSequence));
    }

    public void saveSeparates(List<SeparateMotorCommand> separateCommands) {
        be.m_6596_();
        ModNetworkHandler.sendToServer(new UpdateSeparatePacket(
                this.f_97732_.getBlockEntity().m_58899_(), separateCommands));
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // Shader colour is reset to opaque white so the texture is drawn untinted. The tab bar is
        // drawn after the background so it lies on top.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

        RenderSystem.setShaderTexture(0, TEXTURE);
        guiGraphics.m_280218_(TEXTURE, f_97735_, f_97736_, 0, 0, f_97726_, f_97727_);

        // 绘制选项卡
        tabManager.renderTabs(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // 绘制当前选项卡的标签
        tabManager.getCurrentTab().renderLabels(guiGraphics, mouseX, mouseY);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
        m_280072_(guiGraphics, mouseX, mouseY);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // A click on the tab bar is consumed and rebuilds the widgets for the newly chosen tab;
        // other clicks fall through to the inherited handling.
        if (tabManager.mouseClicked(mouseX, mouseY, button)) {
            updateCurrentTab();
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    public CommandScrollPanel getCommandScrollPanel() {
        // Throws NullPointerException if called before m_7856_, and returns null while the
        // sequence tab has not been inited.
        return this.sequenceTab.getScrollPanel();
    }

    public SeparateControlScrollPanel getSeparateControlScrollPanel() {
        return this.separateTab.getScrollPanel();
    }
}
