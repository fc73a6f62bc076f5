// Stand-in for a Bukkit server: enables the plug-in from plugin.yml, then plays standard input.
package server;

import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.*;

public class StandInServer implements PluginManager, BukkitScheduler {

    public final Map<String, Player> players = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<Timer> timers = new ArrayList<>();
    private JavaPlugin plugin;
    private long tick;

    public StandInServer() throws Exception {
        Bukkit.server = this;
        String command = null;
        for (String line : new String(getClass().getResourceAsStream("/plugin.yml").readAllBytes()).split("\n")) {
            String[] pair = line.trim().split(": *", 2);
            if (line.startsWith("main:")) {
                plugin = (JavaPlugin) Class.forName(pair[1]).getDeclaredConstructor().newInstance();
            } else if (line.matches("  \\w+:")) {
                command = pair[0];
            } else if (pair[0].equals("usage")) {
                plugin.commands.put(command, new PluginCommand(command, pair[1]));
            }
        }
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            server.play(in.nextLine());
        }
    }

    public void play(String line) throws Exception {
        String[] words = line.split(" ");
        switch (words[0]) {
            // Adds the player without firing any join event, unlike Bukkit.
            case "join" -> players.put(words[1], new StandInPlayer(words[1], place(new StandInWorld(words[2]), words, 3)));
            case "move" -> {
                StandInPlayer player = (StandInPlayer) players.get(words[1]);
                player.location = place(player.getWorld(), words, 2);
                PlayerMoveEvent event = new PlayerMoveEvent(player);
                for (Listener listener : listeners) {
                    // Invokes every public @EventHandler method with the move event whatever its
                    // parameter type, whereas Bukkit passes each handler only events of the type
                    // it declares.
                    for (Method method : listener.getClass().getMethods()) {
                        if (method.isAnnotationPresent(EventHandler.class)) {
                            method.invoke(listener, event);
                        }
                    }
                }
            }
            case "tick" -> {
                for (long end = tick + Long.parseLong(words[1]); tick < end; tick++) {
                    for (Timer timer : timers) {
                        if (tick >= timer.start && (tick - timer.start) % timer.period == 0) {
                            timer.task.run();
                        }
                    }
                }
            }
            // Only calls onDisable, so timers keep running and listeners stay registered, whereas
            // Bukkit cancels a disabled plug-in's tasks and unregisters its listeners.
            case "stop" -> plugin.onDisable();
            default -> {
                CommandSender sender = words[0].equals("console") ? text -> System.out.println("[console] " + text) : players.get(words[0]);
                String label = words[1].substring(1);
                plugin.getCommand(label.replaceAll(".*:", "")).execute(sender, label, Arrays.copyOfRange(words, 2, words.length));
            }
        }
    }

    private static Location place(World world, String[] words, int from) {
        return new Location(world, Double.parseDouble(words[from]), Double.parseDouble(words[from + 1]), Double.parseDouble(words[from + 2]));
    }

    public void registerEvents(Listener listener, Plugin owner) { listeners.add(listener); }

    public BukkitTask runTaskTimer(Plugin owner, Runnable task, long delay, long period) {
        Timer timer = new Timer(task, tick + delay, period);
        timers.add(timer);
        return timer;
    }

    private record Timer(Runnable task, long start, long period) implements BukkitTask {
    }

    private record StandInWorld(String name) implements World {

        public void spawnParticle(Particle particle, Location location, int count) {
            System.out.println(particle + " at " + location);
        }
    }

    private static class StandInPlayer implements Player {

        private final String name;
        private final UUID id = UUID.randomUUID();
        private Location location;

        StandInPlayer(String name, Location location) {
            this.name = name;
            this.location = location;
        }

        public UUID getUniqueId() { return id; }

        public String getName() { return name; }

        public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }

        public World getWorld() { return location.getWorld(); }

        public Location getLocation() { return location.clone(); }

        /**
         * Moves the player at once and fires no PlayerTeleportEvent, unlike Bukkit's teleport.
         */
        public boolean teleport(Location to) {
            location = to.clone();
            System.out.println(name + " teleported to " + to);
            return true;
        }
    }
}
