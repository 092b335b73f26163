package net.mellalor.valkyrien_space_war.function.util;

import java.text.DecimalFormat;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Builds model orientation from the face placed against, a horizontal facing and the click offset.
 * Both overloads share the branch layout of getRotationYFromFace.
 */
public class BeRendererUtil {

    public static final float HALF_PI = (float)(Math.PI / 2);
    /**
     * Formats with exactly two decimals, e.g. 3.14159 becomes "3.14".
     */
    public static DecimalFormat df = new DecimalFormat("0.00");

    public static Quaternionf getRotationFromFace(Vector3f face, Vector3f horizontalFacing, Vector3f clickFace) {
        // atan2(x, z) measures yaw from +Z toward +X: facing (0,0,1) gives 0 and facing (1,0,0)
        // gives π/2.
        final float yaw = org.joml.Math.atan2(horizontalFacing.x(), horizontalFacing.z());
        return getRotationFromFace(face, yaw, clickFace);
    }

    public static Quaternionf getRotationFromFace(Vector3f face, float rotationYRad, Vector3f clickFace) {
        Quaternionf quaternionf;

        //create the base rotation (horizontal rotation that's always applied)
        Quaternionf yRot = new Quaternionf().rotateY(rotationYRad);

        if (face.y() != 0) {//top or bottom
            if (face.y() > 0)//facing up
            {
                quaternionf = yRot;//horizontal rotation only
            } else//facing down
            {
                // JOML rotateX without a destination changes yRot itself, so the returned
                // quaternion is the same object as yRot.
                quaternionf = yRot.rotateX((float) Math.PI);//flip upside down
            }
        } else//sides
        {
            //half flip to stand on side face (rotates yRot in place)
            Quaternionf xRot = yRot.rotateX(HALF_PI);

            /*create the x,z coordinate pickOffset based on which axis the face lies on*/
            final int pickIndex = face.x != 0 ? 0 : 2;
            float pickOffset = clickFace.get(pickIndex);
            // Any nonzero component along the face's own axis takes this branch. The tests below
            // compare with exactly ±1, so only unit click offsets reach the east or west branches.
            if (pickOffset != 0)//clicked the left or right part of the block
            {
                //flip so it appears like it's attached to the side
                quaternionf = xRot;
            } else {//rotate left or right around the block

                // yRot was already turned by HALF_PI about X in place, so this conjugate undoes
                // the yaw and that tilt together.
                Quaternionf conjugate = yRot.conjugate(new Quaternionf());
                //Rotate the clicked offset so we can get a clearer view on part of the rotation we need to apply about the z axis
                Vector3f rotatedFace = conjugate.transform(clickFace, new Vector3f());

                //need to work based off the rotated face instead since clickA locations are stored in "world" unrotated coordinates
                //also need to account for the "reversal" of turning a block and the pieces in it collapsing on the original face
                if (rotatedFace.x() == 1) {//clicked the east face
                    // rotateY also works in place, so xRot, yRot and the result are one object.
                    quaternionf = xRot.rotateY(-HALF_PI);
                } else if (rotatedFace.x() == -1)//clicked the west face
                {
                    quaternionf = xRot.rotateY(HALF_PI);
                } else if (clickFace.y() == -1)//inverted (top side)
                {
                    //rotate 180 degrees to keep upright
                    quaternionf = xRot.rotateY((float) Math.PI);
                } else//Unchanged (bottom or north side)
                {
                    quaternionf = xRot;
                }
            }
        }
        return quaternionf;
    }


    /**
     * Returns only an angle in radians, chosen by the same branches as getRotationFromFace.
     */
    public static float getRotationYFromFace(Vector3f face, Vector3f horizontalFacing, Vector3f clickFace) {
        final float rotationYRad = org.joml.Math.atan2(horizontalFacing.x(), horizontalFacing.z());

        float quaternionfDegree = 0;

        Quaternionf yRot = new Quaternionf().rotateY(rotationYRad);

        if (face.y() != 0) {//top or bottom
            if (face.y() > 0)//facing up
            {
                quaternionfDegree = rotationYRad;
            } else//facing down
            {
                // Yaw followed by a 180° turn about X equals that X turn followed by the opposite
                // yaw, so facing down negates the angle.
                quaternionfDegree = -rotationYRad;
            }
        } else//sides
        {

            /*create the x,z coordinate pickOffset based on which axis the face lies on*/
            final int pickIndex = face.x != 0 ? 0 : 2;
            float pickOffset = clickFace.get(pickIndex);
            if (pickOffset != 0)//clicked the left or right part of the block
            {
                quaternionfDegree = 0;
            } else {//rotate left or right around the block

                // Here yRot is never tilted about X, so the conjugate undoes the yaw only.
                Quaternionf conjugate = yRot.conjugate(new Quaternionf());
                //Rotate the clicked offset so we can get a clearer view on part of the rotation we need to apply about the z axis
                Vector3f rotatedFace = conjugate.transform(clickFace, new Vector3f());


                //need to work based off the rotated face instead since clickA locations are stored in "world" unrotated coordinates
                //also need to account for the "reversal" of turning a block and the pieces in it collapsing on the original face
                if (rotatedFace.x() == 1) {//clicked the east face
                    quaternionfDegree = -HALF_PI;
                } else if (rotatedFace.x() == -1)//clicked the west face
                {
                    quaternionfDegree = HALF_PI;
                } else if (clickFace.y() == -1)//inverted (top side)
                {
                    //rotate 180 degrees to keep upright
                    quaternionfDegree = (float) Math.PI;
                } else//Unchanged (bottom or north side)
                {
                    quaternionfDegree = 0;
                }
            }
        }
        return quaternionfDegree;
    }


}
