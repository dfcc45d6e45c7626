// Stand-in for Minecraft's Explosion (net.minecraft.world.level): works out the push each nearby
// player gets (blast strength falling off linearly to twice the radius). Vanilla block breaking and
// damage are not rebuilt.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Explosion {
    private final Level level;
    private final Entity source;
    private final double x, y, z;
    private final float radius;
    private final boolean fire;
    private final Map<Player, Vec3> hitPlayers = new HashMap<>();

    public Explosion(Level level, Entity source, double x, double y, double z, float radius, boolean fire) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.fire = fire;
    }

    /** Host-internal: computes the knockback of every player in reach. */
    public void explode() {
        double reach = radius * 2.0;
        AABB box = new AABB(x - reach - 1, y - reach - 1, z - reach - 1, x + reach + 1, y + reach + 1, z + reach + 1);
        Vec3 centre = new Vec3(x, y, z);
        for (Player p : level.m_45976_(Player.class, box)) {
            Vec3 at = new Vec3(p.m_20185_(), p.m_20186_(), p.m_20189_());
            double dist = Math.sqrt(at.m_82557_(centre)) / reach;
            if (dist > 1.0) continue;
            Vec3 dir = new Vec3(p.m_20185_() - x, p.m_20188_() - y, p.m_20189_() - z);
            if (dir.m_82556_() == 0) continue;
            hitPlayers.put(p, dir.m_82541_().m_82490_(1.0 - dist));
        }
    }

    public Map<Player, Vec3> m_46078_() { return hitPlayers; } // getHitPlayers
}
