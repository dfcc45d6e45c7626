// Stand-in for Minecraft's Camera (net.minecraft.client): position and angles of the view.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.f_82478_;
    private float xRot;
    private float yRot;
    private float roll;

    public Vec3 m_90583_() { return position; } // getPosition

    public float m_90589_() { return xRot; } // getXRot

    public float m_90590_() { return yRot; } // getYRot

    // host-internal
    public void setPosition(Vec3 position) { this.position = position; }

    public void setRotation(float yRot, float xRot, float roll) {
        this.yRot = yRot;
        this.xRot = xRot;
        this.roll = roll;
    }

    public float roll() { return roll; }
}
