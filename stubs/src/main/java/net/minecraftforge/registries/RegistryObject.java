// Stand-in for Forge: RegistryObject, a handle to an entry that exists once its registry has fired.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/**
 * Equality here is identity, since equals is not overridden; Forge's RegistryObject treats two
 * handles with the same name as equal.
 */
public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private T value;

    RegistryObject(ResourceLocation name) {
        this.name = name;
    }

    void updateReference(T value) {
        this.value = value;
    }

    @Override
    public T get() {
        T ret = value;
        if (ret == null) {
            throw new NullPointerException("Registry Object not present: " + name);
        }
        return ret;
    }

    public ResourceLocation getId() {
        return name;
    }

    public boolean isPresent() {
        return value != null;
    }

    @Override
    public String toString() {
        return "RegistryObject[" + name + "]";
    }
}
