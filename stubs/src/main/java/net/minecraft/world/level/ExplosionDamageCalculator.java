// Stand-in for Minecraft's ExplosionDamageCalculator (net.minecraft.world.level): per-block blast rules.
package net.minecraft.world.level;

public class ExplosionDamageCalculator {
}
