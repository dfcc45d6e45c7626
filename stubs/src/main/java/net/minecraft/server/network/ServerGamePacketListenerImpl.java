// Stand-in for Minecraft's ServerGamePacketListenerImpl (net.minecraft.server.network): a player's server-side network handler.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final Connection f_9742_ = new Connection(); // connection
    public ServerGamePacketListenerImpl(ServerPlayer player) { f_9742_.playerName = player.m_6302_(); }

    public void m_9829_(Packet<?> packet) { f_9742_.m_129512_(packet); } // send
}
