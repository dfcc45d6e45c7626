// Stand-in for Minecraft's EntityArgument (net.minecraft.commands.arguments): a command argument naming players.
package net.minecraft.commands.arguments;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class EntityArgument implements ArgumentType<EntitySelector> {
    private static final SimpleCommandExceptionType NO_PLAYERS = new SimpleCommandExceptionType(Component.m_237115_("argument.entity.notfound.player"));
    private static final SimpleCommandExceptionType TOO_MANY = new SimpleCommandExceptionType(Component.m_237115_("argument.entity.toomany"));

    private final boolean single;

    private EntityArgument(boolean single) { this.single = single; }

    public static EntityArgument m_91466_() { return new EntityArgument(true); } // player

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String text;
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            text = "@" + reader.readUnquotedString();
        } else {
            text = reader.readUnquotedString();
        }
        // Only @s, @a and @p count as selectors here, so @r, which the game's player argument
        // accepts, fails as invalid, and selector arguments in brackets such as [distance=..5] are
        // not read at all.
        if (text.isEmpty() || text.length() > 1 && text.startsWith("@") && !"@s@a@p".contains(text)) {
            reader.setCursor(start);
            throw new SimpleCommandExceptionType(Component.m_237115_("argument.entity.invalid")).createWithContext(reader);
        }
        if (single && text.equals("@a")) throw TOO_MANY.createWithContext(reader);
        return new EntitySelector(text);
    }

    private static EntitySelector selector(CommandContext<CommandSourceStack> ctx, String name) {
        return ctx.getArgument(name, EntitySelector.class);
    }

    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException { // getPlayer
        Collection<ServerPlayer> list = m_91477_(ctx, name);
        if (list.size() > 1) throw TOO_MANY.create();
        return list.iterator().next();
    }

    public static Collection<ServerPlayer> m_91477_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException { // getPlayers
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : selector(ctx, name).resolve(ctx.getSource())) if (e instanceof ServerPlayer p) out.add(p);
        if (out.isEmpty()) throw NO_PLAYERS.create();
        return out;
    }
}
