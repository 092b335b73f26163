/*
 * Base page for a monitor screen: a widget that holds an ordered, copy-on-write list of child
 * widgets. It draws a background quad and then each renderable child at a small depth step, and
 * passes clicks and wheel scrolls to every child under the pointer. newFCPageList builds the fixed
 * set of pages a monitor switches between, keyed by the page index constants, and gives each the
 * same provider. Subclasses fill the widget list, for example with addBorder's corner lines; that
 * list order is also the order VsswMonitorComponent uses to pair scroll panels with stored scroll
 * values.
 */
package net.mellalor.valkyrien_space_war.block.monitors.pages;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.server.level.ServerPlayer;
import net.mellalor.valkyrien_space_war.block.monitors.base.IVsswMonitorProvider;
import net.mellalor.valkyrien_space_war.block.monitors.base.VsswMonitorComponent;
import net.mellalor.valkyrien_space_war.block.monitors.ui_element.MonitorDrawable;
import net.mellalor.valkyrien_space_war.block.monitors.ui_element.MonitorLine;
import net.mellalor.valkyrien_space_war.block.monitors.ui_element.MonitorWidget;
import net.mellalor.valkyrien_space_war.block.monitors.ui_element.WidgetType;
import net.mellalor.valkyrien_space_war.function.render.CustomRenderTypes;

public class AbstractPage implements MonitorWidget, MonitorDrawable {
    public static final int COLOR_BLUE_0 = 12313063;//BB E1 E7 灰蓝 边线
    public static final int COLOR_BLUE_0_BG = -1142822913;//BB E1 E7 FF 灰蓝 背景
    public static final int COLOR_BLUE_1 = 2272186;//22 AB BA 亮蓝 边线
    public static final int COLOR_BLUE_1_BG = 581679871;//22 AB BA FF 亮蓝 背景
    public static final int COLOR_BLUE_2 = 5534581;//54 73 75 中灰蓝 边线
    public static final int COLOR_BLUE_2_BG = 1416852991;//54 73 75 FF 中灰蓝 背景
    public static final int COLOR_BLUE_3 = 1261127;//13 3E 47 暗蓝 边线
    public static final int COLOR_BLUE_3_BG = 322848767;//13 3E 47 FF 暗蓝 背景
    public static final int COLOR_BLUE_4 = 10729400;//A3 B7 B8 灰蓝 高光边线
    public static final int COLOR_BLUE_4_BG = -1548240641;//A3 B7 B8 FF 灰蓝 高光背景
    public static final int COLOR_BLUE_5 = 5053725;//4D 1D 1D 暗红 暗边线
    public static final int COLOR_BLUE_5_BG = 1293753855;//4D 1D 1D FF 暗红 暗背景
    public static final int COLOR_BLUE_6 = 15495508;//EC 71 54 橙色高光边线
    public static final int COLOR_BLUE_6_BG = -328116993;//EC 71 54 FF 橙色高光背景
    public static final int COLOR_BLUE_7 = 7585730;//73 BF C2 青色高光边线
    public static final int COLOR_BLUE_7_BG = 1941947135;//73 BF C2 FF 青色高光背景
    public static final int COLOR_BLUE_8 = 2239276;//22 2B 2C 深色边线
    public static final int COLOR_BLUE_8_BG = 573254911;//22 2B 2C FF 深色背景
    public static final int COLOR_BLUE_9 = 2105376;//20 20 20 深灰边线
    public static final int COLOR_BLUE_9_BG = 538976511;//20 20 20 FF 深灰背景
    public static final int COLOR_BLUE_10 = 974182;//0E DD 66 绿色边线
    public static final int COLOR_BLUE_10_BG = 249390847;//0E DD 66 FF 绿色背景
    public static final int COLOR_BLUE_11 = 10944458;//A6 FF CA 浅绿高光边线
    public static final int COLOR_BLUE_11_BG = -1493185793;//A6 FF CA FF 浅绿背景

    private static final WidgetType type = WidgetType.PAGE;

    /**
     * Keys used by newFCPageList and matched against the page index stored on the monitor; they
     * run 0 through 8 with no gaps.
     */
    public static final int MAIN_PAGE = 0;
    public static final int FLIGHT_MODE_PAGE = 1;
    public static final int TURRET_MANAGEMENT = 2;
    public static final int SPACE_SHIP_PARAMETERS_PAGE = 3;
    public static final int AIRSHIP_PARAMETERS_PAGE = 4;
    public static final int FPV_PARAMETERS_PAGE = 5;
    public static final int THRUSTER_MANAGEMENT_PAGE = 6;
    public static final int ALGORITHM_PARAMETERS_PAGE = 7;
    public static final int RECORD_PAGE = 8;
    /**
     * Returns new page instances on every call, so each monitor that calls it gets its own pages
     * and its own widget state.
     */
    public static HashMap<Integer, AbstractPage> newFCPageList(IVsswMonitorProvider be){
        HashMap<Integer, AbstractPage> abstractPages = new HashMap<>();
        abstractPages.put(MAIN_PAGE, new FCMainPage(be));
        abstractPages.put(FLIGHT_MODE_PAGE, new FCModeSelectPage(be));
        abstractPages.put(TURRET_MANAGEMENT , new TurretManagementPage(be));
        abstractPages.put(SPACE_SHIP_PARAMETERS_PAGE , new FCSpaceShipParametersPage(be));
        abstractPages.put(AIRSHIP_PARAMETERS_PAGE , new FCAirShipParameterPage(be));
        abstractPages.put(FPV_PARAMETERS_PAGE , new FCFPVParameterPage(be));
        abstractPages.put(THRUSTER_MANAGEMENT_PAGE , new ThrusterManagementPage(be));
        abstractPages.put(ALGORITHM_PARAMETERS_PAGE , new AlgorithmParametersPage(be));
        abstractPages.put(RECORD_PAGE , new RecordPage(be));
        return abstractPages;
    }

    /**
     * Iteration works on a snapshot, so widgets added during a click or render pass are not
     * visited until the next pass.
     */
    protected final CopyOnWriteArrayList<MonitorWidget> widgets = new CopyOnWriteArrayList<>();
    public void addWidget(MonitorWidget widget) {
        widgets.add(widget);
    }
    public CopyOnWriteArrayList<MonitorWidget> getWidgets() {
        return widgets;
    }

    /**
     * Every hovered widget gets the click, not just the topmost one, so overlapping widgets all
     * react to it.
     */
    @Override
    public void onClick(ServerPlayer serverSidePlayer, VsswMonitorComponent be, float local_x, float local_y) {
        getWidgets().forEach((widget -> {
            if(widget.isHovered(be, local_x, local_y)){
                widget.onClick(serverSidePlayer, be, local_x, local_y);
            }
        }));
    }

    /**
     * A page takes no wheel input of its own; scrolling reaches children through onMouseScroll
     * below.
     */
    @Override
    public void handleMouseScroll(VsswMonitorComponent be, double mouseX, double mouseY, double delta) {

    }

    /**
     * Called by VsswMonitorComponent.onMouseScroll; each hovered widget's handleMouseScroll
     * receives the same delta.
     */
    public void onMouseScroll(VsswMonitorComponent be, float mouseX, float mouseY, double delta){
        getWidgets().forEach((widget -> {
            if(widget.isHovered(be, mouseX, mouseY)){
                widget.handleMouseScroll(be, mouseX, mouseY, delta);
            }
        }));
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, VsswMonitorComponent be) {
        float x = getRenderX(be);
        float y = getRenderY(be);
        float width = getRenderWidth(be);
        float height = getRenderHeight(be);
        // The depth steps build up on the pose, and no push or pop appears in this method. The
        // background sits at 0.0005 and the k-th rendered widget at 0.0005 - 0.0001k, so the third
        // sits at 0.0002.
        poseStack.m_85837_(0, 0, 0.0005);
        fillWithCustomBuffer(poseStack, buffer.m_6299_(CustomRenderTypes.bgRenderType), x, y, x + width, y + height, -1);

        getWidgets().forEach(widget -> {
            // Widgets whose canRender is false are skipped and take no depth step.
            if (widget.canRender(be)) {
                poseStack.m_85837_(0, 0, -0.0001);
                widget.render(poseStack, buffer, be);
            }
        });
    }

    /**
     * Draws corner brackets rather than a full frame: at each of the four corners, two lines of
     * length boderLen point inward along the edges. For x0 0, x1 10 and boderLen 2, the top edge
     * gets the segments 0..2 and 10..8.
     */
    protected void addBorder(float x0, float y0, float x1, float y1, float boderLen, int color, float width) {
        addWidget(new MonitorLine(x0, y0, x0 + boderLen, y0, color, width));
        addWidget(new MonitorLine(x0, y1, x0 + boderLen, y1, color, width));
        addWidget(new MonitorLine(x1, y0, x1 - boderLen, y0, color, width));
        addWidget(new MonitorLine(x1, y1, x1 - boderLen, y1, color, width));

        addWidget(new MonitorLine(x0, y0, x0, y0 + boderLen, color, width));
        addWidget(new MonitorLine(x0, y1, x0, y1 - boderLen, color, width));
        addWidget(new MonitorLine(x1, y0, x1, y0 + boderLen, color, width));
        addWidget(new MonitorLine(x1, y1, x1, y1 - boderLen, color, width));
    }

    private float x = 0;
    private float y = 0;
    /**
     * This class has no setter for width or height, so both stay 1 unless a subclass overrides the
     * getters.
     */
    private float width = 1;
    private float height = 1;
    float[] scissorBox = DEF_SCISSOR_DATA;
    @Override
    public WidgetType getType() {
        return type;
    }

    @Override
    public void setX(float x) {
        this.x = x;
    }

    @Override
    public void setY(float y) {
        this.y = y;
    }

    @Override
    public float getX() {
        return x;
    }

    @Override
    public float getY() {
        return y;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }

    @Override
    public void setScissorBox(float[] arr) {
        // Arrays of any length other than 5 are ignored and the previous box is kept; an accepted
        // array is stored as given, not copied.
        if(arr.length != 5) return;
        scissorBox = arr;
    }

    @Override
    public float[] getScissorBox() {
        return scissorBox;
    }
}
