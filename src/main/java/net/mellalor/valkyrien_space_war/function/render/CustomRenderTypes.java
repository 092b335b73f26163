/*
 * Defines the render states this mod's renderers draw with. Some are shared instances created once
 * when the class loads; the others come from factory methods that run RenderType.m_173215_ again
 * on every call, so their results are meant to be kept rather than rebuilt each frame. Each one is
 * assembled from a composite-state builder whose shards are chosen for its use. Extending
 * RenderType gives unqualified access to its inherited state fields and to TextureStateShard,
 * ShaderStateShard and LineStateShard.
 */
package net.mellalor.valkyrien_space_war.function.render;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.OptionalDouble;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public class CustomRenderTypes extends RenderType {
    /**
     * Private and not called here; its parameter names show the argument order used by m_173215_
     * below: name, vertex format, mode, buffer size, crumbling flag, sort-on-upload flag.
     */
    private CustomRenderTypes(String pName, VertexFormat pFormat, VertexFormat.Mode pMode, int pBufferSize, boolean pAffectsCrumbling, boolean pSortOnUpload, Runnable pSetupState, Runnable pClearState) {
        super(pName, pFormat, pMode, pBufferSize, pAffectsCrumbling, pSortOnUpload, pSetupState, pClearState);
    }
    /**
     * Not final, so it can be reassigned. It and bgRenderType share one type name but bind
     * different textures.
     */
    public static RenderType MONITOR_GUI_RENDER_TYPE = createMonitorGuiRenderType(new ResourceLocation("valkyrien_space_war", "textures/gui/blank.png"));
    public static final RenderType bgRenderType = createMonitorGuiRenderType(new ResourceLocation("valkyrien_space_war", "textures/monitors/monitor_background.png"));
    public static RenderType createObjModelRenderType() {
        // Shares its name with the translucent variant. The buffer size 1 << 21 is 2,097,152, far
        // above the 256 used elsewhere, and both flags are true.
        return RenderType.m_173215_("shield_sphere", DefaultVertexFormat.f_85811_, VertexFormat.Mode.QUADS, 1 << 21, true, true, RenderType.CompositeState.m_110628_()
                .m_173292_(f_173086_)
                .m_173290_(f_110145_)
                .m_110685_(f_110139_)
                .m_110661_(f_110110_)
                .m_110671_(f_110152_)
                .m_110677_(f_110154_)
                .m_110663_(f_110113_)
                .m_110687_(f_110114_)
                .m_110691_(true));
    }
    /**
     * Differs from createObjModelRenderType only in its shader shard, f_173074_ instead of
     * f_173086_, and in the extra m_110675_(f_110127_) call.
     */
    public static RenderType createObjModelRenderTypeTranslucent() {
        return RenderType.m_173215_("shield_sphere", DefaultVertexFormat.f_85811_, VertexFormat.Mode.QUADS, 1 << 21, true, true, RenderType.CompositeState.m_110628_()
                .m_173292_(f_173074_)
                .m_173290_(f_110145_)
                .m_110685_(f_110139_)
                .m_110675_(f_110127_)
                .m_110661_(f_110110_)
                .m_110671_(f_110152_)
                .m_110677_(f_110154_)
                .m_110663_(f_110113_)
                .m_110687_(f_110114_)
                .m_110691_(true));
    }
    /**
     * Built once at class load with format f_85812_, crumbling true and sort-on-upload false. It
     * sets fewer shards than the object-model types.
     */
    public static final RenderType BLOCK_MODEL_RENDER_TYPE = RenderType.m_173215_("baked_model_ber_type", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, true, false, RenderType.CompositeState.m_110628_()
            .m_110671_(f_110152_)
            .m_110677_(f_110154_)
            .m_173292_(f_173113_)
            .m_173290_(f_110145_)
            .m_110691_(true));
    /**
     * Used by CubeRenderer for every box. It binds the same blank texture path as
     * MONITOR_GUI_RENDER_TYPE, with both texture flags false and sort-on-upload true.
     */
    public static final RenderType COLOR_CUBE_RENDERTYPE =
            RenderType.m_173215_("vssw_color_cube_render_type", DefaultVertexFormat.f_85820_, VertexFormat.Mode.QUADS, 256, false, true,
                    RenderType.CompositeState.m_110628_()
                            .m_173292_(f_173086_)
                            .m_110685_(f_110139_)
                            .m_173290_(new TextureStateShard(new ResourceLocation("valkyrien_space_war", "textures/gui/blank.png"), false, false))
                            .m_110671_(f_110152_)
                            .m_110661_(f_110110_)
                            .m_110663_(f_110113_)
                            .m_110687_(f_110114_)
                            .m_110675_(f_110123_)
                            .m_110691_(true));
    /**
     * Reading ModTrailRenderer.TEXTURE here means loading this class also initialises
     * ModTrailRenderer. Apart from its texture, whose first flag is true, it uses the same shards
     * as COLOR_CUBE_RENDERTYPE, though two builder calls come in a different order.
     */
    public static final RenderType TRAIL_RENDERTYPE =
            RenderType.m_173215_("vssw_trail_render_type", DefaultVertexFormat.f_85820_, VertexFormat.Mode.QUADS, 256, false, true,
                    RenderType.CompositeState.m_110628_()
                            .m_173292_(f_173086_)
                            .m_110685_(f_110139_)
                            .m_173290_(new TextureStateShard(ModTrailRenderer.TEXTURE, true, false))
                            .m_110671_(f_110152_)
                            .m_110661_(f_110110_)
                            .m_110675_(f_110123_)
                            .m_110663_(f_110113_)
                            .m_110687_(f_110114_)
                            .m_110691_(true));
    /**
     * Sets only the shader, texture and m_110671_ shards, passes false for both flags, and ends
     * with m_110691_(false). Every call yields a new instance under the same name.
     */
    public static RenderType createMonitorGuiRenderType(ResourceLocation path) {
        return RenderType.m_173215_("vssw_monitor_gui_render_type", DefaultVertexFormat.f_85820_, VertexFormat.Mode.QUADS, 256, false, false,
                RenderType.CompositeState.m_110628_()
                        .m_173292_(f_173086_)
                        .m_173290_(new TextureStateShard(path, true, false))
                        .m_110671_(f_110152_)
                        .m_110691_(false));
    }
    /**
     * Uses the same shards as COLOR_CUBE_RENDERTYPE without its m_110675_ call, and binds the
     * texture given by the caller.
     */
    public static RenderType createHologramRenderType(ResourceLocation path) {
        return RenderType.m_173215_("vssw_hologram_render_type", DefaultVertexFormat.f_85820_, VertexFormat.Mode.QUADS, 256, false, true,
                RenderType.CompositeState.m_110628_()
                        .m_173292_(f_173086_)
                        .m_110685_(f_110139_)
                        .m_173290_(new TextureStateShard(path, false, false))
                        .m_110671_(f_110152_)
                        .m_110661_(f_110110_)
                        .m_110663_(f_110113_)
                        .m_110687_(f_110114_)
                        .m_110691_(true));
    }
    /**
     * Takes its shader from ShaderHelper.getTranslucentShaderSupplier() and uses format f_85812_
     * with crumbling true and sort false. It passes f_110115_ where the other hologram type passes
     * f_110114_.
     */
    public static RenderType createHologramRenderType2(ResourceLocation path) {
        return RenderType.m_173215_("vssw_hologram_render_type2", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, true, false,
                RenderType.CompositeState.m_110628_()
                        .m_173292_(new ShaderStateShard(ShaderHelper.getTranslucentShaderSupplier()))
                        .m_110685_(f_110139_)
                        .m_173290_(new TextureStateShard(path, true, false))
                        .m_110671_(f_110152_)
                        .m_110661_(f_110110_)
                        .m_110663_(f_110113_)
                        .m_110687_(f_110115_)
                        .m_110691_(false));
    }
    /**
     * The line width comes from the argument, wrapped in an OptionalDouble. Each call builds a new
     * LINES type named thick_lines, so each width needs its own instance.
     */
    public static RenderType createOutlineRenderType(float lineWidth){
        RenderType.CompositeState.CompositeStateBuilder stateBuilder = RenderType.CompositeState.m_110628_()
                .m_173292_(RenderType.f_173095_)
                .m_110685_(f_110139_)
                .m_110661_(f_110110_)
                .m_110671_(f_110152_)
                .m_110677_(f_110154_)
                .m_110663_(f_110113_)
                .m_110687_(f_110115_)
                .m_110673_(new RenderStateShard.LineStateShard(OptionalDouble.of(lineWidth)));
        // Format f_166851_ is paired with LINES mode, and the builder is finished here with
        // m_110691_(false).
        return RenderType.m_173215_("thick_lines", DefaultVertexFormat.f_166851_, VertexFormat.Mode.LINES, 256, false, false, stateBuilder.m_110691_(false));
    }
}
