/*
 * Checks, through scripted game sessions, which player and mob actions get cancelled under each
 * Features flag in config.yml. Each test writes a config.yml with disable, feeds lines to
 * Console.run and compares the cancelled and allowed lines that verdicts picks out. One test
 * instead fires a single event by hand through the plugin manager. Flags change between runs only
 * by rewriting the whole file, so every flag a rewrite does not name is simply absent from it.
 */
package main;

import static main.Console.run;
import static main.Console.verdicts;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BuildListenerTest {
	@TempDir
	Path plugins;

	/**
	 * Writes config.yml with each named flag under Features as Disable<flag>: false and nothing
	 * else; disable("Chest") writes "Features:\n  DisableChest: false\n". A flag named twice makes
	 * Set.of throw IllegalArgumentException.
	 */
	void disable(String... flags) throws Exception {
		Console.write(plugins, "config.yml", "Features:\n" + Set.of(flags).stream().map(flag -> "  Disable" + flag + ": false\n").collect(Collectors.joining()));
	}

	@Test
	void playerActionsAreCancelledOutsideBuildModeAndDisabledWorldsWhileTheirFlagIsOn() throws Throwable {
		Map<String, String> flags = Map.of("place", "BlockPlace", "break", "BlockBreak", "drop", "DropItems", "pickup", "PickupItems",
				"hang", "HangingPlace", "unhang", "HangingBreak", "bed", "BedEnter", "empty", "BucketEmpty", "fill", "BucketFill");
		// bob plays in world and end plays in world_the_end, which EnableTest shows is listed in
		// DisabledWorlds by default. op turns build mode on first. So each action is expected
		// cancelled for bob and allowed for op and end.
		List<String> lines = new ArrayList<>(List.of("join bob world", "join end world_the_end", "join op world op", "op /build"));
		flags.keySet().forEach(action -> lines.addAll(List.of("bob " + action, "op " + action, "end " + action)));
		// Map.of gives no fixed order, but every action yields the same three verdicts, so the
		// expected string is that triple nine times.
		assertEquals("cancelled allowed allowed ".repeat(9).trim(), verdicts(run(plugins, lines.toArray(new String[0]))));
		disable(flags.values().toArray(new String[0]));
		// The regex strips op's and end's joins, op's /build and all their actions, leaving bob's
		// nine actions, which must all be allowed with the nine flags off.
		lines.removeIf(line -> line.matches("(op|end) .*|join (op|end) .*"));
		assertEquals("allowed ".repeat(9).trim(), verdicts(run(plugins, lines.toArray(new String[0]))));
	}

	@Test
	void eachClickedBlockFollowsItsOwnFlag() throws Throwable {
		Map<String, String> flags = new LinkedHashMap<>();
		// STONE has an empty flag, so it is a block that no flag covers and must always be
		// allowed; FURNACE and BURNING_FURNACE share the Furnace flag.
		for (String pair : ("WORKBENCH:Workbench FURNACE:Furnace BURNING_FURNACE:Furnace CHEST:Chest TRAPPED_CHEST:RedstoneChest ENDER_CHEST:EnderChest"
				+ " HOPPER:Hopper DROPPER:Dropper DISPENSER:Dispenser ANVIL:Anvil ENCHANTMENT_TABLE:EnchantmentTable NOTE_BLOCK:NoteBlock JUKEBOX:Jukebox STONE:").split(" ")) {
			flags.put(pair.split(":")[0], pair.substring(pair.indexOf(':') + 1));
		}
		List<String> lines = new ArrayList<>(List.of("join bob world"));
		flags.keySet().forEach(block -> lines.add("bob click " + block));
		// Set.copyOf drops the repeated Furnace and keeps the empty flag, whose round writes
		// "Disable: false" and so expects every flagged block cancelled. For Furnace the
		// expectation reads cancelled allowed allowed cancelled and so on, ending with allowed for
		// STONE. The LinkedHashMap keeps that expectation in the same order as the click lines.
		for (String flag : Set.copyOf(flags.values())) {
			disable(flag);
			assertEquals(flags.values().stream().map(f -> f.equals(flag) || f.isEmpty() ? "allowed" : "cancelled").collect(Collectors.joining(" ")),
					verdicts(run(plugins, lines.toArray(new String[0]))), flag);
		}
	}

	@Test
	void anEnderChestClickGoesThroughAgainWhenItsFlagIsOff() throws Exception {
		disable("EnderChest", "Chest");
		JavaPlugin plugin = JavaPlugin.load(plugins.toFile());
		Player bob = new Player("bob", new World("world"), false, Set.of());
		List<Boolean> cancelled = new ArrayList<>();
		for (Material block : List.of(Material.ENDER_CHEST, Material.CHEST)) {
			// The click is cancelled before it is fired, so false afterwards means a handler
			// lifted the cancel, while the chest click must keep it.
			PlayerInteractEvent click = new PlayerInteractEvent(bob, Action.RIGHT_CLICK_BLOCK, new Block(block));
			click.setCancelled(true);
			Bukkit.getPluginManager().callEvent(click);
			cancelled.add(click.isCancelled());
		}
		plugin.onDisable();
		assertEquals(List.of(false, true), cancelled);
	}

	@Test
	void farmlandIsKeptFromPlayersAndMobs() throws Throwable {
		// Only the zombie in world_the_end, a world excluded by default, may step on the soil
		// while the flag is on.
		String[] lines = {"join bob world", "bob step SOIL", "ZOMBIE@world step SOIL", "ZOMBIE@world_the_end step SOIL"};
		assertEquals("cancelled cancelled allowed", verdicts(run(plugins, lines)));
		disable("FarmlandInteract");
		assertEquals("allowed allowed allowed", verdicts(run(plugins, lines)));
	}

	@Test
	void itemFramesAndArmorStandsAreKeptFromPlayersAndArrows() throws Throwable {
		String[] lines = {"join bob world", "bob interact ITEM_FRAME", "bob interact ARMOR_STAND", "bob interactat ARMOR_STAND",
				"bob hit ITEM_FRAME", "ARROW@world hit ITEM_FRAME", "bob hit ARMOR_STAND", "ARROW@world hit ARMOR_STAND", "ZOMBIE@world unhang"};
		assertEquals("cancelled cancelled cancelled cancelled cancelled cancelled allowed allowed", verdicts(run(plugins, lines)));
		disable("ItemFrameInteract", "ArmorStandInteract");
		assertEquals("allowed ".repeat(8).trim(), verdicts(run(plugins, lines)));
	}
}
