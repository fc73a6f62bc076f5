// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.util.*;

import org.bukkit.command.*;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin, CommandExecutor {

    public final Map<String, PluginCommand> commands = new HashMap<>();

    public void onEnable() { }

    public void onDisable() { }

    /**
     * The lookup is case-sensitive here, while Bukkit lowercases the name first.
     */
    public PluginCommand getCommand(String name) { return commands.get(name); }
}
