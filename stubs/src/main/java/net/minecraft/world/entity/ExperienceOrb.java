// Stand-in for Minecraft's ExperienceOrb (net.minecraft.world.entity): a dropped experience point entity.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class ExperienceOrb extends Entity {
    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
    }
}
