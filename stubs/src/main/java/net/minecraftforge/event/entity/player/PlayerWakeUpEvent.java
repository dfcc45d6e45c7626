// Stand-in for Forge's PlayerWakeUpEvent (net.minecraftforge.event.entity.player): a player leaves a bed.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

public class PlayerWakeUpEvent extends PlayerEvent {
    private final boolean wakeImmediately;
    private final boolean updateLevel;

    public PlayerWakeUpEvent(Player player, boolean wakeImmediately, boolean updateLevel) {
        super(player);
        this.wakeImmediately = wakeImmediately;
        this.updateLevel = updateLevel;
    }

    /**
     * True when the wake skips the fade-out (the bed was lost, or the player was hurt or moved out);
     * false for the morning wake and for "Leave Bed".
     */
    public boolean wakeImmediately() {
        return wakeImmediately;
    }

    /**
     * True when the level's sleeping status must be updated: the player left the bed on their own
     * ("Leave Bed" is (false, true)). False when the level wakes every sleeper in the morning (false, false).
     */
    public boolean updateLevel() {
        return updateLevel;
    }
}
