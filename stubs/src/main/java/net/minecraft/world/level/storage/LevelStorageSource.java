// Stand-in for Minecraft: LevelStorageSource, the folder that holds saved worlds.
package net.minecraft.world.level.storage;

import java.nio.file.Path;

public class LevelStorageSource {
    /** One world's folder, opened for the running game. */
    public static class LevelStorageAccess {
        private final Path levelDirectory;

        public LevelStorageAccess(Path levelDirectory) {
            this.levelDirectory = levelDirectory;
        }

        public Path m_78283_(LevelResource resource) {
            return levelDirectory.resolve(resource.id).normalize();
        }
    }
}
