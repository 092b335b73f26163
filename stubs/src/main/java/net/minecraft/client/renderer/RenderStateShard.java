// Stand-in for Minecraft: RenderStateShard, one named piece of GL state. Setup and clear are kept
// as given; nothing touches a GPU.
package net.minecraft.client.renderer;

import java.util.Optional;
import java.util.OptionalDouble;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public abstract class RenderStateShard {
    /**
     * These shader shards hold no shader supplier, whereas Minecraft's built-in shader shards
     * supply a shader from the game renderer.
     */
    protected static final ShaderStateShard f_173074_ = new ShaderStateShard("f_173074_");
    protected static final ShaderStateShard f_173086_ = new ShaderStateShard("f_173086_");
    protected static final ShaderStateShard f_173095_ = new ShaderStateShard("f_173095_");
    protected static final ShaderStateShard f_173113_ = new ShaderStateShard("f_173113_");
    protected static final TextureStateShard f_110145_ = new TextureStateShard(new ResourceLocation("minecraft", "textures/atlas/blocks.png"), false, true);
    /**
     * In this stub each of these shards has empty setup and clear actions, unlike Minecraft's,
     * which change render-system state.
     */
    protected static final RenderStateShard f_110139_ = new SimpleShard("f_110139_");
    protected static final RenderStateShard f_110110_ = new SimpleShard("f_110110_");
    protected static final RenderStateShard f_110152_ = new SimpleShard("f_110152_");
    protected static final RenderStateShard f_110154_ = new SimpleShard("f_110154_");
    protected static final RenderStateShard f_110113_ = new SimpleShard("f_110113_");
    protected static final RenderStateShard f_110114_ = new SimpleShard("f_110114_");
    protected static final RenderStateShard f_110115_ = new SimpleShard("f_110115_");
    protected static final RenderStateShard f_110123_ = new SimpleShard("f_110123_");
    protected static final RenderStateShard f_110127_ = new SimpleShard("f_110127_");

    protected final String name;
    private final Runnable setupState;
    private final Runnable clearState;

    /**
     * The actions are stored, but no method here runs them, while Minecraft's shard runs them
     * through its setup and clear methods.
     */
    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.name = name;
        this.setupState = setupState;
        this.clearState = clearState;
    }

    @Override
    public String toString() {
        return name;
    }

    private static final class SimpleShard extends RenderStateShard {
        SimpleShard(String name) {
            super(name, () -> {
            }, () -> {
            });
        }
    }

    protected static class ShaderStateShard extends RenderStateShard {
        private final Optional<Supplier<ShaderInstance>> shader;

        public ShaderStateShard(Supplier<ShaderInstance> shader) {
            super("shader", () -> {
            }, () -> {
            });
            this.shader = Optional.of(shader);
        }

        ShaderStateShard(String name) {
            super(name, () -> {
            }, () -> {
            });
            this.shader = Optional.empty();
        }

        @Override
        public String toString() {
            return name + "[" + shader.map(s -> "supplied").orElse("none") + "]";
        }
    }

    protected static class TextureStateShard extends RenderStateShard {
        private final ResourceLocation texture;
        private final boolean blur;
        private final boolean mipmap;

        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            super("texture", () -> {
            }, () -> {
            });
            this.texture = texture;
            this.blur = blur;
            this.mipmap = mipmap;
        }

        @Override
        public String toString() {
            return name + "[" + texture + "(blur=" + blur + ", mipmap=" + mipmap + ")]";
        }
    }

    public static class LineStateShard extends RenderStateShard {
        private final OptionalDouble width;

        public LineStateShard(OptionalDouble width) {
            super("line_width", () -> {
            }, () -> {
            });
            this.width = width;
        }

        @Override
        public String toString() {
            return name + "[" + (width.isPresent() ? Double.toString(width.getAsDouble()) : "window_scale") + "]";
        }
    }
}
