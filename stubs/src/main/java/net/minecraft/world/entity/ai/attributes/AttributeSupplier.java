// Stand-in for Minecraft: AttributeSupplier (base values per attribute for one entity type).
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeSupplier {
    private final Map<Attribute, Double> baseValues;

    private AttributeSupplier(Map<Attribute, Double> baseValues) {
        this.baseValues = Map.copyOf(baseValues);
    }

    /** The base value set for the attribute, or its default when the supplier does not list it. */
    public double m_22245_(Attribute attribute) {
        return baseValues.getOrDefault(attribute, attribute.m_22082_());
    }

    public static class Builder {
        private final Map<Attribute, Double> baseValues = new LinkedHashMap<>();

        public Builder m_22266_(Attribute attribute) {
            return m_22268_(attribute, attribute.m_22082_());
        }

        public Builder m_22268_(Attribute attribute, double value) {
            baseValues.put(attribute, value);
            return this;
        }

        public AttributeSupplier m_22265_() {
            return new AttributeSupplier(baseValues);
        }
    }
}
