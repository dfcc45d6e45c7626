/*
 * Base class for the machine screens: it draws a 176 by 192 textured panel and leaves three hooks
 * to subclasses. m_7286_ draws the background and then renderGauges. m_280003_ draws the two
 * labels and then renderReadout. m_88315_ runs the usual render order and finally shows the lines
 * from hoverDetails as a tooltip. These three methods are final, so subclasses can change the
 * screen only through the hooks.
 */
package net.priletro.nuclearcannons.client.machine;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

abstract class MachinePanelScreen<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {

    protected final ResourceLocation texture;

    protected MachinePanelScreen(T menu, Inventory inventory, Component title, ResourceLocation texture) {
        super(menu, inventory, title);
        this.texture = texture;
        this.f_97726_ = 176;
        this.f_97727_ = 192;
        // This is fixed at 98 so that f_169604_ sits below the readout rows, which Readout.row
        // places at y 76 and 86.
        this.f_97731_ = 98;
    }

    @Override
    protected final void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        g.m_280218_(this.texture, this.f_97735_, this.f_97736_, 0, 0, this.f_97726_, this.f_97727_);
        // Gauges are drawn after the background so that they appear on top of it.
        this.renderGauges(g);
    }

    @Override
    protected final void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        // The labels use the same colours as the readout rows, TEXT for f_96539_ and DIM for
        // f_169604_.
        g.m_280614_(this.f_96547_, this.f_96539_, this.f_97728_, this.f_97729_, Readout.TEXT, false);
        g.m_280614_(this.f_96547_, this.f_169604_, this.f_97730_, this.f_97731_, Readout.DIM, false);
        this.renderReadout(g);
    }

    @Override
    public final void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        this.m_280072_(g, mouseX, mouseY);
        // Only show details when nothing is held on the cursor
        if (this.f_97732_.m_142621_().m_41619_()) {
            // The mouse position is made panel-relative, the same frame as the subclasses' gauge
            // constants. An empty list means no tooltip is drawn.
            List<Component> details = this.hoverDetails(mouseX - this.f_97735_, mouseY - this.f_97736_);
            if (!details.isEmpty())
                g.m_280666_(this.f_96547_, details, mouseX, mouseY);
        }
    }

    protected abstract void renderGauges(GuiGraphics g);

    protected abstract void renderReadout(GuiGraphics g);

    protected abstract List<Component> hoverDetails(int x, int y);

    /**
     * Draws the empty sprite at (emptyU, v) at full height, then draws the fill sprite over its
     * lower part. Both x and y are panel-relative, and the panel origin is added here.
     */
    protected final void verticalGauge(GuiGraphics g, int x, int y, int w, int h,
                                       int emptyU, int fillU, int v, int amount, int max) {
        x += this.f_97735_;
        y += this.f_97736_;
        g.m_280218_(this.texture, x, y, emptyU, v, w, h);
        int filled = Readout.fill(h, amount, max);
        if (filled > 0) {
            // The fill rises from the bottom, and its texture v is shifted by the same offset so
            // the sprite lines up. For example, with h = 56 and 250 of 1000, filled is 14 and
            // offset is 42.
            int offset = h - filled;
            g.m_280218_(this.texture, x, y + offset, fillU, v + offset, w, filled);
        }
    }
}
