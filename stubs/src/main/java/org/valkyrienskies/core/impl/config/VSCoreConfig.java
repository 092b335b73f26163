// Stand-in for Valkyrien Skies: VSCoreConfig.
package org.valkyrienskies.core.impl.config;

public class VSCoreConfig {
    public static final Server SERVER = new Server();

    public static class Server {
        private final PhysicsThread pt = new PhysicsThread();
        private final double shipLoadDistance = 128.0;

        public PhysicsThread getPt() {
            return pt;
        }

        /** Blocks from a player within which ships are kept loaded. */
        public double getShipLoadDistance() {
            return shipLoadDistance;
        }
    }

    public static class PhysicsThread {
        private final int physicsTicksPerGameTick = 5;

        /** Physics steps run for each game tick (the step is 1 / (20 * this) seconds). */
        public int getPhysicsTicksPerGameTick() {
            return physicsTicksPerGameTick;
        }
    }
}
