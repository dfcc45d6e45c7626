// Stand-in for Minecraft's LivingEntity (net.minecraft.world.entity): health, hurt and death, effects, equipment and item use.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;

public abstract class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> activeEffects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float maxHealth = 20.0F;
    private float health = 20.0F;
    protected boolean f_20890_; // dead
    /** Host-internal: the source of every hurt that landed, oldest first. */
    public final List<DamageSource> hurtBy = new ArrayList<>();
    private ItemStack useItem = ItemStack.f_41583_;
    private InteractionHand useHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    public float m_21223_() { return health; } // getHealth

    public void m_21153_(float value) { health = Math.max(0.0F, Math.min(value, m_21233_())); } // setHealth

    public float m_21233_() { return maxHealth; } // getMaxHealth

    /** Host-internal: sets the maximum health (the MAX_HEALTH attribute's value). */
    public void setMaxHealth(float max) {
        maxHealth = max;
        m_21153_(health);
    }

    public boolean m_21224_() { return health <= 0.0F; } // isDeadOrDying

    @Override
    public boolean m_6084_() { return !m_213877_() && health > 0.0F; } // isAlive

    public boolean m_6673_(DamageSource source) { return false; } // isInvulnerableTo

    @Override
    public boolean m_6469_(DamageSource source, float amount) { // hurt
        // Damage lands in full, with no armour or resistance reduction, no hurt cooldown and no
        // Forge attack or hurt event, unlike Minecraft.
        if (m_9236_().f_46443_ || m_21224_() || m_213877_() || m_6673_(source) || amount <= 0) return false;
        hurtBy.add(source);
        m_21153_(health - amount);
        if (m_21224_()) m_6667_(source);
        return true;
    }

    public void m_6667_(DamageSource source) { // die
        if (m_213877_() || f_20890_) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        f_20890_ = true;
        // Other living entities are removed at once here; Minecraft keeps them for a 20-tick death
        // animation first.
        onDeath();
    }

    /** Host-internal: what follows a death that was not canceled; players stay in the level, dead. */
    protected void onDeath() { m_142687_(RemovalReason.KILLED); }

    public boolean m_7292_(MobEffectInstance effect) { // addEffect
        MobEffectInstance old = activeEffects.get(effect.m_19544_());
        if (old == null) {
            activeEffects.put(effect.m_19544_(), new MobEffectInstance(effect));
            return true;
        }
        return old.m_19558_(effect);
    }

    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); } // hasEffect

    public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); } // getEffect

    public boolean m_21195_(MobEffect effect) { return activeEffects.remove(effect) != null; } // removeEffect

    public Collection<MobEffectInstance> m_21220_() { return activeEffects.values(); } // getActiveEffects

    public boolean curePotionEffects(ItemStack curativeItem) { // Forge: milk and the like
        return activeEffects.values().removeIf(e -> e.isCurativeItem(curativeItem));
    }

    protected void m_21217_() { // tickEffects
        for (MobEffect effect : new ArrayList<>(activeEffects.keySet())) {
            MobEffectInstance inst = activeEffects.get(effect);
            // Expiry posts no Forge expired event here, unlike Forge.
            if (inst != null && !inst.m_19552_(this, () -> {}) && activeEffects.get(effect) == inst) {
                activeEffects.remove(effect);
            }
        }
    }

    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); } // getItemBySlot

    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); } // setItemSlot

    public Iterable<ItemStack> m_6168_() { // getArmorSlots
        List<ItemStack> armor = new ArrayList<>();
        for (EquipmentSlot s : EquipmentSlot.values()) if (s.m_20743_() == EquipmentSlot.Type.ARMOR) armor.add(m_6844_(s));
        return armor;
    }

    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); } // getMainHandItem

    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); } // getOffhandItem

    private static EquipmentSlot slotOf(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(slotOf(hand)); } // getItemInHand

    public void m_21008_(InteractionHand hand, ItemStack stack) { m_8061_(slotOf(hand), stack); } // setItemInHand

    /**
     * Only the item's own use duration counts here; Forge posts a start event that can change or
     * cancel it, and tick events follow.
     */
    public void m_6672_(InteractionHand hand) { // startUsingItem
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        useItem = stack;
        useHand = hand;
        useItemRemaining = stack.m_41779_();
    }

    public boolean m_6117_() { return !useItem.m_41619_(); } // isUsingItem

    public void m_5810_() { useItem = ItemStack.f_41583_; useItemRemaining = 0; } // stopUsingItem

    protected void m_8095_() { // completeUsingItem
        ItemStack copy = useItem.m_41777_();
        ItemStack result = useItem.m_41671_(m_9236_(), this);
        LivingEntityUseItemEvent.Finish event = new LivingEntityUseItemEvent.Finish(this, copy, useItemRemaining, result);
        MinecraftForge.EVENT_BUS.post(event);
        result = event.getResultStack();
        if (result != useItem) m_21008_(useHand, result);
        m_5810_();
    }

    private void updateUsingItem() {
        if (!m_6117_()) return;
        // Use stops here when the hand holds another stack object, even an equal one; Minecraft
        // stops only when the item differs.
        if (m_21120_(useHand) != useItem) {
            m_5810_();
        } else if (--useItemRemaining <= 0) {
            m_8095_();
        }
    }

    @Override
    public void m_8119_() { // tick
        f_19797_++;
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        m_6075_();
        if (m_213877_()) return;
        m_21217_();
        updateUsingItem();
    }
}
