// Stand-in for Forge: CapabilityToken, an anonymous subclass whose type argument names the capability.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class CapabilityToken<T> {
    protected final String getType() {
        // Reads the type argument by reflection; in Forge a class-loading transformer supplies
        // this result instead.
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType parameterized)) {
            throw new IllegalStateException("CapabilityToken must be subclassed with a type argument");
        }
        Type arg = parameterized.getActualTypeArguments()[0];
        if (arg instanceof ParameterizedType p) {
            arg = p.getRawType();
        }
        if (!(arg instanceof Class<?> c)) {
            throw new IllegalStateException("CapabilityToken type argument is not a class: " + arg);
        }
        return c.getName();
    }

    @Override
    public String toString() {
        return "CapabilityToken[" + getType() + "]";
    }
}
