// Stand-in for Minecraft's CubeDeformation (net.minecraft.client.model.geom.builders): how far a cube is grown per side.
package net.minecraft.client.model.geom.builders;

public class CubeDeformation {
    final float growX;
    final float growY;
    final float growZ;

    public CubeDeformation(float grow) {
        this.growX = grow;
        this.growY = grow;
        this.growZ = grow;
    }
}
