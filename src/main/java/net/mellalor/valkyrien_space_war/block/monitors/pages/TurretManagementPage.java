/*
 * Builds a monitor page that lists each turret found among the provider's flight-control children
 * and lets a player activate or open it. The constructor lays out a back button, a title with two
 * flanking lines, and a scroll panel. The nested panel rebuilds its rows before every render,
 * click and scroll, so the list follows turrets being added or removed. Each turret gets two
 * buttons that share its UID as their text, and that shared text is what the pruning step uses to
 * drop rows for turrets no longer found.
 */
package net.mellalor.valkyrien_space_war.block.monitors.pages;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkHooks;
import net.mellalor.valkyrien_space_war.block.flight_control.base.AbstractFlightControlBE;
import net.mellalor.valkyrien_space_war.block.monitors.base.IVsswMonitorProvider;
import net.mellalor.valkyrien_space_war.block.monitors.base.VsswMonitorComponent;
import net.mellalor.valkyrien_space_war.block.monitors.ui_element.MonitorButton;
import net.mellalor.valkyrien_space_war.block.monitors.ui_element.MonitorLine;
import net.mellalor.valkyrien_space_war.block.monitors.ui_element.MonitorScrollPanel;
import net.mellalor.valkyrien_space_war.block.monitors.ui_element.WidgetType;
import net.mellalor.valkyrien_space_war.block.turret.base.AbstractTurretBE;
import net.mellalor.valkyrien_space_war.block.turret.energy.BasicEnergyTurretBE;

public class TurretManagementPage extends AbstractPage {
    /**
     * Page index the back button returns to; nothing in this class changes it from 0.
     */
    private byte parentPageIndex = 0;
    public TurretManagementPage(IVsswMonitorProvider be){
        // The callback reads parentPageIndex when clicked, not when the button is built.
        this.addWidget(new MonitorButton(Component.m_237115_("monitor.valkyrien_space_war.back").getString(),(player,button)->{
            be.setPageIndex(parentPageIndex);
        }).pos(0,0.02F).size(0.09F,0.036F).setBackgroundColor(COLOR_BLUE_5_BG).setTextColor(COLOR_BLUE_6));
        // The title is a button with no callback, so clicks do nothing, and a zero background
        // colour, so no fill is drawn behind it.
        this.addWidget(new MonitorButton(Component.m_237115_("monitor.valkyrien_space_war.turret_management").getString(),null).pos(0.375F,0.075F).size(0.25F,0.05F).setBackgroundColor(0x00000000).setTextColor(COLOR_BLUE_0).setTextSize(1.5F));

        // The lines span 0.1 to 0.4 and 0.6 to 0.9 at height 0.1, leaving a gap for the title,
        // which covers 0.375 to 0.625.
        this.addWidget(new MonitorLine(0.1F,0.1F,0.4F,0.1F,COLOR_BLUE_2_BG,0.002F));
        this.addWidget(new MonitorLine(0.6F,0.1F,0.9F,0.1F,COLOR_BLUE_2_BG,0.002F));

        MonitorScrollPanel scrollPanel = new Tmsp(be){

        }.pos(0.01F,0.125F).size(0.98F, 0.8F);
        this.addWidget(scrollPanel);
    }
    private static class Tmsp extends MonitorScrollPanel{
        private IVsswMonitorProvider be;
        public Tmsp(IVsswMonitorProvider be){
            this.be = be;
        }
        /**
         * Starts true so the first refresh clears buttons; pruning sets it again whenever it
         * removes a stale row.
         */
        private boolean needRefresh = true;
        private void refreshTurretList(){
            // Clearing every button child first lets the loop recreate each row at a position
            // matching the current turret order.
            if(needRefresh){
                removeButtons();
            }
            AbstractFlightControlBE fc = be.getFlightControl();
            // With no flight control linked, the list is left untouched.
            if (fc != null){
                ArrayList<String> turretNames = new ArrayList<>();
                BlockPos fcPos = fc.m_58899_();
                // Starts at -1 so the first turret gets count 0; rows sit at y = 0.05 + 0.1 *
                // count, so the third turret is at 0.25.
                int count = -1;
                for(BlockPos childPos:fc.getChildren()){
                    // child positions are stored relative to the flight control
                    BlockPos bePos = new BlockPos(fcPos.m_123341_() + childPos.m_123341_(),fcPos.m_123342_() + childPos.m_123342_(),fcPos.m_123343_() + childPos.m_123343_());
                    BlockEntity blockEntity = fc.m_58904_().m_7702_(bePos);
                    // Non-turret or missing block entities are skipped and do not advance the row
                    // counter.
                    if(blockEntity instanceof AbstractTurretBE turretBE){
                        count++;
                            // The UID is recorded before the duplicate check so an existing row
                            // survives pruning.
                            turretNames.add(turretBE.getUID());
                        if(containsButton(turretBE.getUID())){
                            continue;
                        }
                        addChildren(new MonitorButton(turretBE.getUID(),(player,button)->{
                            AbstractTurretBE.activateTurret(player,turretBE.m_58899_());
                        }).pos(0.075F,0.05F + 0.1F * count).size(0.5F, 0.06F).setTextSize(1.25F).setBackgroundColor(COLOR_BLUE_3_BG).setTextColor(COLOR_BLUE_4));
                        // This narrow button shares the turret UID as its text, so pruning treats
                        // it like the main one, while setRenderText shows a dot glyph instead.
                        addChildren(new MonitorButton(turretBE.getUID(), (player, button) -> {
                            // Opens the turret's menu through Forge, sending the block position
                            // along as extra data.
                            NetworkHooks.openScreen(player,turretBE,blockEntity.m_58899_());
                        }).setRenderText("···").pos(0.675F,0.05F + 0.1F * count).size(0.05F, 0.06F).setTextSize(1.25F).setBackgroundColor(COLOR_BLUE_5_BG).setTextColor(COLOR_BLUE_6));
                    }
                }
                // Removes any button child, labels included since they extend MonitorButton, whose
                // text is not a UID seen in this pass, so both rows of a vanished turret go.
                this.getChildren().removeIf(button -> {
                    if(button instanceof MonitorButton){
                        if(!turretNames.contains(((MonitorButton) button).getText())){
                            needRefresh = true;
                            return true;
                        }
                        return false;
                    }
                    return false;
                });
            }
        }
        private void removeButtons(){
            this.getChildren().removeIf(button -> button.getType() == WidgetType.BUTTON);
        }
        @Override
        public void render(PoseStack poseStack, MultiBufferSource buffer, VsswMonitorComponent be) {
            refreshTurretList();
            super.render(poseStack,buffer,be);
        }
        @Override
        public void onClick(ServerPlayer player, VsswMonitorComponent be, float mouseX, float mouseY) {
            // Refreshing before dispatch means clicks are tested against the current rows.
            refreshTurretList();
            super.onClick(player, be, mouseX, mouseY);
        }

        @Override
        public void handleMouseScroll(VsswMonitorComponent be, double mouseX, double mouseY, double delta) {
            refreshTurretList();
            super.handleMouseScroll(be, mouseX, mouseY, delta);
        }
    }
}
