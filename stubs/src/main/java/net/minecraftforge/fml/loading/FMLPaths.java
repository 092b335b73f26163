// Stand-in for Forge: FMLPaths, the game's folders; the launcher sets the game folder.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;
import java.nio.file.Paths;

public enum FMLPaths {
    GAMEDIR;

    private static Path gameDir = Paths.get(System.getProperty("user.dir")).toAbsolutePath().normalize();

    public static void setGameDir(Path dir) {
        gameDir = dir.toAbsolutePath().normalize();
    }

    public Path get() {
        return gameDir;
    }
}
