// Stand-in for Blaze3D's DefaultVertexFormat (com.mojang.blaze3d.vertex): the vertex layouts the project names.
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
    public static final VertexFormat f_85815_ = new VertexFormat("position_color"); // POSITION_COLOR
    public static final VertexFormat f_85819_ = new VertexFormat("position_tex_color"); // POSITION_TEX_COLOR

    private DefaultVertexFormat() {}
}
