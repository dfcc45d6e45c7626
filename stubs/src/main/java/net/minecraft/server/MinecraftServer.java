// Stand-in for Minecraft's MinecraftServer (net.minecraft.server): levels, the tick loop, queued tasks, players and commands.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final List<TickTask> tasks = new ArrayList<>();
    private Commands commands;
    private int tickCount;

    /** Host-internal: a server with no levels yet; it becomes the current server (ServerLifecycleHooks). */
    public MinecraftServer() {
        ServerLifecycleHooks.setCurrentServer(this);
    }

    /** Host-internal: adds a level (the first one added for Level.f_46428_ is the overworld). */
    public void addLevel(ServerLevel level) { levels.put(level.m_46472_(), level); }

    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); } // overworld

    public Iterable<ServerLevel> m_129785_() { return levels.values(); } // getAllLevels

    public int m_129921_() { return tickCount; } // getTickCount

    public PlayerList m_6846_() { return playerList; } // getPlayerList

    public Commands m_129892_() { // getCommands: built on first use, which posts RegisterCommandsEvent
        if (commands == null) commands = new Commands();
        return commands;
    }

    public void m_6937_(TickTask task) { tasks.add(task); } // tell

    /** Host-internal: the live list of tasks queued and not yet run. */
    public List<TickTask> pendingTasks() { return tasks; }

    public void execute(Runnable runnable) { runnable.run(); } // the host runs everything on one thread

    /** Host-internal: one server tick (due tasks, tick events, level ticks, menu syncing). */
    public void tickServer() {
        BooleanSupplier hasTime = () -> true;
        tickCount++;
        List<TickTask> due = new ArrayList<>();
        for (TickTask t : tasks) if (t.m_136254_() <= tickCount) due.add(t);
        tasks.removeAll(due);
        for (TickTask t : due) t.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, hasTime, this));
        for (ServerLevel level : new ArrayList<>(levels.values())) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, level, hasTime));
            level.m_8793_(hasTime);
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, level, hasTime));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, hasTime, this));
        for (ServerPlayer p : playerList.m_11314_()) if (p.f_36096_ != null) p.f_36096_.m_38946_();
    }
}
