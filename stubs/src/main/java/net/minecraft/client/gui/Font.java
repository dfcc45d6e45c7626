// Stand-in for Minecraft's Font (net.minecraft.client.gui): text widths from per-glyph advances of the default font.
package net.minecraft.client.gui;

public class Font {
    public final int f_92710_ = 9; // lineHeight

    /** Advance of one glyph in GUI pixels (glyph width plus one pixel of spacing). */
    private static int advance(int c) {
        if ("!',.:;i|".indexOf(c) >= 0) return 2;
        if ("`l".indexOf(c) >= 0) return 3;
        if (" I[]t".indexOf(c) >= 0) return 4;
        if ("\"()*<>fk{}".indexOf(c) >= 0) return 5;
        if (c == '@' || c == '~') return 7;
        return 6;
    }

    public int m_92895_(String text) { // width
        if (text == null) return 0;
        int width = 0;
        for (int i = 0; i < text.length(); ) {
            int c = text.codePointAt(i);
            width += advance(c);
            i += Character.charCount(c);
        }
        return width;
    }

    public String m_92834_(String text, int maxWidth) { // plainSubstrByWidth
        int width = 0;
        for (int i = 0; i < text.length(); ) {
            int c = text.codePointAt(i);
            width += advance(c);
            if (width > maxWidth) return text.substring(0, i);
            i += Character.charCount(c);
        }
        return text;
    }
}
