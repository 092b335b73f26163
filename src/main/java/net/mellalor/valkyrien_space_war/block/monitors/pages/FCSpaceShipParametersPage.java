/*
 * Builds a monitor page for tuning six space-ship flight parameters that belong to the flight
 * control the monitor provider reports. The constructor lays out fixed widgets: a back button, a
 * heading with two rules, six rows of a label and an edit box, a divider, a bordered right pane
 * with a notice, and a reset button. Each edit box looks up the flight control again on every
 * scroll and every render. The page therefore keeps no copy of the values, and it changes nothing
 * while no flight control is available.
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

public class FCSpaceShipParametersPage extends AbstractPage {


    /**
     * Page index the back button switches to. The lambda reads this field at click time, not when
     * the button is built, so a later change here takes effect without rebuilding the button. With
     * the default of 0 it goes to page index 0.
     */
    private byte parentPageIndex = 0;

    public FCSpaceShipParametersPage(IVsswMonitorProvider be){
        addWidget(new MonitorButton(Component.m_237115_("monitor.valkyrien_space_war.back").getString(), (player, bt) -> be.setPageIndex(parentPageIndex))
                .pos(0,0.02f).size(0.09f, 0.036f).setBackgroundColor(COLOR_BLUE_5_BG).setTextColor(COLOR_BLUE_6)
        );

        addWidget(new MonitorLabel("SPACE SHIP MODE")
                .pos(0.062f,0.1f).size(0.08f,0.035f).setTextAlign((byte) 0).setTextColor(COLOR_BLUE_1).setTextSize(0.75f)
        );
        // A thin rule starts to the right of the heading text, and a thicker rule under it spans
        // the whole left pane from x 0.062 to 0.475.
        addWidget(new MonitorLine(0.178f,0.1122f,0.475f,0.1122f,COLOR_BLUE_2_BG,0.001f));
        addWidget(new MonitorLine(0.062f,0.1278f,0.475f,0.1278f,COLOR_BLUE_7_BG,0.0015f));

        // The loop below pairs labels with edit boxes by index, so both lists must keep the same
        // order and length. A label added without a matching edit box makes mEditBox.get(i) throw.
        ArrayList<MonitorLabel> mLabel = new ArrayList<>();
        mLabel.add(new MonitorLabel(Component.m_237115_("monitor.valkyrien_space_war.rot_p").getString()));
        mLabel.add(new MonitorLabel(Component.m_237115_("monitor.valkyrien_space_war.rot_d").getString()));
        mLabel.add(new MonitorLabel(Component.m_237115_("monitor.valkyrien_space_war.sp_forward").getString()));
        mLabel.add(new MonitorLabel(Component.m_237115_("monitor.valkyrien_space_war.sp_sideways").getString()));
        mLabel.add(new MonitorLabel(Component.m_237115_("monitor.valkyrien_space_war.sp_upward").getString()));
        mLabel.add(new MonitorLabel(Component.m_237115_("monitor.valkyrien_space_war.move_d").getString()));

        // Each edit box adjusts its parameter by scrolling and shows the current value
        ArrayList<MonitorEditBox> mEditBox = new ArrayList<>();
        // Scrolling adds delta × 0.02 to the current value through its setter. For example, 1.00
        // with a delta of 1 becomes 1.02, and with a delta of -3 becomes 0.94. The render callback
        // rewrites the text with two decimals every time, so the box follows the stored value
        // after any change.
        mEditBox.add((MonitorEditBox) new MonitorEditBox().setOnMouseScroll((eb, mx, my, delta) -> {
            AbstractFlightControlBE fc = be.getFlightControl();
            if(fc != null) {
                fc.setSpRotP(fc.spRotP + delta * 0.02f);
            }
        }).setOnRenderMethod((eb) -> {
            AbstractFlightControlBE fc = be.getFlightControl();
            if(fc != null) {
                eb.setText(String.format("%.2f", fc.spRotP));
            }
        }));
        // Same scroll-and-render pattern as the row above; only the field and the setter differ.
        mEditBox.add((MonitorEditBox) new MonitorEditBox().setOnMouseScroll((eb, mx, my, delta) -> {
            AbstractFlightControlBE fc = be.getFlightControl();
            if(fc != null) {
                fc.setSpRotD(fc.spRotD + delta * 0.02f);
            }
        }).setOnRenderMethod((eb) -> {
            AbstractFlightControlBE fc = be.getFlightControl();
            if(fc != null) {
                eb.setText(String.format("%.2f", fc.spRotD));
            }
        }));
        mEditBox.add((MonitorEditBox) new MonitorEditBox().setOnMouseScroll((eb, mx, my, delta) -> {
            AbstractFlightControlBE fc = be.getFlightControl();
            if(fc != null) {
                fc.setSpForward(fc.spForward + delta * 0.02f);
            }
        }).setOnRenderMethod((eb) -> {
            AbstractFlightControlBE fc = be.getFlightControl();
            if(fc != null) {
                eb.setText(String.format("%.2f", fc.spForward));
            }
        }));
        mEditBox.add((MonitorEditBox) new MonitorEditBox().setOnMouseScroll((eb, mx, my, delta) -> {
            AbstractFlightControlBE fc = be.getFlightControl();
            if(fc != null) {
                fc.setSpSideways(fc.spSideways + delta * 0.02f);
            }
        }).setOnRenderMethod((eb) -> {
            AbstractFlightControlBE fc = be.getFlightControl();
            if(fc != null) {
                eb.setText(String.format("%.2f", fc.spSideways));
            }
        }));
        mEditBox.add((MonitorEditBox) new MonitorEditBox().setOnMouseScroll((eb, mx, my, delta) -> {
            AbstractFlightControlBE fc = be.getFlightControl();
            if(fc != null) {
                fc.setSpUpward(fc.spUpward + delta * 0.02f);
            }
        }).setOnRenderMethod((eb) -> {
            AbstractFlightControlBE fc = be.getFlightControl();
            if(fc != null) {
                eb.setText(String.format("%.2f", fc.spUpward));
            }
        }));
        // Last row. With six entries the loop places it at y = 0.185 + 0.12 × 5 = 0.785.
        mEditBox.add((MonitorEditBox) new MonitorEditBox().setOnMouseScroll((eb, mx, my, delta) -> {
            AbstractFlightControlBE fc = be.getFlightControl();
            if(fc != null) {
                fc.setSpMoveD(fc.spMoveD + delta * 0.02f);
            }
        }).setOnRenderMethod((eb) -> {
            AbstractFlightControlBE fc = be.getFlightControl();
            if(fc != null) {
                eb.setText(String.format("%.2f", fc.spMoveD));
            }
        }));

        // Rows step down by 0.12 from 0.185: row 0 sits at 0.185 and row 5 at 0.785, still above
        // the pane bottom at 0.88. The label at x 0.07 and the edit box at x 0.35 share each row's
        // y. Both are styled before being added.
        for(int i = 0; i < mLabel.size(); i ++){
            mLabel.get(i).pos(0.07f,0.185f + 0.12f*i).size(0.23f,0.05f).setTextAlign((byte) 0).setTextColor(COLOR_BLUE_0).setTextSize(1.75f);
            mEditBox.get(i).pos(0.35f,0.185f + 0.12f*i).size(0.125f,0.05f).setTextAlign((byte) 2).setBackgroundColor(COLOR_BLUE_8_BG).setTextColor(COLOR_BLUE_1).setTextSize(1.5f);
            addWidget(mLabel.get(i));
            addWidget(mEditBox.get(i));
        }



        // Vertical divider at x 0.5 between the parameter rows and the bordered right pane.
        addWidget(new MonitorLine(0.5f,0.12f,0.5f,0.88f,COLOR_BLUE_7_BG,0.0015f));
        addBorder(0.545f,0.1122f,0.95f,0.88f,0.135f,COLOR_BLUE_7_BG,0.0025f);
        // A button with no click action and a transparent background serves only as a text notice
        // inside the bordered pane.
        addWidget(new MonitorButton(Component.m_237115_("monitor.valkyrien_space_war.page_not_completed").getString(), null).pos(0.5875f, 0.49f).size(0.335f, 0.05f).setBackgroundColor(0x00000000).setTextColor(COLOR_BLUE_0).setTextSize(2f));

        // Reset asks the flight control to restore its space-ship parameters, and does nothing
        // when none is available. The edit boxes show the restored values on their next render
        // because they read the fields directly.
        addWidget(new MonitorButton(Component.m_237115_("monitor.valkyrien_space_war.reset").getString(), (player, bt) -> {
            if(be != null && be.getFlightControl() != null){
                be.getFlightControl().resetSpaceShipParameters();
            }
        }).pos(0.86f,0.915f).size(0.09f, 0.036f).setBackgroundColor(COLOR_BLUE_5_BG).setTextColor(COLOR_BLUE_6));
    }

    private void setParentPageIndex(final byte parentPageIndex) {
        this.parentPageIndex = parentPageIndex;
    }
}
