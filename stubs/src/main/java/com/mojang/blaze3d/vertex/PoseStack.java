// Stand-in for Minecraft (blaze3d): PoseStack.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
