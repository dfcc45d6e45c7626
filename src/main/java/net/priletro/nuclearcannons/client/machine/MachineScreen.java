/*
 * Shows a processing machine as a vertical energy bar and a left-to-right progress arrow, with two
 * readout rows and hover details. The status code picks both the row colour and the text through
 * status(). The arrow tooltip shows the remaining time only while the status is 1.
 */
package net.priletro.nuclearcannons.client.machine;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.priletro.nuclearcannons.NuclearCannons;
import net.priletro.nuclearcannons.machine.MachineMenu;

public class MachineScreen extends MachinePanelScreen<MachineMenu> {

    private static final int ENERGY_X = 8;
    private static final int ENERGY_Y = 16;
    private static final int ENERGY_W = 12;
    private static final int ENERGY_H = 56;

    /**
     * The arrow's empty sprite is read at (176, 0) and its filled sprite at (176, 16), in the same
     * texture as the energy bar.
     */
    private static final int ARROW_X = 77;
    private static final int ARROW_Y = 35;
    private static final int ARROW_W = 22;
    private static final int ARROW_H = 16;

    public MachineScreen(MachineMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title, NuclearCannons.loc("textures/gui/machine.png"));
    }

    @Override
    protected void renderGauges(GuiGraphics g) {
        verticalGauge(g, ENERGY_X, ENERGY_Y, ENERGY_W, ENERGY_H, 176, 190, 32,
                this.f_97732_.getEnergy(), this.f_97732_.getMaxEnergy());

        int x = this.f_97735_ + ARROW_X;
        int y = this.f_97736_ + ARROW_Y;
        g.m_280218_(this.texture, x, y, 176, 0, ARROW_W, ARROW_H);
        int filled = Readout.fill(ARROW_W, this.f_97732_.getProgress(), this.f_97732_.getMaxProgress());
        // The filled part grows from the left. For example, 50 of 200 progress gives fill(22, 50,
        // 200) = 5 pixels.
        if (filled > 0) g.m_280218_(this.texture, x, y, 176, 16, filled, ARROW_H);
    }

    @Override
    protected void renderReadout(GuiGraphics g) {
        Readout.row(g, this.f_96547_,
                Readout.energy(this.f_97732_.getEnergy(), this.f_97732_.getMaxEnergy()), 0, Readout.TEXT);

        // status: 1 = running, 2 = no power, 3 = output full
        int color = switch (this.f_97732_.getStatus()) {
            case 1 -> Readout.GOOD;
            case 2 -> Readout.WARN;
            case 3 -> Readout.GOLD;
            default -> Readout.DIM;
        };
        Readout.row(g, this.f_96547_, status(), 1, color);
    }

    private Component status() {
        return switch (this.f_97732_.getStatus()) {
            // The percentage uses fraction rather than fill, so it rounds down and can read 0. For
            // example, 199 of 200 shows 99.
            case 1 -> Readout.text("status.running",
                    Readout.fraction(100, this.f_97732_.getProgress(), this.f_97732_.getMaxProgress()));
            case 2 -> Readout.text("status.no_power");
            case 3 -> Readout.text("status.output_full");
            default -> Readout.text("status.idle");
        };
    }

    @Override
    protected List<Component> hoverDetails(int x, int y) {
        if (Readout.contains(x, y, ENERGY_X, ENERGY_Y, ENERGY_W, ENERGY_H))
            return List.of(
                    Readout.energy(this.f_97732_.getEnergy(), this.f_97732_.getMaxEnergy()),
                    Readout.text("energy_cost", this.f_97732_.getEnergyPerTick()).m_130940_(ChatFormatting.GRAY)
            );
        if (Readout.contains(x, y, ARROW_X, ARROW_Y, ARROW_W, ARROW_H))
            return this.f_97732_.getStatus() != 1
                    ? List.of(status())
                    : List.of(Readout.text("readout.eta",
                    Readout.duration(this.f_97732_.getMaxProgress() - this.f_97732_.getProgress())));
        return List.of();
    }
}
