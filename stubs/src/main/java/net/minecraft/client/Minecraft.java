// Stand-in for Minecraft's Minecraft (net.minecraft.client): the single client, with level, player, options and engines.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.loading.FMLEnvironment;

public class Minecraft {
    private static Minecraft instance;

    public ClientLevel f_91073_; // level
    public LocalPlayer f_91074_; // player
    public final Options f_91066_ = new Options(); // options
    public final ParticleEngine f_91061_ = new ParticleEngine(); // particleEngine
    public final Font f_91062_ = new Font(); // font
    public final GameRenderer f_91063_ = new GameRenderer(); // gameRenderer
    public Screen f_91080_; // screen
    private final SoundManager soundManager = new SoundManager();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final ForgeGui gui = new ForgeGui(this);
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();
    private Entity cameraEntity;
    private boolean paused;
    /** host-internal: the GUI-scaled window size (854x480 at GUI scale 2). */
    public int guiWidth = 427;
    public int guiHeight = 240;

    private Minecraft() {}

    public static Minecraft m_91087_() { return getInstance(); } // getInstance

    /** The single client, made on first call. */
    public static synchronized Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public boolean m_91104_() { return paused; } // isPaused

    public Entity m_91288_() { return cameraEntity; } // getCameraEntity

    public void m_91118_(Entity entity) { this.cameraEntity = entity; } // setCameraEntity

    public SoundManager m_91106_() { return soundManager; } // getSoundManager

    public EntityModelSet m_167973_() { return entityModels; } // getEntityModels

    public void m_91152_(Screen screen) { // setScreen
        if (f_91080_ != null) f_91080_.m_7861_();
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, guiWidth, guiHeight);
    }

    // ---- host-internal ----

    public void setPaused(boolean paused) { this.paused = paused; }

    public ForgeGui gui() { return gui; }

    /** True when this client runs in-process and its local player is the one named (null names any player). */
    public boolean isLocal(String playerName) {
        return FMLEnvironment.dist == Dist.CLIENT && f_91074_ != null && (playerName == null || playerName.equals(f_91074_.m_6302_()));
    }

    public Map<EntityType<?>, EntityRenderer<?>> entityRenderers() { return Collections.unmodifiableMap(renderers); }

    /** Sets the client level and local player (either may be null); the player becomes the camera. */
    public void setClientWorld(ClientLevel level, LocalPlayer player) {
        if (level != f_91073_) f_91061_.m_107342_(level);
        this.f_91073_ = level;
        this.f_91074_ = player;
        this.cameraEntity = player;
        if (level != null && player != null && !level.entities().contains(player)) level.m_7967_(player);
    }

    /** Posts the client registration events on the mod bus (after client setup): layers, renderers, particle providers, overlays. */
    public void registerClient(IEventBus modBus) {
        renderers.clear();
        gui.overlays().clear();
        Map<ModelLayerLocation, Supplier<LayerDefinition>> layers = new LinkedHashMap<>();
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions(layers));
        layers.forEach((layer, definition) -> entityModels.register(layer, definition.get()));
        Map<EntityType<?>, EntityRendererProvider<?>> providers = new LinkedHashMap<>();
        modBus.post(new EntityRenderersEvent.RegisterRenderers(providers));
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(entityModels);
        providers.forEach((type, provider) -> renderers.put(type, provider.m_174009_(context)));
        modBus.post(new RegisterParticleProvidersEvent(f_91061_));
        modBus.post(new RegisterGuiOverlaysEvent(gui.overlays()));
    }

    /** One client tick: ClientTickEvent START, sky flash and particles (unless paused), ClientTickEvent END. */
    public void tickClient() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91073_ != null && !paused) {
            f_91073_.tickClient();
            f_91061_.tick();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /**
     * One level frame: places the camera at the camera entity's eyes, looking its way, lets ComputeCameraAngles change its
     * angles, then posts RenderLevelStageEvent for every stage with a view-rotated pose.
     */
    public void renderLevel(float partialTick) {
        Entity viewer = cameraEntity != null ? cameraEntity : f_91074_;
        if (f_91073_ == null || viewer == null) return;
        Camera camera = f_91063_.m_109153_();
        camera.setPosition(viewer.m_20299_(partialTick));
        camera.setRotation(viewer.m_146908_(), viewer.m_146909_(), 0.0F);
        ViewportEvent.ComputeCameraAngles angles =
            new ViewportEvent.ComputeCameraAngles(camera, partialTick, viewer.m_146908_(), viewer.m_146909_(), 0.0F);
        MinecraftForge.EVENT_BUS.post(angles);
        camera.setRotation(angles.getYaw(), angles.getPitch(), angles.getRoll());
        PoseStack pose = new PoseStack();
        float toRad = (float) Math.PI / 180F;
        pose.m_85850_().m_252922_().rotateZ(angles.getRoll() * toRad).rotateX(camera.m_90589_() * toRad)
            .rotateY((camera.m_90590_() + 180.0F) * toRad);
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, pose, partialTick, camera));
        }
    }

    /** One GUI frame: the HUD (with a level and player), then the open screen. Returns what was drawn. */
    public GuiGraphics renderGui(float partialTick, int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics(guiWidth, guiHeight);
        if (f_91073_ != null && f_91074_ != null) gui.render(graphics, partialTick);
        if (f_91080_ != null) f_91080_.m_88315_(graphics, mouseX, mouseY, partialTick);
        graphics.m_280262_();
        return graphics;
    }
}
