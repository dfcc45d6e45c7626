// Stand-in for Minecraft's LocalPlayer (net.minecraft.client.player): the client's own player.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    /** host-internal: run after the client closes a menu, so a host can close the server's copy too. */
    public Runnable onCloseContainer;

    public LocalPlayer(ClientLevel level, String name) { // host-internal
        super(level, name);
    }

    /** Closing the menu's screen tells the client menu it was removed. */
    @Override
    public void m_6915_() { // closeContainer
        Minecraft mc = Minecraft.getInstance();
        if (mc.f_91074_ == this && mc.f_91080_ instanceof AbstractContainerScreen<?>) mc.m_91152_(null);
        else if (f_36096_ != null) f_36096_.m_6877_(this);
        f_36096_ = null;
        if (onCloseContainer != null) onCloseContainer.run();
    }
}
