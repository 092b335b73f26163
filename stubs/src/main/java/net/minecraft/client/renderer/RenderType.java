// Stand-in for Minecraft: RenderType, a named vertex format plus the state shards it draws with.
// Types are kept and compared by identity; nothing is drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

public class RenderType extends RenderStateShard {
    private static final Map<ResourceLocation, RenderType> ENTITY_CUTOUT = new ConcurrentHashMap<>();
    private static final Map<ResourceLocation, RenderType> ENTITY_CUTOUT_NO_CULL = new ConcurrentHashMap<>();
    /**
     * Minecraft's translucent type also sets a shader shard and an output target shard; this one
     * leaves both unset.
     */
    private static final RenderType TRANSLUCENT = m_173215_("translucent", DefaultVertexFormat.f_85811_, VertexFormat.Mode.QUADS, 2097152, true, true,
            CompositeState.m_110628_().m_110671_(f_110152_).m_173290_(f_110145_).m_110685_(f_110139_).m_110691_(true));
    /**
     * No shader shard is set here, unlike Minecraft's gui type, which has one.
     */
    private static final RenderType GUI = m_173215_("gui", DefaultVertexFormat.f_85820_, VertexFormat.Mode.QUADS, 256, false, false,
            CompositeState.m_110628_().m_110685_(f_110139_).m_110663_(f_110113_).m_110691_(false));

    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final int bufferSize;
    private final boolean affectsCrumbling;
    private final boolean sortOnUpload;
    private final CompositeState state;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        this(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, setupState, clearState, null);
    }

    private RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState, CompositeState state) {
        super(name, setupState, clearState);
        this.format = format;
        this.mode = mode;
        this.bufferSize = bufferSize;
        this.affectsCrumbling = affectsCrumbling;
        this.sortOnUpload = sortOnUpload;
        this.state = state;
    }

    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new RenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, () -> {
        }, () -> {
        }, state);
    }

    public static RenderType m_110446_(ResourceLocation texture) {
        return ENTITY_CUTOUT.computeIfAbsent(texture, t -> entityType("entity_cutout", t, true));
    }

    public static RenderType m_110452_(ResourceLocation texture) {
        return ENTITY_CUTOUT_NO_CULL.computeIfAbsent(texture, t -> entityType("entity_cutout_no_cull", t, false));
    }

    public static RenderType m_110466_() {
        return TRANSLUCENT;
    }

    public static RenderType m_285907_() {
        return GUI;
    }

    private static RenderType entityType(String name, ResourceLocation texture, boolean cull) {
        // No shader or transparency shard is set here, whereas Minecraft's entity cutout types set
        // both.
        CompositeState.CompositeStateBuilder builder = CompositeState.m_110628_()
                .m_173290_(new TextureStateShard(texture, false, false))
                .m_110671_(f_110152_)
                .m_110677_(f_110154_);
        if (!cull) {
            builder.m_110661_(f_110110_);
        }
        return m_173215_(name, DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, true, false, builder.m_110691_(true));
    }

    @Override
    public String toString() {
        return "RenderType[" + name + ":" + format + ", " + mode + ", buffer=" + bufferSize
                + ", crumbling=" + affectsCrumbling + ", sort=" + sortOnUpload + (state == null ? "" : ", " + state) + "]";
    }

    public static final class CompositeState {
        private final Map<String, RenderStateShard> shards;
        private final boolean outline;

        private CompositeState(Map<String, RenderStateShard> shards, boolean outline) {
            this.shards = shards;
            this.outline = outline;
        }

        public static CompositeStateBuilder m_110628_() {
            return new CompositeStateBuilder();
        }

        @Override
        public String toString() {
            return "CompositeState" + shards + (outline ? " outline" : "");
        }

        public static final class CompositeStateBuilder {
            /**
             * Only the slots that are set are kept; Minecraft's builder starts every slot at a
             * default shard, such as no texture or no transparency, so unset slots still carry
             * state there.
             */
            private final Map<String, RenderStateShard> shards = new LinkedHashMap<>();

            private CompositeStateBuilder set(String slot, RenderStateShard shard) {
                shards.put(slot, shard);
                return this;
            }

            public CompositeStateBuilder m_173290_(RenderStateShard texture) {
                return set("texture", texture);
            }

            public CompositeStateBuilder m_173292_(RenderStateShard shader) {
                return set("shader", shader);
            }

            public CompositeStateBuilder m_110685_(RenderStateShard transparency) {
                return set("transparency", transparency);
            }

            public CompositeStateBuilder m_110663_(RenderStateShard depthTest) {
                return set("depth_test", depthTest);
            }

            public CompositeStateBuilder m_110661_(RenderStateShard cull) {
                return set("cull", cull);
            }

            public CompositeStateBuilder m_110671_(RenderStateShard lightmap) {
                return set("lightmap", lightmap);
            }

            public CompositeStateBuilder m_110677_(RenderStateShard overlay) {
                return set("overlay", overlay);
            }

            public CompositeStateBuilder m_110675_(RenderStateShard output) {
                return set("output", output);
            }

            public CompositeStateBuilder m_110687_(RenderStateShard writeMask) {
                return set("write_mask", writeMask);
            }

            public CompositeStateBuilder m_110673_(LineStateShard line) {
                return set("line", line);
            }

            public CompositeState m_110691_(boolean outline) {
                return new CompositeState(new LinkedHashMap<>(shards), outline);
            }
        }
    }
}
