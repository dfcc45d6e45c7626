/*
 * Drives blast effects end to end. A server-side packet goes through the channel, the client
 * receives it, and client ticks then show the flash, camera shake, sound, particles and drawn
 * geometry over a blast's life. Each test joins a fresh client level mirroring the host's
 * overworld, with a local player and a same-named server player 30 blocks along z from ground
 * zero. It restores the previous client level and player afterwards. active reads the live blast
 * list by reflection, and flashAlpha and frame render one HUD or level frame and inspect the
 * captured draws.
 */
package net.priletro.nuclearcannons.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import com.mojang.blaze3d.vertex.BufferUploader;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.example.ExampleHost;
import net.minecraftforge.network.simple.SimpleChannel;
import net.priletro.nuclearcannons.client.particle.CloudSpriteParticle;
import net.priletro.nuclearcannons.explosion.BlastVisual;
import net.priletro.nuclearcannons.explosion.BlastVisualPacket;
import net.priletro.nuclearcannons.init.ModParticles;
import net.priletro.nuclearcannons.init.ModSounds;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Blast packets sent through the channel drive NukeClientFx over client ticks. */
class BlastVisualsTest {
    /**
     * Static fields, so the host boot runs once when the class loads, before any test builds its
     * world.
     */
    private static final ExampleHost HOST = ExampleHost.get();
    private static final Minecraft MC = Minecraft.getInstance();
    /** Ground zero; the listener stands 30 blocks away, so a nuke's wave reaches it on tick 13. */
    private static final Vec3 ZERO = new Vec3(40000.5, -59, 0.5);
    private ClientLevel oldLevel;
    private LocalPlayer oldPlayer;
    private ClientLevel level;
    private ServerPlayer listener;

    @BeforeEach
    void joinOwnClientWorld() {
        oldLevel = MC.f_91073_;
        oldPlayer = MC.f_91074_;
        // A new client level for every test keeps blasts from another test out of view.
        level = new ClientLevel(Level.f_46428_, 1L);
        level.mirror(HOST.overworld);
        var me = new LocalPlayer(level, "i8");
        me.m_6034_(40000.5, -59, 30.5);
        MC.setClientWorld(level, me);
        // Packets reach players in the server world, so a server player with the local player's
        // name stands at the same spot, and the distances the client sees match.
        listener = new ServerPlayer(HOST.server, HOST.overworld, "i8");
        listener.m_6034_(40000.5, -59, 30.5);
        HOST.server.m_6846_().addPlayer(listener);
        // Sounds played before the test are cleared, so the played counts below start at zero.
        MC.m_91106_().clearPlayed();
    }

    @AfterEach
    void leave() {
        HOST.server.m_6846_().removePlayer(listener);
        MC.setClientWorld(oldLevel, oldPlayer);
        MC.tickClient(); // the level change drops any blast left
        MC.m_91106_().clearPlayed();
    }

    private static void blast(ServerLevel at, BlastVisual visual) {
        // No source entity is passed, and every blast in these tests is centred on ZERO.
        BlastVisualPacket.explode(at, null, ZERO, -60, 4, visual);
    }

    private static void tick(int n) {
        for (int i = 0; i < n; i++) MC.tickClient();
    }

    private static int active() throws ReflectiveOperationException {
        // The private field is read by name, so renaming it in NukeClientFx breaks these tests at
        // run time, not at compile time.
        Field f = NukeClientFx.class.getDeclaredField("ACTIVE");
        f.setAccessible(true); // the live blasts, read only
        return ((List<?>) f.get(null)).size();
    }

    /** The alpha of the full-screen flash quad drawn with the HUD, or -1 when none is drawn. */
    private static int flashAlpha() {
        BufferUploader.clearDraws();
        MC.renderGui(0, 0, 0);
        // Only draws named immediate count, taking the highest first-vertex alpha among them, so
        // other HUD draws are never mistaken for a flash.
        return BufferUploader.draws().stream().filter(d -> d.name().equals("immediate"))
                .mapToInt(d -> d.buffer().alpha(0)).max().orElse(-1);
    }

    /** Renders a level frame; true when the camera angles were turned from the player's. */
    private static boolean frame(long[] vertices) {
        BufferUploader.clearDraws();
        MC.renderLevel(0);
        vertices[0] = BufferUploader.totalVertices();
        Camera c = MC.f_91063_.m_109153_();
        // Any nonzero yaw, pitch or roll counts as shaken, which relies on the player's own angles
        // all being zero.
        return c.m_90590_() != 0 || c.m_90589_() != 0 || c.roll() != 0;
    }

    @Test
    void fissionThenDirtyBlastPlayAndEnd() throws Exception {
        blast(HOST.overworld, BlastVisual.FISSION);
        // The flash is already at full alpha once the packet is handled, before any client tick.
        assertEquals(255, flashAlpha());
        long[] vertices = new long[1];
        for (int age = 1; age <= 360; age++) {
            tick(1);
            // A fission blast shakes the camera from age 14 to 42, plays its one sound from age 13
            // when the wave reaches 30 blocks, and draws geometry through at least age 300.
            assertEquals(age >= 14 && age <= 42, frame(vertices), "shake " + age);
            assertEquals(age >= 13 ? 1 : 0, MC.m_91106_().played().size(), "sound " + age);
            if (age <= 300) assertTrue(vertices[0] > 0, "drawn " + age);
            if (age == 5) assertEquals(255, flashAlpha());
            if (age == 30) assertEquals(178, flashAlpha()); // 1 - 30/100 of full
            if (age == 50) assertEquals(5, level.skyFlashTime());
            if (age == 99) assertEquals(-1, flashAlpha());
            if (age == 110) assertEquals(0, level.skyFlashTime());
            if (age == 80) assertTrue(MC.f_91061_.particles().isEmpty());
        }
        assertEquals(ModSounds.NUCLEAR_EXPLOSION.get().m_11660_(), MC.m_91106_().played().get(0).m_7904_());
        assertTrue(MC.f_91061_.requested(ModParticles.FALLOUT_ASH.get()) > 0);
        assertTrue(MC.f_91061_.particles().stream().anyMatch(p -> p instanceof CloudSpriteParticle));
        // After 360 ticks the blast has left the live list and a level frame draws no vertices.
        assertEquals(0, active());
        frame(vertices);
        assertEquals(0, vertices[0]);

        MC.m_91106_().clearPlayed();
        // A dirty blast is shorter: it shakes from age 9 to 27, its sound plays from age 8, its
        // wave is drawn until age 38, and it stays live through age 145. It plays a vanilla sound,
        // not the nuclear explosion sound.
        blast(HOST.overworld, BlastVisual.DIRTY);
        for (int age = 1; age <= 146; age++) {
            tick(1);
            assertEquals(age >= 9 && age <= 27, frame(vertices), "shake " + age);
            assertEquals(age < 39, vertices[0] > 0, "wave " + age);
            assertEquals(age >= 8 ? 1 : 0, MC.m_91106_().played().size());
            assertEquals(age <= 145 ? 1 : 0, active(), "live " + age);
        }
        assertEquals(SoundEvents.f_11913_.m_11660_(), MC.m_91106_().played().get(0).m_7904_());
        assertTrue(MC.f_91061_.requested(ModParticles.FIREBALL.get()) * MC.f_91061_.requested(ModParticles.GROUND_DUST.get()) > 0);
        assertEquals(-1, flashAlpha());
    }

    @Test
    void flashCooldownOptionsAndOtherDimensions() throws Exception {
        // A second server level keyed to the nether, holding a player with the local player's
        // name, shows that a blast there is still sent but never goes live on the client, which is
        // in the overworld.
        ServerLevel nether = new ServerLevel(HOST.server,
                ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether")), 1L);
        var there = new ServerPlayer(HOST.server, nether, "i8"); // the local player's name: reaches the client
        there.m_6034_(40000.5, -59, 30.5);
        nether.m_7967_(there);
        int sent = SimpleChannel.SENT.size();
        blast(nether, BlastVisual.FISSION);
        assertEquals(sent + 1, SimpleChannel.SENT.size());
        assertEquals(0, active());
        assertEquals(-1, flashAlpha());

        // The first fission blast here flashes; the second arrives 5 ticks later, inside the
        // cooldown.
        blast(HOST.overworld, BlastVisual.FISSION);
        tick(5);
        blast(HOST.overworld, BlastVisual.FISSION); // inside the 20-tick cooldown: no full-screen flash
        tick(25);
        assertEquals(178, flashAlpha()); // only the first flashes (age 30); the second would give 191
        // Past the cooldown, a new fission blast flashes at full alpha again.
        blast(HOST.overworld, BlastVisual.FISSION);
        assertEquals(255, flashAlpha());
        // Setting the first option to 0.5 gives 255 × 0.5 rounded down, 127. Setting the second
        // option to true draws no flash at all. Both are put back to their values for later tests.
        MC.f_91066_.m_231924_().m_231514_(0.5);
        assertEquals(127, flashAlpha());
        MC.f_91066_.m_231924_().m_231514_(1.0);
        MC.f_91066_.m_231935_().m_231514_(true);
        assertEquals(-1, flashAlpha());
        MC.f_91066_.m_231935_().m_231514_(false);
    }

    @Test
    void atMostSixBlastsPassedWavesGoFirst() throws Exception {
        // Six live blasts is the limit. When another blast arrives, a blast whose wave and shake
        // are over is dropped first; only when none has passed does the oldest go.
        blast(HOST.overworld, BlastVisual.FISSION);
        blast(HOST.overworld, BlastVisual.DIRTY);
        tick(60); // the dirty wave and shake are over, the nuke's are not
        for (int i = 0; i < 4; i++) blast(HOST.overworld, BlastVisual.DIRTY);
        assertEquals(6, active());
        // This seventh blast drops the first dirty blast, which has passed, so the nuke stays
        // live.
        blast(HOST.overworld, BlastVisual.DIRTY);
        assertEquals(6, active());
        assertTrue(flashAlpha() > 0); // the passed dirty blast made room, the nuke still flashes
        // The five remaining dirty blasts are all fresh, so nothing has passed, and the oldest,
        // the nuke, is removed.
        blast(HOST.overworld, BlastVisual.DIRTY);
        assertEquals(6, active());
        assertEquals(-1, flashAlpha()); // nothing passed: the oldest, the nuke, went
    }
}
