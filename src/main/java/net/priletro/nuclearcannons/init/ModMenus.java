/*
 * Registers four menu types in a deferred menu-type register, each built by IForgeMenuType.create
 * from a menu class constructor; the entries exist only after the register is attached to the mod
 * event bus.
 */
package net.priletro.nuclearcannons.init;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.priletro.nuclearcannons.container.CanisterMenu;
import net.priletro.nuclearcannons.machine.BatteryMenu;
import net.priletro.nuclearcannons.machine.GeneratorMenu;
import net.priletro.nuclearcannons.machine.MachineMenu;

/** All menu registrations. */
public final class ModMenus {

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "nuclear_cannons");

    private ModMenus() {}

    /**
     * IForgeMenuType.create takes a factory that also receives a FriendlyByteBuf, so the
     * client-side menu can read extra data the server sends when opening it; MachineMenu::new must
     * fit the (window id, inventory, buffer) shape.
     */
    public static final RegistryObject<MenuType<MachineMenu>> MACHINE = MENUS.register(
            "processing_machine",
            () -> IForgeMenuType.create(MachineMenu::new));

    /**
     * This id can repeat the canister item's id because menu types live in a separate registry.
     */
    public static final RegistryObject<MenuType<CanisterMenu>> CANISTER = MENUS.register(
            "radiation_safe_canister",
            () -> IForgeMenuType.create(CanisterMenu::new));

    public static final RegistryObject<MenuType<GeneratorMenu>> GENERATOR = MENUS.register(
            "thermal_generator",
            () -> IForgeMenuType.create(GeneratorMenu::new));

    public static final RegistryObject<MenuType<BatteryMenu>> BATTERY = MENUS.register(
            "redstone_battery_bank",
            () -> IForgeMenuType.create(BatteryMenu::new));
}
