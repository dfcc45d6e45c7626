// Stand-in for Forge's PlayerWakeUpEvent (net.minecraftforge.event.entity.player): a player leaves a bed.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

public class PlayerWakeUpEvent extends PlayerEvent {
    private final boolean wakeImmediately;

    public PlayerWakeUpEvent(Player player, boolean wakeImmediately, boolean updateLevel) {
        super(player);
        this.wakeImmediately = wakeImmediately;
    }

    /** True when the player got up before the night was over. */
    public boolean wakeImmediately() {
        return wakeImmediately;
    }
}
