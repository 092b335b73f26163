// Stand-in for Minecraft (blaze3d): Tesselator. The mod only receives one as a parameter; nothing
// is tessellated here.
package com.mojang.blaze3d.vertex;

public class Tesselator {
}
