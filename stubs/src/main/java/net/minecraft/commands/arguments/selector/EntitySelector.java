// Stand-in for Minecraft's EntitySelector (net.minecraft.commands.arguments.selector): a player name or @p/@a/@s.
package net.minecraft.commands.arguments.selector;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public record EntitySelector(String text) {
    /** Host-internal: the entities this selector names for a source. */
    public List<Entity> resolve(CommandSourceStack source) {
        List<Entity> out = new ArrayList<>();
        List<ServerPlayer> players = source.m_81377_().m_6846_().m_11314_();
        switch (text) {
            case "@s" -> { if (source.m_81373_() != null) out.add(source.m_81373_()); }
            case "@a" -> out.addAll(players);
            case "@p" -> players.stream().filter(Entity::m_6084_)
                    .min(Comparator.comparingDouble(p -> p.m_20238_(source.m_81371_()))).ifPresent(out::add);
            // A plain word is looked up only as a player name, while the game also accepts an
            // entity UUID in this place.
            default -> {
                ServerPlayer p = source.m_81377_().m_6846_().m_11255_(text);
                if (p != null) out.add(p);
            }
        }
        return out;
    }
}
