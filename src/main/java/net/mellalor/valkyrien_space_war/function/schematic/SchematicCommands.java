/*
 * Registers the vssw command tree: schematic save, load, delete and list, plus deleting a ship
 * directly. Schematics are .vssw files in the vssw-schematics directory, relative to the process
 * working directory. Suggestions, list and delete scan or resolve that directory themselves, while
 * save, load and ship deletion hand the ship and file work to VsswVsManager and VsswSchematic.
 * Handlers report errors as command failure messages and return 0, return 1 on success, and list
 * returns the number of schematics found.
 */
package net.mellalor.valkyrien_space_war.function.schematic;

import com.google.common.collect.Lists;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.io.File;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.mellalor.valkyrien_space_war.function.vs.VsUtil;

import org.joml.Quaterniond;
import org.joml.Vector3dc;
import org.valkyrienskies.core.api.ships.LoadedServerShip;
import org.valkyrienskies.core.api.ships.QueryableShipData;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.core.impl.config.VSCoreConfig;
import org.valkyrienskies.mod.common.command.RelativeVector3;
import org.valkyrienskies.mod.common.command.RelativeVector3Argument;

public class SchematicCommands {
    
    // 建议提供者：提供已保存的蓝图名称建议
    private static final SuggestionProvider<CommandSourceStack> SCHEMATIC_SUGGESTIONS = (context, builder) -> {
        return getSchematicSuggestions(builder);
    };
    
    // 建议提供者：提供 VS 船只列表建议
    private static final SuggestionProvider<CommandSourceStack> SHIP_LIST_SUGGESTIONS = (context, builder) -> {
        return getShipListSuggestions(context, builder);
    };
    
    /**
     * Every branch except schematic list is gated by a requires predicate calling m_6761_(2). Load
     * accepts three shapes: name only, name plus pos, and name plus pos plus euler-angles, each
     * routed to its own handler. The top-level delete acts on ships, not on schematic files.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("vssw")
                .then(Commands.m_82127_("schematic")
                        .then(Commands.m_82127_("save")
                                .requires(source -> source.m_6761_(2))
                                .then(Commands.m_82129_("shipName", StringArgumentType.string())
                                        .suggests(SHIP_LIST_SUGGESTIONS)
                                        .then(Commands.m_82129_("asName", StringArgumentType.string())
                                                .executes(SchematicCommands::saveSchematic))))
                        .then(Commands.m_82127_("load")
                                .requires(source -> source.m_6761_(2))
                                .then(Commands.m_82129_("shipName", StringArgumentType.string())
                                        .suggests(SCHEMATIC_SUGGESTIONS)
                                        // 未指定位置时放在执行者脚下，无旋转
                                        .executes(ctx -> loadSchematic(ctx, null))
                                        .then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
                                                .executes(SchematicCommands::loadSchematic)
                                                .then(Commands.m_82129_("euler-angles", RelativeVector3Argument.Companion.relativeVector3())
                                                        .executes(SchematicCommands::loadSchematicWithEulerAngles)))))
                        .then(Commands.m_82127_("delete")
                                .requires(source -> source.m_6761_(2))
                                .then(Commands.m_82129_("shipName", StringArgumentType.string())
                                        .suggests(SCHEMATIC_SUGGESTIONS)
                                        .executes(SchematicCommands::deleteSchematic)))
                        .then(Commands.m_82127_("list")
                                .executes(SchematicCommands::listSchematics)))
                .then(Commands.m_82127_("delete")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("shipName", StringArgumentType.string())
                                .suggests(SHIP_LIST_SUGGESTIONS)
                                .executes(SchematicCommands::deleteShip)))
        );
    }
    
    // 获取所有蓝图名称建议
    private static CompletableFuture<Suggestions> getSchematicSuggestions(SuggestionsBuilder builder) {
        // The relative path resolves against the process working directory, not the world folder.
        File dir = new File("vssw-schematics");
        if (!dir.exists() || !dir.isDirectory()) {
            return Suggestions.empty();
        }
        
        File[] files = dir.listFiles((dir1, name) -> name.endsWith(".vssw"));
        if (files == null || files.length == 0) {
            return Suggestions.empty();
        }
        
        // Matching is by case-insensitive prefix, so typing "bo" offers both "Boat" and "bomber".
        String input = builder.getRemaining().toLowerCase();
        for (File file : files) {
            // Strips only a trailing .vssw, so a file "a.vssw.vssw" is suggested as "a.vssw".
            String name = file.getName().replaceFirst("\\.vssw$", "");
            if (name.toLowerCase().startsWith(input)) {
                builder.suggest(name);
            }
        }
        
        return builder.buildFuture();
    }

    private static CompletableFuture<Suggestions> getShipListSuggestions(CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {
        ServerLevel level = context.getSource().m_81372_();
        QueryableShipData<LoadedServerShip> ships = VsUtil.getLoadedShips(level);

        ServerPlayer player = context.getSource().m_230896_();

        // Non-player sources get no suggestions, because the distance filter needs the player's
        // position.
        if (ships.isEmpty() || player == null) {
            return Suggestions.empty();
        }

        // Only ships closer to the player than this distance are offered; e.g. with 128, a ship
        // 200 blocks away is skipped.
        double shipLoadDistance = VSCoreConfig.SERVER.getShipLoadDistance();

        String input = builder.getRemaining().toLowerCase();
        for (Ship ship : ships) {
            Vector3dc positionInWorld = ship.getTransform().getPositionInWorld();
            double length = new Vec3(positionInWorld.x(), positionInWorld.y(), positionInWorld.z()).m_82546_(player.m_20182_()).m_82553_();
            if (length >= shipLoadDistance) continue;
            String name = ship.getSlug();
            if (name.toLowerCase().startsWith(input)) {
                builder.suggest(name);
            }
        }
        
        return builder.buildFuture();
    }
    
    /**
     * Matches shipName against ship slugs exactly and case-sensitively. If there are no loaded
     * ships or no match, it returns 0 without sending any message. If several ships share the
     * slug, the first in stream order is saved.
     */
    private static int saveSchematic(CommandContext<CommandSourceStack> ctx) {
        try {
            ServerLevel level = ctx.getSource().m_81372_();
            String shipName = StringArgumentType.getString(ctx, "shipName");
            
            QueryableShipData<LoadedServerShip> ships = VsUtil.getLoadedShips(level);
            if (ships.isEmpty()) {
                return 0;
            }
            
            List<LoadedServerShip> list = ships.stream()
                    .filter(ship -> Objects.equals(ship.getSlug(), shipName))
                    .toList();

            if (list.isEmpty()) {
                return 0;
            }

            LoadedServerShip loadedServerShip = list.get(0);
            String targetName = StringArgumentType.getString(ctx, "asName");
            
            // 保存蓝图
            VsswVsManager.saveBlueprint(level, loadedServerShip, targetName);
            
            ctx.getSource().m_288197_(() -> Component.m_237113_("蓝图已保存: " + targetName), true);
            return 1;
        } catch (Exception e) {
            ctx.getSource().m_81352_(Component.m_237113_("保存失败: " + e.getMessage()));
            return 0;
        }
    }
    
    // 未指定位置：使用执行者所在位置，无旋转
    private static int loadSchematic(CommandContext<CommandSourceStack> ctx, Void ignored) throws CommandSyntaxException {
        String name = StringArgumentType.getString(ctx, "shipName");
        BlockPos centerPos = ctx.getSource().m_81375_().m_20183_();
        return loadSchematicInternal(ctx, name, centerPos, new Quaterniond());
    }
    
    /**
     * The block position comes from the pos argument, and the identity quaternion leaves the ship
     * unrotated.
     */
    private static int loadSchematic(CommandContext<CommandSourceStack> ctx)
            throws CommandSyntaxException {
        String name = StringArgumentType.getString(ctx, "shipName");
        BlockPos centerPos = BlockPosArgument.m_118242_(ctx, "pos");
        return loadSchematicInternal(ctx, name, centerPos, new Quaterniond());
    }
    
    /**
     * Reads the source's rotation from m_81376_ as pitch and yaw, and passes them with the parsed
     * angle vector to toEulerRotationFromMCEntity. The resulting quaternion becomes the loaded
     * ship's rotation.
     */
    private static int loadSchematicWithEulerAngles(CommandContext<CommandSourceStack> ctx)
            throws CommandSyntaxException {
        String name = StringArgumentType.getString(ctx, "shipName");
        BlockPos centerPos = BlockPosArgument.m_118242_(ctx, "pos");
        RelativeVector3 eulerAngles = RelativeVector3Argument.Companion.getRelativeVector3(ctx, "euler-angles");
        Vec2 vec2 = ctx.getSource().m_81376_();
        double pitch = vec2.f_82470_;
        double yaw = vec2.f_82471_;
        Quaterniond q = eulerAngles.toEulerRotationFromMCEntity(pitch, yaw);
        return loadSchematicInternal(ctx, name, centerPos, q);
    }
    
    /**
     * Shared by all three load handlers. Any exception from reading the file or placing the ship
     * becomes a failure message with the exception's text and a return of 0.
     */
    private static int loadSchematicInternal(CommandContext<CommandSourceStack> ctx, String name, BlockPos centerPos, Quaterniond rot) {
        try {
            ServerLevel level = ctx.getSource().m_81372_();
            
            // 加载蓝图文件
            VsswSchematic schematic = VsswSchematic.loadFromFile(name, level);
            
            VsswVsManager.loadBlueprint(level, schematic, centerPos, rot);
            
            ctx.getSource().m_288197_(() -> Component.m_237113_("蓝图 '" + name + "' 已加载到位置: " + centerPos.m_123341_() + ", " + centerPos.m_123342_() + ", " + centerPos.m_123343_()), true);
            return 1;
        } catch (Exception e) {
            ctx.getSource().m_81352_(Component.m_237113_("加载失败: " + e.getMessage()));
            return 0;
        }
    }
    
    private static int deleteSchematic(CommandContext<CommandSourceStack> ctx) {
        try {
            String name = StringArgumentType.getString(ctx, "shipName");
            
            // 删除文件
            File dir = new File("vssw-schematics");
            File file = new File(dir, name + ".vssw");
            
            // A name that resolves outside the directory, such as ../other, gets the same "does
            // not exist" reply, and nothing is deleted.
            if (!isInsideDirectory(dir, file)) {
                ctx.getSource().m_81352_(Component.m_237113_("蓝图 '" + name + "' 不存在"));
                return 0;
            }
            
            if (file.exists()) {
                if (file.delete()) {
                    ctx.getSource().m_288197_(() -> Component.m_237113_("蓝图 '" + name + "' 已删除"), true);
                    return 1;
                } else {
                    ctx.getSource().m_81352_(Component.m_237113_("无法删除蓝图 '" + name + "'"));
                    return 0;
                }
            } else {
                ctx.getSource().m_81352_(Component.m_237113_("蓝图 '" + name + "' 不存在"));
                return 0;
            }
        } catch (Exception e) {
            ctx.getSource().m_81352_(Component.m_237113_("删除失败: " + e.getMessage()));
            return 0;
        }
    }
    
    /**
     * Canonical paths resolve .. segments and links, and Path.startsWith compares whole name
     * elements, so vssw-schematics2/x does not count as inside vssw-schematics.
     */
    private static boolean isInsideDirectory(File dir, File file) throws java.io.IOException {
        return file.getCanonicalFile().toPath().startsWith(dir.getCanonicalFile().toPath());
    }
    
    /**
     * Success is reported whenever VsswVsManager.deleteShip returns without throwing.
     */
    private static int deleteShip(CommandContext<CommandSourceStack> ctx) {
        try {
            String name = StringArgumentType.getString(ctx, "shipName");

            VsswVsManager.deleteShip(ctx.getSource().m_81372_(), name);

            ctx.getSource().m_288197_(() -> Component.m_237113_(name + "' deleted"), true);
            return 1;
        } catch (Exception e) {
            ctx.getSource().m_81352_(Component.m_237113_("删除失败: " + e.getMessage()));
            return 0;
        }
    }
    
    /**
     * Returns the number of schematics found, or 0 when the directory or its .vssw files are
     * missing. Names appear in listFiles order, which is unspecified.
     */
    private static int listSchematics(CommandContext<CommandSourceStack> ctx) {
        File dir = new File("vssw-schematics");
        if (!dir.exists() || !dir.isDirectory()) {
            ctx.getSource().m_81352_(Component.m_237113_("蓝图目录不存在"));
            return 0;
        }
        
        File[] files = dir.listFiles((dir1, name) -> name.endsWith(".vssw"));
        if (files == null || files.length == 0) {
            ctx.getSource().m_81352_(Component.m_237113_("没有找到蓝图文件"));
            return 0;
        }
        
        List<String> names = Lists.newArrayList();
        for (File file : files) {
            names.add(file.getName().replaceFirst("\\.vssw$", ""));
        }
        
        ctx.getSource().m_288197_(() -> Component.m_237113_("可用的蓝图 (" + names.size() + "):"), false);
        
        // 每5个名称一行
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < names.size(); i++) {
            // A new line starts before every fifth name after the first, so 12 names print as
            // lines of 5, 5 and 2.
            if (i > 0 && i % 5 == 0) {
                String s = sb.toString();
                ctx.getSource().m_288197_(() -> Component.m_237113_(s), false);
                sb = new StringBuilder();
            }
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(names.get(i));
        }
        // Sends the last line, which the loop itself never flushes, whether it is partial or full.
        if (sb.length() > 0) {
            String s = sb.toString();
            ctx.getSource().m_288197_(() -> Component.m_237113_(s), false);
        }
        
        return names.size();
    }
}
