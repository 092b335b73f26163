/*
 * Runs a client-side screen for editing the input bindings held in a VsswKeyConfigData, which
 * starts out loaded from the last used config file. Initialisation builds a scroll panel with one
 * row per binding, plus save, load and reset buttons that open file-selection or confirmation
 * layers. Each frame the panel polls connected joysticks and the mouse mapping into shared fields,
 * and each visible row draws a live input bar beside its bind button and its type-specific edit
 * boxes. Edits write straight into the bind objects of the current config. Swapping the whole
 * config goes through refreshScreen, which saves the scroll offset, clears every widget and reruns
 * initialisation.
 */
package net.mellalor.valkyrien_space_war.screen.configScreen;

import com.mojang.blaze3d.vertex.Tesselator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.gui.widget.ScrollPanel;
import net.mellalor.valkyrien_space_war.function.render.ModGuiUtil;
import net.mellalor.valkyrien_space_war.function.util.ModClientUtil;
import net.mellalor.valkyrien_space_war.input.KeyConfigManager;
import net.mellalor.valkyrien_space_war.input.VsswInputState;
import net.mellalor.valkyrien_space_war.input.VsswKeyConfigData;

import org.lwjgl.glfw.GLFW;

/**
 * Client-only screen: it reads GLFW joystick state and draws with the client GUI, so it is never
 * loaded on a dedicated server.
 */
@OnlyIn(Dist.CLIENT)
public class VSSWConfigScreen extends Screen {

    /**
     * Rows sit ITEM_HEIGHT + PADDING = 20 pixels apart, so the third entry gets content offset y =
     * 40.
     */
    static private final int ITEM_HEIGHT = 15;
    static private final int PADDING = 5;

    /**
     * The edit box that receives key and character events; set by updateFocusedEditBox and dropped
     * on ESC or when the screen is rebuilt.
     */
    private AbstractWidget focusedWidget = null;

    /**
     * Rows keep references to this config's CustomBind objects, so any replacement must be
     * followed by a rebuild or the rows would edit the old object.
     */
    private VsswKeyConfigData config;
    private ConfigScrollPanel scrollPanel;
    /**
     * Joystick id mapped to (axis code, raw value); refilled for every connected joystick on each
     * panel draw and read by drawInput. Entries are only overwritten here, never removed.
     */
    private HashMap<Integer, HashMap<Integer, Float>> allBindAxisState = new HashMap<>();
    /**
     * Joystick id mapped to (button code, state byte), refreshed alongside the axis map.
     */
    private HashMap<Integer, HashMap<Integer, Byte>> allBindButtonState = new HashMap<>();
    /**
     * Index 0 holds the mouse X component and index 1 the Y component; drawInput scales both by
     * each bind's speed. The panel recomputes the array every frame once a mouse-movement row
     * exists.
     */
    private float[] mouseMapping = ModClientUtil.getMouseMapping(1, true);
    /**
     * Carries the scroll offset across refreshScreen rebuilds; 0 means there is nothing to
     * restore.
     */
    private float savedScrollDistance = 0;

    /**
     * The title is a translation key; the config comes from whichever file KeyConfigManager
     * reports as last used.
     */
    public VSSWConfigScreen() {
        super(Component.m_237115_("gui.valkyrien_space_war.controls_configuration"));
        this.config = KeyConfigManager.loadConfig(KeyConfigManager.getLastConfigFile());
    }

    /**
     * Runs on first open and again on every refresh. The panel is screen width minus 20 wide and
     * screen height minus 120 tall, placed at top 70 and left 10.
     */
    @Override
    protected void m_7856_() {
        // 初始化滚动面板
        scrollPanel = new ConfigScrollPanel(f_96541_,
                this.f_96543_ - 20, this.f_96544_ - 120,
                70, 10);
        // 设置之前的滚动位置
        if (savedScrollDistance != 0) {
            // Restored before entries are added, so the rebuilt list opens where the old one was
            // scrolled.
            scrollPanel.setScrollDistance(savedScrollDistance);
        }
        //所有的控制选项
        int y = 0;
        // Row order follows the iteration order of config.binds; each row's offset grows by 20.
        for (var entry : config.binds.entrySet()) {
            ConfigEntry configEntry = new ConfigEntry(entry.getKey(), entry.getValue(), y);
            // addEntry queues the add on the client thread, so the row appears in the panel's list
            // only after this method returns.
            scrollPanel.addEntry(configEntry);
            y += ITEM_HEIGHT + PADDING;
        }

        // Registering the panel as a widget is what routes mouse clicks, drags and scrolls to it.
        m_142416_(scrollPanel);

        //保存按钮
        m_142416_(Button.m_253074_(Component.m_237115_("gui.valkyrien_space_war.config_save"),
                                button -> Minecraft.m_91087_().pushGuiLayer(new JsonFileSelectScreen(
                                        Component.m_237113_("save"),
                                        KeyConfigManager.CONTROLS_DIR,
                                        file -> KeyConfigManager.saveConfig(config, file),
                                        true
                                )))
                .m_252794_(this.f_96543_ / 2 - 80, this.f_96544_ - 30)
                .m_253046_(60, ITEM_HEIGHT)
                .m_253136_());

        //加载按钮
        m_142416_(Button.m_253074_(Component.m_237115_("gui.valkyrien_space_war.config_load"),
                                button -> Minecraft.m_91087_().pushGuiLayer(new JsonFileSelectScreen(
                                        Component.m_237113_("load"),
                                        KeyConfigManager.CONTROLS_DIR,
                                        file -> {
                                            // Loading swaps the config object, so the screen is
                                            // rebuilt to bind fresh rows to the new binds.
                                            config = KeyConfigManager.loadConfig(file);
                                            refreshScreen();
                                        },
                                        false
                                )))
                .m_252794_(this.f_96543_ / 2 - 10, this.f_96544_ - 30)
                .m_253046_(60, ITEM_HEIGHT)
                .m_253136_());

        //重置按钮
        m_142416_(Button.m_253074_(Component.m_237115_("gui.valkyrien_space_war.config_reset"),
                                button -> {
                                    // The reset only happens when the dialog reports a
                                    // confirmation; declining leaves the config untouched.
                                    Minecraft.m_91087_().pushGuiLayer(new ModDialogScreen("gui.valkyrien_space_war.config_reset_confirm",
                                            confirmed -> {
                                                if (confirmed) {
                                                    resetTodefaultConfig();
                                                }
                                            }
                                    ));
                                })
                .m_252794_(this.f_96543_ / 2 + 100, this.f_96544_ - 30)
                .m_253046_(35, ITEM_HEIGHT)
                .m_253136_());
    }


    /**
     * Replaces the config with defaults, writes them to default.json and rebuilds the rows around
     * them.
     */
    private void resetTodefaultConfig() {
        config = KeyConfigManager.createDefaultConfig();
        // 保存默认配置到default.json
        KeyConfigManager.saveConfig(config, "default.json");
        // 刷新界面
        refreshScreen();
    }

    /**
     * The rebuild is queued on the client thread, as the screen's own comments say. Refresh can be
     * reached from other layers' callbacks, so queuing keeps widget teardown out of any ongoing
     * event or draw.
     */
    private void refreshScreen() {
        // 记录滚动位置后重建界面
        Minecraft.m_91087_().m_6937_(() -> {
            // Read before the old panel is cleared; init then passes this value to the new panel.
            savedScrollDistance = scrollPanel.getScrollDistance();
            // The focused box belongs to the rows being discarded, so the reference is cleared to
            // keep input from reaching a dead widget.
            focusedWidget = null;
            // 清除旧控件
            this.m_169413_();

            // 重新初始化界面
            this.m_7856_();
        });
    }


    /**
     * Scrolling container that draws ConfigEntry rows itself rather than holding them as child
     * widgets, and handles hit-testing for them.
     */
    private class ConfigScrollPanel extends ScrollPanel {
        /**
         * Copy-on-write because adds arrive through queued tasks while drawing and clicking
         * iterate the list.
         */
        private List<ConfigEntry> children = new CopyOnWriteArrayList<>();
        private int clipTop;

        public ConfigScrollPanel(Minecraft mc, int width, int height, int top, int left) {
            super(mc, width, height, top, left);
            // With top 70, clipTop is 55, so a row whose top is up to 15 pixels above the panel
            // top still draws.
            this.clipTop = top - ITEM_HEIGHT;  // 预留顶部裁剪
        }

        @Override
        protected int getContentHeight() {
            // For example, 10 rows give 10 * 20 + 5 = 205 pixels of content.
            return children.size() * (ITEM_HEIGHT + PADDING) + PADDING;
        }

        @Override
        protected void drawPanel(GuiGraphics guiGraphics, int entryRight, int relativeY,
                                 Tesselator tess, int mouseX, int mouseY) {
            //保存所有连接手柄的轴状态
            CopyOnWriteArrayList<Integer> connectedJoystickList = ModClientUtil.getConnectedJoystickList();
            // Joystick state is polled once per frame here, so every row reads the same snapshot.
            for (Integer integer : connectedJoystickList) {
                allBindAxisState.put(integer, ModClientUtil.getRawBindAxisState(integer));
                allBindButtonState.put(integer, ModClientUtil.getBindButtonState(integer));
            }

            // Only the first mouse-movement row's velocity flag decides the shared mouseMapping
            // for every mouse row this frame.
            boolean isFirst = true;
            // 只渲染可见区域的条目
            List<ConfigEntry> entries = new ArrayList<>(children);
            for (ConfigEntry entry : entries) {
                VsswKeyConfigData.CustomBind bind = entry.bind;
                if (isFirst && (bind.type == VsswKeyConfigData.InputType.MOUSE_MOVEMENT_X || bind.type == VsswKeyConfigData.InputType.MOUSE_MOVEMENT_Y || bind.type == VsswKeyConfigData.InputType.MOUSE_MOVEMENT_NX || bind.type == VsswKeyConfigData.InputType.MOUSE_MOVEMENT_NY)) {
                    mouseMapping = ModClientUtil.getMouseMapping(1, bind.isVelocityMode());
                    isFirst = false;
                }
                // relativeY already includes the panel's scroll, so adding the row offset gives
                // the row's screen y.
                int y = relativeY + entry.y;
                // Rows outside the vertical band are skipped, which also means their widgets keep
                // the positions from their last render.
                if (y > clipTop && y < this.bottom) {
                    entry.render(guiGraphics, this.left, y, mouseX, mouseY);
                }
            }
        }

        /**
         * Deferred through the client thread, so it is safe to call from init while the panel may
         * be drawing.
         */
        public void addEntry(ConfigEntry entry) {
            Minecraft.m_91087_().m_6937_(() -> children.add(entry));
        }

        /**
         * Clicks outside the panel are refused first. The base panel gets the next chance (for
         * example the scrollbar), and only then are rows hit-tested.
         */
        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            // 优先检查滚动面板区域
            if (!m_5953_(mouseX, mouseY)) return false;

            if (super.m_6375_(mouseX, mouseY, button)) return true;

            // 处理条目点击
            double panelY = this.top + this.border - this.scrollDistance;
            for (ConfigEntry entry : children) {
                // The first row whose vertical band holds the cursor takes the click, even if no
                // widget in it is hit.
                if (entry.isMouseOver(this.left, (int)panelY, mouseX, mouseY)) {
                    entry.onClick(mouseX, mouseY);
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean m_7979_(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
            // 处理滚动条拖拽
            return super.m_7979_(mouseX, mouseY, button, deltaX, deltaY);
        }

        @Override
        public boolean m_6050_(double mouseX, double mouseY, double scroll) {
            // 处理鼠标滚轮
            return super.m_6050_(mouseX, mouseY, scroll);
        }

        /**
         * The panel offers no narration, and its narration update below writes nothing.
         */
        @Override
        public NarratableEntry.NarrationPriority m_142684_() {
            // 设置为无叙述优先级
            return NarratableEntry.NarrationPriority.NONE;
        }

        @Override
        public void m_142291_(NarrationElementOutput narrationElementOutput) {
        }

        /**
         * Lets init restore the offset saved by refreshScreen.
         */
        public void setScrollDistance(float distance) {
            this.scrollDistance = distance;
        }

        public float getScrollDistance() {
            return this.scrollDistance;
        }
    }

    /**
     * One row per binding: its translated name, a button that starts capture, a live input bar,
     * and extra controls that depend on the input type.
     */
    private class ConfigEntry {
        /**
         * Used both as the index into VsswInputState.keyNames and as the key under which a
         * recaptured bind is stored in config.binds.
         */
        private final int nameKey;
        private final VsswKeyConfigData.CustomBind bind;
        /**
         * Offset from the top of the panel content, fixed at construction.
         */
        private final int y;
        private Button bindButton;
        /**
         * Only mouse-movement rows create the toggle and the speed box; only axis rows create the
         * min and max boxes. The rest stay null.
         */
        private Button isVelocityMode;
        private EditBox minBox;
        private EditBox maxBox;
        private EditBox mouseSpeedBox;


        public ConfigEntry(int nameKey, VsswKeyConfigData.CustomBind bind, int y) {
            this.nameKey = nameKey;
            this.bind = bind;
            this.y = y;
            initWidgets();
        }

        /**
         * Widgets are created at the origin; render moves them to the row's position on every
         * frame.
         */
        private void initWidgets() {
            bindButton = Button.m_253074_(getBindDisplayName(bind),
                            btn -> startBinding(this.nameKey, btn))
                    .m_253046_(60, ITEM_HEIGHT)
                    .m_253136_();

            // Axis rows get two deadzone boxes whose responders write into the bind as the text
            // changes.
            if (bind.type == VsswKeyConfigData.InputType.GAMEPAD_AXIS || bind.type == VsswKeyConfigData.InputType.GAMEPAD_AXIS_NEGATIVE) {
                minBox = new EditBox(f_96547_, 0, 0, 50, ITEM_HEIGHT, Component.m_237113_("minBox"));
                minBox.m_94144_(String.valueOf(bind.getMinDeadzone()));
                // Values with magnitude up to 1 are accepted. Anything else resets the minimum to
                // 0 and rewrites the box; for example, typing 1.5 leaves the minimum at 0.
                minBox.m_94151_(text -> {
                    var minValue = ModGuiUtil.parseFloat(text);
                    if (Math.abs(minValue) <= 1) {
                        bind.setMinDeadzone(minValue);
                    } else {
                        bind.setMinDeadzone(0);
                        minBox.m_94144_(String.valueOf(bind.getMinDeadzone()));
                    }
                });

                maxBox = new EditBox(f_96547_, 0, 0, 50, ITEM_HEIGHT, Component.m_237113_("maxBox"));
                maxBox.m_94144_(String.valueOf(bind.getMaxDeadzone()));
                // Same rule as the minimum, except an out-of-range entry (say -2) snaps the
                // maximum to 1.
                maxBox.m_94151_(text -> {
                    var maxValue = ModGuiUtil.parseFloat(text);
                    if (Math.abs(maxValue) <= 1) {
                        bind.setMaxDeadzone(maxValue);
                    } else {
                        bind.setMaxDeadzone(1);
                        maxBox.m_94144_(String.valueOf(bind.getMaxDeadzone()));
                    }
                });
            } else if (bind.type == VsswKeyConfigData.InputType.MOUSE_MOVEMENT_X || bind.type == VsswKeyConfigData.InputType.MOUSE_MOVEMENT_Y || bind.type == VsswKeyConfigData.InputType.MOUSE_MOVEMENT_NX || bind.type == VsswKeyConfigData.InputType.MOUSE_MOVEMENT_NY) {
                // Mouse-movement rows get a speed box and a toggle between velocity and position
                // modes.
                mouseSpeedBox = new EditBox(f_96547_, 0, 0, 50, ITEM_HEIGHT, Component.m_237113_("mouseSpeedBox"));
                mouseSpeedBox.m_94144_(String.valueOf(bind.getMouseSpeed()));
                mouseSpeedBox.m_94151_(text -> {
                    // Mouse speed keeps its sign and is clamped to -10..10.
                    bind.setMouseSpeed(ModGuiUtil.parseFloat(text));
                });

                // Toggling flips this bind's mode and passes the new value to
                // config.syncVelocityMode. The label is refreshed in render rather than here.
                isVelocityMode = Button.m_253074_(bind.isVelocityMode() ? IS_VELOCITY_MODE_TEXT : IS_POSITION_MODE_TEXT, btn -> {
                    boolean velocityMode = !bind.isVelocityMode();
                    bind.setVelocityMode(velocityMode);
                    config.syncVelocityMode(velocityMode);
                }).m_253046_(75, ITEM_HEIGHT).m_253136_();
            }
        }

        private static final Component IS_VELOCITY_MODE_TEXT = Component.m_237113_("Vel Mode");
        private static final Component IS_POSITION_MODE_TEXT = Component.m_237113_("Pos Mode");

        /**
         * Column layout from the panel left: name at +10, bind button at +85, bar at +150, boxes
         * at +205 and +265, raw value at +320, mode toggle at +325, joystick name at +380.
         */
        public void render(GuiGraphics guiGraphics, int panelX, int panelY,
                           int mouseX, int mouseY) {
            // 渲染按键名称
            guiGraphics.m_280430_(f_96547_,
                    Component.m_237115_(VsswInputState.keyNames[nameKey]),
                    panelX + 10, panelY + 4, 0xFFFFFF);

            // A non-negative jid marks a joystick-bound input; its device name is drawn in grey.
            if (bind.jid > -1) {
                guiGraphics.m_280488_(f_96547_,
                        GLFW.glfwGetJoystickName(bind.jid),
                        panelX + 380, panelY + 4, 0x999999);
            }
            drawInput(guiGraphics, panelX, panelY);

            // Positions are reset every frame because scrolling moves the row; onClick's hit tests
            // rely on these last positions.
            bindButton.m_252865_(panelX + 85);
            bindButton.m_253211_(panelY);
            bindButton.m_88315_(guiGraphics, mouseX, mouseY, 0.0f);

            // Both boxes exist only for axis rows, so checking both selects that layout.
            if (minBox != null && maxBox != null) {
                minBox.m_252865_(panelX + 205);
                minBox.m_253211_(panelY);
                minBox.m_88315_(guiGraphics, mouseX, mouseY, 0.0f);

                maxBox.m_252865_(panelX + 265);
                maxBox.m_253211_(panelY);
                maxBox.m_88315_(guiGraphics, mouseX, mouseY, 0.0f);
            }else if (mouseSpeedBox != null) {
                mouseSpeedBox.m_252865_(panelX + 265);
                mouseSpeedBox.m_253211_(panelY);
                mouseSpeedBox.m_88315_(guiGraphics, mouseX, mouseY, 0.0f);

                isVelocityMode.m_252865_(panelX + 325);
                isVelocityMode.m_253211_(panelY);
                // The label is re-read from the bind each frame, so a mode change through
                // syncVelocityMode also shows up on other rows.
                isVelocityMode.m_93666_(bind.isVelocityMode() ? IS_VELOCITY_MODE_TEXT : IS_POSITION_MODE_TEXT);
                isVelocityMode.m_88315_(guiGraphics, mouseX, mouseY, 0.0f);
            }
        }

        private static final ResourceLocation filledRedTexture = new ResourceLocation("valkyrien_space_war","textures/gui/bind_gui_fill_red.png");
        private static final ResourceLocation filledBlueTexture = new ResourceLocation("valkyrien_space_war","textures/gui/bind_gui_fill_blue.png");

        /**
         * Picks a live value per input type and passes it to drawMappingTexture; MOUSE_SCROLL and
         * GAMEPAD_HAT rows draw nothing here.
         */
        private void drawInput(GuiGraphics guiGraphics, int panelX, int panelY) {
            if (bind.type == VsswKeyConfigData.InputType.GAMEPAD_AXIS || bind.type == VsswKeyConfigData.InputType.GAMEPAD_AXIS_NEGATIVE) {
                HashMap<Integer, Float> inputMap = allBindAxisState.get(bind.jid);
                // Skipped when the joystick was not polled this frame or did not report this axis
                // code.
                if (inputMap == null || inputMap.get(bind.code) == null) return;
                var mappingResult = ModClientUtil.getBindAxisMapping(bind.type,
                        bind.getMinDeadzone(), bind.getMaxDeadzone(), inputMap.get(bind.code));
                if (!bind.isBoolean) {
                    drawMappingTexture(guiGraphics, panelX, panelY, mappingResult);
                } else {
                    // Math.copySign(x, 1) returns the magnitude of x, so boolean binds show an
                    // absolute value, for example -0.4 drawn as 0.4.
                    drawMappingTexture(guiGraphics, panelX, panelY, mappingResult == 0 ? 0 : Math.copySign(mappingResult, 1));
                }

                Float rawFloat = inputMap.get(bind.code);
                // The raw reading is drawn red when it lies strictly between the min and max
                // deadzones, grey otherwise. With 0.1 and 0.9, a reading of 0.5 is red.
                if (rawFloat > bind.getMinDeadzone() && rawFloat < bind.getMaxDeadzone()) {
                    guiGraphics.m_280488_(f_96547_,
                            ModClientUtil.formatFloat6(rawFloat),
                            panelX + 320, panelY + 4, 0xFF4343);
                } else {
                    guiGraphics.m_280488_(f_96547_,
                            ModClientUtil.formatFloat6(rawFloat),
                            panelX + 320, panelY + 4, 0x999999);
                }
            } else if (bind.type == VsswKeyConfigData.InputType.MOUSE_MOVEMENT_X || bind.type == VsswKeyConfigData.InputType.MOUSE_MOVEMENT_Y || bind.type == VsswKeyConfigData.InputType.MOUSE_MOVEMENT_NX || bind.type == VsswKeyConfigData.InputType.MOUSE_MOVEMENT_NY) {
                // Scales the shared mouse mapping by this bind's speed before clamping each
                // direction.
                float mouseX = mouseMapping[0] * bind.getMouseSpeed();
                float mouseY = mouseMapping[1] * bind.getMouseSpeed();
                // Each direction keeps only its own sign and is clamped to 0..1, with negative
                // directions flipped. For NX, x = -0.3 gives 0.3, x = -2 gives 1 and x = 0.5 gives
                // 0.
                float mouseMap = switch (bind.type) {
                    case MOUSE_MOVEMENT_X: yield mouseX < 0 ? 0 : mouseX > 1 ? 1 : mouseX;
                    case MOUSE_MOVEMENT_NX: yield mouseX > 0 ? 0 : mouseX < -1 ? 1 : -mouseX;
                    case MOUSE_MOVEMENT_Y: yield mouseY < 0 ? 0 : mouseY > 1 ? 1 : mouseY;
                    case MOUSE_MOVEMENT_NY: yield mouseY > 0 ? 0 : mouseY < -1 ? 1 : -mouseY;
                    default: yield 0;
                };
                guiGraphics.m_280430_(f_96547_,
                        Component.m_237115_("gui.valkyrien_space_war.config_mouse_speed"),
                        panelX + 205, panelY + 4, 0xFFFFFF);
                if (!bind.isBoolean) {
                    drawMappingTexture(guiGraphics, panelX, panelY, mouseMap);
                } else {
                    drawMappingTexture(guiGraphics, panelX, panelY, mouseMap == 0 ? 0 : Math.copySign(mouseMap, 1));
                }
            } else if (bind.type == VsswKeyConfigData.InputType.GAMEPAD_BUTTON) {
                // Any positive button byte lights a full bar of 1.
                HashMap<Integer, Byte> inputMap = allBindButtonState.get(bind.jid);
                if (inputMap == null || inputMap.get(bind.code) == null) return;
                var mappingResult = inputMap.get(bind.code);
                drawMappingTexture(guiGraphics, panelX, panelY, mappingResult > 0 ? 1: 0);
            } else if (bind.type == VsswKeyConfigData.InputType.KEYBOARD) {
                // Keyboard and mouse-button states become a full bar when positive, empty
                // otherwise.
                var mappingResult = ModClientUtil.getKeyboardKeyState(bind.code);
                drawMappingTexture(guiGraphics, panelX, panelY, mappingResult > 0 ? 1: 0);
            } else if (bind.type == VsswKeyConfigData.InputType.MOUSE_CLICK) {
                var mappingResult = ModClientUtil.getMouseButtonState(bind.code);
                drawMappingTexture(guiGraphics, panelX, panelY, mappingResult > 0 ? 1: 0);
            }
        }

        /**
         * A positive value draws a red bar and a negative one a blue bar, each 50 pixels wide per
         * unit (0.5 gives 25 pixels), with the number printed over it. Zero draws nothing.
         */
        private void drawMappingTexture(GuiGraphics guiGraphics, int panelX, int panelY, float mappingResult) {
            if (mappingResult != 0) {
                if (mappingResult > 0) {
                    guiGraphics.m_280218_(filledRedTexture, panelX + 150, panelY + 3, 0, 0, (int) (mappingResult * 50), 10);
                } else {
                    guiGraphics.m_280218_(filledBlueTexture, panelX + 150, panelY + 3, 0, 0, (int) (-mappingResult * 50), 10);
                }
                guiGraphics.m_280488_(f_96547_,
                        ModClientUtil.formatFloat6(mappingResult),
                        panelX + 150, panelY + 4, 0x999999);
            }
        }

        /**
         * Only the vertical band is tested. Both ends are inclusive, so a row covers 16 pixel
         * rows, from entryTop to entryTop + 15.
         */
        public boolean isMouseOver(int panelX, int panelY, double mouseX, double mouseY) {
            int entryTop = panelY + this.y;
            int entryBottom = entryTop + ITEM_HEIGHT;
            return mouseY >= entryTop && mouseY <= entryBottom;
        }

        /**
         * Unfocuses the previous box, then hands the click to the first widget under the cursor,
         * in the order bind button, mode toggle, min, max, speed.
         */
        public void onClick(double mouseX, double mouseY) {
            //取消输入框聚焦
            if (focusedWidget != null) focusedWidget.m_93692_(false);
            // 优先检查按钮点击
            if (bindButton.m_5953_(mouseX, mouseY)) {
                bindButton.m_5691_();
            } else if (isVelocityMode != null && isVelocityMode.m_5953_(mouseX, mouseY)) {
                isVelocityMode.m_5691_();
            } else if (minBox != null && minBox.m_5953_(mouseX, mouseY)) { // 检查输入框点击
                updateFocusedEditBox(minBox, mouseX, mouseY);
            } else if (maxBox != null && maxBox.m_5953_(mouseX, mouseY)) {
                updateFocusedEditBox(maxBox, mouseX, mouseY);
            } else if (mouseSpeedBox != null && mouseSpeedBox.m_5953_(mouseX, mouseY)) {
                updateFocusedEditBox(mouseSpeedBox, mouseX, mouseY);
            }
        }

    }

    /**
     * Records the box as focused so key and character events reach it, then forwards the click so
     * it can place its cursor.
     */
    private void updateFocusedEditBox(EditBox editBox, double mouseX, double mouseY) {
        focusedWidget = editBox;
        editBox.m_93692_(true);
        editBox.m_5716_(mouseX, mouseY);
    }

    /**
     * Centers the mouse, then opens the capture layer. Its callback stores the new bind under the
     * same nameKey and schedules a label update and a full rebuild on the client thread.
     */
    private void startBinding(int nameKey, Button btn) {
        //设置鼠标到屏幕中心
        ModClientUtil.setMouseToCenter();
        // 打开按键捕获界面
        Minecraft.m_91087_().pushGuiLayer(new KeyCaptureScreen(nameKey, newKeyBind -> {
            // 更新配置
            config.binds.put(nameKey, newKeyBind);
            // 在主线程更新UI
            Minecraft.m_91087_().m_6937_(() -> {
                btn.m_93666_(getBindDisplayName(newKeyBind));
                refreshScreen();
            });

        }));
    }

    /**
     * Maps each input type to a short label. The text is passed as a translation key, so plain
     * names appear as written; a null name falls back to the unbound key.
     */
    private Component getBindDisplayName(VsswKeyConfigData.CustomBind bind) {
        String name = switch (bind.type) {
            case KEYBOARD -> ModClientUtil.getKeyName(bind.code);
            case MOUSE_CLICK -> "Mouse" + bind.code;
            case MOUSE_SCROLL -> "Scroll" + bind.code;
            case GAMEPAD_BUTTON -> "Button " + bind.code;
            case GAMEPAD_HAT -> "hat" + bind.code;
            case GAMEPAD_AXIS -> "Axis " + bind.code;
            case GAMEPAD_AXIS_NEGATIVE -> "-Axis " + bind.code;
            case MOUSE_MOVEMENT_X -> "Mouse X";
            case MOUSE_MOVEMENT_NX -> "Mouse -X";
            case MOUSE_MOVEMENT_Y -> "Mouse Y";
            case MOUSE_MOVEMENT_NY -> "Mouse -Y";
        };
        return Component.m_237115_(Objects.requireNonNullElse(name, "gui.valkyrien_space_war.config_unbound"));
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // 优先处理滚动面板的点击
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * Key 256 is GLFW's escape key: it drops the focus reference and still passes the event to the
     * base screen. Any other key goes only to the focused box, whose result is returned.
     */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // 传递键盘事件到聚焦控件
        if (keyCode == 256 && focusedWidget != null) {  // ESC键
            focusedWidget = null;
        } else if (focusedWidget != null) {
            return focusedWidget.m_7933_(keyCode, scanCode, modifiers);
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    /**
     * Characters reach only the focused box while one is set, so typing in a deadzone or speed box
     * never triggers screen shortcuts.
     */
    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        // 传递字符输入到文本框
        if (focusedWidget != null) {
            return focusedWidget.m_5534_(codePoint, modifiers);
        }
        return super.m_5534_(codePoint, modifiers);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The background is drawn first so the panel and buttons, drawn by super, appear on top of
        // it.
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }
}
