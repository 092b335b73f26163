/*
 * Builds the monitor page for tuning FPV flight parameters: a back button, a heading with two
 * rules, and a four-row grid of roll, yaw, pitch and throttle labels, each followed by three
 * numeric boxes edited by scrolling. Every box fetches the flight control from the monitor on each
 * event. Scrolling adds delta times 0.01 to one parameter through its setter, and rendering
 * reprints that parameter to two decimals. A reset button asks the flight control to restore its
 * FPV defaults, and the boxes show the new values on their next render. With no flight control,
 * scrolling and rendering do nothing.
 */
package net.mellalor.valkyrien_space_war.block.monitors.pages;

import java.util.ArrayList;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.mellalor.valkyrien_space_war.block.flight_control.base.AbstractFlightControlBE;
import net.mellalor.valkyrien_space_war.block.monitors.base.IVsswMonitorProvider;
import net.mellalor.valkyrien_space_war.block.monitors.ui_element.MonitorButton;
import net.mellalor.valkyrien_space_war.block.monitors.ui_element.MonitorEditBox;
import net.mellalor.valkyrien_space_war.block.monitors.ui_element.MonitorLabel;
import net.mellalor.valkyrien_space_war.block.monitors.ui_element.MonitorLine;

public class FCFPVParameterPage extends AbstractPage {

    /**
     * Page index the back button switches to. The click lambda reads this field when the button is
     * pressed, not when it is built, so it starts at 0 and follows any later assignment.
     */
    private byte parentPageIndex = 0;


    /**
     * @param be the monitor which this page belong to
     */
    public FCFPVParameterPage(IVsswMonitorProvider be) {
        // Back button: the handler receives the clicking server player but ignores it and only
        // switches the monitor's page.
        addWidget(new MonitorButton(Component.m_237115_("monitor.valkyrien_space_war.back").getString(),
                (ServerPlayer sp, MonitorButton button) -> be.setPageIndex(parentPageIndex))
                .pos(0f, 0.02f).size(0.09f, 0.036f)
                .setBackgroundColor(COLOR_BLUE_5_BG).setTextColor(COLOR_BLUE_6));
        addWidget(new MonitorLabel("FPV MODE").pos(0.062f, 0.1f).size(0.08f, 0.035f)
                .setTextAlign((byte) 0).setTextColor(COLOR_BLUE_1).setTextSize(0.75f));
        // Two horizontal rules under the heading. The thin one starts right of the label at x
        // 0.178, the thicker one starts at the label's left edge at 0.062, and both end at 0.95.
        addWidget(new MonitorLine(0.178f, 0.1122f, 0.95f, 0.1122f, COLOR_BLUE_2_BG, 0.001f));
        addWidget(new MonitorLine(0.062f, 0.1278f, 0.95f, 0.1278f, COLOR_BLUE_7_BG, 0.0015f));

        // Row labels in grid order. Their positions are set later in the layout loop, so this
        // order must match the rows of edit boxes.
        ArrayList<MonitorLabel> mLabel = new ArrayList<>();
        mLabel.add(new MonitorLabel(Component.m_237115_("monitor.valkyrien_space_war.roll").getString()));
        mLabel.add(new MonitorLabel(Component.m_237115_("monitor.valkyrien_space_war.yaw").getString()));
        mLabel.add(new MonitorLabel(Component.m_237115_("monitor.valkyrien_space_war.pitch").getString()));
        mLabel.add(new MonitorLabel(Component.m_237115_("monitor.valkyrien_space_war.throttle").getString()));
        // Edit boxes in row-major order, three per label: roll rc, s, exp; yaw rc, s, exp; pitch
        // rc, s, exp; then throttle mid, exp, max. The layout loop finds each box by row*3+column,
        // so adding, removing or reordering a box shifts every later cell.
        ArrayList<MonitorEditBox> mEditBox = new ArrayList<>();
        // Each scroll event adds delta*0.01 to the current value through the setter: a delta of 1
        // on 0.50 gives 0.51, and a delta of -3 gives 0.47. The flight control is looked up per
        // event because the monitor may have none.
        mEditBox.add((MonitorEditBox) new MonitorEditBox().setOnMouseScroll((eb, mx, my, delta) -> {
            AbstractFlightControlBE fc = be.getFlightControl();
            if(fc!=null) fc.setFpv_roll_rate_rc(fc.fpv_roll_rate_rc + delta * 0.01f);
        }).setOnRenderMethod(eb -> {
            AbstractFlightControlBE fc = be.getFlightControl();
            if(fc!=null) eb.setText(String.format("%.2f", fc.fpv_roll_rate_rc));
        }));
        mEditBox.add((MonitorEditBox) new MonitorEditBox().setOnMouseScroll((eb, mx, my, delta) -> {
            AbstractFlightControlBE fc = be.getFlightControl();
            if(fc!=null) fc.setFpv_roll_rate_s(fc.fpv_roll_rate_s + delta * 0.01f);
        }).setOnRenderMethod(eb -> {
            AbstractFlightControlBE fc = be.getFlightControl();
            if(fc!=null) eb.setText(String.format("%.2f", fc.fpv_roll_rate_s));
        }));
        mEditBox.add((MonitorEditBox) new MonitorEditBox().setOnMouseScroll((eb, mx, my, delta) -> {
            AbstractFlightControlBE fc = be.getFlightControl();
            if(fc!=null) fc.setFpv_roll_rate_exp(fc.fpv_roll_rate_exp + delta * 0.01f);
        }).setOnRenderMethod(eb -> {
            AbstractFlightControlBE fc = be.getFlightControl();
            if(fc!=null) eb.setText(String.format("%.2f", fc.fpv_roll_rate_exp));
        }));
        mEditBox.add((MonitorEditBox) new MonitorEditBox().setOnMouseScroll((eb, mx, my, delta) -> {
            AbstractFlightControlBE fc = be.getFlightControl();
            if(fc!=null) fc.setFpv_yaw_rate_rc(fc.fpv_yaw_rate_rc + delta * 0.01f);
        }).setOnRenderMethod(eb -> {
            AbstractFlightControlBE fc = be.getFlightControl();
            if(fc!=null) eb.setText(String.format("%.2f", fc.fpv_yaw_rate_rc));
        }));
        mEditBox.add((MonitorEditBox) new MonitorEditBox().setOnMouseScroll((eb, mx, my, delta) -> {
            AbstractFlightControlBE fc = be.getFlightControl();
            if(fc!=null) fc.setFpv_yaw_rate_s(fc.fpv_yaw_rate_s + delta * 0.01f);
        }).setOnRenderMethod(eb -> {
            AbstractFlightControlBE fc = be.getFlightControl();
            if(fc!=null) eb.setText(String.format("%.2f", fc.fpv_yaw_rate_s));
        }));
        mEditBox.add((MonitorEditBox) new MonitorEditBox().setOnMouseScroll((eb, mx, my, delta) -> {
            AbstractFlightControlBE fc = be.getFlightControl();
            if(fc!=null) fc.setFpv_yaw_rate_exp(fc.fpv_yaw_rate_exp + delta * 0.01f);
        }).setOnRenderMethod(eb -> {
            AbstractFlightControlBE fc = be.getFlightControl();
            if(fc!=null) eb.setText(String.format("%.2f", fc.fpv_yaw_rate_exp));
        }));
        mEditBox.add((MonitorEditBox) new MonitorEditBox().setOnMouseScroll((eb, mx, my, delta) -> {
            AbstractFlightControlBE fc = be.getFlightControl();
            if(fc!=null) fc.setFpv_pitch_rate_rc(fc.fpv_pitch_rate_rc + delta * 0.01f);
        }).setOnRenderMethod(eb -> {
            AbstractFlightControlBE fc = be.getFlightControl();
            if(fc!=null) eb.setText(String.format("%.2f", fc.fpv_pitch_rate_rc));
        }));
        mEditBox.add((MonitorEditBox) new MonitorEditBox().setOnMouseScroll((eb, mx, my, delta) -> {
            AbstractFlightControlBE fc = be.getFlightControl();
            if(fc!=null) fc.setFpv_pitch_rate_s(fc.fpv_pitch_rate_s + delta * 0.01f);
        }).setOnRenderMethod(eb -> {
            AbstractFlightControlBE fc = be.getFlightControl();
            if(fc!=null) eb.setText(String.format("%.2f", fc.fpv_pitch_rate_s));
        }));
        mEditBox.add((MonitorEditBox) new MonitorEditBox().setOnMouseScroll((eb, mx, my, delta) -> {
            AbstractFlightControlBE fc = be.getFlightControl();
            if(fc!=null) fc.setFpv_pitch_rate_exp(fc.fpv_pitch_rate_exp + delta * 0.01f);
        }).setOnRenderMethod(eb -> {
            AbstractFlightControlBE fc = be.getFlightControl();
            if(fc!=null) eb.setText(String.format("%.2f", fc.fpv_pitch_rate_exp));
        }));
        // The throttle row holds mid, exp and max instead of the rc, s, exp triple used by the
        // three rotation axes.
        mEditBox.add((MonitorEditBox) new MonitorEditBox().setOnMouseScroll((eb, mx, my, delta) -> {
            AbstractFlightControlBE fc = be.getFlightControl();
            if(fc!=null) fc.setFpv_throttle_mid(fc.fpv_throttle_mid + delta * 0.01f);
        }).setOnRenderMethod(eb -> {
            AbstractFlightControlBE fc = be.getFlightControl();
            if(fc!=null) eb.setText(String.format("%.2f", fc.fpv_throttle_mid));
        }));
        mEditBox.add((MonitorEditBox) new MonitorEditBox().setOnMouseScroll((eb, mx, my, delta) -> {
            AbstractFlightControlBE fc = be.getFlightControl();
            if(fc!=null) fc.setFpv_throttle_exp(fc.fpv_throttle_exp + delta * 0.01f);
        }).setOnRenderMethod(eb -> {
            AbstractFlightControlBE fc = be.getFlightControl();
            if(fc!=null) eb.setText(String.format("%.2f", fc.fpv_throttle_exp));
        }));
        mEditBox.add((MonitorEditBox) new MonitorEditBox().setOnMouseScroll((eb, mx, my, delta) -> {
            AbstractFlightControlBE fc = be.getFlightControl();
            if(fc!=null) fc.setFpv_throttle_max(fc.fpv_throttle_max + delta * 0.01f);
        }).setOnRenderMethod(eb -> {
            AbstractFlightControlBE fc = be.getFlightControl();
            if(fc!=null) eb.setText(String.format("%.2f", fc.fpv_throttle_max));
        }));

        // Lays out the grid. Row r sits at y = 0.185 + 0.12r, so the rows land at 0.185, 0.305,
        // 0.425 and 0.545, with each label at x 0.07.
        for(int row = 0; row<mLabel.size(); row++) {
            mLabel.get(row).pos(0.07f, 0.185f+0.12f*row).size(0.23f, 0.05f)
                    .setTextAlign((byte) 0).setTextColor(COLOR_BLUE_0).setTextSize(1.75f);

            // Three boxes per row at x = 0.25 + 0.13c. For example, row 1, column 2 gives index 5
            // (yaw exp), placed at x 0.51, y 0.305.
            for(int column = 0; column<3; column++) {
                int index = row*3+column;
                mEditBox.get(index).pos(0.25f+column*0.13f, 0.185f + row*0.12f).size(0.1f, 0.05f)
                        .setTextAlign((byte) 2).setBackgroundColor(COLOR_BLUE_8_BG).setTextColor(COLOR_BLUE_1).setTextSize(1.5f);
                addWidget(mEditBox.get(index));
            }
            addWidget(mLabel.get(row));
        }

        // Reset button: asks the flight control to restore its FPV defaults and does nothing when
        // there is no flight control.
        addWidget(new MonitorButton(Component.m_237115_("monitor.valkyrien_space_war.reset").getString(),
                (ServerPlayer sp, MonitorButton button) -> {
                    if (be != null && be.getFlightControl() != null) {
                        be.getFlightControl().resetFPVParameters();
                    }
                })
                .pos(0.86f, 0.915f).size(0.09f, 0.036f)
                .setBackgroundColor(COLOR_BLUE_5_BG).setTextColor(COLOR_BLUE_6));
    }

    private void setParentPageIndex(byte parentPageIndex) {
        this.parentPageIndex = parentPageIndex;
    }
}
