// Stand-in for Minecraft's MobEffect (net.minecraft.world.effect): a status effect kind with its periodic action.
package net.minecraft.world.effect;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffect {
    /** Host-internal: kind and colour as declared. */
    public final MobEffectCategory category;
    public final int color;

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    /** Whether m_6742_ runs on a tick with this much duration left. */
    public boolean m_6584_(int duration, int amplifier) { return false; } // isDurationEffectTick

    public void m_6742_(LivingEntity entity, int amplifier) {} // applyEffectTick

    public List<ItemStack> getCurativeItems() { // Forge: milk cures by default
        List<ItemStack> cures = new ArrayList<>();
        cures.add(new ItemStack(Items.f_42455_));
        return cures;
    }

    @Override
    public String toString() {
        ResourceLocation key = ForgeRegistries.MOB_EFFECTS.getKey(this);
        return key == null ? super.toString() : key.toString();
    }
}
