/*
 * Bukkit plugin that, on /leash, links every online player in a ring and keeps each one close to
 * the player they are linked to. The command handler fills the shared flag, list and map. The move
 * handler and a once-per-second timer read them to teleport players back together. /unleash and
 * onDisable clear that state. All of it runs on the server's main thread, because the scheduler
 * task and the event handler both run there.
 */
package net;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public class chain extends JavaPlugin implements Listener {

    /**
     * Checked first by both the move handler and the timer, so while it is false they do nothing
     * at all.
     */
    private boolean gameStarted = false;
    private List<UUID> playersInGame = new ArrayList<>();
    /**
     * Maps each player to the next one in the ring; playersInGame holds the same keys in
     * online-list order.
     */
    private HashMap<UUID, UUID> playerLeashes = new HashMap<>();

    @Override
    public void onEnable() {
        getCommand("leash").setExecutor(this);
        getCommand("unleash").setExecutor(this);
        Bukkit.getPluginManager().registerEvents(this, this);

        // Schedule the task to run every second (20 ticks = 1 second)
        Bukkit.getScheduler().runTaskTimer(this, this::checkPlayerDistances, 0L, 20L);
    }

    @Override
    public void onDisable() {
        gameStarted = false;
        playersInGame.clear();
        playerLeashes.clear();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Returning false for non-player senders or unknown commands lets Bukkit show the
        // command's usage text.
        if (sender instanceof Player player) {

            if (command.getName().equalsIgnoreCase("leash")) {
                if (gameStarted) {
                    player.sendMessage("Game is already started.");
                    return true;
                }
                // Set before the list is built, so with nobody online the game is marked started
                // but has no links.
                gameStarted = true;
                playersInGame.clear();
                playerLeashes.clear();

                // Create an indexable copy of the online players
                List<Player> onlinePlayers = new ArrayList<>(Bukkit.getOnlinePlayers());

                // Assign each player a leash to the next player in the list
                for (int i = 0; i < onlinePlayers.size(); i++) {
                    Player p1 = onlinePlayers.get(i);
                    // With players A, B and C, i=2 gives (2+1)%3=0, so C links back to A; a lone
                    // player links to themself.
                    Player p2 = onlinePlayers.get((i + 1) % onlinePlayers.size()); // Modulo for circular linking

                    playersInGame.add(p1.getUniqueId());
                    playerLeashes.put(p1.getUniqueId(), p2.getUniqueId());

                    p1.sendMessage("You are leashed to " + p2.getName() + "!");
                    // Each player gets two messages: one naming the next player and one naming the
                    // previous player.
                    p2.sendMessage("You are leashed to " + p1.getName() + "!");
                }

                return true;

            } else if (command.getName().equalsIgnoreCase("unleash")) {
                if (!gameStarted) {
                    player.sendMessage("Game is not started.");
                    return true;
                }
                gameStarted = false;
                for (Player p : Bukkit.getOnlinePlayers()) {
                    p.sendMessage("Game stopped. You are no longer leashed.");
                }
                playersInGame.clear();
                playerLeashes.clear();
                return true;
            }
        }
        return false;
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        if (!gameStarted) {
            return;
        }

        Player movingPlayer = event.getPlayer();
        UUID movingPlayerUUID = movingPlayer.getUniqueId();

        // Only the mover's own link is followed: when A moves, A's target is dragged, and A is not
        // moved.
        if (playersInGame.contains(movingPlayerUUID)) {
            UUID leashedToUUID = playerLeashes.get(movingPlayerUUID);
            Player leashedPlayer = Bukkit.getPlayer(leashedToUUID);

            // Location.distance and the vector math below need both players in the same world, so
            // other pairs are skipped.
            if (leashedPlayer != null && movingPlayer.getWorld().equals(leashedPlayer.getWorld())) {
                Location movingPlayerLoc = movingPlayer.getLocation();
                Location leashedPlayerLoc = leashedPlayer.getLocation();

                // Calculate distance between players
                double distance = movingPlayerLoc.distance(leashedPlayerLoc);

                // If the distance is greater than 3 blocks, move the leashed player
                if (distance > 3) {
                    Vector direction = movingPlayerLoc.toVector().subtract(leashedPlayerLoc.toVector()).normalize();
                    // The target is moved along the line toward the mover by distance minus 3. For
                    // example, at 5 blocks apart it moves 2 blocks and ends exactly 3 blocks away.
                    Location newLeashedLocation = leashedPlayerLoc.clone().add(direction.multiply(distance - 3));

                    // Teleport the leashed player to the new location
                    leashedPlayer.teleport(newLeashedLocation);

                    // Spawn a particle trail along the leashed player's path
                    spawnParticleTrail(leashedPlayer.getWorld(), leashedPlayerLoc, newLeashedLocation);
                }
            }
        }
    }

    private void spawnParticleTrail(World world, Location start, Location end) {
        int numParticles = 50;  // Number of particles to create a smooth line
        // Callers only pass points more than 3 blocks apart, so the direction being normalized is
        // never zero length.
        Vector direction = end.toVector().subtract(start.toVector()).normalize();
        double distance = start.distance(end);
        double step = distance / numParticles;
        double yOffset = 0.5; // Offset particles from the ground level

        // The loop is inclusive, so it places 51 particles, each step = distance/50 apart,
        // covering both endpoints.
        for (int i = 0; i <= numParticles; i++) {
            Location particleLocation = start.clone().add(direction.clone().multiply(step * i));
            particleLocation.setY(particleLocation.getY() + yOffset);  // Adjust Y-coordinate slightly upward

            world.spawnParticle(Particle.CRIT, particleLocation, 0);
        }
    }

    private void checkPlayerDistances() {
        if (!gameStarted) {
            return;
        }

        // Loop through all players who are part of the leash system
        for (UUID uuid : playersInGame) {
            Player player = Bukkit.getPlayer(uuid);
            if (player != null) {
                UUID leashedToUUID = playerLeashes.get(player.getUniqueId());
                Player leashedTo = Bukkit.getPlayer(leashedToUUID);

                if (leashedTo != null && player.getWorld().equals(leashedTo.getWorld())) {
                    double distance = player.getLocation().distance(leashedTo.getLocation());

                    // If the distance exceeds 500 blocks, move both players toward each other
                    if (distance > 500) {
                        pullPlayersTogether(player, leashedTo);
                    }
                }
            }
        }
    }

    private void pullPlayersTogether(Player player1, Player player2) {
        Location loc1 = player1.getLocation();
        Location loc2 = player2.getLocation();

        // Calculate the midpoint between the two players
        Location midpoint = loc1.clone().add(loc2).multiply(0.5);

        // Teleport both players to the midpoint
        player1.teleport(midpoint);
        player2.teleport(midpoint);
    }
}
