/*
 * Builds a monitor page listing the thrusters attached to the provider's flight control. Each
 * thruster gets a button that opens its screen for the clicking player and a bar showing its
 * thrust against its maximum. The constructor adds a back button, a heading made from a button
 * with no action between two rules, and a scroll panel. Before each render, click and scroll, the
 * panel rebuilds its rows from the flight control's child positions. It looks up each position in
 * the flight control's level and keeps only thruster block entities.
 */
package net.mellalor.valkyrien_space_war.block.monitors.pages;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkHooks;
import net.mellalor.valkyrien_space_war.block.flight_control.base.AbstractFlightControlBE;
import net.mellalor.valkyrien_space_war.block.monitors.base.IVsswMonitorProvider;
import net.mellalor.valkyrien_space_war.block.monitors.base.VsswMonitorComponent;
import net.mellalor.valkyrien_space_war.block.monitors.ui_element.MonitorButton;
import net.mellalor.valkyrien_space_war.block.monitors.ui_element.MonitorLine;
import net.mellalor.valkyrien_space_war.block.monitors.ui_element.MonitorProgressBar;
import net.mellalor.valkyrien_space_war.block.monitors.ui_element.MonitorScrollPanel;
import net.mellalor.valkyrien_space_war.block.monitors.ui_element.WidgetType;
import net.mellalor.valkyrien_space_war.block.thruster.base.AbstractThrusterBE;

public class ThrusterManagementPage extends AbstractPage {
    /**
     * Back target page index, read by the back button's lambda at click time. It defaults to 0.
     */
    private byte parentPageIndex = 0;

    public ThrusterManagementPage(IVsswMonitorProvider be) {
        addWidget(new MonitorButton(Component.m_237115_("monitor.valkyrien_space_war.back").getString(), (player, bt) -> be.setPageIndex(parentPageIndex))
                .pos(0, 0.02f).size(0.09f, 0.036f).setBackgroundColor(COLOR_BLUE_5_BG).setTextColor(COLOR_BLUE_6)
        );
        // Passing null as the action makes this a plain heading with a transparent background.
        addWidget(new MonitorButton(Component.m_237115_("monitor.valkyrien_space_war.thrusters_management").getString(), null)
                .pos(0.375f, 0.075f).size(0.25f,0.05f).setBackgroundColor(0x00000000).setTextColor(COLOR_BLUE_0).setTextSize(1.5f));

        // The heading spans x 0.375 to 0.625, and the rules end at 0.4 and start at 0.6, leaving a
        // gap where the heading text sits.
        addWidget(new MonitorLine(0.100f, 0.100f, 0.400f, 0.100f, COLOR_BLUE_2_BG, 0.002f));
        addWidget(new MonitorLine(0.600f, 0.100f, 0.900f, 0.100f, COLOR_BLUE_2_BG, 0.002f));

        MonitorScrollPanel scrollPanel = new Tmsp(be){}
                .pos(0.01f, 0.125f).size(0.98f, 0.8f);
        addWidget(scrollPanel);
    }

    /**
     * Scroll panel that holds the provider, so each refresh uses whichever flight control is
     * current.
     */
    private static class Tmsp extends MonitorScrollPanel{
        private IVsswMonitorProvider be;
        public Tmsp(IVsswMonitorProvider be) {
            super();
            this.be = be;
        }

        /**
         * Starts true and is only ever assigned true, so every refresh clears buttons and bars
         * before rebuilding.
         */
        private boolean needRefresh = true;
        private void refreshTurretList(){
            if(needRefresh){ removeButtons(); }
            AbstractFlightControlBE fc = be.getFlightControl();
            if(fc != null){
                ArrayList<String> turretNames = new ArrayList<>();
                // count advances only for thrusters, so children that are not thrusters leave no
                // empty rows.
                int count = -1;
                BlockPos fcPos = fc.m_58899_();
                for (BlockPos childPos : fc.getChildren()) {
                    // Child positions are stored relative to the flight control
                    BlockPos bePos = new BlockPos(fcPos.m_123341_() + childPos.m_123341_(), fcPos.m_123342_() + childPos.m_123342_(), fcPos.m_123343_() + childPos.m_123343_());
                    // Adds the child offset to the flight control's position axis by axis. For
                    // example, a flight control at (10, 64, -5) with child (2, -1, 3) looks up
                    // (12, 63, -2).
                    BlockEntity blockEntity = fc.m_58904_().m_7702_(bePos);
                    if (blockEntity instanceof AbstractThrusterBE thrusterBE) {
                        count++;
                        // The UID is both the button's text and the key matched during cleanup.
                        // The visible caption is set separately, so renaming a thruster does not
                        // break the match.
                        turretNames.add(thrusterBE.getUID());

                        if (containsButton(thrusterBE.getUID())) {
                            continue;
                        }

                        addChildren(new MonitorButton(thrusterBE.getUID(), (player, bt) -> {
                            // Runs with the clicking ServerPlayer and opens the thruster's screen,
                            // passing its position along. blockEntity is the one found in this
                            // refresh.
                            NetworkHooks.openScreen(player, (AbstractThrusterBE) blockEntity, blockEntity.m_58899_());
                        }).setRenderText(thrusterBE.m_5446_().getString()).pos(0.075f, 0.05f + count * 0.1f).size(0.35f, 0.06f).setTextSize(1.25f).setBackgroundColor(COLOR_BLUE_3_BG).setTextColor(COLOR_BLUE_4));
                        // Progress is the value computed from frame time, old thrust and current
                        // thrust, divided by max thrust; 150 with a max of 400 gives 0.375. The
                        // bar's centre at 0.065 + 0.015 = 0.08 matches the button's centre at 0.05
                        // + 0.03.
                        addChildren(new MonitorProgressBar((bar) -> {
                            bar.setProgress((float) (Mth.m_14139_(thrusterBE.getFrameTime(), thrusterBE.getOldThrust(), thrusterBE.getCurrentThrust()) / thrusterBE.getMaxThrust()));
                        }).pos(0.475f, 0.065f + count * 0.1f).size(0.4f, 0.03f).setBackgroundColor(COLOR_BLUE_3_BG).setForegroundColor(COLOR_BLUE_7_BG));
                    }
                }
                // Drop buttons of thrusters that are no longer attached
                getChildren().removeIf(child -> {
                    // Only buttons are tested here. A removed thruster's progress bar stays until
                    // the next refresh, where removeButtons clears both types.
                    if(child instanceof MonitorButton button){
                        if(!turretNames.contains(button.getText())){
                            needRefresh = true;
                            return true;
                        }
                        return false;
                    }
                    return false;
                });
            }
        }
        /**
         * Clears buttons and progress bars together, so each row's pair is rebuilt as a unit.
         */
        private void removeButtons(){
            getChildren().removeIf(child -> child.getType() == WidgetType.BUTTON);
            getChildren().removeIf(child -> child.getType() == WidgetType.PROGRESS_BAR);
        }

        @Override
        public void render(PoseStack poseStack, MultiBufferSource buffer, VsswMonitorComponent be){
            // Refreshing before drawing shows thrusters attached or removed since the last frame.
            refreshTurretList();
            super.render(poseStack, buffer, be);
        }
        @Override
        public void onClick(ServerPlayer player, VsswMonitorComponent be, float mouseX, float mouseY) {
            // Refreshing before forwarding the click keeps hit-testing on the current thruster
            // buttons.
            refreshTurretList();
            super.onClick(player, be, mouseX, mouseY);
        }
        @Override
        public void handleMouseScroll(VsswMonitorComponent be, double mouseX, double mouseY, double delta){
            refreshTurretList();
            super.handleMouseScroll(be, mouseX, mouseY, delta);
        }
    }
}
