// Stand-in for Minecraft's PlayerList (net.minecraft.server.players): the players on a server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {}

    /** Host-internal: a player joins: listed here and added to its level. */
    public void addPlayer(ServerPlayer player) {
        if (!players.contains(player)) players.add(player);
        player.m_9236_().m_7967_(player);
    }

    /** Host-internal: a player leaves: unlisted and taken out of its level. */
    public void removePlayer(ServerPlayer player) {
        players.remove(player);
        player.m_142687_(net.minecraft.world.entity.Entity.RemovalReason.UNLOADED_WITH_PLAYER);
    }

    public List<ServerPlayer> m_11314_() { return players; } // getPlayers

    public ServerPlayer m_11255_(String name) { // getPlayerByName
        for (ServerPlayer p : players) if (p.m_6302_().equalsIgnoreCase(name)) return p;
        return null;
    }

    public void m_11270_(Packet<?> packet, ResourceKey<Level> dimension) { // broadcastAll(packet, dimension)
        for (ServerPlayer p : players) if (p.m_9236_().m_46472_().equals(dimension)) p.f_8906_.m_9829_(packet);
    }
}
