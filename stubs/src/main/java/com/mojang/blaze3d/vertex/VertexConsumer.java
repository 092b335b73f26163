// Stand-in for Minecraft (blaze3d): VertexConsumer.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
