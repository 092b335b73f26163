// Stand-in for Minecraft (blaze3d): DefaultVertexFormat, the vertex layouts the mod names.
package com.mojang.blaze3d.vertex;

import java.util.List;

public class DefaultVertexFormat {
    /**
     * Elements are bare names, with no types, sizes or byte offsets.
     */
    public static final VertexFormat f_85811_ = new VertexFormat("block", List.of("position", "color", "uv0", "uv2", "normal"));
    public static final VertexFormat f_85812_ = new VertexFormat("new_entity", List.of("position", "color", "uv0", "uv1", "uv2", "normal"));
    public static final VertexFormat f_85820_ = new VertexFormat("position_color_tex_lightmap", List.of("position", "color", "uv0", "uv2"));
    public static final VertexFormat f_166851_ = new VertexFormat("position_color_normal", List.of("position", "color", "normal"));
}
