// Stand-in for Forge's NetworkHooks (net.minecraftforge.network): opens a menu on the server and, in-process, on the client.
package net.minecraftforge.network;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

public class NetworkHooks {
    private static int containerCounter;

    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, BlockPos pos) {
        openScreen(player, containerSupplier, buf -> buf.m_130064_(pos)); // writeBlockPos
    }

    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.m_9236_().f_46443_) return; // isClientSide
        // Unlike Forge, the previous menu is not closed first, and one counter is shared by all
        // players rather than each player keeping its own.
        int containerId = nextContainerId();
        AbstractContainerMenu menu = containerSupplier.m_7208_(containerId, player.m_150109_(), player); // createMenu(id, inventory, player)
        if (menu == null) return;
        FriendlyByteBuf extraData = new FriendlyByteBuf();
        extraDataWriter.accept(extraData);
        // Forge also runs initMenu and posts an open event here.
        player.f_36096_ = menu; // containerMenu
        if (FMLEnvironment.dist != Dist.CLIENT) return; // no client runs in-process
        Minecraft client = Minecraft.getInstance();
        if (client.f_91074_ != null) {
            MenuScreens.openClient(menu.m_6772_(), containerId, extraData, containerSupplier.m_5446_()); // getType, getDisplayName
            AbstractContainerMenu clientMenu = client.f_91074_.f_36096_;
            if (clientMenu != null && clientMenu.f_38840_ == containerId) { // containerId
                menu.syncTo(clientMenu);
                menu.m_38946_(); // broadcastChanges: first sync of slots and data
            }
        }
    }

    private static synchronized int nextContainerId() {
        containerCounter = containerCounter % 100 + 1;
        return containerCounter;
    }
}
