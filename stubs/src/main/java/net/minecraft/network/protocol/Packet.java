// Stand-in for Minecraft's Packet (net.minecraft.network.protocol): a message to a client.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
