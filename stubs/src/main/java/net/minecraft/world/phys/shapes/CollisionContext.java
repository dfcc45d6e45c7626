// Stand-in for Minecraft's CollisionContext (net.minecraft.world.phys.shapes): who asks for a shape.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    CollisionContext EMPTY = () -> null;

    Entity entity();

    static CollisionContext m_82749_() { return EMPTY; } // empty
    static CollisionContext m_82750_(Entity e) { return () -> e; } // of
}
