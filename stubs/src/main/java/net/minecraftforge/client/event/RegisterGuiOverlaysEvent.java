// Stand-in for Forge's RegisterGuiOverlaysEvent (net.minecraftforge.client.event): HUD overlays in drawing order.
package net.minecraftforge.client.event;

import java.util.List;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;

public class RegisterGuiOverlaysEvent extends Event {
    /** An overlay and the id it was registered under. */
    public record Entry(String id, IGuiOverlay overlay) {}

    private final List<Entry> aboveAll;

    public RegisterGuiOverlaysEvent(List<Entry> aboveAll) { this.aboveAll = aboveAll; } // host-internal

    public void registerAboveAll(String id, IGuiOverlay overlay) {
        aboveAll.add(new Entry(id, overlay));
    }
}
