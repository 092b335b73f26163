// Stand-in for Minecraft: DamageType (message id and exhaustion of a kind of damage).
package net.minecraft.world.damagesource;

public final class DamageType {
    private final String msgId;
    private final float exhaustion;

    public DamageType(String msgId, float exhaustion) {
        this.msgId = msgId;
        this.exhaustion = exhaustion;
    }

    /** The message id: a death by this type reads death.attack.<message id> in the language. */
    public String msgId() {
        return msgId;
    }

    @Override
    public String toString() {
        return "DamageType[" + msgId + ", " + exhaustion + "]";
    }
}
