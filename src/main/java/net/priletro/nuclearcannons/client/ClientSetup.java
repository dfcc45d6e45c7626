/*
 * Registers client pieces with Forge through two nested subscriber classes restricted to
 * Dist.CLIENT. ModBusEvents performs one-time registration on the mod bus: shell renderers, hazmat
 * layer definitions, menu screens, the uranium glass render layer, the flash overlay and the cloud
 * particle providers. ForgeBusEvents runs on the game bus and forwards tick, camera, level render
 * and HUD events to NukeClientFx. No state is kept here; all blast state lives in NukeClientFx, so
 * these handlers only route events to it.
 */
package net.priletro.nuclearcannons.client;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.priletro.nuclearcannons.client.armor.HazmatArmorModel;
import net.priletro.nuclearcannons.client.container.CanisterScreen;
import net.priletro.nuclearcannons.client.machine.BatteryScreen;
import net.priletro.nuclearcannons.client.machine.GeneratorScreen;
import net.priletro.nuclearcannons.client.machine.MachineScreen;
import net.priletro.nuclearcannons.client.particle.CloudSpriteParticle;
import net.priletro.nuclearcannons.init.ModBlocks;
import net.priletro.nuclearcannons.init.ModEntities;
import net.priletro.nuclearcannons.init.ModMenus;
import net.priletro.nuclearcannons.init.ModParticles;

import rbasamoyai.createbigcannons.munitions.big_cannon.BigCannonProjectileRenderer;

/** Client-only wiring, isolated here so the dedicated server never loads it. */
public final class ClientSetup {
	/**
	 * The private constructor blocks instantiation; Forge only uses the static nested subscriber
	 * classes.
	 */
	private ClientSetup() {}

	/**
	 * Registered on the mod bus and only on the client distribution, so these handlers run once
	 * during loading.
	 */
	@Mod.EventBusSubscriber(modid = "nuclear_cannons", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
	public static class ModBusEvents {
		/** The same cannon renderer Create: Big Cannons uses for its big cannon shells. */
		@SubscribeEvent
		public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
			event.registerEntityRenderer(ModEntities.FISSION_SHELL.get(), BigCannonProjectileRenderer::new);
			event.registerEntityRenderer(ModEntities.FUSION_SHELL.get(), BigCannonProjectileRenderer::new);
			event.registerEntityRenderer(ModEntities.DIRTY_SHELL.get(), BigCannonProjectileRenderer::new);
		}

		@SubscribeEvent
		public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
			// Each layer location is tied to its factory method; HazmatArmorModel relies on these
			// two locations having registered geometry.
			event.registerLayerDefinition(HazmatArmorModel.OUTER, HazmatArmorModel::createOuterLayer);
			event.registerLayerDefinition(HazmatArmorModel.LEGGINGS, HazmatArmorModel::createLeggingsLayer);
		}

		@SubscribeEvent
		public static void clientSetup(FMLClientSetupEvent event) {
			// enqueueWork defers the block to the main thread after parallel setup, because screen
			// and render-layer registries are not meant to be filled from the setup worker
			// threads.
			event.enqueueWork(() -> {
				// Each menu type maps to a screen constructor, so when a menu of that type opens
				// on the client the matching screen is built with the same menu, inventory and
				// title.
				MenuScreens.m_96206_(ModMenus.MACHINE.get(),
					(menu, inventory, title) -> new MachineScreen(menu, inventory, title));
				MenuScreens.m_96206_(ModMenus.GENERATOR.get(),
					(menu, inventory, title) -> new GeneratorScreen(menu, inventory, title));
				MenuScreens.m_96206_(ModMenus.BATTERY.get(),
					(menu, inventory, title) -> new BatteryScreen(menu, inventory, title));
				MenuScreens.m_96206_(ModMenus.CANISTER.get(),
					(menu, inventory, title) -> new CanisterScreen(menu, inventory, title));
				// Uranium glass is translucent, so it is rendered in the translucent layer.
				ItemBlockRenderTypes.setRenderLayer(ModBlocks.URANIUM_GLASS.get(), RenderType.m_110466_());
			});
		}

		/** Registered on the overlay registry; Forge inserts it above the HUD. */
		@SubscribeEvent
		public static void registerOverlays(RegisterGuiOverlaysEvent event) {
			// The lambda ignores the gui argument and passes only the graphics, partial tick and
			// screen size on to renderFlashOverlay.
			event.registerAboveAll("nuclear_flash", (gui, guiGraphics, partialTick, width, height)
				-> NukeClientFx.renderFlashOverlay(guiGraphics, partialTick, width, height));
		}

		/** One sprite-set provider per cloud particle kind. */
		@SubscribeEvent
		public static void registerParticles(RegisterParticleProvidersEvent event) {
			// All four particle types share CloudSpriteParticle.provider and differ only in the
			// Kind passed with their own sprite set.
			event.registerSpriteSet(ModParticles.CLOUD_SMOKE.get(),
				sprites -> CloudSpriteParticle.provider(sprites, CloudSpriteParticle.Kind.SMOKE));
			event.registerSpriteSet(ModParticles.FIREBALL.get(),
				sprites -> CloudSpriteParticle.provider(sprites, CloudSpriteParticle.Kind.FIRE));
			event.registerSpriteSet(ModParticles.GROUND_DUST.get(),
				sprites -> CloudSpriteParticle.provider(sprites, CloudSpriteParticle.Kind.DUST));
			event.registerSpriteSet(ModParticles.FALLOUT_ASH.get(),
				sprites -> CloudSpriteParticle.provider(sprites, CloudSpriteParticle.Kind.ASH));
		}
	}

	/**
	 * Game-bus handlers fire every tick or frame and do nothing but forward to NukeClientFx, which
	 * owns the blast list.
	 */
	@SuppressWarnings("removal")
	@Mod.EventBusSubscriber(modid = "nuclear_cannons", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
	public static class ForgeBusEvents {
		@SubscribeEvent
		public static void clientTick(TickEvent.ClientTickEvent event) {
			// ClientTickEvent fires in both START and END phases; filtering to END advances blast
			// ages by exactly one per tick.
			if (event.phase == TickEvent.Phase.END) NukeClientFx.clientTick();
		}

		@SubscribeEvent
		public static void computeCameraAngles(ViewportEvent.ComputeCameraAngles event) {
			// NukeClientFx adjusts yaw, pitch and roll directly on this event before the camera
			// uses them.
			NukeClientFx.applyCameraShake(event);
		}

		@SubscribeEvent
		public static void renderBlastEffects(RenderLevelStageEvent event) {
			// This fires for every render stage; NukeClientFx picks out AFTER_PARTICLES and
			// AFTER_WEATHER itself and ignores the rest.
			NukeClientFx.renderEffects(event);
		}

		/** Shakes the HUD along with the camera. */
		@SubscribeEvent
		public static void shakeHud(RenderGuiEvent.Pre event) {
			// Pre fires before the HUD is drawn, which is why the shake offset is applied here
			// rather than after.
			NukeClientFx.applyHudShake(event);
		}
	}
}
