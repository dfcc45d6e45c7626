// Stand-in for Minecraft's MutableComponent (net.minecraft.network.chat): a component with style and appended siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/**
 * Defines no equals, so components compare by identity, while the game's MutableComponent compares
 * contents, style and siblings.
 */
public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    /** Host-internal: the translation key, or null for literal text. */
    public String key() { return key; }

    /** Host-internal: the translation arguments. */
    public Object[] args() { return args; }

    public MutableComponent m_130940_(ChatFormatting f) { style = style.m_131157_(f); return this; } // withStyle

    public MutableComponent m_7220_(Component c) { siblings.add(c); return this; } // append

    public Style m_7383_() { return style; }

    @Override
    public String getString() {
        StringBuilder b = new StringBuilder(key == null ? literal : format(Language.m_128107_().m_6834_(key)));
        for (Component c : siblings) b.append(c.getString());
        return b.toString();
    }

    /** Fills %s, %n$s and %% in a translation pattern the way the game does. */
    private String format(String pattern) {
        StringBuilder b = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 >= pattern.length()) { b.append(c); continue; }
            char d = pattern.charAt(i + 1);
            if (d == '%') { b.append('%'); i++; continue; }
            if (d == 's') { b.append(arg(next++)); i++; continue; }
            int j = i + 1;
            while (j < pattern.length() && Character.isDigit(pattern.charAt(j))) j++;
            if (j > i + 1 && j + 2 < pattern.length() + 1 && pattern.startsWith("$s", j)) {
                b.append(arg(Integer.parseInt(pattern.substring(i + 1, j)) - 1));
                i = j + 1;
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }

    private String arg(int i) {
        if (i < 0 || i >= args.length) return "";
        Object a = args[i];
        return a instanceof Component c ? c.getString() : String.valueOf(a);
    }

    @Override
    public String toString() { return getString(); }
}
