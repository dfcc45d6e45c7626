/*
 * Shows a fuel generator as a vertical energy bar and a flame gauge, with two centred readout rows
 * and hover details. Both gauges go through verticalGauge, which fills from the bottom. Status
 * code 1 means burning and 2 selects the full_hold text; any other value is treated as out of
 * fuel. status() supplies the same text to the readout row and to the flame tooltip.
 */
package net.priletro.nuclearcannons.client.machine;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.priletro.nuclearcannons.NuclearCannons;
import net.priletro.nuclearcannons.machine.GeneratorMenu;

public class GeneratorScreen extends MachinePanelScreen<GeneratorMenu> {

    private static final int ENERGY_X = 110;
    private static final int ENERGY_Y = 16;
    private static final int ENERGY_W = 12;
    private static final int ENERGY_H = 56;

    /**
     * This 14 by 14 square sits directly below the fuel slot that is hit-tested at 51,35.
     */
    private static final int FLAME_X = 52;
    private static final int FLAME_Y = 53;
    private static final int FLAME_SIZE = 14;

    public GeneratorScreen(GeneratorMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title, NuclearCannons.loc("textures/gui/generator.png"));
    }

    @Override
    protected void renderGauges(GuiGraphics g) {
        verticalGauge(g, ENERGY_X, ENERGY_Y, ENERGY_W, ENERGY_H, 176, 190, 16,
                this.f_97732_.getEnergy(), this.f_97732_.getMaxEnergy());

        // status 1 = burning
        int burnAmount = this.f_97732_.getStatus() == 1 ? Math.max(1, this.f_97732_.getBurnTime()) : 0;
        // While status is 1, burnAmount is raised to at least 1, so the flame still shows a pixel
        // when the burn time reads 0. Any other status leaves the flame empty. A burn duration of
        // 0 also gives an empty flame, because fill returns 0.
        verticalGauge(g, FLAME_X, FLAME_Y, FLAME_SIZE, FLAME_SIZE, 176, 192, 0,
                burnAmount, this.f_97732_.getBurnDuration());
    }

    @Override
    protected void renderReadout(GuiGraphics g) {
        Readout.row(g, this.f_96547_,
                Readout.energy(this.f_97732_.getEnergy(), this.f_97732_.getMaxEnergy()), 0, Readout.TEXT);

        int color = switch (this.f_97732_.getStatus()) {
            case 1 -> Readout.GOOD;
            case 2 -> Readout.GOLD;
            default -> Readout.DIM;
        };
        Readout.row(g, this.f_96547_, status(), 1, color);
    }

    private Component status() {
        return switch (this.f_97732_.getStatus()) {
            // The rate shown while burning is the fixed argument 25, not a value read from the
            // menu.
            case 1 -> Readout.text("generator_rate", 25);
            case 2 -> Readout.text("readout.full_hold");
            default -> Readout.text("readout.no_fuel");
        };
    }

    @Override
    protected List<Component> hoverDetails(int x, int y) {
        // The hit tests run in order and the first match wins. The three regions do not overlap,
        // so the order only decides which test runs first.
        if (Readout.contains(x, y, ENERGY_X, ENERGY_Y, ENERGY_W, ENERGY_H))
            return List.of(Readout.energy(this.f_97732_.getEnergy(), this.f_97732_.getMaxEnergy()));
        if (Readout.contains(x, y, FLAME_X, FLAME_Y, FLAME_SIZE, FLAME_SIZE)) {
            // While fuel is burning, the remaining time is shown, for example 300 ticks as 15
            // seconds. Otherwise the status text explains why the flame is empty.
            return this.f_97732_.getBurnTime() > 0
                    ? List.of(Readout.text("burn_time", Readout.duration(this.f_97732_.getBurnTime())))
                    : List.of(status());
        }
        // The fuel hint only appears while m_6657_ on m_38853_(0) is false, so it disappears once
        // that check passes.
        if (Readout.contains(x, y, 51, 35, 16, 16) && !this.f_97732_.m_38853_(0).m_6657_())
            return List.of(Readout.text("fuel_slot"));
        return List.of();
    }
}
