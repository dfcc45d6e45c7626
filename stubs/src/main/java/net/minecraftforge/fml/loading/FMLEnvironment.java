// Stand-in for Forge's FMLEnvironment (net.minecraftforge.fml.loading): which physical side runs.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /** Host-internal: the host runs a client with its server in-process; a server-only run sets DEDICATED_SERVER. */
    public static Dist dist = Dist.CLIENT;
}
