// Stand-in for Forge: ModFileInfo, one loaded mod file.
package net.minecraftforge.fml.loading.moddiscovery;

public class ModFileInfo {
    private final String modId;

    public ModFileInfo(String modId) {
        this.modId = modId;
    }

    public String getModId() {
        return modId;
    }
}
