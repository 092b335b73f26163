// Stand-in for Minecraft: LevelResource, a named place inside a world's folder.
package net.minecraft.world.level.storage;

public class LevelResource {
    public static final LevelResource f_78182_ = new LevelResource(".");

    final String id;

    private LevelResource(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "/" + id;
    }
}
