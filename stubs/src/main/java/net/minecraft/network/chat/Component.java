// Stand-in for Minecraft's Component (net.minecraft.network.chat): chat text, literal or translated through the lang files.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

public interface Component extends Message {
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); } // literal

    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); } // translatable

    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); } // translatable

    static MutableComponent m_237119_() { return m_237113_(""); } // empty

    @Override
    String getString();

    Style m_7383_(); // getStyle
}
