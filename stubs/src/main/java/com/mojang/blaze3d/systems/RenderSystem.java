// Stand-in for Minecraft (blaze3d): RenderSystem.
package com.mojang.blaze3d.systems;

public class RenderSystem {
}
