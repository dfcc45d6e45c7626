// Stand-in for Minecraft's CommandSource (net.minecraft.commands): whoever receives command feedback.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

public interface CommandSource {
    CommandSource f_80164_ = new CommandSource() { // NULL
        public void m_213846_(Component message) {}
        public boolean m_6999_() { return false; }
        public boolean m_7028_() { return false; }
        public boolean m_6102_() { return false; }
    };

    void m_213846_(Component message); // sendSystemMessage

    boolean m_6999_(); // acceptsSuccess

    boolean m_7028_(); // acceptsFailure

    boolean m_6102_(); // shouldInformAdmins
}
