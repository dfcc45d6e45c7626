// Stand-in for Forge's mod loader and a game session: does Forge's part of the start for the mods on
// the class path (constructs each @Mod class, fires registration, common and client setup, command
// registration, JEI's plugins), makes a server with a flat overworld and a player, and runs server ticks.
package net.minecraftforge.example;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.invoke.MethodHandles;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import mekanism.common.command.MekCommandStandIn;
import mezz.jei.library.JeiStandIn;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class ExampleHost {
    private static ExampleHost instance;

    public final MinecraftServer server;
    public final ServerLevel overworld;
    public final ServerPlayer player;
    public final JeiStandIn jei;
    public final List<Object> mods = new ArrayList<>();

    /** Boots once per JVM (registries are global, as in the game) and returns the running host. */
    public static synchronized ExampleHost get() {
        if (instance == null) instance = new ExampleHost();
        return instance;
    }

    private ExampleHost() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // The game's own entries are in their registries before any mod loads.
        for (Class<?> vanilla : List.of(Blocks.class, Items.class, MobEffects.class, SoundEvents.class,
                EntityType.class, ParticleTypes.class)) {
            try {
                MethodHandles.lookup().ensureInitialized(vanilla);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // Forge finds mods and subscribers from its annotation scan data. Here a byte search of
        // the class files names them, and the descriptor prefix also matches
        // Mod$EventBusSubscriber, so classes that carry only that annotation are found too.
        for (Class<?> type : scan("Lnet/minecraftforge/fml/common/Mod")) {
            Mod.EventBusSubscriber sub = type.getAnnotation(Mod.EventBusSubscriber.class);
            // Only subscribers whose sides include CLIENT are registered, as on a physical client.
            // The modid attribute is ignored here, while Forge also matches it to the mod being
            // loaded.
            if (sub != null && List.of(sub.value()).contains(Dist.CLIENT)) sub.bus().bus().get().register(type);
            if (type.isAnnotationPresent(Mod.class)) mods.add(construct(type));
        }
        RegisterEvent.postAll(modBus);
        FMLCommonSetupEvent common = new FMLCommonSetupEvent();
        // Forge dispatches setup events to mods in parallel on worker threads. Here each event is
        // posted on the calling thread, and its enqueued work runs straight after.
        modBus.post(common);
        common.runEnqueuedWork();
        Minecraft.getInstance().registerClient(modBus);
        FMLClientSetupEvent client = new FMLClientSetupEvent();
        modBus.post(client);
        client.runEnqueuedWork();
        jei = JeiStandIn.start(); // JEI runs its plugins when the client starts

        server = new MinecraftServer();
        overworld = new ServerLevel(server, Level.f_46428_, 1L);
        overworld.setFlat(-64, Blocks.f_50752_.m_49966_(), Blocks.f_50069_.m_49966_(), Blocks.f_50069_.m_49966_(),
                Blocks.f_50493_.m_49966_(), Blocks.f_50440_.m_49966_());
        server.addLevel(overworld);
        for (int cx = -4; cx < 4; cx++) for (int cz = -4; cz < 4; cz++) overworld.loadChunk(cx, cz);
        MekCommandStandIn.install();
        server.m_129892_();
        player = new ServerPlayer(server, overworld, "Dev");
        player.m_6034_(0.5, -59, 0.5);
        server.m_6846_().addPlayer(player);
        ClientLevel clientLevel = new ClientLevel(Level.f_46428_, 1L);
        clientLevel.mirror(overworld);
        Minecraft.getInstance().setClientWorld(clientLevel, new LocalPlayer(clientLevel, "Dev"));
    }

    private static Object construct(Class<?> type) {
        try {
            return type.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct mod " + type.getName(), e);
        }
    }

    /** Runs server ticks, each followed by a client tick. */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            Minecraft.getInstance().tickClient();
        }
    }

    /** Classes in the host's class folder whose bytes name the given annotation, loaded uninitialised. */
    static List<Class<?>> scan(String marker) {
        byte[] mark = marker.getBytes(StandardCharsets.ISO_8859_1);
        List<Class<?>> found = new ArrayList<>();
        try {
            Path root = Path.of(ExampleHost.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                    if (!contains(Files.readAllBytes(file), mark)) continue;
                    String name = root.relativize(file).toString().replace(java.io.File.separatorChar, '.');
                    found.add(Class.forName(name.substring(0, name.length() - 6), false, ExampleHost.class.getClassLoader()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException | java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    private static boolean contains(byte[] bytes, byte[] mark) {
        outer:
        for (int i = 0; i + mark.length <= bytes.length; i++) {
            for (int j = 0; j < mark.length; j++) if (bytes[i + j] != mark[j]) continue outer;
            return true;
        }
        return false;
    }

    public static void main(String[] args) {
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 100;
        ExampleHost host = get();
        System.out.println("Mods: " + host.mods.stream().map(m -> m.getClass().getName()).toList());
        for (IForgeRegistry<?> registry : ForgeRegistries.all()) {
            List<String> own = registry.getKeys().stream().filter(k -> !k.m_135827_().equals("minecraft"))
                    .map(Object::toString).sorted().toList();
            if (!own.isEmpty()) System.out.println(registry.getRegistryKey().m_135782_() + " (" + own.size() + "): " + own);
        }
        System.out.println("JEI categories: " + host.jei.categories.values().stream().map(c -> c.getTitle().getString()).toList());
        host.tick(ticks);
        System.out.println("Ran " + host.server.m_129921_() + " server ticks; game time " + host.overworld.m_46467_());
    }
}
