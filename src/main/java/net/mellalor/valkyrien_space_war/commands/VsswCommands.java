/*
 * Registers the /vssw command tree, which saves, loads, deletes and lists ship schematics kept as
 * .vssw files in the vssw-schematics folder, and deletes loaded ships by name or when massless.
 * Two suggestion providers feed tab completion: one from the file names in that folder, the other
 * from loaded ships near the executing player. The handlers read their Brigadier arguments and
 * pass the real work to VsswVsManager, VsswSchematic and VsUtil. Most handlers return 1 on success
 * and 0 on failure, and report caught exceptions to the source as a failure message.
 */
package net.mellalor.valkyrien_space_war.commands;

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
import net.mellalor.valkyrien_space_war.function.schematic.VsswSchematic;
import net.mellalor.valkyrien_space_war.function.schematic.VsswVsManager;
import net.mellalor.valkyrien_space_war.function.vs.VsUtil;

import org.joml.Quaterniond;
import org.joml.Vector3dc;
import org.valkyrienskies.core.api.ships.LoadedServerShip;
import org.valkyrienskies.core.api.ships.QueryableShipData;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.core.impl.config.VSCoreConfig;
import org.valkyrienskies.mod.common.command.RelativeVector3;
import org.valkyrienskies.mod.common.command.RelativeVector3Argument;

public class VsswCommands {

    // 自动补全蓝图名称
    private static final SuggestionProvider<CommandSourceStack> SCHEMATIC_SUGGESTIONS =
            (context, builder) -> {
                // The context is ignored because the candidate names depend only on which files
                // are on disk, not on who is typing.
                return getSchematicSuggestions(builder);
            };
    // 自动补全附近的船名
    private static final SuggestionProvider<CommandSourceStack> SHIP_LIST_SUGGESTIONS =
            (context, builder) -> {
                // The context is passed on because ship suggestions need the source's level and
                // player position.
                return getShipListSuggestions(context, builder);
            };

    /**
     * 注册所有vssw命令
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Every branch except "schematic list" has a requires check with level 2, so only that
        // listing can run without it. The load branch can execute at three depths: name only, name
        // plus position, and name plus position plus Euler angles. The top-level "delete" and
        // "deleteAllRelatedShips" share one handler and differ only by its boolean flag.
        dispatcher.register(
                Commands.m_82127_("vssw")
                        // schematic
                        .then(Commands.m_82127_("schematic")
                                // vssw schematic save <shipName> <asName>
                                .then(Commands.m_82127_("save")
                                        .requires(source -> source.m_6761_(2))
                                        .then(Commands.m_82129_("shipName", StringArgumentType.string())
                                                .suggests(SHIP_LIST_SUGGESTIONS)
                                                .then(Commands.m_82129_("asName", StringArgumentType.string())
                                                        .executes(VsswCommands::saveSchematic)
                                                )
                                        )
                                )
                                // vssw schematic load
                                .then(Commands.m_82127_("load")
                                        .requires(source -> source.m_6761_(2))
                                        .then(Commands.m_82129_("shipName", StringArgumentType.string())
                                                .suggests(SCHEMATIC_SUGGESTIONS)
                                                .executes(ctx -> loadSchematic(ctx, null))
                                                .then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
                                                        .executes(VsswCommands::loadSchematic)
                                                        .then(Commands.m_82129_("euler-angles", RelativeVector3Argument.Companion.relativeVector3())
                                                                .executes(VsswCommands::loadSchematicWithEulerAngles)
                                                        )
                                                )
                                        )
                                )
                                // vssw schematic delete
                                .then(Commands.m_82127_("delete")
                                        .requires(source -> source.m_6761_(2))
                                        .then(Commands.m_82129_("shipName", StringArgumentType.string())
                                                .suggests(SCHEMATIC_SUGGESTIONS)
                                                .executes(VsswCommands::deleteSchematic)
                                        )
                                )
                                // vssw schematic list
                                .then(Commands.m_82127_("list")
                                        .executes(VsswCommands::listSchematics)
                                )
                        )
                        // delete
                        .then(Commands.m_82127_("delete")
                                .requires(source -> source.m_6761_(2))
                                .then(Commands.m_82129_("shipName", StringArgumentType.string())
                                        .suggests(SHIP_LIST_SUGGESTIONS)
                                        .executes(ctx -> deleteShip(ctx, false))
                                )
                        )
                        // deleteAllRelatedShips
                        .then(Commands.m_82127_("deleteAllRelatedShips")
                                .requires(source -> source.m_6761_(2))
                                .then(Commands.m_82129_("shipName", StringArgumentType.string())
                                        .suggests(SHIP_LIST_SUGGESTIONS)
                                        .executes(ctx -> deleteShip(ctx, true))
                                )
                        )
                        // deleteMasslessShips
                        .then(Commands.m_82127_("deleteMasslessShips")
                                .requires(source -> source.m_6761_(2))
                                .executes(VsswCommands::deleteMasslessShips)
                        )
        );
    }

    /**
     * 获取蓝图文件名补全建议
     */
    private static CompletableFuture<Suggestions> getSchematicSuggestions(SuggestionsBuilder builder) {
        // A relative File path resolves against the server's working directory, so the folder
        // moves with the launch directory.
        File blueprintDir = new File("vssw-schematics");
        if (!blueprintDir.exists() || !blueprintDir.isDirectory()) {
            return Suggestions.empty();
        }

        // listFiles returns null on an I/O error or when the path is not a directory, which is why
        // null is checked along with an empty array.
        File[] files = blueprintDir.listFiles((dir, name) -> name.endsWith(".vssw"));
        if (files == null || files.length == 0) {
            return Suggestions.empty();
        }

        // Matching is a case-insensitive prefix test; typing "Ba" suggests "battleship" for a file
        // named battleship.vssw.
        String input = builder.getRemaining().toLowerCase();
        for (File file : files) {
            // The anchored regex strips only the final extension, so "a.vssw.vssw" is suggested as
            // "a.vssw".
            String fileName = file.getName().replaceFirst("\\.vssw$", "");
            if (fileName.toLowerCase().startsWith(input)) {
                builder.suggest(fileName);
            }
        }

        return builder.buildFuture();
    }

    /**
     * 获取船列表补全建议
     */
    private static CompletableFuture<Suggestions> getShipListSuggestions(
            CommandContext<CommandSourceStack> context, SuggestionsBuilder builder) {

        ServerLevel level = context.getSource().m_81372_();
        QueryableShipData<LoadedServerShip> ships = VsUtil.getLoadedShips(level);
        ServerPlayer player = context.getSource().m_230896_();

        // Without a resolved player there is no position to measure distance from, so nothing is
        // suggested.
        if (ships.isEmpty() || player == null) {
            return Suggestions.empty();
        }

        // The comparison below is strict, so a ship exactly at the load distance is left out.
        double shipLoadDistance = VSCoreConfig.SERVER.getShipLoadDistance();
        String input = builder.getRemaining().toLowerCase();
        for (Ship ship : ships) {
            Vector3dc worldPos = ship.getTransform().getPositionInWorld();
            Vec3 shipPos = new Vec3(worldPos.x(), worldPos.y(), worldPos.z());
            // The distance is measured between the ship's world position and the player's
            // position, in blocks.
            double distance = shipPos.m_82546_(player.m_20182_()).m_82553_();
            // 只建议在加载距离内的船
            if (distance >= shipLoadDistance) continue;
            String shipName = ship.getSlug();
            if (shipName.toLowerCase().startsWith(input)) {
                builder.suggest(shipName);
            }
        }
        return builder.buildFuture();
    }

    /**
     * 保存蓝图schematic save
     */
    private static int saveSchematic(CommandContext<CommandSourceStack> ctx) {
        try {
            ServerLevel level = ctx.getSource().m_81372_();

            // 获取船名
            String shipName = StringArgumentType.getString(ctx, "shipName");
            // 按名称查找船
            QueryableShipData<LoadedServerShip> ships = VsUtil.getLoadedShips(level);
            // With no loaded ships, or no slug match below, the command returns 0 without sending
            // any message.
            if (ships.isEmpty()) return 0;
            List<LoadedServerShip> shipt = ships.stream()
                    .filter(it -> Objects.equals(it.getSlug(), shipName))
                    .toList();
            if (shipt.isEmpty()) return 0;
            // Slugs are matched exactly and case-sensitively; if several ships share a slug, only
            // the first one in stream order is saved.
            LoadedServerShip ship = shipt.get(0);

            // 获取保存名称
            String saveName = StringArgumentType.getString(ctx, "asName");
            // 保存蓝图
            VsswVsManager.saveBlueprint(
                    level,
                    ship,
                    saveName
            );
            // The true flag also broadcasts the success message to other operators.
            ctx.getSource().m_288197_(() ->
                    Component.m_237113_("蓝图已保存: " + saveName), true);

            return 1;
        } catch (Exception e) {
            // Any failure from the save, including ones thrown inside VsswVsManager, is turned
            // into a chat error and result 0.
            ctx.getSource().m_81352_(Component.m_237113_("保存失败: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * 加载蓝图schematic load <shipName>
     */
    private static int loadSchematic(CommandContext<CommandSourceStack> ctx, Void _unused)
            throws CommandSyntaxException {
        // 获取参数
        String shipName = StringArgumentType.getString(ctx, "shipName");
        // 获取玩家所在位置
        BlockPos pos = ctx.getSource().m_81375_()
                .m_20183_();
        // 加载蓝图
        Quaterniond quat = new Quaterniond();
        // The Void parameter only separates this overload from the one taking a position and is
        // always null; the default quaternion is the identity, so the ship is placed unrotated at
        // the executor's block position. A CommandSyntaxException from reading the source's
        // position is thrown from here, outside the try in loadSchematicInternal, so Brigadier
        // reports it rather than the "加载失败" message.
        return loadSchematicInternal(ctx, shipName, pos, quat);
    }

    /**
     * 加载蓝图schematic load <shipName> <pos>
     */
    private static int loadSchematic(CommandContext<CommandSourceStack> ctx)
            throws CommandSyntaxException {
        // 获取参数
        String shipName = StringArgumentType.getString(ctx, "shipName");
        // The position argument may be relative, so it is resolved against the source when read.
        BlockPos pos = BlockPosArgument.m_118242_(ctx, "pos");
        // 加载蓝图
        Quaterniond quat = new Quaterniond();
        // As with the no-position form, the identity quaternion keeps the schematic's stored
        // orientation.
        return loadSchematicInternal(ctx, shipName, pos, quat);
    }

    /**
     * 加载蓝图schematic load <shipName> <pos> <euler-angles>
     */
    private static int loadSchematicWithEulerAngles(CommandContext<CommandSourceStack> ctx)
            throws CommandSyntaxException {
        // 获取参数
        String shipName = StringArgumentType.getString(ctx, "shipName");
        BlockPos pos = BlockPosArgument.m_118242_(ctx, "pos");
        RelativeVector3 eulerAngles = RelativeVector3Argument.Companion.getRelativeVector3(ctx, "euler-angles");
        // The source's rotation is read so that relative angle components (written with ~) are
        // taken from the executor's current facing.
        Vec2 rotation = ctx.getSource().m_81376_();
        // 加载蓝图
        Quaterniond quat = eulerAngles.toEulerRotationFromMCEntity(rotation.f_82470_, rotation.f_82471_);
        return loadSchematicInternal(ctx, shipName, pos, quat);
    }

    /**
     * 加载蓝图schematic
     */
    private static int loadSchematicInternal(CommandContext<CommandSourceStack> ctx, String shipName, BlockPos pos, Quaterniond quat) {
        // All three load forms end here: the file is read by name first and placed second, so a
        // missing or unreadable file stops the command before anything is placed.
        try {
            ServerLevel level = ctx.getSource().m_81372_();
            // 加载蓝图
            VsswSchematic value = VsswSchematic.loadFromFile(
                    shipName,
                    level
            );
            // 放置蓝图
            VsswVsManager.loadBlueprint(
                    level,
                    value,
                    pos,
                    quat
            );
            // 提示消息
            ctx.getSource().m_288197_(() ->
                            Component.m_237113_("蓝图 '" + shipName + "' 已加载到位置: " +
                                    pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_()),
                    true
            );
            return 1;
        } catch (Exception e) {
            // Exceptions from both reading and placing end here, and the command returns 0.
            ctx.getSource().m_81352_(Component.m_237113_("加载失败: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * 删除蓝图schematic delete <shipName>
     */
    private static int deleteSchematic(CommandContext<CommandSourceStack> ctx) {
        try {
            String shipName = StringArgumentType.getString(ctx, "shipName");
            File blueprintDir = new File("vssw-schematics");
            File blueprintFile = new File(blueprintDir, shipName + ".vssw");
            // 检查文件存在
            if (!isInsideDir(blueprintDir, blueprintFile) || !blueprintFile.exists()) {
                ctx.getSource().m_81352_(Component.m_237113_("蓝图 '" + shipName + "' 不存在"));
                return 0;
            }
            // 尝试删除
            if (blueprintFile.delete()) {
                ctx.getSource().m_288197_(() ->
                        Component.m_237113_("蓝图 '" + shipName + "' 已删除"), true);
                return 1;
            } else {
                ctx.getSource().m_81352_(Component.m_237113_("无法删除蓝图 '" + shipName + "'"));
                return 0;
            }
        } catch (Exception e) {
            // The IOException that isInsideDir can throw while resolving canonical paths lands
            // here.
            ctx.getSource().m_81352_(Component.m_237113_("删除失败: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. Path.startsWith compares
     * whole name elements, so a sibling folder such as vssw-schematics2 does not count as inside
     * vssw-schematics.
     */
    private static boolean isInsideDir(File dir, File file) throws java.io.IOException {
        return file.getCanonicalFile().toPath().startsWith(dir.getCanonicalFile().toPath());
    }

    /**
     * 删除船
     * @param related 是否同时删除相关的船
     */
    private static int deleteShip(CommandContext<CommandSourceStack> ctx, boolean related) {
        try {
            String shipName = StringArgumentType.getString(ctx, "shipName");
            // The flag selects the manager call: true removes the named ship and its related
            // ships, false removes just the named ship.
            if (related) {
                VsswVsManager.deleteAllRelatedShips(
                        ctx.getSource().m_81372_(),
                        shipName
                );
            } else {
                VsswVsManager.deleteShip(ctx.getSource().m_81372_(), shipName);
            }
            // Success feedback is sent whenever the manager call returns without throwing.
            ctx.getSource().m_288197_(() ->
                    Component.m_237113_("'" + shipName + "' deleted"), true);
            return 1;
        } catch (Exception e) {
            ctx.getSource().m_81352_(Component.m_237113_("删除失败: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * 删除所有无质量船
     */
    private static int deleteMasslessShips(CommandContext<CommandSourceStack> ctx) {
        // This handler has no try block, so an exception from VsUtil goes to Brigadier's own error
        // handling; the count reported is whatever VsUtil returns.
        int val = VsUtil.deleteMasslessShips(ctx.getSource().m_81372_());
        ctx.getSource().m_288197_(() ->
                Component.m_237113_(val + " ships deleted"), true);
        // The result is 1 even when the count is 0.
        return 1;
    }

    /**
     * 列出所有可用的蓝图schematic list
     */
    private static int listSchematics(CommandContext<CommandSourceStack> ctx) {
        File blueprintDir = new File("vssw-schematics");
        // Unlike the suggestion provider, which stays silent, listing reports a missing folder as
        // a failure.
        if (!blueprintDir.exists() || !blueprintDir.isDirectory()) {
            ctx.getSource().m_81352_(Component.m_237113_("蓝图目录不存在"));
            return 0;
        }
        File[] files = blueprintDir.listFiles((dir, name) -> name.endsWith(".vssw"));
        if (files == null || files.length == 0) {
            ctx.getSource().m_81352_(Component.m_237113_("没有找到蓝图文件"));
            return 0;
        }
        // The names keep the order listFiles returned, and that order is not guaranteed to be
        // sorted.
        List<String> blueprints = Lists.newArrayList();
        for (File file : files) {
            blueprints.add(file.getName().replaceFirst("\\.vssw$", ""));
        }
        // The header and the lines below pass false, so they go only to the executor and are not
        // broadcast.
        ctx.getSource().m_288197_(() ->
                        Component.m_237113_("可用的蓝图 (" + blueprints.size() + "):"),
                false
        );
        // 分批显示
        StringBuilder sb = new StringBuilder();
        // Names are sent five to a line; with 12 names, lines are sent at i = 5 and i = 10, and
        // the last two names are sent after the loop.
        for (int i = 0; i < blueprints.size(); i++) {
            if (i > 0 && i % 5 == 0) {
                // The builder is copied into an effectively final local because sb is reassigned
                // and cannot be captured by the lambda.
                String line = sb.toString();
                ctx.getSource().m_288197_(() -> Component.m_237113_(line), false);
                sb = new StringBuilder();
            }
            // The separator goes only before a name that is not first on its line, so no line
            // begins with a comma.
            if (sb.length() > 0) sb.append(", ");
            sb.append(blueprints.get(i));
        }
        if (sb.length() > 0) {
            String line = sb.toString();
            ctx.getSource().m_288197_(() -> Component.m_237113_(line), false);
        }
        // The command result is the number of schematics listed rather than 1, so callers reading
        // the result get the count.
        return blueprints.size();
    }
}
