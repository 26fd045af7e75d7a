// Stand-in for the game server: loads the plug-in from its plugin.yml into plugins/, enables it, turns
// typed console lines into players, commands and events, and disables it at `stop` or the end of input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityInteractEvent;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.hanging.HangingPlaceEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class GameServer {
	static final String USAGE = "usage: join NAME WORLD [op] [PERMISSION...] | quit NAME | NAME /LABEL [ARG...]"
			+ " | NAME ACTION [TYPE] | TYPE@WORLD ACTION [TYPE] | stop";

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		run(new File("plugins"), new BufferedReader(new InputStreamReader(System.in, "UTF-8")));
	}

	public static void run(File pluginsFolder, BufferedReader in) throws Exception {
		JavaPlugin plugin = JavaPlugin.load(pluginsFolder);
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			read(line);
		}
		plugin.onDisable();
	}

	public static void read(String line) {
		List<String> words = Arrays.asList(line.trim().split("\\s+"));
		try {
			if (words.get(0).equals("join")) {
				boolean op = words.size() > 3 && words.get(3).equals("op");
				// Player, World, Entity and Block are interfaces in Bukkit and can't be made with
				// new, while this stub builds them directly, a world from its name alone, with op
				// status and permissions taken from the typed line.
				Player player = new Player(words.get(1), new World(words.get(2)), op, new HashSet<String>(words.subList(op ? 4 : 3, words.size())));
				Bukkit.players.put(player.getName().toLowerCase(), player);
				Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(player));
			} else if (words.get(0).equals("quit")) {
				Bukkit.getPluginManager().callEvent(new PlayerQuitEvent(player(words.get(1))));
				Bukkit.players.remove(words.get(1).toLowerCase());
			} else if (words.get(1).startsWith("/")) {
				String command = String.join(" ", words.subList(1, words.size())).substring(1);
				if (!Bukkit.dispatchCommand(words.get(0).equals("console") ? Bukkit.getConsoleSender() : player(words.get(0)), command)) {
					System.out.println("Unknown command");
				}
			} else {
				Event event = event(actor(words.get(0)), words.get(1), words.size() > 2 ? words.get(2) : null);
				Bukkit.getPluginManager().callEvent(event);
				// Every event is asked isCancelled here, while in Bukkit only events that
				// implement Cancellable have that method.
				System.out.println(event.isCancelled() ? "cancelled" : "allowed");
			}
		} catch (IllegalArgumentException | IndexOutOfBoundsException | NullPointerException | ClassCastException e) {
			System.out.println(USAGE);
		}
	}

	static Player player(String name) {
		Player player = Bukkit.getPlayer(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	static Entity actor(String word) {
		String[] typeAndWorld = word.split("@");
		return typeAndWorld.length == 2 ? entity(typeAndWorld[0], new World(typeAndWorld[1])) : player(word);
	}

	static Entity entity(String type, World world) {
		EntityType entityType = EntityType.valueOf(type);
		return entityType == EntityType.ITEM_FRAME ? new ItemFrame(world)
				: entityType == EntityType.ARMOR_STAND ? new ArmorStand(world) : new Entity(entityType, world);
	}

	// The entity acted on stands in the actor's world.
	static Event event(Entity actor, String action, String type) {
		World world = actor.getLocation().getWorld();
		if (action.equals("unhang")) {
			return new HangingBreakByEntityEvent(actor);
		} else if (action.equals("hit")) {
			return new EntityDamageByEntityEvent(actor, entity(type, world));
		} else if (action.equals("step") && !(actor instanceof Player)) {
			return new EntityInteractEvent(actor, new Block(Material.valueOf(type)));
		}
		Player player = (Player) actor;
		// Each event gets only the actor and at most one block or entity, while Bukkit's
		// constructors also take the block, location, items or hand involved.
		switch (action) {
		case "place": return new BlockPlaceEvent(player);
		case "break": return new BlockBreakEvent(player);
		case "drop": return new PlayerDropItemEvent(player);
		case "pickup": return new PlayerPickupItemEvent(player);
		case "bed": return new PlayerBedEnterEvent(player);
		case "empty": return new PlayerBucketEmptyEvent(player);
		case "fill": return new PlayerBucketFillEvent(player);
		case "hang": return new HangingPlaceEvent(player);
		case "click": return new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, new Block(Material.valueOf(type)));
		case "step": return new PlayerInteractEvent(player, Action.PHYSICAL, new Block(Material.valueOf(type)));
		case "interact": return new PlayerInteractEntityEvent(player, entity(type, world));
		case "interactat": return new PlayerInteractAtEntityEvent(player, entity(type, world));
		default: throw new IllegalArgumentException(action);
		}
	}
}
