/*
 * Carries two lists of file names from the server to a client: every available record file and
 * those selected on a record manager block. Each list is sent as a count followed by that many
 * strings, with the available list first. On the client, the queued task hands both lists over
 * only when the open screen is a RecordManagerScreen, so a reply that arrives after that screen
 * has closed is dropped.
 */
package net.mellalor.valkyrien_space_war.network.record;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;
import net.mellalor.valkyrien_space_war.block.record.RecordManagerScreen;

public class RecordListPacket {

    private List<String> availableFiles;
    private List<String> selectedFiles;

    public RecordListPacket(List<String> availableFiles, List<String> selectedFiles) {
        this.availableFiles = availableFiles;
        this.selectedFiles = selectedFiles;
    }

    public RecordListPacket(FriendlyByteBuf buf) {
        // The count read first sizes the list; an empty list arrives as 0 and no names are read.
        int size = buf.m_130242_();
        this.availableFiles = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            availableFiles.add(buf.m_130277_());
        }
        // Reuses size for the second list, which only starts after every name of the first has
        // been consumed.
        size = buf.m_130242_();
        this.selectedFiles = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            selectedFiles.add(buf.m_130277_());
        }
    }

    public void encode(FriendlyByteBuf buf) {
        // For example, available [a, b] and selected [b] are written as 2, "a", "b", 1, "b".
        buf.m_130130_(availableFiles.size());
        for (String fileName : availableFiles) {
            buf.m_130070_(fileName);
        }
        buf.m_130130_(selectedFiles.size());
        for (String fileName : selectedFiles) {
            buf.m_130070_(fileName);
        }
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // 客户端处理
            Minecraft mc = Minecraft.m_91087_();
            Screen currentScreen = mc.f_91080_;
            // Any other screen, or none, leaves the lists unused.
            if (currentScreen instanceof RecordManagerScreen screen) {
                screen.setRecordFiles(availableFiles, selectedFiles);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
