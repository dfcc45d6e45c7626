/*
 * Shows a battery as a horizontal energy bar and two centred readout rows, filled in through
 * MachinePanelScreen's hooks. renderGauges fills the bar in proportion to stored over maximum
 * energy. renderReadout prints the stored amount and the net flow, and hoverDetails lists the
 * separate in and out rates while the cursor is over the bar.
 */
package net.priletro.nuclearcannons.client.machine;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.priletro.nuclearcannons.NuclearCannons;
import net.priletro.nuclearcannons.machine.BatteryMenu;

public class BatteryScreen extends MachinePanelScreen<BatteryMenu> {

    /**
     * These are panel-relative pixels, and the same rectangle is used for drawing and for the
     * hover test, so the two stay aligned only if these are changed together.
     */
    private static final int ENERGY_X = 38;
    private static final int ENERGY_Y = 30;
    private static final int ENERGY_W = 100;
    private static final int ENERGY_H = 12;

    public BatteryScreen(BatteryMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title, NuclearCannons.loc("textures/gui/battery.png"));
    }

    @Override
    protected void renderGauges(GuiGraphics g) {
        // fill gives at least one pixel whenever some energy is stored. For example, 250 of 1000
        // gives 25 of the 100 pixels.
        int filled = Readout.fill(ENERGY_W, this.f_97732_.getEnergy(), this.f_97732_.getMaxEnergy());
        if (filled > 0) {
            int x = this.f_97735_ + ENERGY_X;
            int y = this.f_97736_ + ENERGY_Y;
            g.m_280509_(x, y, x + filled, y + ENERGY_H, 0xFFAA531E);
            // The second, lighter band is inset one pixel at the top and two at the bottom, drawn
            // over the first band.
            g.m_280509_(x, y + 1, x + filled, y + ENERGY_H - 2, 0xFFFF9D43);
        }
    }

    @Override
    protected void renderReadout(GuiGraphics g) {
        Readout.row(g, this.f_96547_,
                Readout.energy(this.f_97732_.getEnergy(), this.f_97732_.getMaxEnergy()), 0, Readout.TEXT);

        // A positive net gets an explicit plus sign, while a negative one already carries num's
        // minus sign. For example, in 40 and out 100 gives -60, shown in GOLD.
        int net = this.f_97732_.getInRate() - this.f_97732_.getOutRate();
        if (net == 0)
            Readout.row(g, this.f_96547_, Readout.text("readout.steady"), 1, Readout.DIM);
        else
            Readout.row(g, this.f_96547_,
                    Readout.text("readout.net", (net > 0 ? "+" : "") + Readout.num(net)), 1,
                    net > 0 ? Readout.GOOD : Readout.GOLD);
    }

    @Override
    protected List<Component> hoverDetails(int x, int y) {
        if (!Readout.contains(x, y, ENERGY_X, ENERGY_Y, ENERGY_W, ENERGY_H))
            return List.of();
        return List.of(Readout.text("battery.line2",
                Readout.num(this.f_97732_.getInRate()), Readout.num(this.f_97732_.getOutRate())));
    }
}
