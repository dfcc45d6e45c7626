// Stand-in for Minecraft's MobEffectInstance (net.minecraft.world.effect): an active effect with duration and amplifier.
package net.minecraft.world.effect;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class MobEffectInstance {
    public static final int INFINITE_DURATION = -1;

    private final MobEffect effect;
    private int duration;
    private int amplifier;
    private List<ItemStack> curativeItems;

    public MobEffectInstance(MobEffect effect, int duration) { this(effect, duration, 0); }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true, true); }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    /**
     * The ambient, visible and icon flags are dropped here; Minecraft keeps them on the instance.
     */
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public MobEffectInstance(MobEffectInstance other) {
        this(other.effect, other.duration, other.amplifier);
        this.curativeItems = other.curativeItems;
    }

    public MobEffect m_19544_() { return effect; } // getEffect

    public int m_19557_() { return duration; } // getDuration

    public int m_19564_() { return amplifier; } // getAmplifier

    /** Merges a newly applied instance: a higher amplifier wins, an equal one takes the longer duration. */
    public boolean m_19558_(MobEffectInstance other) { // update
        // A weaker but longer instance is simply discarded here, while Minecraft keeps it hidden
        // to take over once this one runs out.
        boolean changed = false;
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        } else if (other.amplifier == amplifier && longer(other.duration, duration)) {
            duration = other.duration;
            changed = true;
        }
        return changed;
    }

    private static boolean longer(int a, int b) {
        return a == INFINITE_DURATION ? b != INFINITE_DURATION : b != INFINITE_DURATION && a > b;
    }

    /** One tick: applies the effect when due and counts down; false once it has run out. */
    public boolean m_19552_(LivingEntity entity, Runnable onExpire) { // tick
        // The onExpire callback is never called in this stub.
        if (duration == INFINITE_DURATION || duration > 0) {
            if (effect.m_6584_(duration, amplifier)) effect.m_6742_(entity, amplifier);
            if (duration != INFINITE_DURATION) duration--;
        }
        return duration == INFINITE_DURATION || duration > 0;
    }

    public List<ItemStack> getCurativeItems() { // Forge
        if (curativeItems == null) curativeItems = effect.getCurativeItems();
        return curativeItems;
    }

    public boolean isCurativeItem(ItemStack stack) { // Forge
        for (ItemStack cure : getCurativeItems()) if (ItemStack.m_41656_(cure, stack)) return true;
        return false;
    }

    @Override
    public String toString() { return effect + " x " + (amplifier + 1) + ", Duration: " + duration; }
}
