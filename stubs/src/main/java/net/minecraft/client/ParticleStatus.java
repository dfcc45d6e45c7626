// Stand-in for Minecraft's ParticleStatus (net.minecraft.client): the particle amount option's values.
package net.minecraft.client;

public enum ParticleStatus {
    ALL, DECREASED, MINIMAL
}
