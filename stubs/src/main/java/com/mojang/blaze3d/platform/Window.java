// Stand-in for Minecraft (blaze3d): Window, the game window (no display exists here).
package com.mojang.blaze3d.platform;

public class Window {
    private final long handle;
    /**
     * Fixed after construction; Minecraft's window follows resizes.
     */
    private int width;
    private int height;
    private double guiScale = 1.0;

    public Window(long handle, int width, int height) {
        this.handle = handle;
        this.width = width;
        this.height = height;
    }

    public long m_85439_() {
        return handle;
    }

    public int m_85445_() {
        return (int) Math.ceil(width / guiScale);
    }

    public int m_85446_() {
        return (int) Math.ceil(height / guiScale);
    }

    public double m_85449_() {
        return guiScale;
    }

    public void m_85378_(double scale) {
        this.guiScale = scale;
    }
}
