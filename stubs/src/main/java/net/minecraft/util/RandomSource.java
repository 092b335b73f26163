// Stand-in for Minecraft: RandomSource.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource m_216327_() {
        return new Backed(new Random());
    }

    static RandomSource m_216335_(long seed) {
        return new Backed(new Random(seed));
    }

    double m_188500_();

    float m_188501_();

    int m_188503_(int bound);

    long m_188505_();

    /** The one implementation: a java.util.Random. */
    final class Backed implements RandomSource {
        private final Random random;

        private Backed(Random random) {
            this.random = random;
        }

        @Override
        public double m_188500_() {
            return random.nextDouble();
        }

        @Override
        public float m_188501_() {
            return random.nextFloat();
        }

        @Override
        public int m_188503_(int bound) {
            return random.nextInt(bound);
        }

        @Override
        public long m_188505_() {
            return random.nextLong();
        }
    }
}
