// Stand-in for Minecraft's Player (net.minecraft.world.entity.player): a named player with inventory, game mode flags and menus.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;

public class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    public AbstractContainerMenu f_36096_; // containerMenu
    private boolean creative, spectator;
    /** Host-internal: every message shown to this player (chat and action bar), oldest first. */
    public final List<Component> messages = new ArrayList<>();

    public Player(Level level, String name) {
        super(EntityType.f_20532_, level);
        this.name = name;
    }

    public Inventory m_150109_() { return inventory; } // getInventory

    public Component m_7755_() { return Component.m_237113_(name); } // getName

    public String m_6302_() { return name; } // getScoreboardName

    public boolean m_7500_() { return creative; } // isCreative

    @Override
    public boolean m_5833_() { return spectator; } // isSpectator

    /** Host-internal: game mode flags (survival = both false). */
    public void setGameMode(boolean creative, boolean spectator) {
        this.creative = creative;
        this.spectator = spectator;
    }

    @Override
    public boolean m_6673_(DamageSource source) { return creative || spectator; } // isInvulnerableTo: game mode only

    @Override
    protected void onDeath() {} // players stay in the level, dead

    public boolean m_150108_() { return false; } // isScoping: no spyglass in the stand-in

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }

    /** Host-internal: the player uses the item in a hand (right click), as the server's game mode does. */
    public InteractionResultHolder<ItemStack> useItem(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_()) return InteractionResultHolder.m_19098_(stack);
        InteractionResultHolder<ItemStack> result = stack.m_41682_(m_9236_(), this, hand);
        ItemStack after = result.m_19095_();
        if (after != stack || after.m_41619_()) m_21008_(hand, after.m_41619_() ? ItemStack.f_41583_ : after);
        return result;
    }

    /**
     * includeThrower is ignored and the item gets no motion, pickup delay or Forge toss event,
     * unlike Minecraft.
     */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrower) { // drop
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        m_9236_().m_7967_(item);
        return item;
    }

    public void m_5661_(Component message, boolean actionBar) { messages.add(message); } // displayClientMessage

    public void m_213846_(Component message) { messages.add(message); } // sendSystemMessage

    public void m_5496_(SoundEvent sound, float volume, float pitch) { // playSound
        m_9236_().m_5594_(this, m_20183_(), sound, SoundSource.PLAYERS, volume, pitch); // heard by others, as in the game
    }

    public void m_6915_() { // closeContainer
        if (f_36096_ != null) f_36096_.m_6877_(this);
        // Minecraft returns to the player's own inventory menu here instead of null.
        f_36096_ = null;
    }

    /**
     * Only the Forge wake-up event is posted; no sleep or bed state changes here.
     */
    public void m_6145_(boolean wakeImmediately, boolean updateLevel) { // stopSleepInBed
        MinecraftForge.EVENT_BUS.post(new PlayerWakeUpEvent(this, wakeImmediately, updateLevel));
    }

    @Override
    public void m_8119_() { // tick
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        if (f_36096_ != null && !m_9236_().f_46443_ && !f_36096_.m_6875_(this)) m_6915_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }
}
