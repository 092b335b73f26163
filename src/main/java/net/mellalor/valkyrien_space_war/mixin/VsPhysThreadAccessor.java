/*
 * A Mixin accessor interface that reads eleven fields of Ap by the names written in each @Accessor
 * and writes two of them, g and e. Remap is off on each, so the names are looked up exactly as
 * written.
 */
package net.mellalor.valkyrien_space_war.mixin;

import java.util.Queue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.valkyrienskies.core.impl.shadow.Ap;
import org.valkyrienskies.core.impl.shadow.At;

@Mixin(Ap.class)
public interface VsPhysThreadAccessor {
    @Accessor(value = "d", remap = false)
    boolean getD();

    @Accessor(value = "b", remap = false)
    At getB();

    @Accessor(value = "h", remap = false)
    ReentrantLock getH();

    @Accessor(value = "g", remap = false)
    int getG();

    /**
     * The setters assign the field directly, and this interface takes no lock around the write.
     */
    @Accessor(value = "g", remap = false)
    void setG(int value);

    @Accessor(value = "i", remap = false)
    Condition getI();

    @Accessor(value = "j", remap = false)
    Condition getJ();

    @Accessor(value = "e", remap = false)
    long getE();

    @Accessor(value = "e", remap = false)
    void setE(long value);

    @Accessor(value = "f", remap = false)
    Queue<Long> getF();

    @Accessor(value = "k", remap = false)
    ReentrantLock getK();

    @Accessor(value = "l", remap = false)
    Condition getL();

    @Accessor(value = "c", remap = false)
    int getC();
}
