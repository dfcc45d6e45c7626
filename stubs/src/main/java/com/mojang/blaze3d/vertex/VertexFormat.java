// Stand-in for Blaze3D's VertexFormat (com.mojang.blaze3d.vertex): a named vertex layout and the primitive modes.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    private final String name;

    public VertexFormat(String name) { this.name = name; }

    @Override
    public String toString() { return "VertexFormat[" + name + "]"; }

    public enum Mode {
        LINES, TRIANGLES, QUADS
    }
}
