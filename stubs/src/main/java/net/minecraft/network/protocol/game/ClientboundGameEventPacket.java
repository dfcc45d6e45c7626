// Stand-in for Minecraft's ClientboundGameEventPacket (net.minecraft.network.protocol.game): a game state change with a parameter.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ClientboundGameEventPacket(Type event, float param) implements Packet<Object> {
    public static final Type f_132155_ = new Type(1); // STOP_RAINING
    public static final Type f_132160_ = new Type(7); // RAIN_LEVEL_CHANGE
    public static final Type f_132161_ = new Type(8); // THUNDER_LEVEL_CHANGE

    public record Type(int id) {
    }
}
