// Stand-in for Minecraft's SoundEvent (net.minecraft.sounds): a named sound with variable or fixed range.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;
    /**
     * Stored but never read here, unlike Minecraft, whose getRange(volume) uses the fixed range or
     * scales 16 by volume.
     */
    private final float range;
    private final boolean fixedRange;

    private SoundEvent(ResourceLocation location, float range, boolean fixedRange) {
        this.location = location;
        this.range = range;
        this.fixedRange = fixedRange;
    }

    public static SoundEvent m_262824_(ResourceLocation location) { return new SoundEvent(location, 16.0F, false); } // createVariableRangeEvent

    public static SoundEvent m_262856_(ResourceLocation location, float range) { return new SoundEvent(location, range, true); } // createFixedRangeEvent

    public ResourceLocation m_11660_() { return location; } // getLocation

    @Override
    public String toString() { return "SoundEvent[" + location + "]"; }
}
