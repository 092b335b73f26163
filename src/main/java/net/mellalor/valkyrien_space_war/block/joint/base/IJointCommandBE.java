/*
 * Lets a block entity expose the joint-command features of its CommandConstraintComponent. Each
 * default method forwards to the component returned by getCommandConstraintComponent, so an
 * implementor supplies only that getter and m_58904_. The two packet receivers apply incoming
 * command lists only when the level's m_5776_() is true and ignore them otherwise.
 */
package net.mellalor.valkyrien_space_war.block.joint.base;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.mellalor.valkyrien_space_war.block.joint.command.MotorCommand;
import net.mellalor.valkyrien_space_war.block.joint.command.SeparateMotorCommand;

import org.joml.Vector3d;
import org.valkyrienskies.core.api.ships.ServerShip;

public interface IJointCommandBE {

    Level m_58904_();

    /**
     * Every default method below delegates to the object returned here, so all command state lives
     * in that component.
     */
    CommandConstraintComponent getCommandConstraintComponent();

    default List<MotorCommand[]> getCommandSequence() {
        return getCommandConstraintComponent().getCommandSequence();
    }

    default List<SeparateMotorCommand> getSeparateControl() {
        return getCommandConstraintComponent().getSeparateControl();
    }

    default List<MotorCommand[]> setAndFilterCommandSequence(List<MotorCommand[]> commandSequence) {
        return getCommandConstraintComponent().setAndFilterCommandSequence(commandSequence);
    }

    default void setSeparateControl(List<SeparateMotorCommand> separateControl) {
        getCommandConstraintComponent().setSeparateControl(separateControl);
    }

    /**
     * Sequence updates are applied only when m_5776_() is true. On any other level the packet is
     * dropped without effect.
     */
    default void receiveSeqUpdatePacket(List<MotorCommand[]> commandSequence) {
        if (!m_58904_().m_5776_()) {
            return;
        }
        setAndFilterCommandSequence(commandSequence);
    }

    /**
     * Same gate as the sequence packet: separate-control lists are ignored unless m_5776_() is
     * true.
     */
    default void receiveSeparateControlPacket(List<SeparateMotorCommand> separateControl) {
        if (!m_58904_().m_5776_()) {
            return;
        }
        setSeparateControl(separateControl);
    }

    default void resetCurrentSeqIndex() {
        getCommandConstraintComponent().resetCurrentSeqIndex();
    }

    default boolean hasConstraints() {
        return getCommandConstraintComponent().hasConstraints();
    }

    default void activation(ServerLevel level) {
        getCommandConstraintComponent().activation(level);
    }

    /**
     * The name differs in case only: isPdMode here maps to isPDMode on the component.
     */
    default boolean isPdMode() {
        return getCommandConstraintComponent().isPDMode();
    }

    /**
     * Forwards to removeConstraintAndCollision with the same initValues flag.
     */
    default void removeConstraint(boolean initValues) {
        getCommandConstraintComponent().removeConstraintAndCollision(initValues);
    }

    /**
     * All five arguments pass unchanged to the component's buildNewConstraint.
     */
    default void buildNewConstraint(ServerShip otherShip, Vector3d otherPos, Direction otherDir, float[] selfValue, float otherAngle) {
        getCommandConstraintComponent().buildNewConstraint(otherShip, otherPos, otherDir, selfValue, otherAngle);
    }
}
