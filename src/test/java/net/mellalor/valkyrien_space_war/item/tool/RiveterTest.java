/*
 * Tests the riveter between a servo motor on the ground and a block on a ship. Two face clicks set
 * the marks, and sneak-using the item in the air either joins the ship to the servo with
 * attachment constraints or says in chat why it cannot. Results are read from the servo's command
 * constraint component and from the constraints between the ground body and the ship. A frame
 * render checks the client side.
 */
package net.mellalor.valkyrien_space_war.item.tool;

import java.util.List;

import net.mellalor.valkyrien_space_war.Game;
import net.mellalor.valkyrien_space_war.block.joint.base.AbstractServoMotorBE;
import net.mellalor.valkyrien_space_war.function.vs.VsConstraintUtil;
import net.mellalor.valkyrien_space_war.function.vs.VsUtil;
import net.minecraft.core.BlockPos;
import org.joml.Vector3d;
import org.junit.jupiter.api.Test;
import org.valkyrienskies.core.api.ships.Ship;

import static org.junit.jupiter.api.Assertions.*;

class RiveterTest {
    /** The riveter marks the servo's moving face and a face on another ship; sneak-use joins that ship to the servo, once. */
    @Test
    void marksAServoAndAShipFaceThenJoinsThem() {
        // Game.shipAt gives a position whose ship VsUtil.getShip later finds; that block is the
        // second mark.
        BlockPos onShip = Game.shipAt(13000, 3000);
        String shown = Game.play("place servo_motor 13000 64 3005 0 90", "hold riveter", "use 13000 64 3005 up",
                "use " + Game.xyz(onShip) + " up", "useitem sneak", "tick");
        assertTrue(shown.contains("[chat] 连接: 13000, 64, 3005 -> " + onShip.m_123344_()), shown);
        // The servo's command constraint component holds the attachment record, whose shipId1 must
        // equal the ship's id.
        VsConstraintUtil.AttachmentConstraintRecord joint = joint(new BlockPos(13000, 64, 3005));
        Ship ship = VsUtil.getShip(Game.game().level, onShip);
        assertEquals(ship.getId(), joint.shipId1());
        // Takes the first ground body id of the ship world; three attachment constraints must link
        // it to the ship.
        long ground = VsUtil.getShipObjectWorldCore(Game.game().level).getDimensionToGroundBodyIdImmutable().values().iterator().next();
        assertEquals(List.of("VSAttachmentConstraint", "VSAttachmentConstraint", "VSAttachmentConstraint"), Game.constraintKinds(ground, ship.getId()));
        // The centre of the ship block's top face, moved to world space, must land at (13000.5,
        // 65.5, 3005.5).
        Vector3d face = ship.getTransform().getShipToWorld().transformPosition(new Vector3d(onShip.m_123341_() + 0.5, onShip.m_123342_() + 1, onShip.m_123343_() + 0.5));
        assertEquals(0, face.distance(13000.5, 65.5, 3005.5), 1e-6);
        // A second join on the same servo is refused.
        assertTrue(Game.play("useitem sneak").contains("[chat] This servo is already joined"));
    }

    /** The other checks answer in chat: no servo among the marks, the other mark off the shipyard, no ship there. */
    @Test
    void otherChecksAnswerInChat() {
        BlockPos onShip = Game.shipAt(13000, 3100);
        String ship = Game.xyz(onShip);
        // Breaking the servo after both marks are set leaves no servo among the marks.
        assertTrue(Game.play("place servo_motor 13000 64 3105 0 90", "hold riveter", "use 13000 64 3105 up", "use " + ship + " up",
                "break 13000 64 3105", "useitem sneak").contains("[chat] One of the two points must be a servo"));
        // Here both marks are on the ground, so the second one is not on a ship.
        assertTrue(Game.play("place servo_motor 13000 64 3105 0 90", "hold riveter", "use 13000 64 3105 up", "place minecraft:iron_block 13003 64 3105",
                "use 13003 64 3105 up", "useitem sneak").contains("[chat] The other point must be on a ship"));
        // A block at 3,000,000 on both x and z is far from any ship and draws the third reply.
        assertTrue(Game.play("place minecraft:iron_block 3000000 64 3000000", "hold riveter", "use 13000 64 3105 up", "use 3000000 64 3000000 up",
                "useitem sneak").contains("[chat] No ship found there"));
    }

    /** The mark the server writes into the held riveter reaches the client, whose frame draws its arrow. */
    @Test
    void theClientDrawsTheMark() {
        String shown = Game.play("tp 13400.5 64 -3", "place servo_motor 13400 64 0 0 90", "hold riveter", "use 13400 64 0 up", "tick", "frame");
        // The mark shows up as four vertices drawn in the AFTER_TRANSLUCENT_BLOCKS stage.
        assertTrue(shown.contains("stage AFTER_TRANSLUCENT_BLOCKS (4 vertices)"), shown);
    }

    /**
     * Reads the attachment record from the servo's block entity on the server.
     */
    private static VsConstraintUtil.AttachmentConstraintRecord joint(BlockPos servo) {
        return ((AbstractServoMotorBE) Game.game().level.m_7702_(servo)).getCommandConstraintComponent().getAttachment();
    }
}
