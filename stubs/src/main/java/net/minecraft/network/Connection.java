// Stand-in for Minecraft's Connection (net.minecraft.network): a player's link; keeps the packets sent on it.
package net.minecraft.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;

public class Connection {
    /** Host-internal: every packet sent on this connection, oldest first. */
    public final List<Packet<?>> sent = new ArrayList<>();
    /** Host-internal: the name of the player at the other end (null if none). */
    public String playerName;

    public void m_129512_(Packet<?> packet) { sent.add(packet); } // send
}
