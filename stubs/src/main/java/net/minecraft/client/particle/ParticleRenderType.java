// Stand-in for Minecraft: ParticleRenderType, the batch a particle is drawn in. Only the batch
// identity is kept.
package net.minecraft.client.particle;

public interface ParticleRenderType {
    ParticleRenderType f_107429_ = new ParticleRenderType() {
        @Override
        public String toString() {
            return "TERRAIN_SHEET";
        }
    };
    ParticleRenderType f_107431_ = new ParticleRenderType() {
        @Override
        public String toString() {
            return "PARTICLE_SHEET_TRANSLUCENT";
        }
    };
}
