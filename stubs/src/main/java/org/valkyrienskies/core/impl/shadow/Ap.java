// Stand-in for Valkyrien Skies: Ap (the obfuscated physics thread; the mod reads these fields through an accessor mixin).
package org.valkyrienskies.core.impl.shadow;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class Ap {
    private At b;
    private int c;
    private boolean d;
    private long e;
    private final Queue<Long> f = new ConcurrentLinkedQueue<>();
    private int g;
    private final ReentrantLock h = new ReentrantLock();
    private final Condition i = h.newCondition();
    private final Condition j = h.newCondition();
    private final ReentrantLock k = new ReentrantLock();
    private final Condition l = k.newCondition();
}
