// Stand-in for Forge's FMLClientSetupEvent (net.minecraftforge.fml.event.lifecycle): client-only setup on the mod bus.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
