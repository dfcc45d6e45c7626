// Stand-in for Minecraft's PartDefinition (net.minecraft.client.model.geom.builders): a part's cubes, pose and children.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public class PartDefinition {
    private final CubeListBuilder cubes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(CubeListBuilder cubes, PartPose pose) {
        this.cubes = cubes;
        this.pose = pose;
    }

    public PartDefinition m_171599_(String name, CubeListBuilder cubes, PartPose pose) { // addOrReplaceChild
        PartDefinition child = new PartDefinition(cubes, pose);
        children.put(name, child);
        return child;
    }

    ModelPart bake(int texWidth, int texHeight) {
        List<ModelPart.Cube> baked = new ArrayList<>();
        for (CubeListBuilder.CubeDefinition c : cubes.cubes) {
            CubeDeformation g = c.grow();
            // Only grown corners are kept, unlike Minecraft's textured faces: x 0, width 8, grow
            // 0.5 gives -0.5 to 8.5.
            baked.add(new ModelPart.Cube(c.x() - g.growX, c.y() - g.growY, c.z() - g.growZ,
                c.x() + c.w() + g.growX, c.y() + c.h() + g.growY, c.z() + c.d() + g.growZ,
                c.u(), c.v(), texWidth, texHeight));
        }
        Map<String, ModelPart> bakedChildren = new LinkedHashMap<>();
        children.forEach((name, child) -> bakedChildren.put(name, child.bake(texWidth, texHeight)));
        ModelPart part = new ModelPart(baked, bakedChildren);
        part.m_171322_(pose);
        return part;
    }
}
