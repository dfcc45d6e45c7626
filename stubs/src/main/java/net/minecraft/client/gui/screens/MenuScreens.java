// Stand-in for Minecraft's MenuScreens (net.minecraft.client.gui.screens): the screen factory of each menu type.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public final class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    private MenuScreens() {}

    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U m_96214_(T menu, Inventory inventory, Component title); // create
    }

    public static <M extends AbstractContainerMenu, U extends Screen> void m_96206_(MenuType<? extends M> type,
            ScreenConstructor<M, U> constructor) { // register
        SCREENS.put(type, constructor);
    }

    /**
     * host-internal: the client half of opening a menu. Builds the client menu from the buffer through the
     * menu type, makes it the local player's open menu and shows the screen registered for the type.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Screen openClient(MenuType<?> type, int containerId, FriendlyByteBuf buf, Component title) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.f_91074_ == null) return null;
        Inventory inventory = mc.f_91074_.m_150109_();
        AbstractContainerMenu menu = type.create(containerId, inventory, buf);
        mc.f_91074_.f_36096_ = menu;
        ScreenConstructor constructor = SCREENS.get(type);
        if (constructor == null) return null;
        Screen screen = constructor.m_96214_(menu, inventory, title);
        mc.m_91152_(screen);
        return screen;
    }

    public static boolean hasScreen(MenuType<?> type) { return SCREENS.containsKey(type); } // host-internal
}
