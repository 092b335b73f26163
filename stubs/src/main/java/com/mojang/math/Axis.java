// Stand-in for Minecraft (com.mojang.math): Axis.
package com.mojang.math;

public class Axis {
}
