// Stand-in for Minecraft's CommandSourceStack (net.minecraft.commands): who runs a command, where, with what permission.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private static final SimpleCommandExceptionType NOT_PLAYER = new SimpleCommandExceptionType(
            Component.m_237115_("permissions.requires.player"));

    private final CommandSource source;
    private final Vec3 position;
    private final Vec2 rotation;
    private final ServerLevel level;
    private final int permission;
    private final String textName;
    private final Component displayName;
    private final MinecraftServer server;
    private final Entity entity;
    private final boolean silent;
    /** Host-internal: every success and failure message of this source and its copies, oldest first. */
    public final List<Component> feedback;

    public CommandSourceStack(CommandSource source, Vec3 position, Vec2 rotation, ServerLevel level, int permission,
                              String textName, Component displayName, MinecraftServer server, Entity entity) {
        this(source, position, rotation, level, permission, textName, displayName, server, entity, false, new ArrayList<>());
    }

    private CommandSourceStack(CommandSource source, Vec3 position, Vec2 rotation, ServerLevel level, int permission,
                               String textName, Component displayName, MinecraftServer server, Entity entity,
                               boolean silent, List<Component> feedback) {
        this.source = source;
        this.position = position;
        this.rotation = rotation;
        this.level = level;
        this.permission = permission;
        this.textName = textName;
        this.displayName = displayName;
        this.server = server;
        this.entity = entity;
        this.silent = silent;
        this.feedback = feedback;
    }

    public CommandSourceStack m_81324_() { // withSuppressedOutput
        return new CommandSourceStack(source, position, rotation, level, permission, textName, displayName, server, entity, true, feedback);
    }

    public boolean m_6761_(int level) { return permission >= level; } // hasPermission

    public Vec3 m_81371_() { return position; } // getPosition

    public ServerLevel m_81372_() { return level; } // getLevel

    public MinecraftServer m_81377_() { return server; } // getServer

    public Entity m_81373_() { return entity; } // getEntity

    public ServerPlayer m_81375_() throws CommandSyntaxException { // getPlayerOrException
        if (entity instanceof ServerPlayer p) return p;
        throw NOT_PLAYER.create();
    }

    /**
     * broadcastToAdmins is ignored here: the game, when it is true and output is not suppressed,
     * can also relay the message to server operators, while this stub only records it and passes
     * it to the source.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) { // sendSuccess
        Component c = message.get();
        feedback.add(c);
        if (!silent && source.m_6999_()) source.m_213846_(c);
    }

    public void m_81352_(Component message) { // sendFailure
        feedback.add(message);
        if (!silent && source.m_7028_()) source.m_213846_(message);
    }
}
