/*
 * Checks the /build command by comparing the whole printed transcript of a scripted session: game
 * mode changes, messages to each sender, and the verdicts of break actions. The tests cover
 * toggling oneself, toggling another player, the game mode set on leaving build mode, and what
 * ends build mode.
 */
package main;

import static main.Console.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandTest {
	@TempDir
	Path plugins;

	@Test
	void buildTogglesTheSender() throws Throwable {
		// /buildmode must toggle back just as /build does, and bob's break after it is cancelled
		// again.
		assertEquals("""
				bob game mode: CREATIVE
				to bob: §2[§aBuild§2] §7You §aactivated §7Build Mode.
				allowed
				bob game mode: ADVENTURE
				to bob: §2[§aBuild§2] §7You §cdeactivated §7Build Mode.
				cancelled
				to console: §4[§cBuild§4] §7This command is only for Players!
				to eve: §4[§cBuild§4] §7You dont have enough Permissions!
				""", run(plugins, "join bob world build.self", "join eve world", "bob /build", "bob break",
				"bob /buildmode", "bob break", "console /build", "eve /build"));
	}

	@Test
	void leavingSetsTheNormalGamemode() throws Throwable {
		// Each case writes a config.yml holding only NormalGamemode; the table expects the name to
		// match without regard to case, and Hardcore to give SURVIVAL.
		for (Map.Entry<String, String> mode : Map.of("creative", "CREATIVE", "Spectator", "SPECTATOR", "Hardcore", "SURVIVAL").entrySet()) {
			Console.write(plugins, "config.yml", "NormalGamemode: " + mode.getKey());
			assertEquals("op game mode: " + mode.getValue(), run(plugins, "join op world op", "op /build", "op /build").split("\n")[2]);
		}
	}

	@Test
	void buildNameTogglesAnotherPlayer() throws Throwable {
		assertEquals("""
				ann game mode: CREATIVE
				to mod: §2[§aBuild§2] §7You §aactivated §7Build Mode for ann
				to ann: §2[§aBuild§2] §7Your Build Mode was §aactivated §7by mod
				ann game mode: ADVENTURE
				to mod: §2[§aBuild§2] §7You §cdeactivated §7Build Mode for ann
				to ann: §2[§aBuild§2] §7Your Build Mode was §cdeactivated §7by mod
				to mod: §4[§cBuild§4] §7The Player Zed is not online!
				to ann: §4[§cBuild§4] §7You dont have enough Permissions!
				to mod: §4[§cBuild§4] §7Wrong Usage! Use: §6/build <Player>
				""", run(plugins, "join mod world build.other", "join ann world build.self", "mod /build ann",
				"mod /build ann", "mod /build Zed", "ann /build mod", "mod /build ann mod"));
	}

	@Test
	void quittingOrDisablingEndsBuildMode() throws Throwable {
		// After quitting and joining again, bob is out of build mode, so his break is cancelled.
		assertTrue(run(plugins, "join bob world op", "bob /build", "quit bob", "join bob world", "bob break").endsWith("cancelled\n"));
		run(plugins, "join bob world op", "bob /build");
		// bob was left in build mode when the run ended, yet BuildMode.build must be empty
		// afterwards.
		assertTrue(BuildMode.build.isEmpty());
	}
}
