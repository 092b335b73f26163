/*
 * Builds the airship-mode monitor page. It holds a back button, a heading with two rules, four
 * label/edit-box rows on the left, a vertical divider, a bordered right-hand panel with a caption
 * button, and a reset button. The four boxes read public fields of the flight control returned by
 * the provider at each event and write them back through matching setters, each stepping 0.02 per
 * scroll unit. Labels and boxes live in parallel lists paired by index during layout. The reset
 * button delegates to resetAirshipParameters on the current flight control.
 */
package net.mellalor.valkyrien_space_war.block.monitors.pages;

import java.util.ArrayList;

import net.minecraft.network.chat.Component;
import net.mellalor.valkyrien_space_war.block.flight_control.base.AbstractFlightControlBE;
import net.mellalor.valkyrien_space_war.block.monitors.base.IVsswMonitorProvider;
import net.mellalor.valkyrien_space_war.block.monitors.ui_element.MonitorButton;
import net.mellalor.valkyrien_space_war.block.monitors.ui_element.MonitorEditBox;
import net.mellalor.valkyrien_space_war.block.monitors.ui_element.MonitorLabel;
import net.mellalor.valkyrien_space_war.block.monitors.ui_element.MonitorLine;

public class FCAirShipParameterPage extends AbstractPage {

    /**
     * Target of the back button; it starts at 0, and setParentPageIndex at the end of the class
     * changes it.
     */
    private byte parentPageIndex = 0;

    public FCAirShipParameterPage(IVsswMonitorProvider be) {
        addWidget(new MonitorButton(Component.m_237115_("monitor.valkyrien_space_war.back").getString(),
                (player, bt) -> be.setPageIndex(this.parentPageIndex))
                .pos(0, 0.02f).size(0.09f, 0.036f)
                .setBackgroundColor(COLOR_BLUE_5_BG)
                .setTextColor(COLOR_BLUE_6)
        );

        addWidget(new MonitorLabel("AIRSHIP MODE")
                .pos(0.062f, 0.1f)
                .size(0.08f, 0.035f)
                .setTextAlign((byte) 0)
                .setTextColor(COLOR_BLUE_1)
                .setTextSize(0.75f)
        );


        // The upper rule ends at x 0.475, the right edge of the edit boxes (0.35 + 0.125), so the
        // heading spans just the left column.
        addWidget(new MonitorLine(
                0.178f, 0.1122f,
                0.475f, 0.1122f,
                COLOR_BLUE_2_BG, 0.001f
        ));
        addWidget(new MonitorLine(
                0.062f, 0.1278f,
                0.475f, 0.1278f,
                COLOR_BLUE_7_BG, 0.0015f
        ));

        ArrayList<MonitorLabel> mLabel = new ArrayList<>();
        mLabel.add(new MonitorLabel(Component.m_237115_("monitor.valkyrien_space_war.move_p").getString()));
        mLabel.add(new MonitorLabel(Component.m_237115_("monitor.valkyrien_space_war.move_d").getString()));
        mLabel.add(new MonitorLabel(Component.m_237115_("monitor.valkyrien_space_war.rot_p").getString()));
        mLabel.add(new MonitorLabel(Component.m_237115_("monitor.valkyrien_space_war.rot_d").getString()));

        ArrayList<MonitorEditBox> mEditBox = new ArrayList<>();
        // Reads air_move_p directly but writes through the setter; a delta of 1 moves 0.50 to
        // 0.52, and the two-decimal display shows every step. A null flight control skips the
        // update, and during render it leaves the old text.
        mEditBox.add((MonitorEditBox) new MonitorEditBox().setOnMouseScroll((eb, mx, my, delta) -> {
            final AbstractFlightControlBE flightControlBE = be.getFlightControl();
            if (flightControlBE == null) return;
            flightControlBE.setAir_move_p(flightControlBE.air_move_p + delta * 0.02f);
        }).setOnRenderMethod(eb -> {
            final AbstractFlightControlBE flightControlBE = be.getFlightControl();
            if (flightControlBE == null) return;
            eb.setText(String.format("%.2f", flightControlBE.air_move_p));
        }));
        mEditBox.add((MonitorEditBox) new MonitorEditBox().setOnMouseScroll((eb, mx, my, delta) -> {
            final AbstractFlightControlBE flightControlBE = be.getFlightControl();
            if (flightControlBE == null) return;
            flightControlBE.setAir_move_d(flightControlBE.air_move_d + delta * 0.02f);
        }).setOnRenderMethod(eb -> {
            final AbstractFlightControlBE flightControlBE = be.getFlightControl();
            if (flightControlBE == null) return;
            eb.setText(String.format("%.2f", flightControlBE.air_move_d));
        }));
        mEditBox.add((MonitorEditBox) new MonitorEditBox().setOnMouseScroll((eb, mx, my, delta) -> {
            final AbstractFlightControlBE flightControlBE = be.getFlightControl();
            if (flightControlBE == null) return;
            flightControlBE.setAir_rot_p(flightControlBE.air_rot_p + delta * 0.02f);
        }).setOnRenderMethod(eb -> {
            final AbstractFlightControlBE flightControlBE = be.getFlightControl();
            if (flightControlBE == null) return;
            eb.setText(String.format("%.2f", flightControlBE.air_rot_p));
        }));
        mEditBox.add((MonitorEditBox) new MonitorEditBox().setOnMouseScroll((eb, mx, my, delta) -> {
            final AbstractFlightControlBE flightControlBE = be.getFlightControl();
            if (flightControlBE == null) return;
            flightControlBE.setAir_rot_d(flightControlBE.air_rot_d + delta * 0.02f);
        }).setOnRenderMethod(eb -> {
            final AbstractFlightControlBE flightControlBE = be.getFlightControl();
            if (flightControlBE == null) return;
            eb.setText(String.format("%.2f", flightControlBE.air_rot_d));
        }));

        // Rows step by 0.12, so the four sit at y 0.185, 0.305, 0.425 and 0.545. Labels are 0.23
        // wide from x 0.07, and boxes start at 0.35.
        for (int i = 0; i < mLabel.size(); i++) {
            mLabel.get(i).pos(0.07f, 0.185f + i * 0.12f).size(0.23f, 0.05f)
                    .setTextAlign((byte) 0).setTextColor(COLOR_BLUE_0).setTextSize(1.75f);
            mEditBox.get(i).pos(0.35f, 0.185f + i * 0.12f).size(0.125f, 0.05f)
                    .setTextAlign((byte) 2).setBackgroundColor(COLOR_BLUE_8_BG)
                    .setTextColor(COLOR_BLUE_1).setTextSize(1.5f);
            addWidget(mLabel.get(i));
            addWidget(mEditBox.get(i));
        }

        // Vertical divider at x 0.5, between the edit boxes' right edge at 0.475 and the panel's
        // left edge at 0.545.
        addWidget(new MonitorLine(
                0.5f, 0.12f,
                0.5f, 0.88f,
                COLOR_BLUE_7_BG, 0.0015f
        ));

        // Frames the right-hand panel from (0.545, 0.1122) to (0.950, 0.88), its top level with
        // the upper heading rule. The caption button that follows has no click action and spans x
        // 0.5875 to 0.9225, near the panel's middle.
        addBorder(
                0.545f, 0.1122f,
                0.950f, 0.88f,
                0.135f, COLOR_BLUE_7_BG, 0.0025f
        );
        //Todo Airship Parameters
        addWidget(new MonitorButton(
                Component.m_237115_("monitor.valkyrien_space_war.page_not_completed").getString(),
                null
        ).pos(0.5875f, 0.49f).size(0.335f, 0.05f)
                .setBackgroundColor(0x00000000)
                .setTextColor(COLOR_BLUE_0)
                .setTextSize(2f)
        );

        // Reset sits in the bottom-right corner at the same 0.09 × 0.036 size as the back button.
        addWidget(new MonitorButton(Component.m_237115_("monitor.valkyrien_space_war.reset").getString(),
                (player, bt) -> {
                    // Checks the provider and its flight control for null before delegating.
                    if (be != null && be.getFlightControl() != null) be.getFlightControl().resetAirshipParameters();
                }
        ).pos(0.86f, 0.915f).size(0.09f, 0.036f)
                .setBackgroundColor(COLOR_BLUE_5_BG)
                .setTextColor(COLOR_BLUE_6)
        );

    }

    /**
     * Changes the back button's target; it takes effect on the next click because the lambda reads
     * the field at that time.
     */
    private void setParentPageIndex(byte parentPageIndex) {
        this.parentPageIndex = parentPageIndex;
    }
}
