package net.mellalor.valkyrien_space_war.function.render;

import java.lang.reflect.Field;
import java.util.function.Supplier;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ShaderInstance;

public class ShaderHelper {
    private static ShaderInstance translucentShader;

    static {
        try {
            Field field = GameRenderer.class.getDeclaredField("rendertypeTranslucentShader");
            field.setAccessible(true);
            translucentShader = (ShaderInstance) field.get(null);
        } catch (Exception e) {
            throw new RuntimeException("Failed to get rendertypeTranslucentShader", e);
        }
    }

    /**
     * Always returns the instance read at class load; the field is never read again.
     */
    public static Supplier<ShaderInstance> getTranslucentShaderSupplier() {
        return () -> translucentShader;
    }
}
