// Stand-in host launcher: the integrated game, one world played by one operator player. It does the
// server's, the client's and the network's part: ticks, the client's copies of blocks, block
// entities and entities, packets carried both ways, menus opened as screens.
package launcher;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.mojang.blaze3d.vertex.PoseStack;
import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundSetCameraPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.simple.SimpleChannel;

import org.joml.Vector3d;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.core.impl.config.VSCoreConfig;
import org.valkyrienskies.core.impl.game.ships.ShipObjectServerWorld;
import org.valkyrienskies.mod.common.VSGameUtilsKt;

public class Game implements ServerLevel.Watcher {
    public final Launcher launcher;
    public final MinecraftServer server;
    public final ServerLevel level;
    public final ClientLevel clientLevel;
    public final ServerPlayer player;
    public final LocalPlayer localPlayer;
    public final Minecraft minecraft;
    /** The client's frame, drawn after each tick. */
    public final Frame frame = new Frame(this);
    /** The menu the server player has open, whose screen the client shows. */
    public AbstractContainerMenu serverMenu;

    private final Queue<Runnable> toServer = new ConcurrentLinkedQueue<>();
    private final Queue<Runnable> toClient = new ConcurrentLinkedQueue<>();
    /** Server entity id to its client copy. */
    private final Map<Integer, Entity> clientCopies = new HashMap<>();
    private int containerId;
    /** What the client was last sent of each slot of the open menu, or of the inventory when none is open. */
    private ItemStack[] sentSlots;
    private Object sentOf;
    /** Told each mod packet as it is delivered ("to client SpawnProjectilePacket"); null when nobody watches. */
    public java.util.function.Consumer<String> packetTrace;

    /** Starts the game on the loaded server: the client level, the player on both sides, the channel's transport. */
    public Game(Launcher launcher, SimpleChannel channel) {
        this.launcher = launcher;
        this.server = launcher.server;
        this.minecraft = launcher.minecraft;
        this.level = server.m_129783_();
        this.clientLevel = new ClientLevel(Level.f_46428_);
        level.setWatcher(this);

        player = new ServerPlayer(level, "Dev");
        player.m_6034_(0.5, 64, 0.5);
        level.m_7967_(player);
        new ServerGamePacketListenerImpl(player, packet -> toClient.add(() -> handleOnClient(packet)));
        localPlayer = new LocalPlayer(clientLevel, "Dev");
        localPlayer.m_20234_(player.m_19879_());
        localPlayer.m_6034_(0.5, 64, 0.5);
        clientLevel.m_7967_(localPlayer);
        clientCopies.put(player.m_19879_(), localPlayer);
        minecraft.f_91073_ = clientLevel;
        minecraft.f_91074_ = localPlayer;
        minecraft.f_91075_ = localPlayer;
        minecraft.f_91061_.m_107342_(clientLevel);
        minecraft.frameTime = 1.0F; // no real time passes between verbs: each drawn frame counts as a tick's time

        channel.setTransport((ch, target, payload) -> {
            if (target.getDirection() == NetworkDirection.PLAY_TO_SERVER) {
                toServer.add(() -> ch.receive(payload, new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, player, server)));
            } else if (target.getArgument() == null || target.getArgument() == player) {
                toClient.add(() -> ch.receive(payload, new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null, minecraft::m_6937_)));
            }
        });
        channel.received = (direction, type) -> {
            if (packetTrace != null) packetTrace.accept((direction == NetworkDirection.PLAY_TO_SERVER ? "to server " : "to client ") + type.getSimpleName());
        };
        NetworkHooks.setScreenOpener(this::openMenu);

        sendRecipes();
        // Minecraft's /reload: the data packs' recipes are read again and sent to the player.
        launcher.commands.m_82094_().register(Commands.m_82127_("reload").executes(context -> {
            try {
                launcher.loadRecipes();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            sendRecipes();
            context.getSource().m_288197_(() -> Component.m_237113_("Reloaded " + level.m_7465_().m_44051_().size() + " recipe(s)"), true);
            return 1;
        }));
    }

    /** The server sends its recipes to the player (each through its serializer); JEI starts again with them. */
    private void sendRecipes() {
        List<Recipe<?>> recipes = new ArrayList<>();
        level.m_7465_().m_44051_().forEach(recipe -> recipes.add(resend(recipe)));
        clientLevel.m_7465_().m_44024_(recipes);
        launcher.jei.join();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Recipe<?> resend(Recipe recipe) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        recipe.m_7707_().m_6178_(buf, recipe);
        return recipe.m_7707_().m_8005_(recipe.m_6423_(), buf);
    }

    /**
     * The client's crosshair rests on the hit: the physics mod's raycast gives a point on a ship in
     * the world, its block in the shipyard. The camera is at the camera entity's eyes.
     */
    public void look(BlockHitResult hit) {
        Vec3 at = hit.m_82450_();
        Ship ship = VSGameUtilsKt.getShipObjectManagingPos(clientLevel, hit.m_82425_());
        if (ship != null) {
            Vector3d world = ship.getTransform().getShipToWorld().transformPosition(new Vector3d(at.f_82479_, at.f_82480_, at.f_82481_));
            at = new Vec3(world.x, world.y, world.z);
        }
        minecraft.f_91077_ = new BlockHitResult(at, hit.m_82434_(), hit.m_82425_(), false);
        frame();
    }

    /** What a drawn frame does that the mod reads: the game's renderer sets the camera up for the level. */
    private void frame() {
        minecraft.f_91063_.m_109089_(1.0F, System.nanoTime(), new PoseStack());
    }

    // ---- the network ----

    /** Delivers every packet in flight, both ways, until none is left. */
    public void flush() {
        for (int round = 0; round < 1000 && !(toServer.isEmpty() && toClient.isEmpty()); round++) {
            Runnable packet;
            while ((packet = toServer.poll()) != null) packet.run();
            while ((packet = toClient.poll()) != null) packet.run();
        }
    }

    private void handleOnClient(Packet<?> packet) {
        if (packet instanceof ClientboundBlockEntityDataPacket data) {
            BlockEntity be = clientLevel.m_7702_(data.m_131692_());
            // Forge's default onDataPacket loads the tag.
            if (be != null && data.m_131708_() != null) be.m_142466_(data.m_131708_());
        } else if (packet instanceof ClientboundSetCameraPacket camera) {
            Entity entity = camera.m_132109_(clientLevel);
            if (entity != null) minecraft.f_91075_ = entity;
        }
    }

    /** A block changed on the server: the client level takes the new state and, for a new block entity, its update tag. */
    @Override
    public void blockChanged(BlockPos pos) {
        BlockPos at = pos.m_7949_();
        toClient.add(() -> {
            boolean had = clientLevel.m_7702_(at) != null;
            clientLevel.m_7731_(at, level.m_8055_(at), 0);
            BlockEntity serverBe = level.m_7702_(at);
            BlockEntity clientBe = clientLevel.m_7702_(at);
            if (!had && serverBe != null && clientBe != null) clientBe.handleUpdateTag(serverBe.m_5995_());
        });
    }

    /** A new server entity gets its client copy, made by its type, under the same id. */
    @Override
    public void entityAdded(Entity entity) {
        if (entity == player) return;
        toClient.add(() -> {
            if (!entity.m_6084_() || clientCopies.containsKey(entity.m_19879_())) return;
            Entity copy = entity.m_6095_().m_20615_(clientLevel);
            if (copy == null) return;
            copy.m_20234_(entity.m_19879_());
            // As the spawn packet does: placed at once, not lerped there.
            copy.m_6034_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
            copy.m_146922_(entity.m_146908_());
            copy.m_146926_(entity.m_146909_());
            copy.m_20088_().m_135356_(entity.m_20088_().m_135378_());
            clientCopies.put(entity.m_19879_(), copy);
            clientLevel.m_7967_(copy);
        });
    }

    /** A sound the server played reaches the client's sound manager, unless its own player made it. */
    @Override
    public void soundPlayed(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        if (except != player) toClient.add(() -> minecraft.m_91106_().m_120367_(new SimpleSoundInstance(sound, source, volume, pitch, clientLevel.f_46441_, x, y, z)));
    }

    public Entity clientCopy(Entity serverEntity) {
        return clientCopies.get(serverEntity.m_19879_());
    }

    /** The client copies follow their server entity: position, look, riding, data, removal. */
    private void syncEntities() {
        for (var it = clientCopies.entrySet().iterator(); it.hasNext(); ) {
            var entry = it.next();
            Entity source = level.m_6815_(entry.getKey());
            Entity copy = entry.getValue();
            if (source == null || !source.m_6084_()) {
                if (copy != localPlayer) {
                    copy.m_142687_(Entity.RemovalReason.DISCARDED);
                    it.remove();
                }
                continue;
            }
            if (copy == localPlayer) {
                Entity vehicle = source.m_20202_() == null ? null : clientCopies.get(source.m_20202_().m_19879_());
                if (vehicle != copy.m_20202_()) {
                    if (vehicle == null) copy.m_8127_();
                    else copy.m_7998_(vehicle, true);
                }
                continue;
            }
            copy.m_146867_();
            copy.m_6453_(source.m_20185_(), source.m_20186_(), source.m_20189_(), source.m_146908_(), source.m_146909_(), 3, false);
            copy.m_20256_(source.m_20184_());
            if (source.m_20088_().m_135352_()) copy.m_20088_().m_135356_(source.m_20088_().m_135378_());
        }
    }

    // ---- menus ----

    private void openMenu(ServerPlayer who, MenuProvider provider, FriendlyByteBuf extraData) {
        serverMenu = null;
        int id = ++containerId;
        AbstractContainerMenu menu = provider.m_7208_(id, who.m_150109_(), who);
        if (menu == null) return;
        serverMenu = menu;
        byte[] data = new byte[extraData.readableBytes()];
        for (int i = 0; i < data.length; i++) data[i] = extraData.readByte();
        toClient.add(() -> openScreen(menu.m_6772_(), id, provider, data));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void openScreen(MenuType type, int id, MenuProvider provider, byte[] data) {
        AbstractContainerMenu menu = type.create(id, localPlayer.m_150109_(), new FriendlyByteBuf(Unpooled.wrappedBuffer(data)));
        Optional<MenuScreens.ScreenConstructor> found = MenuScreens.getScreenFactory(type, minecraft, id, provider.m_5446_());
        MenuScreens.ScreenConstructor factory = found.orElseThrow(() -> new IllegalStateException("No screen registered for " + type));
        minecraft.m_91152_(factory.m_96214_(menu, localPlayer.m_150109_(), provider.m_5446_()));
    }

    /**
     * As the server does each tick: the slots of the player's open menu (its inventory when none is
     * open) that changed since they were last sent go to the client's copy.
     */
    private void sendChangedSlots() {
        AbstractContainerMenu menu = serverMenu;
        Object of = menu != null ? menu : player.m_150109_();
        int size = menu != null ? menu.f_38839_.size() : player.m_150109_().m_6643_();
        if (sentOf != of) {
            sentOf = of;
            sentSlots = new ItemStack[size];
        }
        for (int i = 0; i < size; i++) {
            ItemStack stack = menu != null ? menu.f_38839_.get(i).m_7993_() : player.m_150109_().m_8020_(i);
            ItemStack sent = sentSlots[i];
            if (sent != null && ItemStack.m_150942_(stack, sent) && stack.m_41613_() == sent.m_41613_()) continue;
            ItemStack copy = sentSlots[i] = stack.m_41777_();
            int slot = i;
            toClient.add(() -> {
                if (menu == null) {
                    localPlayer.m_150109_().m_6836_(slot, copy.m_41777_());
                } else if (minecraft.f_91080_ instanceof AbstractContainerScreen<?> screen && screen.m_6262_().f_38840_ == menu.f_38840_) {
                    screen.m_6262_().f_38839_.get(slot).m_5852_(copy.m_41777_());
                }
            });
        }
    }

    // ---- ticks ----

    /** One game tick: the server (events, tasks, block entities, entities), the physics ticks, then the client. */
    public void tick() {
        flush();
        TickEvent.Phase start = TickEvent.Phase.START;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(start, server));
        server.runQueuedTasks();
        for (ServerLevel serverLevel : server.m_129785_()) {
            serverLevel.tickBlocks();
            for (Entity entity : serverLevel.getAllEntities()) {
                if (!entity.m_6084_()) continue;
                if (entity.m_20202_() != null) entity.m_20202_().m_7332_(entity);
                if (entity instanceof Player p) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(start, p, LogicalSide.SERVER));
                entity.m_8119_();
                if (entity instanceof Player p) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p, LogicalSide.SERVER));
            }
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
        // The server closes its menu when it no longer holds, and when the client left its screen.
        if (serverMenu != null && !serverMenu.m_6875_(player)) {
            serverMenu = null;
            toClient.add(() -> minecraft.m_91152_(null));
        }
        sendChangedSlots();

        int steps = VSCoreConfig.SERVER.getPt().getPhysicsTicksPerGameTick();
        for (int i = 0; i < steps; i++) ShipObjectServerWorld.physicsTickAll(1.0 / (20.0 * steps));

        syncEntities();
        flush();
        Set<Thread> before = threads();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(start));
        clientLevel.tickBlocks();
        for (Entity entity : clientLevel.getAllEntities()) {
            if (entity.m_20202_() != null) entity.m_20202_().m_7332_(entity);
            if (entity == localPlayer) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(start, localPlayer, LogicalSide.CLIENT));
            entity.m_8119_();
            if (entity == localPlayer) MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, localPlayer, LogicalSide.CLIENT));
        }
        minecraft.m_91398_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        frame();
        settle(before);
        if (minecraft.f_91080_ == null) serverMenu = null;
        flush();
        frame.draw();
    }

    private static Set<Thread> threads() {
        Thread[] all = new Thread[Thread.activeCount() + 8];
        return new HashSet<>(Arrays.asList(all).subList(0, Thread.enumerate(all)));
    }

    /**
     * Threads started during the client tick (a mod's input thread) run until they first wait, as
     * they would in the time between the game's ticks; a second at most. One that dies of an
     * exception prints it, as a plain JVM does (a build tool running the game would fail on it).
     */
    private static void settle(Set<Thread> before) {
        long end = System.currentTimeMillis() + 1000;
        for (Thread thread : threads()) {
            if (before.contains(thread)) continue;
            thread.setUncaughtExceptionHandler((t, e) -> {
                System.err.print("Exception in thread \"" + t.getName() + "\" ");
                e.printStackTrace();
            });
            while (thread.isAlive() && thread.getState() != Thread.State.TIMED_WAITING && thread.getState() != Thread.State.WAITING
                    && System.currentTimeMillis() < end) {
                Thread.onSpinWait();
            }
        }
    }

    /** The player's copy on the given side. */
    public Player player(boolean client) {
        return client ? localPlayer : player;
    }

    public Level level(boolean client) {
        return client ? clientLevel : level;
    }

    public CompoundTag blockEntityData(boolean client, BlockPos pos) {
        BlockEntity be = level(client).m_7702_(pos);
        return be == null ? null : be.m_187480_();
    }
}
