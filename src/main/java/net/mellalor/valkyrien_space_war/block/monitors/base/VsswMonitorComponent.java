/*
 * Holds the per-monitor screen state (viewing angles, a clamped surface offset, the selected page
 * index and one stored scroll value per scroll panel) and routes clicks and wheel input to the
 * current page. The constructor's geometry, given in sixteenths, fixes the drawable width and
 * height, and getX_start/getY_start add the adjustable offset to it. Pages are built lazily from
 * the provider once it reports a flight control, and an empty page stands in otherwise. setAngles,
 * setOffset and setPageIndex report changes through the optional OnNbtChanged callback, while
 * putTag/loadTag move the same fields through NBT. Scroll values travel from server to nearby
 * clients by message and are pushed into the scroll panels in widget order.
 */
package net.mellalor.valkyrien_space_war.block.monitors.base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.mellalor.valkyrien_space_war.block.monitors.pages.AbstractPage;
import net.mellalor.valkyrien_space_war.block.monitors.pages.EmptyPage;
import net.mellalor.valkyrien_space_war.block.monitors.ui_element.MonitorScrollPanel;
import net.mellalor.valkyrien_space_war.block.monitors.ui_element.MonitorWidget;
import net.mellalor.valkyrien_space_war.network.ModNetworkHandler;
import net.mellalor.valkyrien_space_war.network.monitor.SyncScrollOffsetMessage;

public class VsswMonitorComponent {

    /**
     * Panel size, border and default offset are in sixteenths; SURFACE_DISTANCE is stored
     * unchanged and only returned by getSurfaceDistance.
     */
    public final float WIDTH_SIZE ;
    public final float HEIGHT_SIZE ;
    public final float WIDTH_BORDER ;
    public final float HEIGHT_BORDER;
    public final float DEF_WIDTH_OFFSET;
    public final float DEF_HEIGHT_OFFSET;
    public final float SURFACE_DISTANCE;
    private final float WIDTH;
    private final float HEIGHT;

    public interface OnClickOuter {
        void onClickOuter(IVsswMonitorProvider be, ServerPlayer player, float x, float y);
    }
    /**
     * Null until set; while null, onClick drops clicks flagged as outside the page.
     */
    private OnClickOuter onClickOuter;
    public void setOnClickOuter(OnClickOuter onClickOuter) {
        this.onClickOuter = onClickOuter;
    }

    public interface OnNbtChanged {
        void onNbtChanged(VsswMonitorComponent self);
    }

    private OnNbtChanged onNbtChanged;
    public void setOnNbtChanged(OnNbtChanged onNbtChanged) {
        this.onNbtChanged = onNbtChanged;
    }
    private void onNbtChanged(){
        if(onNbtChanged != null){
            onNbtChanged.onNbtChanged(this);
        }
    }

    /**
     * When false, setAngles and setOffset return without any change; setPageIndex and the scroll
     * setters are not gated by it.
     */
    private boolean isDynamicMonitor = true;
    public void setIsDynamicMonitor(boolean dynamicMonitor) {
        isDynamicMonitor = dynamicMonitor;
    }

    private final IVsswMonitorProvider selfBE;
    public VsswMonitorComponent(
        IVsswMonitorProvider selfBE,
        float width_size, float height_size,
        float width_border, float height_border,
        float defWidthOffset, float defHeightOffset,
        float surfaceDistance
    ){
        WIDTH_SIZE = width_size;
        HEIGHT_SIZE = height_size;
        WIDTH_BORDER = width_border;
        HEIGHT_BORDER = height_border;
        DEF_WIDTH_OFFSET = defWidthOffset;
        DEF_HEIGHT_OFFSET = defHeightOffset;
        SURFACE_DISTANCE = surfaceDistance;
        // Inner drawable size in whole units: for width_size 14 and width_border 1, (14 - 2) / 16
        // = 0.75.
        WIDTH = (WIDTH_SIZE - 2 * WIDTH_BORDER) / 16.0F;
        HEIGHT = (HEIGHT_SIZE - 2 * HEIGHT_BORDER) / 16.0F;
        this.selfBE = selfBE;
    }


    protected float pitch = 0;
    protected float yaw = 0;
    protected float width_offset = 0;
    protected float height_offset = 0;
    protected int page_index = 0;
    /**
     * One entry per scroll panel of the current page, in the order those panels appear among its
     * widgets; each entry stores thousandths of that panel's scroll offset as an int, and the list
     * grows with zeros on demand.
     */
    protected ArrayList<Integer> scroll_offset = new ArrayList<>();

    /**
     * Counts only scroll panels and skips other widgets, so the result matches the position used
     * by sendOffsetToScrollPanel. Panels are matched by identity, and the result is -1 when the
     * panel is not on the current page.
     */
    public int getScrollIndex(MonitorScrollPanel scrollPanel) {
        CopyOnWriteArrayList<MonitorWidget> widgets = getPage().getWidgets();
        int index = 0;
        for (int i = 0; i < widgets.size(); i++) {
            MonitorWidget monitorWidget = widgets.get(i);

            if(monitorWidget instanceof MonitorScrollPanel scrollPanel1){
                if(scrollPanel1 == scrollPanel){
                    return index;
                }
                index++;
            }
        }
        return -1;
    }
    /**
     * Null until getPage first sees a flight control, and null again after removePages, so the
     * next getPage builds a fresh set.
     */
    protected HashMap<Integer, AbstractPage> pages;

    public void setAngles(float pitch, float yaw){
        if(!isDynamicMonitor) return;
        // Java's remainder keeps the sign: 370 becomes 10, and -400 becomes -40.
        this.pitch = pitch % 360;
        this.yaw = yaw % 360;
        onNbtChanged();
    }

    public void setOffset(float width, float height){
        if(!isDynamicMonitor) return;
        // Clamped so that the panel stays inside the 0..16 span; see checkWidthOffset.
        this.width_offset = checkWidthOffset(width);
        this.height_offset = checkHeightOffset(height);
        onNbtChanged();
    }

    /**
     * Server side: records the value, calls m_6596_ on the provider and sends a
     * SyncScrollOffsetMessage, with the first argument 10, to nearby players. Unlike the client
     * path it does not pad the list, so index must already exist, as it does once
     * getScroll_offset(index) has run.
     */
    public void setScroll_offset(int index, int offset) {
        if(selfBE.m_58904_() == null) return;
        scroll_offset.set(index, offset);
        selfBE.m_6596_();
        BlockPos blockPos = selfBE.m_58899_();
        ModNetworkHandler.sendToNearbyPlayers(
            10,
            selfBE.m_58904_(),
            blockPos,
            new SyncScrollOffsetMessage(blockPos, index, offset)
        );
    }

    @OnlyIn(Dist.CLIENT)
    public void syncScroll_offset(int index, int offset){
        // Pads with zeros up to index before the set: with size 1 and index 3, three zeros are
        // added, giving size 4.
        if(scroll_offset.size() <= index ){
            for(int i = scroll_offset.size(); i <= index; i++){
                scroll_offset.add(0);
            }
        }
        scroll_offset.set(index, offset);
        // Re-pushes every stored value, not just this one, to the current page's panels.
        sendOffsetToScrollPanel();
    }

    /**
     * Reading past the end grows the list with zeros, so any non-negative index that was never set
     * returns 0.
     */
    public int getScroll_offset(int index) {
        if(scroll_offset.size() <= index ){
            for(int i = scroll_offset.size(); i <= index; i++){
                scroll_offset.add(0);
            }
        }
        return scroll_offset.get(index);
    }

    /**
     * Not range-checked; an index with no page makes getPage return the empty page.
     */
    public void setPageIndex(int index){
        page_index = index;
        onNbtChanged();
    }

    public AbstractPage getPage(){
        //主要逻辑是：判断是不是需要初始化？
        //如果得到的页面是空，那么返回一个EmptyPage当做替代。
        if(pages == null && selfBE.getFlightControl() != null)
            pages = AbstractPage.newFCPageList(selfBE);
        // No page is chosen while m_58904_ returns null, even if pages already exist.
        if(pages != null && selfBE.m_58904_() != null) {
            AbstractPage abstractPage = pages.get(page_index);
            if(abstractPage != null) return abstractPage;
        }
        return EmptyPage.EMPTY_PAGE;
    }

    public void removePages(){
        pages = null;
    }

    /**
     * Clicks inside the page go to the current page, which forwards them to each hovered widget.
     */
    public void onClick(ServerPlayer serverSidePlayer, float local_x, float local_y, boolean isErrorClick) {
        //点在页面之外的点击交给 onClickOuter 处理
        if(!isErrorClick)
            getPage().onClick(serverSidePlayer, this, local_x, local_y);
        else if(onClickOuter != null)
            onClickOuter.onClickOuter(selfBE, serverSidePlayer, local_x, local_y);
    }

    public void onMouseScroll(double mouseX, double mouseY, double delta) {
        getPage().onMouseScroll(this, (float) mouseX, (float) mouseY, delta);
    }

    public float getPitch() {
        return pitch;
    }

    public float getYaw() {
        return yaw;
    }

    public float getWidthOffset() {
        return width_offset;
    }

    public float getHeightOffset() {
        return height_offset;
    }

    public float getSurfaceDistance(){
        return SURFACE_DISTANCE;
    }

    public float getX_start() {
        // Left edge of the drawable area: the default offset, user offset and border are summed
        // and then divided by 16, e.g. (0 + 1 + 1) / 16 = 0.125.
        return (width_offset + DEF_WIDTH_OFFSET + WIDTH_BORDER) / 16.0F;
    }

    public float getWidth() {
        return WIDTH;
    }

    public float getY_start() {
        return (height_offset + DEF_HEIGHT_OFFSET + HEIGHT_BORDER) / 16.0F;
    }

    public float getHeight() {
        return HEIGHT;
    }

    /**
     * Keeps DEF_WIDTH_OFFSET + offset within 0 and 16 - WIDTH_SIZE. With DEF_WIDTH_OFFSET 1 and
     * WIDTH_SIZE 14, an offset of -3 gives -1, 3 gives 1 (since 3 + 14 + 1 = 18 > 16), and 0.5 is
     * kept.
     */
    protected float checkWidthOffset(float widthOffset){
        if(widthOffset + DEF_WIDTH_OFFSET < 0) {
            return -DEF_WIDTH_OFFSET;
        } else if(widthOffset + WIDTH_SIZE + DEF_WIDTH_OFFSET > 16){
            return 16.0F - WIDTH_SIZE - DEF_WIDTH_OFFSET;
        } else {
            return widthOffset;
        }
    }

    /**
     * Same clamp as checkWidthOffset, on the vertical axis with the height constants.
     */
    protected float checkHeightOffset(float heightOffset){
        if(heightOffset + DEF_HEIGHT_OFFSET < 0) {
            return -DEF_HEIGHT_OFFSET;
        } else if(heightOffset + HEIGHT_SIZE + DEF_HEIGHT_OFFSET > 16){
            return 16.0F - HEIGHT_SIZE - DEF_HEIGHT_OFFSET;
        } else {
            return heightOffset;
        }
    }

    /**
     * These keys must match the ones read in loadTag.
     */
    public void putTag(CompoundTag mainTag) {
        mainTag.m_128350_("Pitch", pitch);
        mainTag.m_128350_("Yaw", yaw);
        mainTag.m_128350_("WidthOffset", width_offset);
        mainTag.m_128350_("HeightOffset", height_offset);
        mainTag.m_128405_("PageIndex", page_index);
        mainTag.m_128408_("scroll_offsets", scroll_offset);
    }

    /**
     * Unlike the setters, this ignores isDynamicMonitor and does not fire onNbtChanged; offsets
     * are clamped again, but pitch and yaw are taken as stored.
     */
    public void loadTag(CompoundTag mainTag) {
        pitch = mainTag.m_128457_("Pitch");
        yaw = mainTag.m_128457_("Yaw");

        float tmp_width_offset = mainTag.m_128457_("WidthOffset");
        float tmp_height_offset = mainTag.m_128457_("HeightOffset");
        width_offset = checkWidthOffset(tmp_width_offset);
        height_offset = checkHeightOffset(tmp_height_offset);
        page_index = mainTag.m_128451_("PageIndex");

        ArrayList<Integer> objs = new ArrayList<Integer>();
        int[] scroll_offsets = mainTag.m_128465_("scroll_offsets");
        for (int scroll_offset : scroll_offsets) {
            objs.add(scroll_offset);
        }
        // Replaced wholesale, so earlier entries beyond the stored array are dropped and later
        // reads pad with zeros.
        scroll_offset = objs;
        sendOffsetToScrollPanel();
    }

    /**
     * Walks the current page's widgets and hands the n-th scroll panel entry n of scroll_offset
     * times 0.001, so a stored 250 becomes 0.25. Because matching is by position, adding or
     * reordering scroll panels on a page shifts which value each panel receives.
     */
    public void sendOffsetToScrollPanel() {
        CopyOnWriteArrayList<MonitorWidget> widgets = getPage().getWidgets();
        int index = 0;
        for (MonitorWidget widget : widgets) {
            if(widget instanceof MonitorScrollPanel scrollPanel){
                scrollPanel.setScrollOffset(getScroll_offset(index) * 0.001F);
                index++;
            }
        }
    }
}
