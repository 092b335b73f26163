/*
 * Client screen for a record manager block entity that shows two scrollable lists of names and
 * turns clicks on them into network packets. The left panel is built with isSelectedPanel false
 * and sends AddRecordPacket when a row is clicked. The right panel is built with it true and sends
 * RemoveRecordPacket. The screen never edits its own lists: a RequestRecordListPacket goes out
 * during setup and after each slot click, and new contents arrive only through setRecordFiles,
 * which passes them to both panels.
 */
package net.mellalor.valkyrien_space_war.block.record;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.Tesselator;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraftforge.client.gui.widget.ScrollPanel;
import net.mellalor.valkyrien_space_war.network.ModNetworkHandler;
import net.mellalor.valkyrien_space_war.network.record.AddRecordPacket;
import net.mellalor.valkyrien_space_war.network.record.RemoveRecordPacket;
import net.mellalor.valkyrien_space_war.network.record.RequestRecordListPacket;

public class RecordManagerScreen extends AbstractContainerScreen<RecordManagerMenu> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("valkyrien_space_war", "textures/gui/record_manager_gui.png");
    protected final RecordManagerBE be;

    private int x;
    private int y;
    private RecordScrollPanel availableFilesPanel;
    private RecordScrollPanel selectedFilesPanel;
    private List<String> availableFiles = new ArrayList<>();
    private List<String> selectedFiles = new ArrayList<>();
    private EditBox renameBox;

    public RecordManagerScreen(RecordManagerMenu pMenu, Inventory pPlayerInventory, Component pTitle) {
        super(pMenu, pPlayerInventory, pTitle);
        // f_97732_.be is cast to RecordManagerBE; its position is the one carried by every packet
        // this screen sends.
        this.be = (RecordManagerBE) f_97732_.be;
        this.f_97726_ = 256;
        this.f_97727_ = 186;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // x and y centre the 256-by-186 area, so with f_96543_ of 456, x is (456 - 256) / 2 = 100.
        // Both panel positions and the background rectangles are offsets from these two values.
        x = (f_96543_ - f_97726_) / 2;
        y = (f_96544_ - f_97727_) / 2;

        // The lists are requested each time setup runs, so the panels can be refilled through
        // setRecordFiles after a reopen or resize.
        ModNetworkHandler.sendToServer(new RequestRecordListPacket(be.m_58899_()));

        // 创建可用录音文件面板（左侧）
        availableFilesPanel = new RecordScrollPanel(
                f_96541_,
                117, // width
                88,  // height
                y + 8, // top
                x + 8,  // left
                false  // isSelectedPanel
        );
        m_142416_(availableFilesPanel);

        // 创建已选录音文件面板（右侧）
        selectedFilesPanel = new RecordScrollPanel(
                f_96541_,
                117, // width
                67,  // height
                y + 29, // top
                x + 131,  // left
                true   // isSelectedPanel
        );
        m_142416_(selectedFilesPanel);
    }

    /**
     * Replaces both lists and both panels' contents in one call. The panels are created during
     * setup, so this must not run before it. The lists are kept by reference, not copied.
     */
    public void setRecordFiles(List<String> available, List<String> selected) {
        this.availableFiles = available;
        this.selectedFiles = selected;
        availableFilesPanel.setFiles(available);
        selectedFilesPanel.setFiles(selected);
    }

    @Override
    protected void m_6597_(Slot pSlot, int pSlotId, int pMouseButton, ClickType pType) {
        super.m_6597_(pSlot, pSlotId, pMouseButton, pType);
        System.out.println("点击了插槽");
        // After the default click handling, a fresh list request follows each slot click.
        ModNetworkHandler.sendToServer(new RequestRecordListPacket(be.m_58899_()));
    }

    @Override
    protected void m_280003_(GuiGraphics pGuiGraphics, int pMouseX, int pMouseY) {
        // 不绘制默认标签
    }

    @Override
    protected void m_7286_(GuiGraphics pGuiGraphics, float pPartialTick, int pMouseX, int pMouseY) {
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, TEXTURE);
        pGuiGraphics.m_280218_(TEXTURE, x, y, 0, 0, f_97726_, f_97727_);

        // 绘制文件列表区域背景
        pGuiGraphics.m_280509_(x + 8, y + 8, x + 8 + 117, y + 8 + 88, 0xAA000000);
        // These rectangles repeat the panels' bounds from setup (8,8 at 117x88 and 131,29 at
        // 117x67), so changing a panel's size or place means changing its rectangle here too.
        pGuiGraphics.m_280509_(x + 131, y + 29, x + 131 + 117, y + 29 + 67, 0xAA000000);
    }

    @Override
    public void m_88315_(GuiGraphics pGuiGraphics, int pMouseX, int pMouseY, float pPartialTick) {
        // m_280273_ runs before the base rendering and m_280072_ after it, so the first ends up
        // underneath the screen contents and the last on top.
        m_280273_(pGuiGraphics);
        super.m_88315_(pGuiGraphics, pMouseX, pMouseY, pPartialTick);
        m_280072_(pGuiGraphics, pMouseX, pMouseY);
    }

    /**
     * The isSelectedPanel flag decides whether a row click sends a remove or an add packet. Only
     * rows that fit wholly inside the panel are drawn or clickable.
     */
    private class RecordScrollPanel extends ScrollPanel {
        private List<String> files = new ArrayList<>();
        private int entryHeight = 12;
        private int padding = 2;
        private int totalHeight;
        private final boolean isSelectedPanel;

        public RecordScrollPanel(Minecraft client, int width, int height, int top, int left, boolean isSelectedPanel) {
            super(client, width, height, top, left);
            this.isSelectedPanel = isSelectedPanel;
        }

        public void setFiles(List<String> files) {
            this.files = files;
            // Each row takes entryHeight plus padding, with one extra padding at the end: 3 files
            // give 3 * (12 + 2) + 2 = 44, the value getContentHeight hands to ScrollPanel for its
            // scroll range. An empty list gives 2.
            this.totalHeight = files.size() * (entryHeight + padding) + padding;
        }

        @Override
        protected int getContentHeight() {
            return totalHeight;
        }

        @Override
        protected void drawPanel(GuiGraphics guiGraphics, int entryRight, int relativeY, Tesselator tess, int mouseX, int mouseY) {
            // Row 0 starts at top + border, shifted up by the current scroll offset; each later
            // row sits 14 pixels lower.
            int baseY = top + border - (int) scrollDistance;

            for (int i = 0; i < files.size(); i++) {
                String file = files.get(i);
                int y = baseY + i * (entryHeight + padding);

                // Rows partly outside the panel are skipped rather than clipped, so a row appears
                // only when both its top and bottom edges lie within top..top + height.
                if (y >= top && y + entryHeight <= top + height) {
                    int bgColor = isMouseOverFile(mouseX, mouseY, i) ? 0xFFFFFF : 0xAAAAAA;
                    // 0x44 goes in the alpha byte above the 24-bit colour, so 0xAAAAAA
                    // becomes 0x44AAAAAA.
                    guiGraphics.m_280509_(left, y, left + width, y + entryHeight, (0x44 << 24) | bgColor);

                    int textColor = 0x000000; // 黑色
                    // (entryHeight - 8) / 2 places the text 2 pixels below the row's top edge.
                    guiGraphics.m_280488_(f_96541_.f_91062_, file, left + 2, y + (entryHeight - 8) / 2, textColor);
                }
            }
        }

        private boolean isMouseOverFile(int mouseX, int mouseY, int index) {
            int baseY = top + border - (int) scrollDistance;
            int y = baseY + index * (entryHeight + padding);
            // Both edges are inclusive, so a point exactly on y + entryHeight still counts. With
            // the 2-pixel padding, neighbouring rows never share that line.
            return mouseX >= left && mouseX <= left + width && mouseY >= y && mouseY <= y + entryHeight;
        }

        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            // The base ScrollPanel handling runs first, and when it takes the click no row is
            // tested.
            if (super.m_6375_(mouseX, mouseY, button)) {
                return true;
            }

            int baseY = top + border - (int) scrollDistance;
            for (int i = 0; i < files.size(); i++) {
                int y = baseY + i * (entryHeight + padding);
                // The same visibility test used for drawing applies, so a row scrolled partly out
                // of view cannot be clicked, and the first matching row wins.
                if (y >= top && y + entryHeight <= top + height && isMouseOverFile((int) mouseX, (int) mouseY, i)) {
                    String fileName = files.get(i);
                    // Only a packet with the block position and file name is sent. The panels
                    // change when setRecordFiles later supplies new lists.
                    if (isSelectedPanel) {
                        ModNetworkHandler.sendToServer(new RemoveRecordPacket(be.m_58899_(), fileName));
                    } else {
                        ModNetworkHandler.sendToServer(new AddRecordPacket(be.m_58899_(), fileName));
                    }
                    return true;
                }
            }
            return false;
        }

        @Override
        public NarratableEntry.NarrationPriority m_142684_() {
            return NarratableEntry.NarrationPriority.NONE;
        }

        @Override
        public void m_142291_(NarrationElementOutput narrationElementOutput) {
            // 可选的屏幕阅读器支持
        }
    }
}
