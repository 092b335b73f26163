/*
 * Builds the monitor's home page: a title plus a scroll panel of navigation buttons grouped under
 * FUNCTION, PARAMETERS and THRUSTERS headings. Each navigation handler only calls setPageIndex
 * with a fixed number, so the monitor must map 1 to flight mode, 2 to turrets, 8 to records, 3 to
 * spaceship parameters, 4 to airship parameters, 5 to FPV parameters, 6 to thrusters and 7 to
 * algorithm. The FPV button exists only if the flight control is a creative flight control
 * computer when the page is built.
 */
package net.mellalor.valkyrien_space_war.block.monitors.pages;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.mellalor.valkyrien_space_war.block.flight_control.CreativeFlightControlComputerBE;
import net.mellalor.valkyrien_space_war.block.monitors.base.IVsswMonitorProvider;
import net.mellalor.valkyrien_space_war.block.monitors.ui_element.MonitorButton;
import net.mellalor.valkyrien_space_war.block.monitors.ui_element.MonitorLine;
import net.mellalor.valkyrien_space_war.block.monitors.ui_element.MonitorScrollPanel;

public class FCMainPage extends AbstractPage {


    /**
     * @param be the monitor which this page belong to
     */
    public FCMainPage(IVsswMonitorProvider be) {
        // Title drawn as a button with a null handler and a 0x0 background, so it only shows text.
        addWidget(new MonitorButton(Component.m_237115_("monitor.valkyrien_space_war.page_manager").getString(), null)
                .pos(0.375f, 0.05f).size(0.25f, 0.05f)
                .setBackgroundColor(0x0).setTextColor(COLOR_BLUE_0).setTextSize(2.0f));

        // The panel covers x 0.01 to 0.99 and y 0.125 to 0.925 of the monitor.
        MonitorScrollPanel scrollPanel = new MonitorScrollPanel().pos(0.01f, 0.125f).size(0.98f, 0.8f);


        // Top offset of the current section. Each section adds 0.2, so the headings start at 0,
        // 0.2 and 0.4, and each section's buttons sit 0.075 below its offset.
        float columHeight = 0;

        {
            // Section heading: a button with no handler acting as a left-aligned label, followed
            // by a rule from x 0.135 to 0.85 at 0.0425 below the section offset.
            scrollPanel.addChildren(new MonitorButton("FUNCTION", null)
                    .pos(0.05f, columHeight + 0.025f).size(0.08f, 0.035f)
                    .setBackgroundColor(0x0).setTextColor(COLOR_BLUE_1).setTextAlign((byte) 0).setTextSize(0.75f));
            scrollPanel.addChildren(new MonitorLine(0.135f, 0.0425f, 0.85f, columHeight + 0.0425f, COLOR_BLUE_2_BG, 0.0015f));

            scrollPanel.addChildren(new MonitorButton(Component.m_237115_("monitor.valkyrien_space_war.flight_mode").getString(),
                    (ServerPlayer sp, MonitorButton button) -> be.setPageIndex(1))
                    .pos(0.05f, columHeight + 0.075f).size(0.22f, 0.053f)
                    .setBackgroundColor(COLOR_BLUE_3_BG).setTextColor(COLOR_BLUE_4));

            scrollPanel.addChildren(new MonitorButton(Component.m_237115_("monitor.valkyrien_space_war.turret_management").getString(),
                    (ServerPlayer sp, MonitorButton button) -> be.setPageIndex(2))
                    .pos(0.35f, columHeight + 0.075f).size(0.22f, 0.053f)
                    .setBackgroundColor(COLOR_BLUE_3_BG).setTextColor(COLOR_BLUE_4));

            scrollPanel.addChildren(new MonitorButton(Component.m_237115_("monitor.valkyrien_space_war.record_management").getString(),
                    (ServerPlayer sp, MonitorButton button) -> be.setPageIndex(8))
                    .pos(0.65f, columHeight + 0.075f).size(0.22f, 0.053f)
                    .setBackgroundColor(COLOR_BLUE_3_BG).setTextColor(COLOR_BLUE_4));

            columHeight += 0.2f;
        }

        {
            scrollPanel.addChildren(new MonitorButton("PARAMETERS", null)
                    .pos(0.05f, columHeight + 0.025f).size(0.08f, 0.035f)
                    .setBackgroundColor(0x0).setTextColor(COLOR_BLUE_1).setTextAlign((byte) 0).setTextSize(0.75f));
            scrollPanel.addChildren(new MonitorLine(0.135f, 0.2425f, 0.85f, columHeight + 0.0425f, COLOR_BLUE_2_BG, 0.0015f));

            scrollPanel.addChildren(new MonitorButton(Component.m_237115_("monitor.valkyrien_space_war.space_ship_parameters").getString(),
                    (ServerPlayer sp, MonitorButton button) -> be.setPageIndex(3))
                    .pos(0.05f, columHeight + 0.075f).size(0.22f, 0.053f)
                    .setBackgroundColor(COLOR_BLUE_3_BG).setTextColor(COLOR_BLUE_4));

            scrollPanel.addChildren(new MonitorButton(Component.m_237115_("monitor.valkyrien_space_war.airship_parameters").getString(),
                    (ServerPlayer sp, MonitorButton button) -> be.setPageIndex(4))
                    .pos(0.35f, columHeight + 0.075f).size(0.22f, 0.053f)
                    .setBackgroundColor(COLOR_BLUE_3_BG).setTextColor(COLOR_BLUE_4));

            // Checked once in the constructor. A flight control swapped in or added later does not
            // add or remove this button, and a null flight control leaves it out.
            if(be.getFlightControl() instanceof CreativeFlightControlComputerBE cfc)
            {
                scrollPanel.addChildren(new MonitorButton(Component.m_237115_("monitor.valkyrien_space_war.fpv_parameters").getString(),
                        (ServerPlayer sp, MonitorButton button) -> be.setPageIndex(5))
                        .pos(0.65f, columHeight + 0.075f).size(0.22f, 0.053f)
                        .setBackgroundColor(COLOR_BLUE_3_BG).setTextColor(COLOR_BLUE_4));
            }

            columHeight += 0.2f;
        }

        {
            // Same heading, rule and button pattern as the sections above. This section fills only
            // the x 0.05 and 0.35 slots, leaving the 0.65 slot empty.
            scrollPanel.addChildren(new MonitorButton("THRUSTERS", null)
                    .pos(0.05f, columHeight + 0.025f).size(0.08f, 0.035f)
                    .setBackgroundColor(0x0).setTextColor(COLOR_BLUE_1).setTextAlign((byte) 0).setTextSize(0.75f));
            scrollPanel.addChildren(new MonitorLine(0.135f, columHeight + 0.0425f, 0.85f, columHeight + 0.0425f, COLOR_BLUE_2_BG, 0.0015f));

            scrollPanel.addChildren(new MonitorButton(Component.m_237115_("monitor.valkyrien_space_war.thrusters_management").getString(),
                    (ServerPlayer sp, MonitorButton button) -> be.setPageIndex(6))
                    .pos(0.05f, columHeight + 0.075f).size(0.22f, 0.053f)
                    .setBackgroundColor(COLOR_BLUE_3_BG).setTextColor(COLOR_BLUE_4));

            scrollPanel.addChildren(new MonitorButton(Component.m_237115_("monitor.valkyrien_space_war.algorithm").getString(),
                    (ServerPlayer sp, MonitorButton button) -> be.setPageIndex(7))
                    .pos(0.35f, columHeight + 0.075f).size(0.22f, 0.053f)
                    .setBackgroundColor(COLOR_BLUE_3_BG).setTextColor(COLOR_BLUE_4));

            columHeight += 0.2f;

        }

        addWidget(scrollPanel);

    }
}
