/*
 * Sends the blast visual from the server to nearby clients over its own network channel. explode()
 * fires a vanilla explosion, draws one seed, and sends each player within the visual's view range
 * a packet. The packet carries the origin, visual ground height, visual kind, seed, and that
 * player's knockback. encode and decode are the wire form, and register() must run before any
 * send.
 */
package net.priletro.nuclearcannons.explosion;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.priletro.nuclearcannons.NuclearCannons;
import net.priletro.nuclearcannons.client.NukeClientFx;

/**
 * Tells clients within view range where ground zero is and which blast visual
 * to play, carrying each nearby player's vanilla knockback.
 *
 * groundY is found server-side by scanning down from the detonation point.
 */
public record BlastVisualPacket(ResourceKey<Level> dimension, Vec3 origin, double groundY,
                                BlastVisual visual, long seed, Vec3 knockback) {
    /**
     * The same string is both the offered version and the accepted one on each side, so peers with
     * a different value refuse the channel.
     */
    private static final String VERSION = "1";
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            NuclearCannons.loc("blast_visuals"), () -> VERSION, VERSION::equals, VERSION::equals);

    public static void register() {
        // Message id 0 is the only message on this channel. On the client, receive runs on the
        // main thread.
        CHANNEL.messageBuilder(BlastVisualPacket.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(BlastVisualPacket::encode)
                .decoder(BlastVisualPacket::decode)
                .consumerMainThread((packet, ctx) -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                        () -> () -> NukeClientFx.receive(packet)))
                .add();
    }

    public static void explode(ServerLevel level, Entity source, Vec3 origin, double groundY,
                               float power, BlastVisual visual) {
        // The vanilla explosion gives the real damage and block breaking, and its hit-player map
        // supplies the knockback sent below.
        Explosion explosion = level.m_255278_(source, null, null,
                origin.f_82479_, origin.f_82480_, origin.f_82481_, power, false,
                Level.ExplosionInteraction.TNT, false);
        // One seed per detonation, shared by every recipient, so all clients can draw the same
        // effect.
        long seed = level.f_46441_.m_188505_();
        for (ServerPlayer player : level.m_6907_()) {
            // Compares squared distances. For a viewRange of 1000, players beyond 1,000,000
            // squared blocks get no packet.
            if (player.m_20238_(origin) > (double) visual.viewRange * visual.viewRange) continue;
            // Knockback is sent only within 64 blocks (4096 squared). A player missing from the
            // explosion's map gets zero.
            Vec3 knockback = player.m_20238_(origin) < 64.0 * 64.0
                    ? explosion.m_46078_().getOrDefault(player, Vec3.f_82478_) : Vec3.f_82478_;
            CHANNEL.sendTo(new BlastVisualPacket(level.m_46472_(), origin, groundY,
                    visual, seed, knockback), player.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
        }
    }

    /** First solid block at or below start, bounded scan. */
    public static int findGroundY(ServerLevel level, BlockPos start, int maxDown) {
        BlockPos.MutableBlockPos cursor = start.m_122032_();
        int bottom = Math.max(level.m_141937_(), start.m_123342_() - maxDown);
        while (cursor.m_123342_() >= bottom) {
            BlockState state = level.m_8055_(cursor);
            if (!state.m_60795_() && !state.m_60812_(level, cursor).m_83281_()) return cursor.m_123342_();
            cursor.m_122184_(0, -1, 0);
        }
        return start.m_123342_();
    }

    /**
     * Field order here must match decode exactly, because the buffer is read back positionally.
     */
    private void encode(FriendlyByteBuf buf) {
        buf.m_130085_(dimension.m_135782_());
        buf.writeDouble(origin.f_82479_).writeDouble(origin.f_82480_).writeDouble(origin.f_82481_)
                .writeDouble(groundY);
        // The enum is written by ordinal, so reordering BlastVisual constants changes what old
        // peers decode. That is a case for bumping VERSION.
        buf.m_130068_(visual).writeLong(seed);
        // Knockback is sent as floats.
        buf.writeFloat((float) knockback.f_82479_).writeFloat((float) knockback.f_82480_)
                .writeFloat((float) knockback.f_82481_);
    }

    private static BlastVisualPacket decode(FriendlyByteBuf buf) {
        ResourceKey<Level> dimension = ResourceKey.m_135785_(Registries.f_256858_, buf.m_130281_());
        Vec3 origin = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
        double groundY = buf.readDouble();
        BlastVisual visual = buf.m_130066_(BlastVisual.class);
        long seed = buf.readLong();
        // Knockback comes back at float precision, matching how encode writes it.
        Vec3 knockback = new Vec3(buf.readFloat(), buf.readFloat(), buf.readFloat());
        return new BlastVisualPacket(dimension, origin, groundY, visual, seed, knockback);
    }
}
