/*
 * Builds a scrolling picker over one folder's .json files. m_7856_ rereads the folder, clamps
 * scrollOffset and adds one button per visible row, then the name box and the done and cancel
 * buttons. Scrolling changes scrollOffset and runs m_7856_ again, so the typed text and the error
 * live in fields rather than in widgets. A load-mode row, the done button and Enter all go through
 * choose, which either sets message (drawn in red above the name box) or closes and calls the
 * callback.
 */
package net.mellalor.valkyrien_space_war.screen.configScreen;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Lists the .json files of one folder and hands the chosen file name (relative to that folder,
 * e.g. "mine.json") to the callback, after closing this layer. In save mode a listed file only
 * fills the name box and a new name may be typed; in load mode a listed file is chosen at once and
 * a typed name must exist.
 */
@OnlyIn(Dist.CLIENT)
public class JsonFileSelectScreen extends Screen {

    /**
     * Rows are ITEM_HEIGHT + PADDING = 20 pixels apart, starting LIST_TOP pixels down, below the
     * title drawn at y 12.
     */
    static private final int ITEM_HEIGHT = 15;
    static private final int PADDING = 5;
    static private final int LIST_WIDTH = 200;
    static private final int LIST_TOP = 30;

    private final Path dir;
    private final Consumer<String> callback;
    private final boolean isSave;

    private final List<String> files = new ArrayList<>();
    /**
     * Index of the first listed file; it is kept across rebuilds and clamped again in each one.
     */
    private int scrollOffset = 0;
    /**
     * Survives each rebuild, so scrolling does not lose what was typed.
     */
    private String typedName = "";
    /**
     * Null shows nothing; any edit of the name box sets it back to null.
     */
    private Component message = null;
    private EditBox nameBox;

    public JsonFileSelectScreen(Component title, Path dir, Consumer<String> callback, boolean isSave) {
        super(title);
        this.dir = dir;
        this.callback = callback;
        this.isSave = isSave;
    }

    @Override
    protected void m_7856_() {
        // The folder is read again on every rebuild, each scroll step included.
        readFiles();
        int left = this.f_96543_ / 2 - LIST_WIDTH / 2;

        // 文件列表
        int visibleRows = getVisibleRows();
        // With 12 files and 8 rows the offset stays within 0..4; with fewer files than rows,
        // files.size() - visibleRows is negative and max turns it into 0.
        scrollOffset = Math.max(0, Math.min(scrollOffset, files.size() - visibleRows));
        for (int i = 0; i < visibleRows && scrollOffset + i < files.size(); i++) {
            String file = files.get(scrollOffset + i);
            m_142416_(Button.m_253074_(Component.m_237113_(file), button -> {
                        if (isSave) {
                            nameBox.m_94144_(file);
                        } else {
                            choose(file);
                        }
                    })
                    .m_252794_(left, LIST_TOP + i * (ITEM_HEIGHT + PADDING))
                    .m_253046_(LIST_WIDTH, ITEM_HEIGHT)
                    .m_253136_());
        }

        // 文件名输入框
        nameBox = new EditBox(f_96547_, left, this.f_96544_ - 55, LIST_WIDTH, ITEM_HEIGHT, Component.m_237113_("fileName"));
        // Puts the kept text back into the freshly made box.
        nameBox.m_94144_(typedName);
        nameBox.m_94151_(text -> {
            typedName = text;
            message = null;
        });
        m_142416_(nameBox);
        m_7522_(nameBox);

        //确认按钮
        m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), button -> choose(nameBox.m_94155_()))
                .m_252794_(this.f_96543_ / 2 - 65, this.f_96544_ - 30)
                .m_253046_(60, ITEM_HEIGHT)
                .m_253136_());

        //取消按钮
        m_142416_(Button.m_253074_(Component.m_237115_("gui.cancel"), button -> this.m_7379_())
                .m_252794_(this.f_96543_ / 2 + 5, this.f_96544_ - 30)
                .m_253046_(60, ITEM_HEIGHT)
                .m_253136_());
    }

    private int getVisibleRows() {
        // For a height of 240: (240 - 80 - 30) / 20 = 6 rows. The 80 pixels keep the list clear of
        // the message, name box and buttons near the bottom, and max keeps at least one row in a
        // very short window.
        return Math.max(1, (this.f_96544_ - 80 - LIST_TOP) / (ITEM_HEIGHT + PADDING));
    }

    private void readFiles() {
        files.clear();
        // A missing folder gives an empty list, not an error.
        if (!Files.isDirectory(dir)) return;
        try (Stream<Path> stream = Files.list(dir)) {
            // Sorting is by String order, so upper-case names come before lower-case ones.
            stream.filter(Files::isRegularFile)
                    .map(p -> p.getFileName().toString())
                    .filter(name -> name.endsWith(".json"))
                    .sorted()
                    .forEach(files::add);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * ".json" is appended when missing. Names that could leave the folder are refused.
     */
    private void choose(String name) {
        // A blank name returns with no message.
        name = name.trim();
        if (name.isEmpty()) return;
        // "mine" becomes "mine.json".
        if (!name.endsWith(".json")) name += ".json";
        // Refuses a leading dot (which covers ".." and a bare ".json") and any path separator or
        // other reserved character, so "sub/x.json" and "../x" both fail.
        if (name.startsWith(".") || name.matches(".*[/\\\\:*?\"<>|].*")) {
            message = Component.m_237115_("gui.valkyrien_space_war.file_invalid_name");
            return;
        }
        // Only load mode needs an existing regular file; in save mode an existing name is accepted
        // as it is.
        if (!isSave && !Files.isRegularFile(dir.resolve(name))) {
            message = Component.m_237115_("gui.valkyrien_space_war.file_not_found");
            return;
        }
        this.m_7379_();
        callback.accept(name);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        int old = scrollOffset;
        // Only the sign of delta counts, so each event moves exactly one row; a positive delta
        // lowers the offset. The clamp matches the one in m_7856_.
        scrollOffset = Math.max(0, Math.min(scrollOffset - (int) Math.signum(delta), files.size() - getVisibleRows()));
        if (scrollOffset != old) {
            // The rows are rebuilt from the new offset; the typed name is kept in typedName.
            this.m_169413_();
            this.m_7856_();
            return true;
        }
        // At either end of the list the event goes to super instead.
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Enter or keypad Enter confirms the typed name.
        if (keyCode == 257 || keyCode == 335) {
            // Enter confirms whatever the name box holds, even when another widget has focus, and
            // the key is not passed on.
            choose(nameBox.m_94155_());
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        guiGraphics.m_280137_(f_96547_, f_96539_.getString(), this.f_96543_ / 2, 12, 0xFFFFFF);
        if (message != null) {
            guiGraphics.m_280137_(f_96547_, message.getString(), this.f_96543_ / 2, this.f_96544_ - 68, 0xFF4343);
        }
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }
}
