/*
 * Item tool that stores up to two marked block faces in the stack's tag and, on a sneaking use,
 * joins a servo motor to a ship block. Using it on a block either adds a mark or, on a face
 * already marked, turns that mark by 90 degrees. Marks sit in the Marks list with Pos, Face and
 * Rotation. The use handler reads exactly two marks and hands them to connectPoints, which checks
 * the pair and asks the motor to build a constraint.
 */
package net.mellalor.valkyrien_space_war.item.tool;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.mellalor.valkyrien_space_war.block.joint.base.AbstractServoMotor;
import net.mellalor.valkyrien_space_war.block.joint.base.AbstractServoMotorBE;
import net.mellalor.valkyrien_space_war.function.vs.VsUtil;

import org.joml.Vector3d;
import org.valkyrienskies.core.api.ships.LoadedServerShip;

public class Riveter extends VsswTools {
    public Riveter(Item.Properties pProperties) {
        super(pProperties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        if (level.m_5776_()) {
            return InteractionResult.SUCCESS; // 结束使用
        } else {
            ItemStack stack = context.m_43722_();
            BlockPos pos = context.m_8083_();
            Direction face = context.m_43719_();

            // A servo motor takes marks only on its FACING side, so a click on any other side of a
            // motor ends here and leaves the stack unchanged.
            if (level.m_7702_(pos) instanceof AbstractServoMotorBE && face != level.m_8055_(pos).m_61143_(
                    AbstractServoMotor.FACING)) {//是电机但点击面不是正面，直接返回。
                return InteractionResult.SUCCESS;
            }
            // 1. 获取/初始化NBT
            CompoundTag tag = stack.m_41784_();
            ListTag marks = tag.m_128437_("Marks", 10); // 10 = CompoundTag ID

            // posBlock2 is overwritten on every pass, so after the loop it holds the newest mark's
            // position, or null when the list is empty.
            BlockPos posBlock2 = null;
            for (int i = 0; i < marks.size(); i++) {
                CompoundTag markTag = marks.m_128728_(i);
                posBlock2 = BlockPos.m_122022_(markTag.m_128454_("Pos"));
                Direction face2 = Direction.m_122376_(markTag.m_128451_("Face"));

                if (posBlock2.equals(pos) && face2 == face) {// 找到点，更新旋转。
                    // 应用旋转到该点NBT
                    int rotation = markTag.m_128451_("Rotation");
                    // Cycles 0, 90, 180, 270 and back again: 270 + 90 = 360, and 360 % 360 = 0.
                    int newRotation = (rotation + 90) % 360;
                    markTag.m_128405_("Rotation", newRotation);
                    marks.set(i, markTag);

                    tag.m_128365_("Marks", marks);
                    stack.m_41751_(tag);
                    return InteractionResult.SUCCESS;// 旋转操作，直接结束。
                }
            }
            boolean block2IsServoMotor = false;
            // Only the newest mark decides this; an older motor mark further back in the list is
            // not checked.
            if (posBlock2!=null && level.m_7702_(posBlock2) instanceof AbstractServoMotorBE){
                block2IsServoMotor = true;
            }
            //没找到就加上标记

            CompoundTag newMark = new CompoundTag();
            newMark.m_128356_("Pos", pos.m_121878_());
            newMark.m_128405_("Face", face.m_122411_());
            newMark.m_128405_("Rotation", 0); // 默认无旋转

            // Trace: with marks [motor A], a click on plain block B appends it, giving [A, B],
            // because the newest mark is a motor. A click on plain block C next finds neither C
            // nor B a motor, so the list becomes just [C].
            if ((!block2IsServoMotor && !(level.m_7702_(pos) instanceof AbstractServoMotorBE))) {// 旧的重置。
                marks.clear();
                marks.add(newMark);
            } else { // 新的追加
                // 限制最多2个标记
                if (marks.size() >= 2) {
                    // With [A, B], a third mark drops A and gives [B, new], so this branch keeps
                    // the list at two.
                    marks.remove(0); // 移除最旧的标记
                }
                marks.add(newMark);
            }

            tag.m_128365_("Marks", marks);
            stack.m_41751_(tag);

            return InteractionResult.SUCCESS;
        }
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        if (level.m_5776_()) {
            return InteractionResultHolder.m_19098_(player.m_21120_(hand));
        } else {
            ItemStack stack = player.m_21120_(hand);
            // SHIFT + 右键：执行连接操作
            if (player.m_6144_()) {
                CompoundTag tag = stack.m_41783_();
                if (tag != null && tag.m_128441_("Marks")) {
                    ListTag marks = tag.m_128437_("Marks", 10);
                    // Any other count falls through to the parent handler below. The marks stay on
                    // the stack after a connection attempt.
                    if (marks.size() == 2) {
                        CompoundTag tag0 = marks.m_128728_(0);
                        CompoundTag tag1 = marks.m_128728_(1);
                        // 解析第一个点
                        BlockPos pos1 = BlockPos.m_122022_(tag0.m_128454_("Pos"));
                        Direction face1 = Direction.m_122376_(tag0.m_128451_("Face"));
                        int rotation1 = tag0.m_128451_("Rotation");


                        // 解析第二个点
                        BlockPos pos2 = BlockPos.m_122022_(tag1.m_128454_("Pos"));
                        Direction face2 = Direction.m_122376_(tag1.m_128451_("Face"));
                        int rotation2 = tag1.m_128451_("Rotation");

                        // 合法性判断和连接动作的执行。
                        connectPoints(level, player, pos1, face1, rotation1, pos2, face2, rotation2);

                        return InteractionResultHolder.m_19090_(stack);
                    }
                }
            }
            return super.m_7203_(level, player, hand);
        }
    }

    /**
     * Either mark may be the motor. When both are motors, the first is used and the second becomes
     * the ship side. Each failed check sends a message and returns before any constraint is built.
     */
    private void connectPoints(Level level, Player player,
                               BlockPos pos1, Direction face1, int rotation1,
                               BlockPos pos2, Direction face2, int rotation2) {
        //电机和非电机判断，非在ship_yard判断，找到在ship_yard上的ship
        AbstractServoMotorBE abstractServoMotorBE = null;
        boolean blockInShipYard = false;
        boolean block1IsServoMotor = false;
        if (level.m_7702_(pos1) instanceof AbstractServoMotorBE motorAt1) {
            block1IsServoMotor = true;
            // Only the block opposite the motor is tested for lying in the shipyard.
            blockInShipYard =  VsUtil.isBlockInShipYard(level, pos2);
            abstractServoMotorBE = motorAt1;
        } else if (level.m_7702_(pos2) instanceof AbstractServoMotorBE motorAt2) {
            blockInShipYard =  VsUtil.isBlockInShipYard(level, pos1);
            abstractServoMotorBE = motorAt2;
        }
        if (abstractServoMotorBE == null){
            player.m_5661_(Component.m_237115_("message.valkyrien_space_war.riveter.no_motor"), true);
            return;
        }
        if(!blockInShipYard){
            player.m_5661_(Component.m_237115_("message.valkyrien_space_war.riveter.not_on_ship"), true);
            return;
        }
        // A motor that already reports constraints is refused.
        if (abstractServoMotorBE.hasConstraints()){
            player.m_5661_(Component.m_237115_("message.valkyrien_space_war.riveter.constraint_not_empty"), true);
            return;
        }
        BlockPos posOnShip = block1IsServoMotor ? pos2 : pos1;
        Direction faceOnShip = block1IsServoMotor ? face2 : face1;
        int rotationOnShip = block1IsServoMotor ? rotation2 : rotation1;
        // The ship-side mark supplies the position, the face and the negated rotation. The motor's
        // own mark rotation goes into the limit array.
        int rotationOnSelf = block1IsServoMotor ? rotation1 : rotation2;
        LoadedServerShip ship = VsUtil.getShip((ServerLevel) level, posOnShip);
        if (ship == null){
            player.m_5661_(Component.m_237115_("message.valkyrien_space_war.riveter.no_ship_found"), true);
            return;
        }

        // 角域限制
        float[] minMax = new float[4];
        // Only slot 1 is set, to the motor mark's rotation; slots 0, 2 and 3 stay 0.
        minMax[1] = rotationOnSelf;
        Vector3d dirVec = new Vector3d(faceOnShip.m_122429_(), faceOnShip.m_122430_(), faceOnShip.m_122431_()).mul(0.5);
        // Block centre plus half the face normal is the centre of the clicked face, e.g. pos (10,
        // 64, -3) with face UP gives (10.5, 65.0, -2.5).
        Vector3d pos3d = new Vector3d(posOnShip.m_123341_() + 0.5, posOnShip.m_123342_() + 0.5, posOnShip.m_123343_() + 0.5).add(dirVec);
        abstractServoMotorBE.buildNewConstraint(ship, pos3d, faceOnShip, minMax, -rotationOnShip);
        player.m_5661_(Component.m_237113_("连接: " + pos1.m_123344_() + " -> " + pos2.m_123344_()), true);
    }


}
