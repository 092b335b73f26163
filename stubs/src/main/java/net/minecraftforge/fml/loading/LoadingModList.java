// Stand-in for Forge: LoadingModList, the mod files found at start; the launcher adds what is present.
package net.minecraftforge.fml.loading;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.fml.loading.moddiscovery.ModFileInfo;

public class LoadingModList {
    private static final LoadingModList INSTANCE = new LoadingModList();

    private final Map<String, ModFileInfo> files = new LinkedHashMap<>();

    public static LoadingModList get() {
        return INSTANCE;
    }

    public synchronized void addModFile(String modId) {
        files.putIfAbsent(modId, new ModFileInfo(modId));
    }

    public synchronized ModFileInfo getModFileById(String modId) {
        return files.get(modId);
    }
}
