// Stand-in for Minecraft's CubeListBuilder (net.minecraft.client.model.geom.builders): boxes with texture offsets.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

/**
 * Boxes carry no mirror flag or texture scale, unlike the game's cube definitions.
 */
public class CubeListBuilder {
    record CubeDefinition(float x, float y, float z, float w, float h, float d, CubeDeformation grow, int u, int v) {}

    final List<CubeDefinition> cubes = new ArrayList<>();
    private int u;
    private int v;

    public static CubeListBuilder m_171558_() { return new CubeListBuilder(); } // create

    public CubeListBuilder m_171514_(int u, int v) { // texOffs
        this.u = u;
        this.v = v;
        return this;
    }

    public CubeListBuilder m_171488_(float x, float y, float z, float w, float h, float d, CubeDeformation grow) { // addBox
        cubes.add(new CubeDefinition(x, y, z, w, h, d, grow, u, v));
        return this;
    }
}
