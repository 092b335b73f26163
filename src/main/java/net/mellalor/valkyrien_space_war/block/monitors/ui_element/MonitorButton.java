/*
 * Draws a clickable rectangle on a monitor with optional text and runs a callback when a
 * server-side click reaches it. Position and size are turned into monitor coordinates by the
 * render helpers, then clipped vertically against a scissor box; a partly clipped button keeps its
 * background but hides its text. The displayed text can differ from the identifying text that
 * getText returns, and subclasses change the type, background or scroll handling.
 */
package net.mellalor.valkyrien_space_war.block.monitors.ui_element;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.mellalor.valkyrien_space_war.block.monitors.base.VsswMonitorComponent;
import net.mellalor.valkyrien_space_war.function.render.CustomRenderTypes;

public class MonitorButton implements MonitorWidget, MonitorDrawable {
    /**
     * Subclasses overwrite this, as MonitorLabel does with LABEL, so callers can filter children
     * by kind.
     */
    protected WidgetType type = WidgetType.BUTTON;
    protected float x;
    protected float y;
    protected float width;
    protected float height;

    protected String text = "";
    /**
     * 实际把文本渲染出来时用此变量，但是getText返回的是text
     */
    protected String renderText = "";
    /**
     * Opaque grey by default; a colour of exactly 0 skips the background fill entirely.
     */
    protected int backgroundColor = 0xFF666666;
    //默认按钮文本显示为白色
    protected int fontColor = 0xFFFFFF;
    //字体大小（缩放）
    protected float fontScale = 0.0025f;
    /**
     * Null unless setTexture is called; null selects the plain fill instead of the textured render
     * type.
     */
    protected RenderType renderType;
    /**
     * Holds the shared default array by reference; render compares by identity, so only that exact
     * array means unclipped.
     */
    float[] scissorBox = DEF_SCISSOR_DATA;
    //按下后触发此接口
    private OnPress onPress;
    /**
     * Runs at the start of each render with this button, so it can change text, colours or
     * position before they are read.
     */
    private OnRenderMethod onRenderMethod;
    /**
     * Any value other than ALIGN_MID or ALIGN_RIGHT draws the text left-aligned.
     */
    protected byte align = ALIGN_MID;

    public MonitorButton(){

    }
    public MonitorButton(String text,OnPress onPress){
        this.text = text;
        this.renderText = text;
        this.onPress = onPress;
    }
    public <T extends  MonitorButton> T setOnRenderMethod(OnRenderMethod onRenderMethod) {
        this.onRenderMethod = onRenderMethod;
        return (T)this;
    }
    public MonitorButton pos(float x,float y){
        this.x = x;
        this.y = y;
        return this;
    }
    public MonitorButton size(float width,float height){
        this.width = width;
        this.height = height;
        return this;
    }
    public MonitorButton setText(String text){
        this.text = text;
        this.renderText = text;
        return this;
    }
    /**
     * 此函数设置的内容将实际被渲染出来，但是getText()返回的是{@link #text}的内容。
     */
    public MonitorButton setRenderText(String text) {
        this.renderText = text;
        return this;
    }
    /**
     * 如果想获得此Button当前文本，用此函数
     * @return 当前按钮的文本
     */
    public String getText(){
        return text;
    }
    public MonitorButton setBackgroundColor(int color){
        this.backgroundColor = color;
        return this;
    }
    public int getBackgroundColor(){
        return backgroundColor;
    }

    public MonitorButton setTextColor(int color){
        this.fontColor = color;
        return this;
    }

    public MonitorButton setTexture(ResourceLocation texture){
        this.renderType = CustomRenderTypes.createMonitorGuiRenderType(texture);
        return this;
    }
    public MonitorButton setTextAlign(byte align) {
        this.align = align;
        return this;
    }
    public MonitorButton setTextSize(float size){
        // Replaces rather than multiplies the current scale, so repeated calls do not compound.
        this.fontScale = 0.0025f * size;
        return this;
    }
    /**
     * 用于设置此组件的剪裁盒
     */
    public void setScissorBox(float x, float y, float width, float height){
        // Same five entries as the array overload: left, top, right, bottom, and scroll offset 0.
        this.scissorBox = new float[]{x,y,x + width,y + height,0};
    }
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
    public void setScissorBox(float[] scissorBox) {
        // Arrays of any other length are ignored and the current box kept; an accepted array is
        // stored as given.
        if(scissorBox.length != 5) return;
        this.scissorBox = scissorBox;
    }

    @Override
    public float[] getScissorBox() {
        return scissorBox;
    }

    @Override
    public void handleMouseScroll(VsswMonitorComponent be, double mouseX, double mouseY, double delta) {
    }
    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, VsswMonitorComponent be) {
        if (this.onRenderMethod != null){
            onRenderMethod.onRenderMethod(this);
        }
        boolean canRenderText = true;
        float renderX = getRenderX(be);
        float renderY = getRenderY(be);
        float renderWidth = getRenderWidth(be);
        float renderHeight = getRenderHeight(be);
        //需要判断当前其是否位于剪裁盒的范围以外
        //以vsswMonitor屏幕的坐标系为准
        if(getScissorBox() != DEF_SCISSOR_DATA){
            float[] sci = getScissorBox();
            // Wholly above the top edge or below the bottom edge: nothing is drawn.
            if(renderY + renderHeight < sci[1]) return;
            if(renderY > sci[3]) return;
            // E.g. renderY 0.1, height 0.2 and top 0.15 give renderY 0.15 and height 0.15, with
            // text hidden because it may not fit.
            if(renderY < sci[1]){
                renderHeight -= (sci[1] - renderY);
                renderY = sci[1];
                canRenderText = false;
            }
            if(renderY + renderHeight > sci[3]){
                renderHeight = sci[3] - renderY;
                canRenderText = false;
            }
        }
        //背景颜色
        if(backgroundColor != 0){

            if(renderType == null) {
                fill(poseStack, buffer, renderX, renderY, renderX + renderWidth, renderY + renderHeight, backgroundColor);
            } else {
                fillWithCustomBuffer(poseStack, buffer.m_6299_(renderType), renderX, renderY, renderX + renderWidth, renderY + renderHeight, backgroundColor);
            }

        }
        // Text is skipped whenever clipping trimmed the button.
        if(!canRenderText) return;
        //文本
        Font font = Minecraft.m_91087_().f_91062_;
        poseStack.m_85836_();
        // Scaling by the smaller monitor side keeps text proportional on wide or tall screens.
        float ui_scale = Math.min(be.getHeight(), be.getWidth());
        float fsc = this.fontScale * ui_scale;
        float scaledX = switch (align){
            // Centres by halving the width left over after the scaled text width.
            case ALIGN_MID -> renderX + (renderWidth - font.m_92895_(renderText) * fsc) / 2;
            case ALIGN_RIGHT -> renderX + renderWidth - font.m_92895_(renderText) * fsc;
            default -> renderX;
        };
        // Centred vertically using the font line height scaled by the same factor.
        float scaledY = renderY + (renderHeight - (font.f_92710_) * fsc) / 2;
        //手动偏移一个单次，不然会被按钮背景遮罩
        poseStack.m_85837_(scaledX, scaledY, -0.001);
        poseStack.m_85841_(fsc, fsc, 1F);

        // Drawn without shadow and with full-bright packed light, so world lighting does not
        // darken it.
        font.m_271703_(renderText, 0, 0, fontColor, false, poseStack.m_85850_().m_252922_(),
                buffer, Font.DisplayMode.NORMAL, 0, 15728880);
        // Undoes the translate and scale pushed above, leaving the stack as the caller passed it.
        poseStack.m_85849_();

    }

    @Override
    public void onClick(ServerPlayer player, VsswMonitorComponent be, float mouseX, float mouseY) {
        // Buttons built with a null callback, such as titles, do nothing when clicked.
        if(this.onPress != null){
            System.out.println("我被点击了: " + text);
            this.onPress.onPress(player,this);
        }
    }
    public interface OnPress {
        public void onPress(ServerPlayer player,MonitorButton button);
    }
    public interface OnRenderMethod{
        public void onRenderMethod(MonitorButton button);
    }




}
