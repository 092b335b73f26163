// Stand-in for Minecraft: EntityTypeTest, a checked cast from a base entity type to a narrower one.
package net.minecraft.world.level.entity;

public interface EntityTypeTest<B, T extends B> {
    static <B, T extends B> EntityTypeTest<B, T> m_156916_(Class<T> type) {
        return new EntityTypeTest<>() {
            @Override
            public T m_141992_(B value) {
                return type.isInstance(value) ? type.cast(value) : null;
            }
        };
    }

    T m_141992_(B value);
}
