/*
 * Block entity for the creative flight controller. It applies its computed force and torque
 * straight to the physics ship instead of routing them through thrusters. It uses a hover value of
 * 1, where the basic computer uses 1.6.
 */
package net.mellalor.valkyrien_space_war.block.flight_control;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.mellalor.valkyrien_space_war.block.ModBlockEntities;
import net.mellalor.valkyrien_space_war.block.flight_control.base.AbstractFlightControlBE;
import net.mellalor.valkyrien_space_war.function.util.ModMathUtil;
import net.mellalor.valkyrien_space_war.function.vs.VsUtil;

import org.joml.Vector3d;
import org.valkyrienskies.core.api.ships.PhysShip;

public class CreativeFlightControlComputerBE extends AbstractFlightControlBE {
    private static final Component NAME = Component.m_237115_("block.valkyrien_space_war.creative_flight_control_computer");

    public CreativeFlightControlComputerBE(BlockPos pPos, BlockState pBlockState){
        super(ModBlockEntities.CREATIVE_FLIGHT_CONTROL_COMPUTER_BE.get(),pPos,pBlockState);

        this.setHovComp(1f);
    }

    @Override
    protected void startControl(PhysShip physShip, VsUtil.PhysImplSnapshot snapshot) {
        // With the engine off nothing is applied. Unlike the basic computer, there is no thruster
        // system to shut down.
        if (!engine_on) return;

        // The scaling matches the basic computer: index 0 is multiplied by ship mass and index 1
        // by the moment of inertia tensor, in place.
        Vector3d[] forceAndTorque = calculateForceAndTorque(snapshot);

        Vector3d force = forceAndTorque[0].mul(snapshot.shipMass());
        Vector3d torque = forceAndTorque[1].mul(snapshot.momentOfInertiaTensor());

        // The force is copied before it is transformed, so the scaled vector is left as it was.
        // The copy goes from ship space to world space and is then applied at the centre of mass.
        Vector3d currentForce = physShip.getTransform().getShipToWorld().transformDirection(new Vector3d(force));
        physShip.applyInvariantForceToPos(ModMathUtil.checkAndReplaceNaN(currentForce),snapshot.centerOfMass());

        // The torque is not transformed; it goes to applyRotDependentTorque in the frame
        // calculateForceAndTorque produced it in. Both vectors pass through checkAndReplaceNaN
        // before they reach the physics ship.
        physShip.applyRotDependentTorque(ModMathUtil.checkAndReplaceNaN(torque));
    }

    @Override
    public Component m_5446_() {
        return NAME;
    }
}
