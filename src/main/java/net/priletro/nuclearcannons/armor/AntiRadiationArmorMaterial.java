/*
 * Gives fixed stats for one armor material through its single enum constant. Per-piece values come
 * from two four-entry tables indexed by the value that type.m_266308_().m_20749_() returns, and
 * the other methods return constants.
 */
package net.priletro.nuclearcannons.armor;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;
import net.priletro.nuclearcannons.init.ModItems;

public enum AntiRadiationArmorMaterial implements ArmorMaterial {

    INSTANCE;

    private static final int[] DURABILITY = new int[]{13, 15, 16, 11};
    private static final int[] DEFENSE    = new int[]{1,  2,  3,  1};

    /**
     * The lambda reads ModItems.ANTI_RAD_CLOTH only when m_6230_ runs, not when the enum is
     * initialized.
     */
    private final Supplier<Ingredient> repair = () ->
            Ingredient.m_43929_(ModItems.ANTI_RAD_CLOTH.get());

    @Override
    public int m_266425_(ArmorItem.Type type) {
        // The index must be 0 to 3 or the array lookup throws; index 2 gives 16 * 12 = 192.
        return DURABILITY[type.m_266308_().m_20749_()] * 12;
    }

    @Override
    public int m_7366_(ArmorItem.Type type) {
        return DEFENSE[type.m_266308_().m_20749_()];
    }

    @Override
    public int m_6646_() { return 12; }

    @Override
    public SoundEvent m_7344_() { return SoundEvents.f_11678_; }

    @Override
    public Ingredient m_6230_() { return repair.get(); }

    @Override
    public String m_6082_() { return "nuclear_cannons:anti_radiation"; }

    @Override
    public float m_6651_() { return 0f; }

    @Override
    public float m_6649_() { return 0f; }
}
