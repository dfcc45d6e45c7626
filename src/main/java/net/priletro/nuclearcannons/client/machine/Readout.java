/*
 * Static helpers shared by the machine screens: colours, prefixed text keys, number and time
 * formatting, hit testing, and gauge sizes scaled from amounts. The screens use fill to size
 * gauges, fraction for the percentage, and contains for tooltips. row draws one centred line of
 * the readout area.
 */
package net.priletro.nuclearcannons.client.machine;

import java.util.Locale;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

final class Readout {

    static final int TEXT = 0xE8ECF2;
    static final int DIM = 0xB9C2CE;
    static final int GOOD = 0x7CE38B;
    static final int WARN = 0xFF796D;
    static final int GOLD = 0xFFD166;

    private static final int WIDTH = 150;

    private Readout() {}

    static MutableComponent text(String key, Object... args) {
        // Every key gets the prefix gui.nuclear_cannons., so callers pass only the suffix, such as
        // "energy".
        return Component.m_237110_("gui.nuclear_cannons." + key, args);
    }

    static void row(GuiGraphics g, Font font, Component text, int row, int color) {
        String s = text.getString();
        // Truncate with an ellipsis when the text is wider than the panel
        if (font.m_92895_(s) > WIDTH)
            s = font.m_92834_(s, WIDTH - font.m_92895_("\u2026")) + "\u2026";
        // The text is centred on x 88 (half of the 176-pixel panel width), and rows are 10 pixels
        // apart starting at y 76. Text wider than 150 pixels is cut so that the text plus the
        // ellipsis still fits within 150.
        g.m_280056_(font, s, 88 - font.m_92895_(s) / 2, 76 + row * 10, color, false);
    }

    static Component energy(int stored, int capacity) {
        return text("energy", num(stored), num(capacity));
    }

    static boolean contains(int x, int y, int left, int top, int width, int height) {
        // The left and top edges count as inside, the right and bottom edges do not. With left 38
        // and width 100, x 137 is inside and x 138 is outside.
        return x >= left && x < left + width && y >= top && y < top + height;
    }

    static int fraction(int size, int amount, int total) {
        if (amount <= 0 || total <= 0) return 0;
        // The amount is capped at total, so the result never exceeds size. Multiplying in long
        // keeps a large size times amount from overflowing.
        return (int) ((long) size * Math.min(amount, total) / total);
    }

    static int fill(int size, int amount, int total) {
        if (amount <= 0 || total <= 0) return 0;
        // Any positive amount gives at least 1, so a small stored value stays visible. For
        // example, fill(56, 1, 100000) is 1 although fraction gives 0.
        return Math.max(1, fraction(size, amount, total));
    }

    static String num(int value) {
        // Locale.ROOT keeps comma grouping the same for every language: 12345 becomes "12,345" and
        // -1500 becomes "-1,500".
        return String.format(Locale.ROOT, "%,d", value);
    }

    static String duration(int ticks) {
        // Ticks to seconds, rounded up
        int seconds = (int) ((Math.max(0, ticks) + 19L) / 20L);
        // Negative ticks count as 0. For example, 3725 seconds picks the hours format with 1 and
        // 2, while 21 ticks round up to 2 seconds.
        if (seconds >= 3600) return I18n.m_118938_("gui.nuclear_cannons.time.hm", seconds / 3600, seconds % 3600 / 60);
        if (seconds >= 60) return I18n.m_118938_("gui.nuclear_cannons.time.ms", seconds / 60, seconds % 60);
        return I18n.m_118938_("gui.nuclear_cannons.time.s", seconds);
    }
}
