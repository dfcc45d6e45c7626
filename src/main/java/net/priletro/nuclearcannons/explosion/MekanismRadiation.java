package net.priletro.nuclearcannons.explosion;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModList;
import net.priletro.nuclearcannons.NuclearCannons;

/**
 * Seeds Mekanism radiation sources on a coarse 3D grid clipped to a sphere
 * around the blast, using Mekanism's {@code mek radiation add} command.
 * Does nothing when Mekanism is not loaded.
 */
public final class MekanismRadiation {

    private MekanismRadiation() {}

    /** Magnitude each emitter seeds with. */
    private static final int SOURCE_MAGNITUDE = 9999;

    /** Block-space spacing between emitter points. Coarse on purpose. */
    private static final int STEP = 90;

    public static void seedRadiation(ServerLevel level, Vec3 centre, double radius) {
        if (!ModList.get().isLoaded("mekanism")) {
            NuclearCannons.LOGGER.debug("[Nuclear Cannons] Mekanism absent, skipping radiation seeding.");
            return;
        }

        MinecraftServer server = level.m_7654_();
        if (server == null) return;

        // Flooring aligns every grid point to whole-block offsets from the centre.
        int cx = (int) Math.floor(centre.f_82479_);
        int cy = (int) Math.floor(centre.f_82480_);
        int cz = (int) Math.floor(centre.f_82481_);
        // Grid half-width in steps: radius 309 gives ceil(309 / 90) = 4, so indices run from -4 to
        // 4.
        int reach = (int) Math.ceil(radius / STEP);

        // Collect emitter points on a coarse grid, clipped to a sphere.
        List<Vec3> points = new ArrayList<>();
        // Up to (2 * reach + 1)^3 candidates, and the sphere test keeps those within radius. A
        // radius of 0 still keeps the centre point.
        for (int xi = -reach; xi <= reach; xi++) {
            for (int yi = -reach; yi <= reach; yi++) {
                for (int zi = -reach; zi <= reach; zi++) {
                    double dx = xi * STEP, dy = yi * STEP, dz = zi * STEP;
                    double d2 = dx * dx + dy * dy + dz * dz;
                    if (d2 > radius * radius) continue;
                    points.add(new Vec3(cx + dx, cy + dy, cz + dz));
                }
            }
        }

        // The command runs at each point from a silent, permission-level-4
        // source so nothing is echoed to chat.
        String command = "mek radiation add " + SOURCE_MAGNITUDE;
        // Each execution builds its own source positioned at its point, so the commands do not
        // share a location.
        for (Vec3 point : points) {
            CommandSourceStack silent = new CommandSourceStack(
                    CommandSource.f_80164_,
                    point, Vec2.f_82462_,
                    level, 4, "", Component.m_237113_(""), server, null)
                    .m_81324_();
            server.m_129892_().m_230957_(silent, command);
        }
        NuclearCannons.LOGGER.info(
                "[Nuclear Cannons] Seeded {} Mekanism radiation sources (radius {}).",
                points.size(), (int) radius);
    }
}
