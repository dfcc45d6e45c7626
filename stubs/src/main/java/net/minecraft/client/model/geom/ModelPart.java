// Stand-in for Minecraft's ModelPart (net.minecraft.client.model.geom): baked cubes and named children, pose fields.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public final class ModelPart {
    public float f_104200_; // x
    public float f_104201_; // y
    public float f_104202_; // z
    public float f_104203_; // xRot
    public float f_104204_; // yRot
    public float f_104205_; // zRot
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public ModelPart m_171324_(String name) { // getChild
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public void m_171322_(PartPose pose) { // loadPose
        f_104200_ = pose.f_171405_; f_104201_ = pose.f_171406_; f_104202_ = pose.f_171407_;
        f_104203_ = pose.f_171408_; f_104204_ = pose.f_171409_; f_104205_ = pose.f_171410_;
    }

    // host-internal readers
    public List<Cube> cubes() { return cubes; }

    public Map<String, ModelPart> children() { return children; }

    /** A box after inflation, with its texture offset and the texture size it maps onto. */
    public record Cube(float minX, float minY, float minZ, float maxX, float maxY, float maxZ,
            int u, int v, int textureWidth, int textureHeight) {}
}
