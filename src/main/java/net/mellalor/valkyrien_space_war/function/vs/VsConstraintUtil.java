/*
 * Converts three kinds of two-ship constraint records (attachment, slide and hinge) to and from
 * CompoundTag form. Each serialize method writes the ship ids under sid0 and sid1, writes vectors
 * as nested compounds with x, y and z keys built by newPosTag, and writes scalars under their own
 * keys. The matching deserialize method reads the same keys back. When reading, missing ids become
 * Long.MIN_VALUE, missing vectors and numbers become zero, and missing hinge rotations become the
 * identity quaternion.
 */
package net.mellalor.valkyrien_space_war.function.vs;

import net.minecraft.nbt.CompoundTag;

import org.joml.Quaterniond;
import org.joml.Quaterniondc;
import org.joml.Vector3d;
import org.joml.Vector3dc;

public class VsConstraintUtil {

    public static final String TAG_ATTACHMENT_CONSTRAINT = "attach_cst";
    public static final String TAG_HINGE_CONSTRAINT = "hinge_cst";

    /**
     * Stores the three components under the keys x, y and z in a new compound. Every deserializer
     * reads these exact keys, so renaming them on one side breaks round-tripping.
     */
    public static CompoundTag newPosTag(Vector3dc vec) {
        CompoundTag tag = new CompoundTag();
        tag.m_128347_("x", vec.x());
        tag.m_128347_("y", vec.y());
        tag.m_128347_("z", vec.z());
        return tag;
    }

    // read / write attachment constraints

    public record AttachmentConstraintRecord(long shipId0, long shipId1, Vector3dc localPos0, Vector3dc localPos1, double fixedDistance) {}


    /**
     * The key layout sid0, sid1, lp0, lp1 and fdist must stay in step with
     * deserializeAttachmentConstraint, which reads the same names.
     */
    public static CompoundTag serializeAttachmentConstraint(AttachmentConstraintRecord constraint) {
        CompoundTag tag = new CompoundTag();

        tag.m_128356_("sid0", constraint.shipId0);
        tag.m_128356_("sid1", constraint.shipId1);

        Vector3dc pos0 = constraint.localPos0;
        tag.m_128365_("lp0", newPosTag(pos0));

        Vector3dc pos1 = constraint.localPos1;
        tag.m_128365_("lp1", newPosTag(pos1));

        tag.m_128347_("fdist", constraint.fixedDistance);

        return tag;
    }

    public static AttachmentConstraintRecord deserializeAttachmentConstraint(CompoundTag tag) {
        // An id that fails the key check reads as Long.MIN_VALUE rather than 0.
        long shipId0 = tag.m_128441_("sid0") ? tag.m_128454_("sid0") : Long.MIN_VALUE;
        long shipId1 = tag.m_128441_("sid1") ? tag.m_128454_("sid1") : Long.MIN_VALUE;

        // 10 = compound tag type
        Vector3d localPos0 = new Vector3d(
                tag.m_128425_("lp0", 10) ? tag.m_128469_("lp0").m_128459_("x") : 0.0,
                tag.m_128425_("lp0", 10) ? tag.m_128469_("lp0").m_128459_("y") : 0.0,
                tag.m_128425_("lp0", 10) ? tag.m_128469_("lp0").m_128459_("z") : 0.0
        );

        // Each component repeats the type-10 check on lp1. If lp1 is absent or holds another tag
        // type, the whole vector reads as (0,0,0).
        Vector3d localPos1 = new Vector3d(
                tag.m_128425_("lp1", 10) ? tag.m_128469_("lp1").m_128459_("x") : 0.0,
                tag.m_128425_("lp1", 10) ? tag.m_128469_("lp1").m_128459_("y") : 0.0,
                tag.m_128425_("lp1", 10) ? tag.m_128469_("lp1").m_128459_("z") : 0.0
        );

        // An absent fdist reads back as a distance of 0.0.
        double fixedDistance = tag.m_128441_("fdist") ? tag.m_128459_("fdist") : 0.0;

        return new AttachmentConstraintRecord(
                shipId0,
                shipId1,
                localPos0,
                localPos1,
                fixedDistance
        );
    }

    // read / write slide constraints

    public record SlideConstraintRecord(long shipId0, long shipId1, Vector3dc localPos0, Vector3dc localPos1, Vector3dc axis, double maxDist) {}


    /**
     * Uses the same layout as the attachment form, plus an axis compound written by newPosTag and
     * a maxDist value.
     */
    public static CompoundTag serializeSlideConstraint(SlideConstraintRecord constraint) {
        CompoundTag tag = new CompoundTag();

        tag.m_128356_("sid0", constraint.shipId0);
        tag.m_128356_("sid1", constraint.shipId1);

        Vector3dc pos0 = constraint.localPos0;
        tag.m_128365_("lp0", newPosTag(pos0));

        Vector3dc pos1 = constraint.localPos1;
        tag.m_128365_("lp1", newPosTag(pos1));

        tag.m_128365_("axis", newPosTag(constraint.axis));

        tag.m_128347_("maxDist", constraint.maxDist);

        return tag;
    }

    public static SlideConstraintRecord deserializeSlideConstraint(CompoundTag tag) {
        long shipId0 = tag.m_128441_("sid0") ? tag.m_128454_("sid0") : Long.MIN_VALUE;
        long shipId1 = tag.m_128441_("sid1") ? tag.m_128454_("sid1") : Long.MIN_VALUE;

        Vector3d localPos0 = new Vector3d(
                tag.m_128425_("lp0", 10) ? tag.m_128469_("lp0").m_128459_("x") : 0.0,
                tag.m_128425_("lp0", 10) ? tag.m_128469_("lp0").m_128459_("y") : 0.0,
                tag.m_128425_("lp0", 10) ? tag.m_128469_("lp0").m_128459_("z") : 0.0
        );

        Vector3d localPos1 = new Vector3d(
                tag.m_128425_("lp1", 10) ? tag.m_128469_("lp1").m_128459_("x") : 0.0,
                tag.m_128425_("lp1", 10) ? tag.m_128469_("lp1").m_128459_("y") : 0.0,
                tag.m_128425_("lp1", 10) ? tag.m_128469_("lp1").m_128459_("z") : 0.0
        );

        // A missing axis reads back as the zero vector, not as a unit direction.
        Vector3d axis = new Vector3d(
                tag.m_128425_("axis", 10) ? tag.m_128469_("axis").m_128459_("x") : 0.0,
                tag.m_128425_("axis", 10) ? tag.m_128469_("axis").m_128459_("y") : 0.0,
                tag.m_128425_("axis", 10) ? tag.m_128469_("axis").m_128459_("z") : 0.0
        );

        // An absent maxDist reads back as 0.0.
        double maxDist = tag.m_128441_("maxDist") ? tag.m_128459_("maxDist") : 0.0;

        return new SlideConstraintRecord(
                shipId0,
                shipId1,
                localPos0,
                localPos1,
                axis,
                maxDist
        );
    }

    // Hinge Constraint

    public record HingeConstraintRecord(long shipId0, long shipId1, Quaterniondc localRot0, Quaterniondc localRot1, boolean isFixed) {}

    /**
     * 序列化铰链约束到 CompoundTag
     */
    public static CompoundTag serializeHingeConstraint(HingeConstraintRecord constraint) {
        CompoundTag tag = new CompoundTag();

        tag.m_128356_("sid0", constraint.shipId0);
        tag.m_128356_("sid1", constraint.shipId1);

        // 序列化 localRot0
        Quaterniondc rot0 = constraint.localRot0;
        // Rotations are written inline with a fourth key w, because newPosTag only writes x, y and
        // z.
        CompoundTag rotTag0 = new CompoundTag();
        rotTag0.m_128347_("x", rot0.x());
        rotTag0.m_128347_("y", rot0.y());
        rotTag0.m_128347_("z", rot0.z());
        rotTag0.m_128347_("w", rot0.w());
        tag.m_128365_("rot0", rotTag0);

        // 序列化 localRot1
        Quaterniondc rot1 = constraint.localRot1;
        CompoundTag rotTag1 = new CompoundTag();
        rotTag1.m_128347_("x", rot1.x());
        rotTag1.m_128347_("y", rot1.y());
        rotTag1.m_128347_("z", rot1.z());
        rotTag1.m_128347_("w", rot1.w());
        tag.m_128365_("rot1", rotTag1);

        // When read back, a missing isFixed key gives false.
        tag.m_128379_("isFixed", constraint.isFixed);

        return tag;
    }

    /**
     * 从 CompoundTag 反序列化铰链约束
     */
    public static HingeConstraintRecord deserializeHingeConstraint(CompoundTag tag) {
        // 读取 ship IDs
        long shipId0 = tag.m_128441_("sid0") ? tag.m_128454_("sid0") : Long.MIN_VALUE;
        long shipId1 = tag.m_128441_("sid1") ? tag.m_128454_("sid1") : Long.MIN_VALUE;

        // 反序列化 localRot0
        Quaterniond localRot0 = new Quaterniond();
        // Without a compound-typed rot0, localRot0 stays the identity (0,0,0,1). Inside a present
        // rot0, each missing component falls back on its own, and w falls back to 1, so an empty
        // compound also yields the identity.
        if (tag.m_128425_("rot0", 10)) {
            CompoundTag rotTag = tag.m_128469_("rot0");
            localRot0 = new Quaterniond(
                    getDoubleWithDefault(rotTag, "x", 0.0),
                    getDoubleWithDefault(rotTag, "y", 0.0),
                    getDoubleWithDefault(rotTag, "z", 0.0),
                    getDoubleWithDefault(rotTag, "w", 1.0)
            );
        }

        // 反序列化 localRot1
        Quaterniond localRot1 = new Quaterniond();
        // localRot1 is filled in place with set, while localRot0 is replaced by a new instance.
        // Both paths produce the same values.
        if (tag.m_128425_("rot1", 10)) {
            CompoundTag rotTag = tag.m_128469_("rot1");
            localRot1.set( getDoubleWithDefault(rotTag, "x", 0.0),
                    getDoubleWithDefault(rotTag, "y", 0.0),
                    getDoubleWithDefault(rotTag, "z", 0.0),
                    getDoubleWithDefault(rotTag, "w", 1.0));
        }

        // 读取 isFixed
        boolean isFixed = tag.m_128441_("isFixed") && tag.m_128471_("isFixed");

        return new HingeConstraintRecord(
                shipId0,
                shipId1,
                localRot0,
                localRot1,
                isFixed
        );
    }

    // 辅助方法：安全获取 double 值（6 = double 标签类型）
    private static double getDoubleWithDefault(CompoundTag tag, String key, double defaultValue) {
        // Only a value stored with NBT type 6 (double) is read. A missing key or a value of any
        // other type gives defaultValue.
        return tag.m_128425_(key, 6) ? tag.m_128459_(key) : defaultValue;
    }
}
