// Stand-in for Minecraft's EntityModelSet (net.minecraft.client.model.geom): layer definitions by layer, baked on request.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.model.geom.builders.LayerDefinition;

/**
 * Holds only the layers given to register, whereas Minecraft fills it from its own layer
 * definitions on resource reload.
 */
public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();

    public ModelPart m_171103_(ModelLayerLocation layer) { // bakeLayer
        LayerDefinition definition = roots.get(layer);
        if (definition == null) throw new IllegalArgumentException("No model for layer " + layer);
        return definition.m_171564_();
    }

    public void register(ModelLayerLocation layer, LayerDefinition definition) { roots.put(layer, definition); } // host-internal

    public Map<ModelLayerLocation, LayerDefinition> definitions() { return roots; } // host-internal
}
