// Stand-in for Minecraft's ServerPlayer (net.minecraft.server.level): a player on the server with a network handler.
package net.minecraft.server.level;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec2;

public class ServerPlayer extends Player implements CommandSource {
    private final MinecraftServer server;
    public final ServerGamePacketListenerImpl f_8906_; // connection
    private int permissionLevel = 4;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
        this.f_8906_ = new ServerGamePacketListenerImpl(this);
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); } // serverLevel

    /** Host-internal: command permission level (4 = operator, as the owner of a game with cheats on). */
    public void setPermissionLevel(int level) { permissionLevel = level; }

    public CommandSourceStack m_20203_() { // createCommandSourceStack
        return new CommandSourceStack(this, m_20182_(), new Vec2(m_146909_(), m_146908_()), m_284548_(), permissionLevel,
                m_6302_(), m_7755_(), server, this);
    }

    @Override
    public boolean m_6999_() { return true; }

    @Override
    public boolean m_7028_() { return true; }

    @Override
    public boolean m_6102_() { return true; }
}
