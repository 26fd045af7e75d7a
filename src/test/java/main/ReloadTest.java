/*
 * Checks /buildreload. After loading, the test edits the written files on disk, then sends lines
 * one at a time with GameServer.read to the running plug-in and compares the printed transcript.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.GameServer;

class ReloadTest {
	@TempDir
	Path plugins;

	@Test
	void reloadAppliesTheEditedFilesAndNeedsItsPermission() throws Throwable {
		JavaPlugin plugin = JavaPlugin.load(plugins.toFile());
		Path config = plugins.resolve("BuildMode/config.yml"), messages = plugins.resolve("BuildMode/messages.yml");
		Files.writeString(config, Files.readString(config).replace("DisableBlockBreak: true", "DisableBlockBreak: false"));
		Files.writeString(messages, Files.readString(messages).replace("&2[&aBuild&2] &7", "New "));
		// Before the console's reload, bob is refused with the old prefix and his break is still
		// cancelled; after it, the reply starts with New and the break is allowed.
		String printed = Console.printed(() -> Stream.of("join bob world", "bob /buildreload", "bob break", "console /buildreload", "bob break")
				.forEach(GameServer::read));
		plugin.onDisable();
		assertEquals("""
				to bob: §4[§cBuild§4] §7You dont have enough Permissions!
				cancelled
				to console: New Success reloaded!
				allowed
				""", printed);
		// The edits must still be in both files after the reload.
		assertTrue(Files.readString(config).contains("DisableBlockBreak: false") && Files.readString(messages).contains("NormalPrefix: 'New '"));
	}
}
