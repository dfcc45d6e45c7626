/*
 * Shows the canister menu as one textured panel with no gauges, readouts or hover details. The
 * constructor fixes the panel size. m_7286_ draws the texture at the panel origin, and m_88315_
 * wraps the inherited drawing between m_280273_ and m_280072_.
 */
package net.priletro.nuclearcannons.client.container;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.priletro.nuclearcannons.container.CanisterMenu;

public class CanisterScreen extends AbstractContainerScreen<CanisterMenu> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("nuclear_cannons", "textures/gui/container/canister.png");

    public CanisterScreen(CanisterMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
        this.f_97726_ = 176;
        this.f_97727_ = 166;
        // f_97731_ is derived from the height (166 - 94 = 72), so it follows f_97727_ if the
        // height changes.
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // The texture is drawn from its top-left corner, with the size taken from f_97726_ by
        // f_97727_.
        g.m_280218_(TEXTURE, this.f_97735_, this.f_97736_, 0, 0, this.f_97726_, this.f_97727_);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The order matters: m_280273_ runs before super so that super's drawing lands over it,
        // and m_280072_ runs last so that it lands over everything else.
        this.m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        this.m_280072_(g, mouseX, mouseY);
    }
}
