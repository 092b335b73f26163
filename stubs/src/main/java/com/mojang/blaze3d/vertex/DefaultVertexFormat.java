// Stand-in for Minecraft (blaze3d): DefaultVertexFormat.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
}
