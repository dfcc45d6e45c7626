// Stand-in for Mekanism's `mek radiation add` command: registered when mekanism is loaded, it keeps each radiation source added.
package mekanism.common.command;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;

public final class MekCommandStandIn {
    public record Source(ResourceKey<Level> dimension, Vec3 position, double magnitude) {
    }

    /** Host-internal: every radiation source the command added, in order. */
    public static final List<Source> SOURCES = new ArrayList<>();
    private static boolean installed;

    private MekCommandStandIn() {
    }

    /** Host-internal: subscribes to the Forge bus once; the command appears only while mekanism is loaded. */
    public static void install() {
        if (installed) return;
        installed = true;
        MinecraftForge.EVENT_BUS.register(MekCommandStandIn.class);
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        if (!ModList.get().isLoaded("mekanism")) return;
        event.getDispatcher().register(Commands.m_82127_("mek")
                .then(Commands.m_82127_("radiation").requires(source -> source.m_6761_(2))
                        .then(Commands.m_82127_("add")
                                .then(Commands.m_82129_("magnitude", DoubleArgumentType.doubleArg(0.0))
                                        .executes(ctx -> add(ctx.getSource(), DoubleArgumentType.getDouble(ctx, "magnitude")))))));
    }

    private static int add(CommandSourceStack source, double magnitude) {
        SOURCES.add(new Source(source.m_81372_().m_46472_(), source.m_81371_(), magnitude));
        return 1;
    }
}
