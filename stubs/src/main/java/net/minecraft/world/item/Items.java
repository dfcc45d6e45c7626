// Stand-in for Minecraft's Items (net.minecraft.world.item): the vanilla items the project and host use.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item f_41852_ = register("air", new Item(new Item.Properties())); // AIR
    public static final Item f_42446_ = register("bucket", new Item(new Item.Properties().m_41487_(16))); // BUCKET
    public static final Item f_42455_ = register("milk_bucket", new MilkBucket()); // MILK_BUCKET
    public static final Item f_42448_ = register("lava_bucket", new Item(new Item.Properties().m_41495_(f_42446_).m_41487_(1))); // LAVA_BUCKET
    public static final Item f_42413_ = register("coal", new Item(new Item.Properties())); // COAL
    public static final Item f_42416_ = register("iron_ingot", new Item(new Item.Properties())); // IRON_INGOT

    private static Item register(String id, Item item) {
        ForgeRegistries.ITEMS.register(id, item);
        return item;
    }

    /** Drunk over 32 ticks; cures the effects that list milk as a cure and leaves a bucket. */
    private static class MilkBucket extends Item {
        MilkBucket() { super(new Item.Properties().m_41495_(f_42446_).m_41487_(1)); }

        @Override
        public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
            player.m_6672_(hand);
            return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
        }

        @Override
        public int m_8105_(ItemStack stack) { return 32; }

        @Override
        public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
            if (!level.f_46443_) entity.curePotionEffects(stack);
            // A non-player entity also uses up the milk here, unlike the game, where only a player
            // outside creative mode loses it; no stat or advancement trigger fires.
            if (entity instanceof Player p && p.m_7500_()) return stack;
            stack.m_41774_(1);
            return stack.m_41619_() ? new ItemStack(f_42446_) : stack;
        }
    }
}
