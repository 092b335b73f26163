// Stand-in for Minecraft: MinecraftServer (its levels, world storage and task queue).
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.LevelStorageSource;

public class MinecraftServer implements Executor {
    protected final LevelStorageSource.LevelStorageAccess f_129744_;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Thread serverThread;
    private volatile boolean stopped;

    /** Builds the server on the calling thread, which becomes its server thread, with an overworld. */
    public MinecraftServer(LevelStorageSource.LevelStorageAccess storageSource) {
        this.f_129744_ = storageSource;
        this.serverThread = Thread.currentThread();
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_));
    }

    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }

    public Path m_129843_(LevelResource resource) {
        return f_129744_.m_78283_(resource);
    }

    public boolean m_129918_() {
        return stopped;
    }

    /** Runs the task now on the server thread or once stopped; from other threads it waits for the next task run. */
    @Override
    public void execute(Runnable task) {
        if (Thread.currentThread() == serverThread || stopped) {
            task.run();
        } else {
            tasks.add(task);
        }
    }

    /** Stand-in plumbing: runs the queued tasks, on the server thread, once a tick. */
    public void runQueuedTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }

    /** Stand-in plumbing: the server stops. */
    public void stop() {
        stopped = true;
    }
}
