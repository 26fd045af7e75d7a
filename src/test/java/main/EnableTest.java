/*
 * Checks what enabling leaves on disk and the static API that other plug-ins call. The first test
 * reads back the YAML files written under BuildMode by a run with no lines. The second loads the
 * plug-in with JavaPlugin.load and drives BuildModeAPI with a player who never joined.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

import api.BuildModeAPI;

class EnableTest {
	@TempDir
	Path plugins;

	Map<String, Object> read(String file) throws Exception {
		return new Yaml().load(Files.readString(plugins.resolve("BuildMode").resolve(file)));
	}

	@Test
	void enableWritesDefaultsKeepsSetValuesAndLeavesExistingMessages() throws Throwable {
		Console.write(plugins, "config.yml", "NormalGamemode: Creative\n");
		// With no lines, the files show only what start-up writes: the default DisabledWorlds and
		// 24 true Features are added, while the preset Creative stays.
		Console.run(plugins);
		Map<String, Object> config = read("config.yml");
		assertEquals(List.of("world_the_end", "other_world"), config.get("DisabledWorlds"));
		assertEquals("Creative", config.get("NormalGamemode"));
		Map<?, ?> features = (Map<?, ?>) config.get("Features");
		assertEquals(24, features.size());
		assertEquals(Set.of(true), new HashSet<>(features.values()));
		assertEquals(11, read("messages.yml").size());

		// A messages.yml with a single key must be left exactly as written, so missing messages
		// are not filled in.
		Console.write(plugins, "messages.yml", "NormalPrefix: '>'\n");
		Console.run(plugins);
		assertEquals("NormalPrefix: '>'\n", Files.readString(plugins.resolve("BuildMode/messages.yml")));
	}

	@Test
	void anotherPluginListsEachPlayerOnce() throws Throwable {
		JavaPlugin plugin = JavaPlugin.load(plugins.toFile());
		Player bob = new Player("bob", new World("world"), false, Set.of());
		// Adding bob twice must still list him once.
		BuildModeAPI.addPlayer(bob);
		BuildModeAPI.addPlayer(bob);
		assertEquals(List.of(bob), BuildModeAPI.getPlayers());
		assertTrue(BuildModeAPI.canBuild(bob));
		BuildModeAPI.removePlayer(bob);
		assertFalse(BuildModeAPI.canBuild(bob));
		BuildModeAPI.addPlayer(bob);
		// resetPlayers must empty the list even after bob was added again.
		BuildModeAPI.resetPlayers();
		assertEquals(List.of(), BuildModeAPI.getPlayers());
		plugin.onDisable();
	}
}
