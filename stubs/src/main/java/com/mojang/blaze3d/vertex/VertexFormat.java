// Stand-in for Minecraft (blaze3d): VertexFormat.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
}
