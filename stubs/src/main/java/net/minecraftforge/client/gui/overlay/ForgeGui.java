// Stand-in for Forge's ForgeGui (net.minecraftforge.client.gui.overlay): draws the HUD layers into a GuiGraphics.
package net.minecraftforge.client.gui.overlay;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.MinecraftForge;

public class ForgeGui {
    private final Minecraft minecraft;
    private final List<RegisterGuiOverlaysEvent.Entry> overlays = new ArrayList<>();
    private final Map<Item, IClientItemExtensions> extensions = new IdentityHashMap<>();

    public ForgeGui(Minecraft minecraft) { this.minecraft = minecraft; } // host-internal

    /** host-internal: the overlays registered to draw above the vanilla HUD, in order. */
    public List<RegisterGuiOverlaysEvent.Entry> overlays() { return overlays; }

    /** host-internal: the item's client extensions, asked once from Item.initializeClient. */
    public IClientItemExtensions extensionsOf(Item item) {
        return extensions.computeIfAbsent(item, it -> {
            IClientItemExtensions[] found = {IClientItemExtensions.DEFAULT};
            it.initializeClient(e -> found[0] = e);
            return found[0];
        });
    }

    /** Posts RenderGuiEvent.Pre, then (unless canceled) draws the helmet overlay (first person) and the registered overlays. */
    public void render(GuiGraphics graphics, float partialTick) {
        int width = graphics.m_280182_();
        int height = graphics.m_280206_();
        graphics.m_280168_().m_85836_();
        try {
            if (MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(graphics, partialTick))) return;
            // The helmet layer is drawn in first person only, and not while scoping.
            if (minecraft.f_91074_ != null && minecraft.f_91066_.m_92176_().m_90612_() && !minecraft.f_91074_.m_150108_()) {
                ItemStack head = minecraft.f_91074_.m_6844_(EquipmentSlot.HEAD);
                if (!head.m_41619_()) {
                    extensionsOf(head.m_41720_()).renderHelmetOverlay(head, minecraft.f_91074_, width, height, partialTick);
                }
            }
            for (RegisterGuiOverlaysEvent.Entry entry : overlays) {
                entry.overlay().render(this, graphics, partialTick, width, height);
            }
        } finally {
            graphics.m_280168_().m_85849_();
        }
    }
}
