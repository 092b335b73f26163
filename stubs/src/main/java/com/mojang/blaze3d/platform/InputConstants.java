// Stand-in for Minecraft (blaze3d): InputConstants.
package com.mojang.blaze3d.platform;

public class InputConstants {
}
