// Stand-in for Blaze3D's VertexConsumer (com.mojang.blaze3d.vertex): the vertex-building calls the project makes.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;
import org.joml.Vector4f;

public interface VertexConsumer {
    VertexConsumer m_5483_(double x, double y, double z); // vertex

    VertexConsumer m_6122_(int r, int g, int b, int a); // color

    VertexConsumer m_7421_(float u, float v); // uv

    void m_5752_(); // endVertex

    default VertexConsumer m_85950_(float r, float g, float b, float a) { // color
        return m_6122_((int) (r * 255.0F), (int) (g * 255.0F), (int) (b * 255.0F), (int) (a * 255.0F));
    }

    default VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) { // vertex
        Vector4f v = pose.transform(new Vector4f(x, y, z, 1.0F));
        return m_5483_(v.x, v.y, v.z);
    }
}
