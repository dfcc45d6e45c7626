/*
 * Runs /radiation through the server's command dispatcher as the console, an operator and a plain
 * player, checking each call's return value, feedback text and the stored rad. A read returns the
 * rad cut to an int and prints one decimal. Set needs permission and a value not below 0, and
 * unknown names fail with the standard not-found message. Two players join in freshly loaded
 * chunks before each test and leave after it.
 */
package net.priletro.nuclearcannons.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.example.ExampleHost;
import net.priletro.nuclearcannons.radiation.RadiationManager;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** /radiation through the server's dispatcher, as a player or the console types it (z 380). */
class RadiationCommandTest {
    static final ExampleHost HOST = ExampleHost.get();
    final Commands commands = HOST.server.m_129892_();
    ServerPlayer op, target;

    ServerPlayer join(String name, int x) {
        // x 60 and 70 fall in chunks 3 and 4 and z 380 in chunk 23, so each player's chunk is
        // loaded before it joins.
        HOST.overworld.loadChunk(x >> 4, 380 >> 4);
        ServerPlayer p = new ServerPlayer(HOST.server, HOST.overworld, name);
        p.m_6034_(x + 0.5, -59, 380.5);
        HOST.server.m_6846_().addPlayer(p);
        return p;
    }

    @BeforeEach
    void joinBoth() {
        op = join("i4op", 60);
        target = join("i4target", 70);
    }

    @AfterEach
    void leave() {
        HOST.server.m_6846_().removePlayer(op);
        HOST.server.m_6846_().removePlayer(target);
    }

    /**
     * Latest message only; it throws on an empty list, so each call checked this way must have
     * sent feedback.
     */
    static String last(List<Component> feedback) {
        return feedback.get(feedback.size() - 1).getString();
    }

    @Test
    void readsAndSets() {
        // Console source at permission level 4 with no entity, so it has to name the player.
        CommandSourceStack console = new CommandSourceStack(CommandSource.f_80164_, Vec3.f_82478_, Vec2.f_82462_, HOST.overworld, 4,
                "Server", Component.m_237113_("Server"), HOST.server, null);
        CommandSourceStack self = target.m_20203_();
        RadiationManager.setRad(target, 12.34);
        // 12.34 rad returns 12 from the dispatcher and prints as 12.3; the message also reaches
        // the target, who ran the command on itself.
        assertEquals(12, commands.m_230957_(self, "/radiation"));
        assertEquals("i4target has 12.3 rad", last(self.feedback));
        assertEquals("i4target has 12.3 rad", last(target.messages));

        // The console can leave out the leading slash; set returns the new value as an int.
        assertEquals(250, commands.m_230957_(console, "radiation set i4target 250"));
        assertEquals("Set i4target's radiation to 250.0 rad", last(console.feedback));
        assertEquals(250, RadiationManager.getRad(target));
        CommandSourceStack byOp = op.m_20203_();
        assertEquals(250, commands.m_230957_(byOp, "/radiation get i4target"));
        assertEquals("i4target has 250.0 rad", last(byOp.feedback));
        // A bare player name reads the same as get.
        assertEquals(250, commands.m_230957_(byOp, "/radiation i4target"));
    }

    @Test
    void refusesNegativeNonOperatorsAndUnknownPlayers() {
        RadiationManager.setRad(target, 40);
        CommandSourceStack byOp = op.m_20203_();
        // -5 fails argument parsing, so the command returns 0 and the stored 40 stays.
        assertEquals(0, commands.m_230957_(byOp, "/radiation set i4target -5"));
        // At permission 0 the player can no longer set, even its own rad, but the plain read still
        // returns 40.
        target.setPermissionLevel(0);
        CommandSourceStack self = target.m_20203_();
        assertEquals(0, commands.m_230957_(self, "/radiation set i4target 0"));
        assertEquals(40, RadiationManager.getRad(target));
        assertEquals(40, commands.m_230957_(self, "/radiation"));

        assertEquals(0, commands.m_230957_(byOp, "/radiation get nobody"));
        assertEquals(0, commands.m_230957_(byOp, "/radiation set nobody 5"));
        // The operator's feedback holds only its own calls: the parse error first, then one
        // not-found per unknown name; the target's refused set is not in this list.
        List<String> said = byOp.feedback.stream().map(Component::getString).toList();
        assertTrue(said.get(0).startsWith("Double must not be less than 0.0"), said.get(0));
        assertEquals(List.of("No player was found", "No player was found"), said.subList(1, 3));
    }
}
