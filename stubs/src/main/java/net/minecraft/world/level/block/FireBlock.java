// Stand-in for Minecraft's FireBlock (net.minecraft.world.level.block): fire, with the table of
// flammable blocks (ignite and burn odds).
package net.minecraft.world.level.block;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FireBlock extends Block {
    private final Map<Block, Integer> igniteOdds = new ConcurrentHashMap<>();
    private final Map<Block, Integer> burnOdds = new ConcurrentHashMap<>();

    public FireBlock(Properties properties) { super(properties); }

    public void m_53444_(Block block, int encouragement, int flammability) { // setFlammable
        igniteOdds.put(block, encouragement);
        burnOdds.put(block, flammability);
    }

    /** Host-internal: encouragement (ignite odds) of a block, 0 when not flammable. */
    public int getIgniteOdds(Block block) { return igniteOdds.getOrDefault(block, 0); }
    /** Host-internal: flammability (burn odds) of a block, 0 when not flammable. */
    public int getBurnOdds(Block block) { return burnOdds.getOrDefault(block, 0); }
}
