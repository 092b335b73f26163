/*
 * Builds the flight mode selection page: a back button, a title between two rules, and a scroll
 * panel of mode buttons, each with a tip label beside it. Pressing a mode button calls setMode on
 * the current flight control with 0 for spaceship, 1 for airship or 2 for FPV. On each render,
 * setColorByMode compares the flight control's mode with the button's number to highlight the
 * active one. The FPV entry is added only when the flight control is a creative flight control
 * computer at construction time.
 */
package net.mellalor.valkyrien_space_war.block.monitors.pages;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.mellalor.valkyrien_space_war.block.base.ModConnectorBE;
import net.mellalor.valkyrien_space_war.block.base.ModHostBE;
import net.mellalor.valkyrien_space_war.block.flight_control.CreativeFlightControlComputerBE;
import net.mellalor.valkyrien_space_war.block.flight_control.base.AbstractFlightControlBE;
import net.mellalor.valkyrien_space_war.block.monitors.base.IVsswMonitorProvider;
import net.mellalor.valkyrien_space_war.block.monitors.ui_element.MonitorButton;
import net.mellalor.valkyrien_space_war.block.monitors.ui_element.MonitorLabel;
import net.mellalor.valkyrien_space_war.block.monitors.ui_element.MonitorLine;
import net.mellalor.valkyrien_space_war.block.monitors.ui_element.MonitorScrollPanel;

public class FCModeSelectPage extends AbstractPage {

    /**
     * Target of the back button. The click lambda reads it at press time, so it starts at 0 and
     * follows any later assignment.
     */
    private byte parentPageIndex = 0;


    /**
     * @param be the monitor which this page belong to
     */
    public FCModeSelectPage(IVsswMonitorProvider be) {
        addWidget(new MonitorButton(Component.m_237115_("monitor.valkyrien_space_war.back").getString(),
                (ServerPlayer sp, MonitorButton button) -> be.setPageIndex(parentPageIndex))
                .pos(0f, 0.02f).size(0.09f, 0.036f)
                .setBackgroundColor(COLOR_BLUE_5_BG).setTextColor(COLOR_BLUE_6));

        addWidget(new MonitorButton(Component.m_237115_("monitor.valkyrien_space_war.flight_mode").getString(), null)
                .pos(0.375f, 0.075f).size(0.25f, 0.05f)
                .setBackgroundColor(0x0).setTextColor(COLOR_BLUE_0).setTextSize(1.5f));

        // Rules to the left and right of the title, spanning x 0.1–0.4 and 0.6–0.9 and leaving the
        // title area from 0.375 to 0.625 clear.
        addWidget(new MonitorLine(0.1f,0.1f, 0.4f, 0.1f, COLOR_BLUE_2_BG, 0.002f));
        addWidget(new MonitorLine(0.6f,0.1f, 0.9f, 0.1f, COLOR_BLUE_2_BG, 0.002f));
        MonitorScrollPanel scrollPanel = new MonitorScrollPanel().pos(0.01f, 0.125f).size(0.98f, 0.8f);

        {
            // Mode buttons get no colors here. setColorByMode paints them on every render, so the
            // highlight follows the current mode however it was changed.
            scrollPanel.addChildren(new MonitorButton(Component.m_237115_("monitor.valkyrien_space_war.space_ship_mode").getString(),
                    (ServerPlayer sp, MonitorButton button) -> {
                        AbstractFlightControlBE fc = be.getFlightControl();
                        if(fc!=null) fc.setMode((byte) 0);
                        })
                    .setOnRenderMethod((MonitorButton btn) -> setColorByMode(btn, be.getFlightControl(),(byte) 0))
                    .pos(0.04f, 0.05f).size(0.25f, 0.06f)
                    .setTextSize(1.25f));

            // Each tip label shares its button's row: y 0.05, 0.2 and 0.35, 0.15 apart.
            scrollPanel.addChildren(new MonitorLabel(Component.m_237115_("monitor.valkyrien_space_war.space_ship_mode_tip").getString())
                    .pos(0.3f, 0.05f).size(0.22f, 0.06f)
                    .setTextColor(COLOR_BLUE_1).setTextAlign((byte) 0).setTextSize(0.75f));

            scrollPanel.addChildren(new MonitorButton(Component.m_237115_("monitor.valkyrien_space_war.airship_mode").getString(),
                    (ServerPlayer sp, MonitorButton button) -> {
                        AbstractFlightControlBE fc = be.getFlightControl();
                        if(fc!=null) fc.setMode((byte) 1);
                    })
                    .setOnRenderMethod((MonitorButton btn) -> setColorByMode(btn, be.getFlightControl(),(byte) 1))
                    .pos(0.04f, 0.2f).size(0.25f, 0.06f)
                    .setTextSize(1.25f));

            scrollPanel.addChildren(new MonitorLabel(Component.m_237115_("monitor.valkyrien_space_war.airship_mode_tip").getString())
                    .pos(0.3f, 0.2f).size(0.22f, 0.06f)
                    .setTextColor(COLOR_BLUE_1).setTextAlign((byte) 0).setTextSize(0.75f));

            // Decided once when the page is built. With no flight control, the FPV entry is left
            // out.
            if(be.getFlightControl() instanceof CreativeFlightControlComputerBE cfc)
            {
                scrollPanel.addChildren(new MonitorButton(Component.m_237115_("monitor.valkyrien_space_war.fpv_mode").getString(),
                        (ServerPlayer sp, MonitorButton button) -> {
                            AbstractFlightControlBE fc = be.getFlightControl();
                            if(fc!=null) fc.setMode((byte) 2);
                            })
                        .setOnRenderMethod((MonitorButton btn) -> setColorByMode(btn, be.getFlightControl(),(byte) 2))
                        .pos(0.04f, 0.35f).size(0.25f, 0.06f)
                        .setTextSize(1.25f));

                scrollPanel.addChildren(new MonitorLabel(Component.m_237115_("monitor.valkyrien_space_war.fpv_mode_tip").getString())
                        .pos(0.3f, 0.35f).size(0.22f, 0.06f)
                        .setTextColor(COLOR_BLUE_1).setTextAlign((byte) 0).setTextSize(0.75f));
            }


        }


        addWidget(scrollPanel);

    }

    /**
     * Render hook: gives bt the highlight colors when the host's mode equals mode and the normal
     * colors otherwise. It returns without touching the button when the host is null or is not a
     * flight control, and that check is what keeps the cast below from failing.
     */
    protected static void setColorByMode(MonitorButton bt, ModHostBE parentBE, byte mode){
        if (parentBE == null || parentBE.getBeType() != ModConnectorBE.ConnectorType.FLIGHT_CONTROL) return;
        if (((AbstractFlightControlBE) parentBE).getMode() == mode) {
            bt.setBackgroundColor(COLOR_BLUE_1_BG).setTextColor(COLOR_BLUE_9);
        } else {
            bt.setBackgroundColor(COLOR_BLUE_3_BG).setTextColor(COLOR_BLUE_4);
        }
    }

    private void setParentPageIndex(byte parentPageIndex) {
        this.parentPageIndex = parentPageIndex;
    }
}
