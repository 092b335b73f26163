/*
 * Builds a monitor page for recording and replaying flight with the provider's flight control. The
 * top buttons start or stop recording and delete the current record. A scroll panel lists the
 * flight control's records as selectable buttons, and the bottom buttons trigger replay in either
 * direction and cycle the loop mode. Every callback fetches the flight control from the provider
 * when it runs and does nothing if there is none. Render callbacks restyle the buttons from that
 * flight control's state, so the page itself keeps only the back target.
 */
package net.mellalor.valkyrien_space_war.block.monitors.pages;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.mellalor.valkyrien_space_war.block.flight_control.base.AbstractFlightControlBE;
import net.mellalor.valkyrien_space_war.block.monitors.base.IVsswMonitorProvider;
import net.mellalor.valkyrien_space_war.block.monitors.base.VsswMonitorComponent;
import net.mellalor.valkyrien_space_war.block.monitors.ui_element.MonitorButton;
import net.mellalor.valkyrien_space_war.block.monitors.ui_element.MonitorLine;
import net.mellalor.valkyrien_space_war.block.monitors.ui_element.MonitorScrollPanel;
import net.mellalor.valkyrien_space_war.block.monitors.ui_element.WidgetType;

public class RecordPage extends AbstractPage {
    /**
     * Back target page index, read by the back button's lambda at click time. It defaults to 0.
     */
    private byte parentPageIndex = 0;

    /**
     * These texts are resolved from translation keys once, when the class is initialized, and
     * shared by every instance instead of being looked up per frame.
     */
    private static final String NEW_RECORD_TEXT = Component.m_237115_("monitor.valkyrien_space_war.new_record").getString();
    private static final String DELETE_TEXT = Component.m_237115_("monitor.valkyrien_space_war.delete").getString();
    /**
     * Indexed by loop mode through getLoopModeText. Index 0 is also the mode that the loop button
     * styles as inactive.
     */
    private static final String[] LOOP_MODE_TEXT = new String[]{
            Component.m_237115_("monitor.valkyrien_space_war.no_loop").getString(),
            Component.m_237115_("monitor.valkyrien_space_war.single_loop").getString(),
            Component.m_237115_("monitor.valkyrien_space_war.list_loop").getString(),
    };
    private static final String PLAY_TEXT = Component.m_237115_("monitor.valkyrien_space_war.play").getString();

    public RecordPage(IVsswMonitorProvider be) {
        addWidget(new MonitorButton(Component.m_237115_("monitor.valkyrien_space_war.back").getString(), (player, bt) -> be.setPageIndex(parentPageIndex))
                .pos(0, 0.02f).size(0.09f, 0.036f).setBackgroundColor(COLOR_BLUE_5_BG).setTextColor(COLOR_BLUE_6)
        );

        // The same button both starts and stops recording. While isRecording() is true, its render
        // swaps the caption to "REC..." and inverts the colors; otherwise it restores the
        // translated caption.
        addWidget(new MonitorButton(NEW_RECORD_TEXT, (player, bt) -> {
            if(be.getFlightControl() != null){
                be.getFlightControl().startOrStopRecording();
            }
        }).setOnRenderMethod((bt) -> {
            if(be.getFlightControl() != null) {
                bt.setText(be.getFlightControl().isRecording() ? "REC..." : NEW_RECORD_TEXT).setBackgroundColor(be.getFlightControl().isRecording() ? COLOR_BLUE_6_BG : COLOR_BLUE_0_BG).setTextColor(be.getFlightControl().isRecording() ? COLOR_BLUE_5 : COLOR_BLUE_1);
            }
        }).pos(0.062f, 0.11f).size(0.21f,0.06f).setTextSize(1.25f));

        addWidget(new MonitorButton(DELETE_TEXT, (player, bt) -> {
            if(be.getFlightControl() != null){
                be.getFlightControl().deleteCurrentRecord();
            }
        }).pos(0.728f, 0.11f).size(0.21f,0.06f).setTextSize(1.25f).setBackgroundColor(COLOR_BLUE_5_BG).setTextColor(COLOR_BLUE_6));

        addWidget(new MonitorLine(0.062f, 0.21f, 0.938f, 0.21f, COLOR_BLUE_2_BG, 0.001f));

        // The list fills the space between the rules at y 0.21 and 0.82, since 0.22 + 0.6 = 0.82.
        MonitorScrollPanel scrollPanel = new Tmsp(be){}
                .pos(0.062f, 0.22f).size(0.876f, 0.6f);
        addWidget(scrollPanel);

        addWidget(new MonitorLine(0.062f, 0.82f, 0.938f, 0.82f, COLOR_BLUE_2_BG, 0.001f));

        // The replay buttons pass a direction of -1 or 1. Each lights up only when
        // getReplayIndex() equals its own value, so neither is highlighted when the index is
        // anything else, such as 0.
        addWidget(new MonitorButton("<<", (player, bt) -> {
            if(be.getFlightControl() != null){
                be.getFlightControl().playOrPauseReplay(-1);
            }
        }).setOnRenderMethod((bt) -> {
            if(be.getFlightControl() != null){
                setColorByMode(bt, be.getFlightControl(), -1);
            }
        }).pos(0.1f, 0.85f).size(0.15f,0.06f).setTextSize(1.25f));

        addWidget(new MonitorButton(">>", (player, bt) -> {
            if(be.getFlightControl() != null){
                be.getFlightControl().playOrPauseReplay(1);
            }
        }).setOnRenderMethod((bt) -> {
            if(be.getFlightControl() != null){
                setColorByMode(bt, be.getFlightControl(), 1);
            }
        }).pos(0.32f, 0.85f).size(0.15f,0.06f).setTextSize(1.25f));

        // "NO_LOOP" is only the initial caption. The render callback replaces the shown text with
        // the translated mode name once a flight control is present. Mode 0 is drawn dimmed and
        // every other mode highlighted.
        addWidget(new MonitorButton("NO_LOOP", (player, bt) -> {
            if(be.getFlightControl() != null){
                be.getFlightControl().nextLoopMode();
            }
        }).setOnRenderMethod((bt) -> {
            if(be.getFlightControl() != null){
                bt.setRenderText(getLoopModeText(be.getFlightControl().loop_mode));
                if(be.getFlightControl().loop_mode == 0){
                    bt.setBackgroundColor(COLOR_BLUE_3_BG).setTextColor(COLOR_BLUE_4);
                }else{
                    bt.setBackgroundColor(COLOR_BLUE_1_BG).setTextColor(COLOR_BLUE_9);
                }
            }
        }).pos(0.53f, 0.85f).size(0.175f,0.06f).setTextSize(1.25f));
    }

    /**
     * Highlights a replay button when the flight control's replay index matches the direction
     * value the button sends.
     */
    protected static void setColorByMode(MonitorButton bt, AbstractFlightControlBE be, int mode){
        if(be.getReplayIndex() == mode){
            bt.setBackgroundColor(COLOR_BLUE_1_BG).setTextColor(COLOR_BLUE_9);
        }else{
            bt.setBackgroundColor(COLOR_BLUE_3_BG).setTextColor(COLOR_BLUE_0);
        }
    }

    /**
     * Wraps the mode onto the three captions: 0, 1 and 2 map directly, and 4 % 3 = 1 gives the
     * single-loop text. The mode is expected to be non-negative, because Java's % keeps the sign.
     */
    private static String getLoopModeText(final byte mode){
        return LOOP_MODE_TEXT[mode % LOOP_MODE_TEXT.length];
    }

    /**
     * Scroll panel whose buttons mirror the flight control's record names. It holds the provider
     * rather than a flight control, so each refresh picks up whichever flight control is current.
     */
    private static class Tmsp extends MonitorScrollPanel{
        private IVsswMonitorProvider be;
        public Tmsp(IVsswMonitorProvider be) {
            super();
            this.be = be;
        }

        /**
         * Starts true and is only ever assigned true, so every refresh first clears the buttons
         * and then rebuilds them.
         */
        private boolean needRefresh = true;
        private void refreshTurretList(){
            if(needRefresh){ removeButtons(); }
            AbstractFlightControlBE fc = be.getFlightControl();
            if(fc != null){
                List<String> itemRecords = fc.getItemRecords();
                ArrayList<String> names = new ArrayList<>();
                // count becomes the row index, placing each button at y = 0.05 + count × 0.1; the
                // third record lands at 0.25.
                int count = -1;
                for (String itemRecord : itemRecords) {
                    count++;
                    names.add(itemRecord);

                    // A name that already has a button is skipped, but count has already advanced,
                    // so its row stays reserved.
                    if (containsButton(itemRecord)) {
                        continue;
                    }

                    // Clicking selects the record named by the button's own text. fc is the
                    // instance fetched in this refresh.
                    addChildren(new MonitorButton(itemRecord, (player, bt) -> fc.setSelect_rec(bt.getText()))
                            .setOnRenderMethod((bt -> setColorByMode(bt, fc)))
                            .pos(0, 0.05f + count * 0.1f).size(getWidth(), 0.06f).setTextSize(1.25f));
                }
                // Drop buttons of records that no longer exist
                getChildren().removeIf(child -> {
                    // Only MonitorButton children are tested; any other child is kept. Removing a
                    // stale button also sets needRefresh.
                    if(child instanceof MonitorButton button){
                        if(!names.contains(button.getText())){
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
         * Highlights the button whose text equals select_rec. A null select_rec leaves every
         * button unhighlighted.
         */
        protected static void setColorByMode(MonitorButton bt, AbstractFlightControlBE fc){
            if(bt.getText().equals(fc.select_rec)){
                bt.setBackgroundColor(COLOR_BLUE_1_BG).setTextColor(COLOR_BLUE_9);
            }else{
                bt.setBackgroundColor(COLOR_BLUE_3_BG).setTextColor(COLOR_BLUE_4);
            }
        }
        /**
         * Removes only children reporting WidgetType.BUTTON; other widget types stay in the panel.
         */
        private void removeButtons(){
            getChildren().removeIf(child -> child.getType() == WidgetType.BUTTON);
        }

        @Override
        public void render(PoseStack poseStack, MultiBufferSource buffer, VsswMonitorComponent be){
            // Refreshing before drawing lets a record created or deleted since the last frame show
            // up in this frame.
            refreshTurretList();
            super.render(poseStack, buffer, be);
        }
        @Override
        public void onClick(ServerPlayer player, VsswMonitorComponent be, float mouseX, float mouseY) {
            // Refreshing before forwarding the click means hit-testing runs against the current
            // set of record buttons.
            refreshTurretList();
            super.onClick(player, be, mouseX, mouseY);
        }
        @Override
        public void handleMouseScroll(VsswMonitorComponent be, double mouseX, double mouseY, double delta){
            // Same resync before scrolling, so the scroll acts on the current rows.
            refreshTurretList();
            super.handleMouseScroll(be, mouseX, mouseY, delta);
        }
    }
}
