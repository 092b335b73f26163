// Stand-in for Forge: ExistingFileHelper.
package net.minecraftforge.common.data;

public class ExistingFileHelper {
}
