/*
 * Builds a monitor page for tuning the flight control's solver parameters: a back button, a
 * heading with two rules, nine label/edit-box rows and a reset button. Each edit box is tied to
 * one getter/setter pair on the AbstractFlightControlBE that the provider returns at the moment of
 * the event, so the page caches no values. Scrolling over a box writes a new value through the
 * setter. The render callback re-reads the getter and reformats the text each time it runs. Labels
 * and boxes are kept in two parallel lists and paired by index when laid out.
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

public class AlgorithmParametersPage extends AbstractPage {

    /**
     * Page index the back button switches to; it starts at 0 and is handed to the provider through
     * setPageIndex on click.
     */
    private byte parentPageIndex = 0;

    public AlgorithmParametersPage(IVsswMonitorProvider be) {
        // The click lambda reads parentPageIndex when clicked, not when built, so any later change
        // to the field is picked up.
        addWidget(new MonitorButton(Component.m_237115_("monitor.valkyrien_space_war.back").getString(),
                (player, bt) -> be.setPageIndex(this.parentPageIndex))
                .pos(0, 0.02f).size(0.09f, 0.036f)
                .setBackgroundColor(COLOR_BLUE_5_BG)
                .setTextColor(COLOR_BLUE_6)
        );

        addWidget(new MonitorLabel("PARAMETERS")
                .pos(0.062f, 0.1f)
                .size(0.08f, 0.035f)
                .setTextAlign((byte) 0)
                .setTextColor(COLOR_BLUE_1)
                .setTextSize(0.75f)
        );

        addWidget(new MonitorLine(
                0.178f, 0.1122f,
                0.875f, 0.1122f,
                COLOR_BLUE_2_BG, 0.001f
        ));
        addWidget(new MonitorLine(
                0.062f, 0.1278f,
                0.875f, 0.1278f,
                COLOR_BLUE_7_BG, 0.0015f
        ));

        // Label order must match the order of edit boxes below, since the layout loop puts entry i
        // of each list into the same row.
        ArrayList<MonitorLabel> mLabel = new ArrayList<>();
        mLabel.add(new MonitorLabel(Component.m_237115_("monitor.valkyrien_space_war.step_size_thruster").getString()));
        mLabel.add(new MonitorLabel(Component.m_237115_("monitor.valkyrien_space_war.step_size_direction").getString()));
        mLabel.add(new MonitorLabel(Component.m_237115_("monitor.valkyrien_space_war.max_iteration").getString()));
        mLabel.add(new MonitorLabel(Component.m_237115_("monitor.valkyrien_space_war.tolerance").getString()));
        mLabel.add(new MonitorLabel(Component.m_237115_("monitor.valkyrien_space_war.force_weight").getString()));
        mLabel.add(new MonitorLabel(Component.m_237115_("monitor.valkyrien_space_war.torque_weight").getString()));
        mLabel.add(new MonitorLabel(Component.m_237115_("monitor.valkyrien_space_war.scala_factor").getString()));
        mLabel.add(new MonitorLabel(Component.m_237115_("monitor.valkyrien_space_war.thrust_reg").getString()));
        mLabel.add(new MonitorLabel(Component.m_237115_("monitor.valkyrien_space_war.hover_compensation").getString()));

        // Every box follows one pattern: look up the flight control on each event and do nothing
        // if it is null. On scroll it adds delta times a fixed step, or multiplies for the two
        // log-scale rows. A null flight control during render leaves the previous text in place.
        ArrayList<MonitorEditBox> mEditBox = new ArrayList<>();
        mEditBox.add((MonitorEditBox) new MonitorEditBox()
                .setOnMouseScroll((eb, mx, my, delta) -> {
                    final AbstractFlightControlBE flightControlBE = be.getFlightControl();
                    if (flightControlBE == null) return;
                    // Step is 0.01 per scroll unit, so 0.250 scrolled up by a delta of 1 becomes
                    // 0.260, shown with three decimals.
                    flightControlBE.setStepSizeThruster(flightControlBE.getStepSizeThruster() + delta * 0.01f);
                }).setOnRenderMethod(eb -> {
                    final AbstractFlightControlBE flightControlBE = be.getFlightControl();
                    if (flightControlBE == null) return;
                    eb.setText(String.format("%.3f", flightControlBE.getStepSizeThruster()));
                }));
        mEditBox.add((MonitorEditBox) new MonitorEditBox()
                .setOnMouseScroll((eb, mx, my, delta) -> {
                    final AbstractFlightControlBE flightControlBE = be.getFlightControl();
                    if (flightControlBE == null) return;
                    // Finer step of 0.001 matches the three-decimal display, so each unit of delta
                    // changes the last shown digit by one.
                    flightControlBE.setStepSizeDirection(flightControlBE.getStepSizeDirection() + delta * 0.001f);
                }).setOnRenderMethod(eb -> {
                    final AbstractFlightControlBE flightControlBE = be.getFlightControl();
                    if (flightControlBE == null) return;
                    eb.setText(String.format("%.3f", flightControlBE.getStepSizeDirection()));
                }));
        mEditBox.add((MonitorEditBox) new MonitorEditBox()
                .setOnMouseScroll((eb, mx, my, delta) -> {
                    final AbstractFlightControlBE flightControlBE = be.getFlightControl();
                    if (flightControlBE == null) return;
                    // The cast truncates delta toward zero, so a delta of 1 adds one iteration
                    // while a fractional delta such as 0.5 adds nothing.
                    flightControlBE.setMaxIteration(flightControlBE.getMaxIteration() + (int) delta);
                }).setOnRenderMethod(eb -> {
                    final AbstractFlightControlBE flightControlBE = be.getFlightControl();
                    if (flightControlBE == null) return;
                    eb.setText(String.format("%d", flightControlBE.getMaxIteration()));
                }));
        mEditBox.add((MonitorEditBox) new MonitorEditBox()
                .setOnMouseScroll((eb, mx, my, delta) -> {
                    final AbstractFlightControlBE flightControlBE = be.getFlightControl();
                    if (flightControlBE == null) return;
                    // Step is 0.5 per unit, shown with one decimal; 10.0 becomes 10.5 after one
                    // upward unit.
                    flightControlBE.setTolerance(flightControlBE.getTolerance() + delta * 0.5);
                }).setOnRenderMethod(eb -> {
                    final AbstractFlightControlBE flightControlBE = be.getFlightControl();
                    if (flightControlBE == null) return;
                    eb.setText(String.format("%.1f", flightControlBE.getTolerance()));
                }));
        mEditBox.add((MonitorEditBox) new MonitorEditBox()
                .setOnMouseScroll((eb, mx, my, delta) -> {
                    final AbstractFlightControlBE flightControlBE = be.getFlightControl();
                    if (flightControlBE == null) return;
                    flightControlBE.setForceWeight(flightControlBE.getForceWeight() + delta * 0.1f);
                }).setOnRenderMethod(eb -> {
                    final AbstractFlightControlBE flightControlBE = be.getFlightControl();
                    if (flightControlBE == null) return;
                    eb.setText(String.format("%.1f", flightControlBE.getForceWeight()));
                }));
        mEditBox.add((MonitorEditBox) new MonitorEditBox()
                .setOnMouseScroll((eb, mx, my, delta) -> {
                    final AbstractFlightControlBE flightControlBE = be.getFlightControl();
                    if (flightControlBE == null) return;
                    flightControlBE.setTorqueWeight(flightControlBE.getTorqueWeight() + delta * 0.1f);
                }).setOnRenderMethod(eb -> {
                    final AbstractFlightControlBE flightControlBE = be.getFlightControl();
                    if (flightControlBE == null) return;
                    eb.setText(String.format("%.1f", flightControlBE.getTorqueWeight()));
                }));
        mEditBox.add((MonitorEditBox) new MonitorEditBox()
                .setOnMouseScroll((eb, mx, my, delta) -> {
                    final AbstractFlightControlBE flightControlBE = be.getFlightControl();
                    if (flightControlBE == null) return;
                    // Log-scale stepping: a positive delta multiplies by 10, and zero or negative
                    // multiplies by 0.1, so 0.0001000 becomes 0.0010000 or 0.0000100. Seven
                    // decimals keep small values visible, and a value of exactly 0 stays 0.
                    flightControlBE.setScaleFactor(flightControlBE.getScaleFactor() * (delta > 0 ? 10 : 0.1));
                }).setOnRenderMethod(eb -> {
                    final AbstractFlightControlBE flightControlBE = be.getFlightControl();
                    if (flightControlBE == null) return;
                    eb.setText(String.format("%.7f", flightControlBE.getScaleFactor()));
                }));
        mEditBox.add((MonitorEditBox) new MonitorEditBox()
                .setOnMouseScroll((eb, mx, my, delta) -> {
                    final AbstractFlightControlBE flightControlBE = be.getFlightControl();
                    if (flightControlBE == null) return;
                    // Same tenfold stepping as the scale factor, regardless of delta's size: a
                    // delta of 3 still multiplies by only 10.
                    flightControlBE.setThrustReg(flightControlBE.getThrustReg() * (delta > 0 ? 10 : 0.1));
                }).setOnRenderMethod(eb -> {
                    final AbstractFlightControlBE flightControlBE = be.getFlightControl();
                    if (flightControlBE == null) return;
                    eb.setText(String.format("%.7f", flightControlBE.getThrustReg()));
                }));
        mEditBox.add((MonitorEditBox) new MonitorEditBox()
                .setOnMouseScroll((eb, mx, my, delta) -> {
                    final AbstractFlightControlBE flightControlBE = be.getFlightControl();
                    if (flightControlBE == null) return;
                    // Step is 0.01 per unit, displayed to two decimals.
                    flightControlBE.setHovComp(flightControlBE.getHovComp() + delta * 0.01f);
                }).setOnRenderMethod(eb -> {
                    final AbstractFlightControlBE flightControlBE = be.getFlightControl();
                    if (flightControlBE == null) return;
                    eb.setText(String.format("%.2f", flightControlBE.getHovComp()));
                }));

        // Row i sits at y = 0.185 + 0.08·i, so the nine rows run from 0.185 to 0.825, with labels
        // from x 0.07 and boxes from x 0.65. The loop is bounded by mLabel.size(), so a label
        // without a matching box makes mEditBox.get(i) throw IndexOutOfBoundsException.
        for (int i = 0; i < mLabel.size(); i++) {
            mLabel.get(i).pos(0.07f, 0.185f + i * 0.08f).size(0.35f, 0.05f)
                    .setTextAlign((byte) 0).setTextColor(COLOR_BLUE_0).setTextSize(1.75f);
            mEditBox.get(i).pos(0.65f, 0.185f + i * 0.08f).size(0.25f, 0.05f)
                    .setTextAlign((byte) 2).setBackgroundColor(COLOR_BLUE_8_BG)
                    .setTextColor(COLOR_BLUE_1).setTextSize(1.5f);
            // Each label is added before its box, so the widget order alternates label, box for
            // every row.
            addWidget(mLabel.get(i));
            addWidget(mEditBox.get(i));
        }

        addWidget(new MonitorButton(Component.m_237115_("monitor.valkyrien_space_war.sport_mode").getString(),
                (player, bt) -> {
                    // Checks both the provider and its flight control for null before delegating
                    // the reset.
                    if (be != null && be.getFlightControl() != null) be.getFlightControl().resetAlgorithmParameters();
                }
        ).pos(0.8f, 0.915f).size(0.15f, 0.05f)
                .setBackgroundColor(COLOR_BLUE_5_BG)
                .setTextColor(COLOR_BLUE_6)
                .setTextSize(1.5f)
        );
    }
}
