/*
 * Defines an armor item built on AntiRadiationArmorMaterial.INSTANCE that reports one hazmat suit
 * texture and, on the client, supplies a per-slot model from HazmatArmorModel.get plus a visor
 * overlay drawn by HazmatVisor.render. The overlay is drawn only for a helmet piece and only when
 * the checks before the render call pass.
 */
package net.priletro.nuclearcannons.armor;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.priletro.nuclearcannons.client.armor.HazmatArmorModel;
import net.priletro.nuclearcannons.client.armor.HazmatVisor;

public class AntiRadiationArmor extends ArmorItem {
	public AntiRadiationArmor(Type type, Item.Properties properties) {
		super(AntiRadiationArmorMaterial.INSTANCE, type, properties);
	}

	@Override
	public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
		// The same path is returned whatever the slot or layer type, so every piece draws from one
		// texture sheet.
		return "nuclear_cannons:textures/models/armor/hazmat_suit.png";
	}

	@Override
	public void initializeClient(Consumer<IClientItemExtensions> consumer) {
		consumer.accept(new IClientItemExtensions() {
			@Override
			public HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> original) {
				return HazmatArmorModel.get(slot);
			}

			@Override
			public void renderHelmetOverlay(ItemStack stack, Player player, int width, int height, float partialTick) {
				// Every piece of this class registers the same extension, so comparing against
				// HELMET keeps boots, leggings and chestplates from drawing the visor.
				if (AntiRadiationArmor.this.m_266204_() != ArmorItem.Type.HELMET) return;
				Minecraft mc = Minecraft.m_91087_();
				if (mc.m_91288_() == player && !player.m_5833_() && !player.m_150108_())
					HazmatVisor.render(width, height);
			}
		});
	}
}
