// Stand-in for Minecraft's GuiGraphics (net.minecraft.client.gui): keeps the text, fills, blits and tooltips drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3f;

/**
 * Records each draw call in public lists instead of rendering; positions pass through the current
 * pose, except tooltips, which keep their raw coordinates.
 */
public class GuiGraphics {
    /** Positions are in screen space: the pose in force when drawn is applied. */
    public record Text(String text, float x, float y, int color, boolean shadow) {}

    public record Fill(float x1, float y1, float x2, float y2, int color) {}

    public record Blit(ResourceLocation texture, float x, float y, int u, int v, int width, int height) {}

    public record Tooltip(List<String> lines, int x, int y) {}

    public record DrawnItem(ItemStack stack, float x, float y) {}

    private final int width;
    private final int height;
    private final PoseStack pose = new PoseStack();
    public final List<Text> texts = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();
    public final List<Blit> blits = new ArrayList<>();
    public final List<Tooltip> tooltips = new ArrayList<>();
    public final List<DrawnItem> items = new ArrayList<>();
    private int flushes;

    public GuiGraphics(int width, int height) { // host-internal
        this.width = width;
        this.height = height;
    }

    public int m_280182_() { return width; } // guiWidth

    public int m_280206_() { return height; } // guiHeight

    public PoseStack m_280168_() { return pose; } // pose

    /**
     * Here a flush only bumps a counter, while Minecraft's flush submits the buffered draws to the
     * renderer.
     */
    public void m_280262_() { flushes++; } // flush

    private Vector3f at(float x, float y) {
        return pose.m_85850_().m_252922_().transformPosition(new Vector3f(x, y, 0.0F));
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) { // fill
        Vector3f a = at(Math.min(x1, x2), Math.min(y1, y2));
        Vector3f b = at(Math.max(x1, x2), Math.max(y1, y2));
        fills.add(new Fill(a.x, a.y, b.x, b.y, color));
    }

    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int w, int h) { // blit
        Vector3f p = at(x, y);
        blits.add(new Blit(texture, p.x, p.y, u, v, w, h));
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) { // drawString
        if (text == null) return 0;
        Vector3f p = at(x, y);
        texts.add(new Text(text, p.x, p.y, color, shadow));
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) { // drawString
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    public void m_280480_(ItemStack stack, int x, int y) { // renderItem
        Vector3f p = at(x, y);
        items.add(new DrawnItem(stack, p.x, p.y));
    }

    public void m_280666_(Font font, List<Component> lines, int x, int y) { // renderComponentTooltip
        List<String> strings = new ArrayList<>();
        for (Component line : lines) strings.add(line.getString());
        tooltips.add(new Tooltip(strings, x, y));
    }

    // host-internal readers
    public int flushes() { return flushes; }

    public List<String> strings() {
        List<String> out = new ArrayList<>();
        for (Text t : texts) out.add(t.text());
        return out;
    }
}
