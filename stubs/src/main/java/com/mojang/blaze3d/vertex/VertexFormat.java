// Stand-in for Minecraft (blaze3d): VertexFormat, a named list of vertex elements.
package com.mojang.blaze3d.vertex;

import java.util.List;

public class VertexFormat {
    private final String name;
    private final List<String> elements;

    public VertexFormat(String name, List<String> elements) {
        this.name = name;
        this.elements = List.copyOf(elements);
    }

    @Override
    public String toString() {
        return "VertexFormat[" + name + " " + elements + "]";
    }

    public enum Mode {
        LINES,
        QUADS
    }
}
