/*
 * Checks the anti-radiation suit on the client. Each piece's humanoid model comes from the item's
 * client extensions and must hold its named child parts with cubes. The helmet draws a visor
 * overlay with the HUD only in first person, while the local player is the camera entity and wears
 * the helmet on its head. hudVertices counts the vertices drawn in one GUI frame. The finally
 * block restores the camera type, camera entity and head slot, so later tests start from the usual
 * state.
 */
package net.priletro.nuclearcannons.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.BufferUploader;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.example.ExampleHost;
import net.priletro.nuclearcannons.init.ModItems;
import org.junit.jupiter.api.Test;

/** The hazmat suit's baked models per slot and the helmet's visor overlay. */
class HazmatClientTest {
    private static final Minecraft MC = Minecraft.getInstance();

    private static HumanoidModel<?> model(Item item, EquipmentSlot slot) {
        IClientItemExtensions ext = MC.gui().extensionsOf(item);
        // The slot picks the model that is returned; the wearer is the local player, and the last
        // argument is null.
        return ext.getHumanoidArmorModel(MC.f_91074_, new ItemStack(item), slot, null);
    }

    private static boolean has(ModelPart part, String child) {
        // A child part counts only when it has cubes, so a part that exists but is empty fails the
        // check.
        return !part.m_171324_(child).cubes().isEmpty();
    }

    /** Vertices drawn through the tesselator in one GUI frame. */
    private static int hudVertices() {
        BufferUploader.clearDraws();
        MC.renderGui(0, 0, 0);
        return (int) BufferUploader.totalVertices();
    }

    @Test
    void suitModelsAndVisorOverlay() {
        ExampleHost.get();
        HumanoidModel<?> helmet = model(ModItems.ANTI_RAD_HELMET.get(), EquipmentSlot.HEAD);
        HumanoidModel<?> chest = model(ModItems.ANTI_RAD_CHESTPLATE.get(), EquipmentSlot.CHEST);
        HumanoidModel<?> legs = model(ModItems.ANTI_RAD_LEGGINGS.get(), EquipmentSlot.LEGS);
        HumanoidModel<?> boots = model(ModItems.ANTI_RAD_BOOTS.get(), EquipmentSlot.FEET);
        assertTrue(has(helmet.f_102808_, "visor_lens") && has(chest.f_102810_, "jacket") && has(chest.f_102812_, "glove"));
        assertTrue(has(legs.f_102810_, "waist") && has(legs.f_102813_, "trouser") && has(boots.f_102814_, "tread"));
        // Helmet and boots get the very same model object, while the leggings get a different one.
        assertSame(helmet, boots); // the outer layer is baked once and shared
        assertNotSame(helmet, legs);

        var me = MC.f_91074_;
        try {
            me.m_8061_(EquipmentSlot.HEAD, new ItemStack(ModItems.ANTI_RAD_HELMET.get()));
            // 5 rings × 64 quads × 4 vertices gives 1280 vertices for the visor.
            assertEquals(5 * 64 * 4, hudVertices()); // five rings of 64 quads
            MC.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
            assertEquals(0, hudVertices());
            MC.f_91066_.m_92157_(CameraType.FIRST_PERSON);
            // With the camera on the host's other player, the overlay must not draw.
            MC.m_91118_(ExampleHost.get().player);
            assertEquals(0, hudVertices()); // watching another entity
            MC.m_91118_(me);
            me.m_8061_(EquipmentSlot.HEAD, new ItemStack(ModItems.ANTI_RAD_BOOTS.get()));
            assertEquals(0, hudVertices()); // only the helmet draws it
        } finally {
            // Restored even when an assertion fails, so a failure here does not leave the camera
            // or helmet changed for other tests.
            MC.f_91066_.m_92157_(CameraType.FIRST_PERSON);
            MC.m_91118_(me);
            me.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        }
    }
}
