// Stand-in for Minecraft (blaze3d): Tesselator.
package com.mojang.blaze3d.vertex;

public class Tesselator {
}
