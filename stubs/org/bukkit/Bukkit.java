// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.*;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import server.StandInServer;

public final class Bukkit {

    /**
     * Public and reassignable here, while Bukkit's setServer refuses a second server.
     */
    public static StandInServer server;

    public static PluginManager getPluginManager() { return server; }

    public static BukkitScheduler getScheduler() { return server; }

    public static Collection<? extends Player> getOnlinePlayers() { return server.players.values(); }

    public static Player getPlayer(UUID id) {
        return server.players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }
}
