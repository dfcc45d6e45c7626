/*
 * Runs an atomic detonation on the server in a fixed order. It clears the weather, sends the blast
 * visual, and carves the crater. Then it locates the ground under the blast and registers fallout,
 * the biome mark and the radiation cloud around it. The ground-finding scan runs twice: once
 * before the crater for the visual height, and once after it for the fallout centre.
 */
package net.priletro.nuclearcannons.explosion;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Position;
import net.minecraft.network.protocol.game.ClientboundGameEventPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.priletro.nuclearcannons.init.ModBlocks;
import net.priletro.nuclearcannons.radiation.ChunkRadiationManager;

/**
 * Atomic detonation sequence: clears the weather, sends the blast visuals,
 * carves the crater, then registers the fallout zone, the wasteland biome mark
 * and the radiation cloud (and Mekanism sources when Mekanism is loaded).
 */
public final class AtomicExplosion {

    /**
     * Length of the clear-weather span handed to the primary level's weather settings.
     */
    private static final int CLEAR_WEATHER_TICKS = 6000;

    private AtomicExplosion() {}

    public static void detonate(Level level, Entity source, Position position, NukeProfile profile) {
        // Client levels get nothing, so every step below runs server-side only.
        if (!(level instanceof ServerLevel sl)) return;
        clearWeather(sl);

        double x = position.m_7096_();
        double y = position.m_7098_();
        double z = position.m_7094_();
        BlockPos center = BlockPos.m_274561_(x, y, z);
        // The scan reaches half the profile's ray distance but never less than 40 blocks. A ray
        // distance of 120 scans 60 blocks, and one of 30 scans 40.
        int scanDepth = (int) Math.max(40.0, profile.maxRayDistance() / 2.0);
        // The +1 puts the visual ground on top of the solid block that was found, not inside it.
        double visualGround = BlastVisualPacket.findGroundY(sl, center, scanDepth) + 1.0;
        BlastVisualPacket.explode(sl, source, new Vec3(x, y, z), visualGround, profile.vanillaBlastPower(),
                profile.thermonuclear() ? BlastVisual.FUSION : BlastVisual.FISSION);

        new NukeCraterGenerator(sl, center, profile,
                ModBlocks.ATOMIC_SLAG.get(), ModBlocks.CHARRED_LOG.get(), ModBlocks.CHARRED_PLANKS.get(),
                ModBlocks.SCORCHED_SOIL.get(), ModBlocks.IRRADIATED_DIRT.get()).generate();

        // Ground level for the fallout zone and radiation cloud.
        int groundY = findGroundY(sl, center, scanDepth);
        // groundY is measured after generate() has carved the crater, so fallout and cloud centre
        // on the post-blast terrain, not on the original surface.
        Vec3 groundCenter = new Vec3(x, groundY, z);
        double falloutRadius = NukeProfiles.falloutRadius(profile);
        int falloutDuration = NukeProfiles.falloutDurationTicks(profile);
        FalloutZoneManager.add(sl, groundCenter, falloutRadius, falloutDuration, 0, true);
        WastelandBiome.mark(sl, BlockPos.m_274446_(groundCenter), falloutRadius);
        // Thermonuclear profiles get double the cloud peak, 400 against 200.
        double cloudPeak = profile.thermonuclear() ? 400.0 : 200.0;
        ChunkRadiationManager.seedCloud(sl, BlockPos.m_274446_(groundCenter), falloutRadius, cloudPeak, 1.8);
        MekanismRadiation.seedRadiation(sl, groundCenter, falloutRadius);
    }

    /** Clears rain and thunder in every sky-lit dimension. */
    private static void clearWeather(ServerLevel sl) {
        // A detonation in a level without skylight leaves all weather untouched.
        if (!sl.m_6042_().f_223549_()) return;

        MinecraftServer server = sl.m_7654_();
        // The clear span is set on the overworld whatever dimension the blast happened in. The
        // loop below then zeroes the current rain and thunder in each sky-lit level.
        server.m_129783_().m_8606_(CLEAR_WEATHER_TICKS, 0, false, false);

        // Reset rain and thunder levels and notify the players of each dimension.
        PlayerList playerList = server.m_6846_();
        // The three packets are built once and reused for every dimension the loop sends to.
        ClientboundGameEventPacket stopRain = new ClientboundGameEventPacket(
                ClientboundGameEventPacket.f_132155_, 0.0F);
        ClientboundGameEventPacket noRain = new ClientboundGameEventPacket(
                ClientboundGameEventPacket.f_132160_, 0.0F);
        ClientboundGameEventPacket noThunder = new ClientboundGameEventPacket(
                ClientboundGameEventPacket.f_132161_, 0.0F);

        for (ServerLevel level : server.m_129785_()) {
            if (!level.m_6042_().f_223549_()) continue;

            // Setting the levels to zero stops rain and thunder at once instead of letting them
            // fade out.
            level.m_46734_(0.0F);
            level.m_46707_(0.0F);
            playerList.m_11270_(stopRain, level.m_46472_());
            playerList.m_11270_(noRain, level.m_46472_());
            playerList.m_11270_(noThunder, level.m_46472_());
        }
    }

    /** First solid block at or below start, bounded scan. */
    private static int findGroundY(ServerLevel level, BlockPos start, int maxDown) {
        BlockPos.MutableBlockPos cursor = start.m_122032_();
        // The scan floor is clamped to the world's minimum height. Because the loop uses >, the
        // floor row itself is never tested: start 64 with maxDown 40 checks rows 64 down to 25.
        // When no solid block is found, it returns the start Y.
        int bottom = Math.max(level.m_141937_(), start.m_123342_() - maxDown);
        while (cursor.m_123342_() > bottom) {
            if (!level.m_8055_(cursor).m_60795_()
                    && !level.m_8055_(cursor).m_60812_(level, cursor).m_83281_()) {
                return cursor.m_123342_();
            }
            cursor.m_122184_(0, -1, 0);
        }
        return start.m_123342_();
    }
}
