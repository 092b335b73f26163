// Stand-in for Minecraft: Minecraft, the client game: its level, player, open screen, options, window,
// sound manager and the render parts the launcher hands it.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Function;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    private static Minecraft instance;

    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public Entity f_91075_;
    public HitResult f_91077_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font(9, 6);
    public GameRenderer f_91063_;
    public final LevelRenderer f_91060_ = new LevelRenderer();

    private final Window window;
    private final SoundManager soundManager = new SoundManager();
    public final MouseHandler mouseHandler;
    public final KeyboardHandler keyboardHandler;
    private final Thread gameThread = Thread.currentThread();
    private final Queue<Runnable> pendingTasks = new ConcurrentLinkedQueue<>();
    private final Deque<Screen> guiLayers = new ArrayDeque<>();
    private final Map<ResourceLocation, Map<ResourceLocation, TextureAtlasSprite>> atlases = new HashMap<>();

    // Render parts; the launcher fills the model set from the layer definitions.
    public final RenderBuffers renderBuffers = new RenderBuffers();
    public final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher(
            new net.minecraft.client.renderer.block.BlockModelShaper(), new net.minecraft.client.renderer.block.ModelBlockRenderer());
    public final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    public final EntityModelSet entityModels = new EntityModelSet();

    // Frame and focus state, kept up to date by the launcher.
    public boolean pause;
    public boolean windowActive = true;
    public float partialTick;
    public float frameTime;

    public Minecraft(Window window) {
        instance = this;
        this.window = window;
        this.f_91063_ = new GameRenderer(this);
        this.mouseHandler = new MouseHandler(this);
        this.mouseHandler.setup(window.m_85439_());
        this.keyboardHandler = new KeyboardHandler(this);
        this.keyboardHandler.setup(window.m_85439_());
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public Window m_91268_() {
        return window;
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    public BlockRenderDispatcher m_91289_() {
        return blockRenderer;
    }

    public BlockEntityRenderDispatcher m_167982_() {
        return blockEntityRenderDispatcher;
    }

    public EntityModelSet m_167973_() {
        return entityModels;
    }

    public Entity m_91288_() {
        return f_91075_;
    }

    public boolean m_91104_() {
        return pause;
    }

    public boolean m_91302_() {
        return windowActive;
    }

    public float m_91297_() {
        return frameTime;
    }

    // Forge
    public float getPartialTick() {
        return partialTick;
    }

    // Sprites of an atlas are added by the launcher as it loads textures; an unknown one is null.
    public Function<ResourceLocation, TextureAtlasSprite> m_91258_(ResourceLocation atlas) {
        Map<ResourceLocation, TextureAtlasSprite> sprites = atlases.computeIfAbsent(atlas, a -> new HashMap<>());
        return sprites::get;
    }

    public void addSprite(ResourceLocation atlas, TextureAtlasSprite sprite, ResourceLocation name) {
        atlases.computeIfAbsent(atlas, a -> new HashMap<>()).put(name, sprite);
    }

    public void m_91152_(Screen screen) {
        while (!guiLayers.isEmpty()) {
            guiLayers.pop().m_7861_();
        }
        if (this.f_91080_ != null) {
            this.f_91080_.m_7861_();
        }
        this.f_91080_ = screen;
        if (screen != null) {
            mouseHandler.m_91602_();
            screen.m_6575_(this, window.m_85445_(), window.m_85446_());
        } else {
            mouseHandler.m_91601_();
        }
    }

    // Forge: opens a screen over the current one, which comes back when this one closes.
    public void pushGuiLayer(Screen screen) {
        if (this.f_91080_ != null) {
            guiLayers.push(this.f_91080_);
        }
        mouseHandler.m_91602_();
        this.f_91080_ = screen;
        screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }

    public void popGuiLayer() {
        if (guiLayers.isEmpty()) {
            m_91152_(null);
            return;
        }
        if (this.f_91080_ != null) {
            this.f_91080_.m_7861_();
        }
        this.f_91080_ = guiLayers.pop();
    }

    // Runs at once on the game thread when nothing waits before it; otherwise on the next tick.
    public void m_6937_(Runnable task) {
        if (Thread.currentThread() == gameThread && pendingTasks.isEmpty()) {
            task.run();
        } else {
            pendingTasks.add(task);
        }
    }

    public void runAllTasks() {
        Runnable task;
        while ((task = pendingTasks.poll()) != null) {
            task.run();
        }
    }

    // One client tick: queued tasks, the open screen and the playing sounds.
    public void m_91398_() {
        runAllTasks();
        if (this.f_91080_ != null) {
            this.f_91080_.m_86600_();
        }
        soundManager.m_120389_(pause);
    }
}
