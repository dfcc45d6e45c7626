// Stand-in for Minecraft's Screen (net.minecraft.client.gui.screens): a titled screen sized on init.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component f_96539_; // title
    public int f_96543_; // width
    public int f_96544_; // height
    protected Minecraft f_96541_; // minecraft
    protected Font f_96547_; // font

    protected Screen(Component title) { this.f_96539_ = title; }

    public final void m_6575_(Minecraft minecraft, int width, int height) { // init
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_7856_();
    }

    protected void m_7856_() {} // init

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {} // render (no widgets)

    public void m_280273_(GuiGraphics graphics) { // renderBackground: the dimmed backdrop over a level
        graphics.m_280509_(0, 0, f_96543_, f_96544_, f_96541_ != null && f_96541_.f_91073_ != null ? 0xC0101010 : 0xFF404040);
    }

    public void m_7861_() {} // removed

    public void m_7379_() { f_96541_.m_91152_(null); } // onClose
}
