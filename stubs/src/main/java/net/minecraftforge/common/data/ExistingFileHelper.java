// Stand-in for Forge: ExistingFileHelper, what data providers ask whether a referenced resource exists (no checks here).
package net.minecraftforge.common.data;

public class ExistingFileHelper {
}
