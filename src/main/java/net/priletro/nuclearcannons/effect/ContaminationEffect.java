package net.priletro.nuclearcannons.effect;

import java.util.List;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.item.ItemStack;

public class ContaminationEffect extends MobEffect {

    public ContaminationEffect() {
        super(MobEffectCategory.HARMFUL, 0x8A7D3C);
    }

    @Override
    public List<ItemStack> getCurativeItems() {
        // Returns an empty list, so no item cures this effect, milk included.
        return List.of();
    }

    // No per-tick behaviour.
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }
}
