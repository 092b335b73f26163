/*
 * Exposes GameRenderer's private rendertypeTranslucentShader through reflection as a Supplier. The
 * static block looks the field up once by that name and makes it accessible. If the lookup fails,
 * class initialisation fails and the wrapped RuntimeException surfaces as an
 * ExceptionInInitializerError.
 */
package net.mellalor.valkyrien_space_war.function.render;

import java.lang.reflect.Field;
import java.util.function.Supplier;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ShaderInstance;

public class ShaderHelper {
    private static Field translucentShaderField;

    static {
        try {
            translucentShaderField = GameRenderer.class.getDeclaredField("rendertypeTranslucentShader");
            translucentShaderField.setAccessible(true);
        } catch (Exception e) {
            throw new RuntimeException("Failed to get rendertypeTranslucentShader", e);
        }
    }

    /**
     * Returns the instance currently held by the field, read on every call.
     */
    public static Supplier<ShaderInstance> getTranslucentShaderSupplier() {
        return () -> {
            try {
                // get(null) reads the field as a static field.
                return (ShaderInstance) translucentShaderField.get(null);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Failed to get rendertypeTranslucentShader", e);
            }
        };
    }
}
