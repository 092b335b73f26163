// Stand-in host launcher: the player's verbs. Each line read does what the player's hand, mouse or
// keyboard would do in the game, through the mod's own code, and prints what the game shows.
package launcher;

import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import dan200.computercraft.api.lua.LuaFunction;
import dan200.computercraft.api.lua.MethodResult;
import dan200.computercraft.api.peripheral.IPeripheral;
import com.gregtechceu.gtceu.api.capability.IEnergyContainer;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

import org.joml.primitives.AABBic;
import org.lwjgl.glfw.GLFW;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.core.apigame.constraints.VSConstraint;
import org.valkyrienskies.core.impl.game.ships.ShipObjectServerWorld;
import org.valkyrienskies.mod.common.VSGameUtilsKt;

public class Verbs {
    private final Game game;
    private final PrintStream out;
    /** The peripherals the player's computer is attached to. */
    private final java.util.Set<IPeripheral> attached = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    public Verbs(Game game, PrintStream out) {
        this.game = game;
        this.out = out;
    }

    /** Runs one line; false for quit. A failing verb prints its error and the game goes on. */
    public boolean run(String line) {
        line = line.trim();
        if (line.isEmpty()) return true;
        if (line.equals("quit")) return false;
        String[] w = line.split("\\s+");
        try {
            switch (w[0]) {
                case "hold" -> hold(w);
                case "place" -> place(w);
                case "break" -> breakBlock(pos(w, 1));
                case "use" -> use(pos(w, 1), w.length > 4 && !w[4].equals("sneak") ? direction(w[4]) : Direction.UP,
                        w.length > 6 && !w[5].equals("sneak") ? new double[]{Double.parseDouble(w[5]), Double.parseDouble(w[6])} : new double[]{0.5, 0.5},
                        has(w, "sneak"));
                case "useitem" -> {
                    if (w.length > 2 && !w[1].equals("sneak")) look(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
                    useItem(has(w, "sneak"));
                }
                case "power" -> game.level.setRedstoneSource(pos(w, 1), Integer.parseInt(w[4]));
                case "tick" -> {
                    int n = w.length > 1 ? Integer.parseInt(w[1]) : 1;
                    for (int i = 0; i < n; i++) game.tick();
                }
                case "wait" -> {
                    // Real time passes without a tick: the game's own threads run on.
                    try {
                        Thread.sleep(Long.parseLong(w[1]));
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                case "nbt" -> nbt(pos(w, 1));
                case "block" -> {
                    for (boolean client : new boolean[]{false, true}) out.println((client ? "Client " : "Server ") + game.level(client).m_8055_(pos(w, 1)));
                }
                case "ships" -> ships();
                case "screen" -> screen();
                case "frame" -> game.frame.draw().forEach(out::println);
                case "jei" -> game.launcher.jei.show().forEach(out::println);
                case "tabs" -> tabs();
                case "click" -> {
                    boolean at = w.length > 2 && (w[w.length - 2] + w[w.length - 1]).matches("[0-9.]+");
                    double[] point = at ? new double[]{Double.parseDouble(w[w.length - 2]), Double.parseDouble(w[w.length - 1])} : null;
                    if (at && w.length == 3) clickAt(point[0], point[1]);
                    else click(widget(String.join(" ", Arrays.copyOfRange(w, 1, at ? w.length - 2 : w.length))), point);
                }
                case "type" -> {
                    if (w.length > 3 && (w[1] + w[2]).matches("[0-9.]+")) typeAt(Double.parseDouble(w[1]), Double.parseDouble(w[2]), line.split("\\s+", 4)[3]);
                    else type(widget(w[1]), line.split("\\s+", 3).length > 2 ? line.split("\\s+", 3)[2] : "");
                }
                case "scroll" -> {
                    if (w.length > 3) scrollAt(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Integer.parseInt(w[3]), w.length > 4 ? w[4] : "");
                    else scroll(widget(w[1]), Double.parseDouble(w[2]));
                }
                case "key" -> key(w[1], w.length > 2 ? w[2] : "");
                case "text" -> typeText(line.substring(5));
                case "gamepad" -> gamepad(w[1], Integer.parseInt(w[2]), Float.parseFloat(w[3]));
                case "lua" -> lua(pos(w, 1), w[4], Arrays.copyOfRange(w, 5, w.length));
                case "energy" -> {
                    for (int i = w.length > 6 ? Integer.parseInt(w[6]) : 1; i > 0; i--) energy(pos(w, 1), Long.parseLong(w[4]), w[5]);
                }
                case "tp" -> tp(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
                case "quickmove" -> quickMove(Integer.parseInt(w[1]));
                case "entities" -> entities();
                case "mouse" -> mouse(w);
                case "packets" -> game.packetTrace = w.length > 1 && w[1].equals("off") ? null : s -> out.println("  [packet " + s + "]");
                default -> {
                    if (!line.startsWith("/")) {
                        out.println("Unknown verb: " + w[0]);
                        return true;
                    }
                    game.launcher.commands.m_230957_(new CommandSourceStack(game.player), line);
                }
            }
        } catch (RuntimeException e) {
            out.println("Error: " + e);
        }
        game.flush();
        // The game draws a frame after what the player did, as it draws one all the time.
        try {
            game.frame.draw();
        } catch (RuntimeException e) {
            out.println("Error while drawing: " + e);
        }
        showChat();
        return true;
    }

    private static boolean has(String[] w, String word) {
        return Arrays.asList(w).contains(word);
    }

    private static BlockPos pos(String[] w, int from) {
        return new BlockPos(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
    }

    private static Vec3 centre(BlockPos pos) {
        return new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
    }

    private static Direction direction(String name) {
        return Direction.valueOf(name.toUpperCase());
    }

    private static ResourceLocation id(String name) {
        return name.contains(":") ? new ResourceLocation(name) : new ResourceLocation("valkyrien_space_war", name);
    }

    private void showChat() {
        for (boolean client : new boolean[]{false, true}) {
            for (Component message : game.player(client).takeShownMessages()) out.println("[chat] " + message.getString());
        }
    }

    // ---- hand and mouse ----

    /** The stack goes into the selected hotbar slot of the player on both sides; with no item, the hand is emptied. */
    private void hold(String[] w) {
        if (w.length == 1) {
            for (boolean client : new boolean[]{true, false}) game.player(client).m_150109_().m_6836_(game.player(client).m_150109_().f_35977_, ItemStack.f_41583_);
            out.println("Holding nothing");
            return;
        }
        Item item = ForgeRegistries.ITEMS.getValue(id(w[1]));
        if (item == null) throw new IllegalArgumentException("no item " + w[1]);
        int count = w.length > 2 ? Integer.parseInt(w[2]) : 1;
        for (boolean client : new boolean[]{true, false}) {
            Player p = game.player(client);
            p.m_150109_().m_6836_(p.m_150109_().f_35977_, new ItemStack(item, count));
        }
        out.println("Holding " + count + " " + id(w[1]));
        List<Component> tooltip = new ArrayList<>();
        item.m_7373_(game.player.m_21205_(), game.clientLevel, tooltip, new TooltipFlag() {
        });
        tooltip.forEach(line -> out.println("  " + line.getString()));
    }

    /**
     * The player, looking by yaw and pitch, places the block at pos with its item (the block's
     * placement state, as a right click into that space does); a block without an item is set
     * with its placement state directly.
     */
    private void place(String[] w) {
        Block block = ForgeRegistries.BLOCKS.getValue(id(w[1]));
        if (block == null) throw new IllegalArgumentException("no block " + w[1]);
        BlockPos pos = pos(w, 2);
        boolean sneak = has(w, "sneak");
        if (w.length > 6 && !w[5].equals("sneak")) look(Float.parseFloat(w[5]), Float.parseFloat(w[6]));
        Item item = block.m_5456_();
        BlockHitResult hit = new BlockHitResult(centre(pos), Direction.UP, pos, false);
        for (boolean client : new boolean[]{true, false}) {
            Player p = game.player(client);
            Level level = game.level(client);
            p.m_20260_(sneak);
            int slot = p.m_150109_().f_35977_;
            ItemStack before = p.m_150109_().m_8020_(slot);
            if (item instanceof BlockItem) {
                p.m_150109_().m_6836_(slot, new ItemStack(item));
                item.m_6225_(new UseOnContext(p, InteractionHand.MAIN_HAND, hit));
            } else if (level.m_8055_(pos).m_60795_()) {
                BlockState state = block.m_5573_(new BlockPlaceContext(new UseOnContext(p, InteractionHand.MAIN_HAND, hit)));
                if (state != null) level.m_7731_(pos, state, 11);
            }
            p.m_150109_().m_6836_(slot, before);
            p.m_20260_(false);
        }
        out.println("Placed " + ForgeRegistries.BLOCKS.getKey(game.level.m_8055_(pos).m_60734_()) + " at " + pos.m_123344_());
    }

    /**
     * A right click on the block's face at (u, v): across it from left to right and from top to
     * bottom as seen from in front (on a top or bottom face, along x and z). On the client, then on
     * the server, as the game sends it; the client's crosshair stays on that point.
     */
    private void use(BlockPos pos, Direction face, double[] uv, boolean sneak) {
        Direction right = face.m_122434_() == Direction.Axis.Y ? Direction.EAST : face.m_122427_().m_122424_();
        Direction down = face.m_122434_() == Direction.Axis.Y ? Direction.SOUTH : Direction.DOWN;
        double u = uv[0] - 0.5, v = uv[1] - 0.5;
        Vec3 at = centre(pos).m_82520_(face.m_122429_() * 0.5 + right.m_122429_() * u + down.m_122429_() * v,
                face.m_122430_() * 0.5 + right.m_122430_() * u + down.m_122430_() * v,
                face.m_122431_() * 0.5 + right.m_122431_() * u + down.m_122431_() * v);
        BlockHitResult hit = new BlockHitResult(at, face, pos, false);
        game.look(hit);
        for (boolean client : new boolean[]{true, false}) {
            Player p = game.player(client);
            p.m_20260_(sneak);
            InteractionResult result = InteractionResult.PASS;
            for (InteractionHand hand : InteractionHand.values()) {
                result = useOn(p, game.level(client), hand, hit);
                if (result != InteractionResult.PASS) break;
            }
            out.println((client ? "Client: " : "Server: ") + result);
            p.m_20260_(false);
            if (client) game.flush();
        }
    }

    /** The player breaks the block: the server level destroys it, dropping its item, and the client level follows. */
    private void breakBlock(BlockPos pos) {
        ResourceLocation name = ForgeRegistries.BLOCKS.getKey(game.level.m_8055_(pos).m_60734_());
        out.println(game.level.m_46961_(pos, true) ? "Broke " + name + " at " + pos.m_123344_() : "Nothing to break at " + pos.m_123344_());
    }

    private static InteractionResult useOn(Player p, Level level, InteractionHand hand, BlockHitResult hit) {
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(p, hand, hit.m_82425_(), hit.m_82434_());
        if (MinecraftForge.EVENT_BUS.post(event)) return InteractionResult.PASS;
        ItemStack stack = p.m_21120_(hand);
        boolean bypass = p.m_6144_() && !(p.m_21205_().m_41619_() && p.m_21120_(InteractionHand.OFF_HAND).m_41619_());
        if (!bypass) {
            BlockState state = level.m_8055_(hit.m_82425_());
            InteractionResult result = state.m_60734_().m_6227_(state, level, hit.m_82425_(), p, hand, hit);
            if (result != InteractionResult.PASS) return result;
        }
        return stack.m_41619_() ? InteractionResult.PASS : stack.m_41720_().m_6225_(new UseOnContext(p, hand, hit));
    }

    /** The player turns to look by yaw and pitch, on both sides. */
    private void look(float yaw, float pitch) {
        for (boolean client : new boolean[]{true, false}) {
            game.player(client).m_146922_(yaw);
            game.player(client).m_146926_(pitch);
        }
    }

    /** A right click into the air with the held item. */
    private void useItem(boolean sneak) {
        for (boolean client : new boolean[]{true, false}) {
            Player p = game.player(client);
            p.m_20260_(sneak);
            ItemStack stack = p.m_21205_();
            if (!stack.m_41619_()) {
                out.println((client ? "Client: " : "Server: ") + stack.m_41720_().m_7203_(game.level(client), p, InteractionHand.MAIN_HAND).m_19089_());
            }
            p.m_20260_(false);
            if (client) game.flush();
        }
    }

    /** The player moves there, on both sides; the server loads the chunks within view distance (10) of it. */
    private void tp(double x, double y, double z) {
        for (boolean client : new boolean[]{false, true}) game.player(client).m_6034_(x, y, z);
        int cx = (int) Math.floor(x) >> 4, cz = (int) Math.floor(z) >> 4;
        for (int dx = -10; dx <= 10; dx++) {
            for (int dz = -10; dz <= 10; dz++) game.level.m_6325_(cx + dx, cz + dz);
        }
        out.println("Teleported Dev to " + x + ", " + y + ", " + z);
    }

    /** A shift-click on the open screen's slot: its menu moves the stack, on the client and on the server. */
    private void quickMove(int slot) {
        if (!(game.minecraft.f_91080_ instanceof AbstractContainerScreen<?> screen) || game.serverMenu == null) {
            throw new IllegalStateException("no menu open");
        }
        screen.m_6262_().m_7648_(game.localPlayer, slot);
        game.serverMenu.m_7648_(game.player, slot);
        for (int i = 0; i < game.serverMenu.f_38839_.size(); i++) {
            ItemStack stack = game.serverMenu.f_38839_.get(i).m_7993_();
            if (!stack.m_41619_()) out.println("  slot " + i + ": " + stack.m_41613_() + " " + ForgeRegistries.ITEMS.getKey(stack.m_41720_()));
        }
    }

    /** The mouse: "mouse move dx dy" moves the cursor by that much, "mouse down|up [left|right]" presses or lets go a button, "mouse scroll n" turns the wheel. */
    private void mouse(String[] w) {
        long window = game.minecraft.m_91268_().m_85439_();
        switch (w[1]) {
            case "move" -> GLFW.moveCursor(window, GLFW.cursorX + Double.parseDouble(w[2]), GLFW.cursorY + Double.parseDouble(w[3]));
            case "down", "up" -> GLFW.pressMouseButton(window, has(w, "right") ? GLFW.GLFW_MOUSE_BUTTON_2 : GLFW.GLFW_MOUSE_BUTTON_LEFT,
                    w[1].equals("down") ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE, 0);
            case "scroll" -> GLFW.scroll(window, 0, Double.parseDouble(w[2]));
            default -> throw new IllegalArgumentException("mouse move|down|up|scroll");
        }
    }

    // ---- what the game shows ----

    private void nbt(BlockPos pos) {
        for (boolean client : new boolean[]{false, true}) {
            BlockEntity be = game.level(client).m_7702_(pos);
            String state = ForgeRegistries.BLOCKS.getKey(game.level(client).m_8055_(pos).m_60734_()).toString();
            CompoundTag data = be == null ? null : be.m_187480_();
            out.println((client ? "Client " : "Server ") + state + (data == null ? " (no block entity)" : " " + data));
        }
    }

    private void ships() {
        List<Ship> ships = new ArrayList<>();
        VSGameUtilsKt.getAllShips(game.level).forEach(ships::add);
        out.println(ships.size() + " ship(s)");
        for (Ship ship : ships) {
            out.println("  " + ship);
            AABBic box = ship.getShipAABB();
            if (box == null) continue;
            out.println("    shipyard " + box.minX() + "," + box.minY() + "," + box.minZ() + " to " + box.maxX() + "," + box.maxY() + "," + box.maxZ());
            for (BlockPos p : BlockPos.m_121976_(box.minX(), box.minY(), box.minZ(), box.maxX() - 1, box.maxY() - 1, box.maxZ() - 1)) {
                BlockState state = game.level.m_8055_(p);
                if (state.m_60795_()) continue;
                BlockEntity be = game.level.m_7702_(p);
                out.println("    " + p.m_123344_() + " " + ForgeRegistries.BLOCKS.getKey(state.m_60734_()) + (be == null ? "" : " " + be.m_187480_()));
            }
        }
        ShipObjectServerWorld world = (ShipObjectServerWorld) VSGameUtilsKt.getShipObjectWorld(game.level);
        Map<Integer, VSConstraint> constraints = new TreeMap<>(world.constraintsView());
        out.println(constraints.size() + " constraint(s), ground body " + world.getDimensionToGroundBodyIdImmutable().get(world.getDimensionId()));
        constraints.forEach((id, c) -> out.println("  " + id + " " + c + (world.collides(c.getShipId0(), c.getShipId1()) ? "" : " (no collision)")));
    }

    /** The server's entities other than the player, with their client copy's place. */
    private void entities() {
        for (Entity entity : game.level.getAllEntities()) {
            if (entity == game.player) continue;
            StringBuilder s = new StringBuilder(entity.m_6095_().m_20675_() + " #" + entity.m_19879_() + " at " + entity.m_20182_());
            if (entity instanceof LivingEntity living) s.append(" health ").append(living.m_21223_());
            if (entity instanceof Mob mob && mob.m_5448_() != null) s.append(" target #").append(mob.m_5448_().m_19879_());
            if (!entity.m_6084_()) s.append(" (dead)");
            Entity copy = game.clientCopy(entity);
            out.println(s.append(copy == null ? ", no client copy" : ", client at " + copy.m_20182_() + " data " + copy.m_20088_().values()));
        }
    }

    private void screen() {
        Screen screen = game.minecraft.f_91080_;
        if (screen == null) {
            out.println("No screen open");
            return;
        }
        out.println(screen.getClass().getSimpleName() + " \"" + screen.m_96636_().getString() + "\"");
        List<? extends GuiEventListener> children = screen.m_6702_();
        for (int i = 0; i < children.size(); i++) {
            GuiEventListener child = children.get(i);
            StringBuilder s = new StringBuilder("  [" + i + "] " + child.getClass().getSimpleName());
            if (child instanceof AbstractWidget widget) {
                s.append(" \"").append(widget.m_6035_().getString()).append("\" at ").append(widget.m_252754_()).append(",").append(widget.m_252907_());
                if (!widget.f_93623_) s.append(" (inactive)");
                if (!widget.f_93624_) s.append(" (hidden)");
            }
            if (child instanceof EditBox box) s.append(" value \"").append(box.m_94155_()).append("\"");
            out.println(s);
        }
        for (String text : frame(0, 0).drawnAt) out.println("  text " + text);
    }

    /** One frame of the open screen drawn with the pointer at (x, y), as the game draws it before the player points. */
    private GuiGraphics frame(double x, double y) {
        GuiGraphics graphics = new GuiGraphics(game.minecraft.renderBuffers.m_110104_());
        game.minecraft.f_91080_.m_88315_(graphics, (int) x, (int) y, 0);
        return graphics;
    }

    /** Each creative tab as the creative inventory shows it: title, icon and the items its generator puts out. */
    private void tabs() {
        ForgeRegistry<CreativeModeTab> tabs = ForgeRegistry.forKey(Registries.f_279569_.m_135782_());
        for (ResourceLocation key : tabs.getKeys()) {
            CreativeModeTab tab = tabs.getValue(key);
            tab.m_269498_(new CreativeModeTab.ItemDisplayParameters());
            List<String> items = new ArrayList<>();
            tab.m_260957_().forEach(stack -> items.add(String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_()))));
            out.println("tab " + key + " \"" + tab.m_40786_().getString() + "\" icon " + ForgeRegistries.ITEMS.getKey(tab.m_40787_().m_41720_())
                    + ", " + items.size() + " items: " + String.join(" ", items));
        }
    }

    /** The screen's child by index, or the first widget whose text is the name. */
    private GuiEventListener widget(String name) {
        Screen screen = game.minecraft.f_91080_;
        if (screen == null) throw new IllegalStateException("no screen open");
        List<? extends GuiEventListener> children = screen.m_6702_();
        if (name.matches("\\d+")) return children.get(Integer.parseInt(name));
        for (GuiEventListener child : children) {
            if (child instanceof AbstractWidget w && w.m_6035_().getString().equals(name)) return child;
        }
        throw new IllegalArgumentException("no widget " + name);
    }

    private static double[] centre(GuiEventListener child) {
        if (child instanceof AbstractWidget w) {
            return new double[]{w.m_252754_() + w.m_5711_() / 2.0, w.m_252907_() + w.m_93694_() / 2.0};
        }
        throw new IllegalArgumentException(child.getClass().getSimpleName() + " has no place on the screen");
    }

    /** A left click at the widget's centre (or at the given screen point), through the screen. */
    private void click(GuiEventListener child, double[] at) {
        double[] c = at != null ? at : centre(child);
        clickAt(c[0], c[1]);
    }

    /** A left click at a point of the screen (see the texts `screen` shows), after a frame. */
    private void clickAt(double x, double y) {
        Screen screen = game.minecraft.f_91080_;
        if (screen == null) throw new IllegalStateException("no screen open");
        frame(x, y);
        screen.m_6375_(x, y, 0);
        if (game.minecraft.f_91080_ == screen) screen.m_6348_(x, y, 0);
    }

    /** Clicks at a point of the screen, then types each character through the keyboard. */
    private void typeAt(double x, double y, String text) {
        clickAt(x, y);
        typeText(text);
    }

    /** Each character through the keyboard, to what has the focus. */
    private void typeText(String text) {
        text.codePoints().forEach(c -> game.minecraft.keyboardHandler.charTyped(game.minecraft.m_91268_().m_85439_(), c, 0));
    }

    /** Wheel notches at a point of the screen, one event and a frame each, holding shift or ctrl if asked. */
    private void scrollAt(double x, double y, int notches, String modifier) {
        long window = game.minecraft.m_91268_().m_85439_();
        int key = modifier.equals("shift") ? GLFW.GLFW_KEY_LEFT_SHIFT : modifier.equals("ctrl") ? GLFW.GLFW_KEY_LEFT_CONTROL : -1;
        if (key >= 0) GLFW.pressKey(window, key, 0, GLFW.GLFW_PRESS, 0);
        for (int i = 0; i < Math.abs(notches) && game.minecraft.f_91080_ != null; i++) {
            frame(x, y);
            game.minecraft.f_91080_.m_6050_(x, y, Math.signum(notches));
            game.flush();
        }
        if (key >= 0) GLFW.pressKey(window, key, 0, GLFW.GLFW_RELEASE, 0);
    }

    /** Clicks into the widget (unless it has the focus), then types each character through the keyboard. */
    private void type(GuiEventListener child, String text) {
        if (game.minecraft.f_91080_.m_7222_() != child) click(child, null);
        typeText(text);
    }

    private void scroll(GuiEventListener child, double amount) {
        double[] c = centre(child);
        game.minecraft.f_91080_.m_6050_(c[0], c[1], amount);
    }

    /**
     * Presses and releases a key, or only presses it (down) or lets it go (up): a key mapping's
     * name, or a GLFW key name (F, ESCAPE, LEFT_SHIFT); keys joined by + are held down in turn
     * (LEFT_CONTROL+A). A thread polling the keys gets the time to see each change. Then tells
     * each of the mod's key mappings of that key whose press nothing took.
     */
    private void key(String name, String how) {
        long window = game.minecraft.m_91268_().m_85439_();
        int plus = name.indexOf('+');
        if (plus > 0) {
            int held = keyCode(name.substring(0, plus));
            GLFW.pressKey(window, held, 0, GLFW.GLFW_PRESS, 0);
            key(name.substring(plus + 1), how);
            GLFW.pressKey(window, held, 0, GLFW.GLFW_RELEASE, 0);
            return;
        }
        int code = keyCode(name);
        if (!how.equals("up")) {
            GLFW.pressKey(window, code, 0, GLFW.GLFW_PRESS, 0);
            GLFW.awaitReads(code, 2, 5000);
        }
        if (!how.equals("down")) {
            GLFW.pressKey(window, code, 0, GLFW.GLFW_RELEASE, 0);
            GLFW.awaitReads(code, 2, 5000);
        }
        for (KeyMapping mapping : game.launcher.keyMappings) {
            if (mapping.getKey().m_84873_() == code && mapping.clicksWaiting() > 0) out.println(mapping.m_90860_() + ": click not taken");
        }
    }

    /** Moves an axis or presses a button of the one gamepad (joystick 1), plugged in on first use. */
    private static void gamepad(String part, int index, float value) {
        int jid = GLFW.GLFW_JOYSTICK_1;
        if (GLFW.joystickNames[jid] == null) {
            GLFW.joystickNames[jid] = "Gamepad";
            GLFW.joystickAxes[jid] = new float[6];
            GLFW.joystickButtons[jid] = new byte[16];
            GLFW.joystickHats[jid] = new byte[1];
        }
        switch (part) {
            case "axis" -> GLFW.joystickAxes[jid][index] = value;
            case "button" -> GLFW.joystickButtons[jid][index] = (byte) value;
            case "hat" -> GLFW.joystickHats[jid][index] = (byte) value;
            default -> throw new IllegalArgumentException("no gamepad part " + part);
        }
    }

    private static int keyCode(String name) {
        int code = -1;
        for (KeyMapping mapping : KeyMapping.all()) {
            if (mapping.m_90860_().equals(name)) code = mapping.getKey().m_84873_();
        }
        if (code < 0) {
            try {
                code = GLFW.class.getField("GLFW_KEY_" + name.toUpperCase()).getInt(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no key " + name);
            }
        }
        return code;
    }

    // ---- other mods ----

    /**
     * A computer next to the block calls the peripheral's Lua function; numbers and booleans are read
     * as such. The computer stays attached and shows the events the peripheral queues to it.
     */
    private void lua(BlockPos pos, String function, String[] args) {
        BlockEntity be = game.level.m_7702_(pos);
        if (be == null) throw new IllegalArgumentException("no block entity at " + pos.m_123344_());
        IPeripheral peripheral = be.getCapability(CapabilityManager.get(new CapabilityToken<IPeripheral>() {
        }), null).resolve().orElse(null);
        if (peripheral == null) throw new IllegalArgumentException("no peripheral at " + pos.m_123344_());
        if (attached.add(peripheral)) peripheral.attach((event, arguments) -> out.println("[computer] event " + event + " " + Arrays.toString(arguments)));
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = args[i].equals("true") || args[i].equals("false") ? (Object) Boolean.parseBoolean(args[i])
                    : args[i].matches("-?[0-9.]+") ? (Object) Double.parseDouble(args[i]) : args[i];
        }
        out.println(peripheral.getType() + "." + function + " -> " + callLua(peripheral, function, values));
    }

    /** Calls the peripheral's method marked as a Lua function with that name; a value of the wrong kind answers with Lua's error. */
    private static Object callLua(IPeripheral peripheral, String function, Object[] values) {
        for (Method m : peripheral.getClass().getMethods()) {
            if (!m.isAnnotationPresent(LuaFunction.class) || !m.getName().equals(function)) continue;
            Class<?>[] types = m.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                Object v = i < values.length ? values[i] : null;
                String expected = types[i] == boolean.class ? "boolean" : types[i] == String.class ? "string" : "number";
                String got = v == null ? "no value" : v instanceof Boolean ? "boolean" : v instanceof String ? "string" : "number";
                if (!expected.equals(got)) return "error: bad argument #" + (i + 1) + " (" + expected + " expected, got " + got + ")";
                args[i] = types[i] == int.class ? (Object) ((Double) v).intValue() : types[i] == float.class ? (Object) ((Double) v).floatValue() : v;
            }
            try {
                Object result = m.invoke(peripheral, args);
                return result instanceof MethodResult r ? Arrays.deepToString(r.getResult()) : result;
            } catch (InvocationTargetException e) {
                return "error: " + e.getCause().getMessage();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("no Lua function " + function);
    }

    /** A cable next to the block offers the energy: FE through Forge's energy capability, EU as one packet of that voltage. */
    private void energy(BlockPos pos, long amount, String unit) {
        BlockEntity be = game.level.m_7702_(pos);
        if (be == null) throw new IllegalArgumentException("no block entity at " + pos.m_123344_());
        if (unit.equals("gt")) {
            IEnergyContainer container = be.getCapability(CapabilityManager.get(new CapabilityToken<IEnergyContainer>() {
            }), Direction.DOWN).resolve().orElse(null);
            if (container == null) throw new IllegalArgumentException("no EU input at " + pos.m_123344_());
            out.println("Accepted " + container.acceptEnergyFromNetwork(Direction.DOWN, amount, 1) + " A, stored " + container.getEnergyStored() + " EU");
        } else {
            var storage = be.getCapability(ForgeCapabilities.ENERGY, Direction.DOWN).resolve().orElse(null);
            if (storage == null) throw new IllegalArgumentException("no FE input at " + pos.m_123344_());
            out.println("Accepted " + storage.receiveEnergy((int) amount, false) + " FE, stored " + storage.getEnergyStored() + " FE");
        }
    }
}
