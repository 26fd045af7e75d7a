/*
 * Checks the update check against a local HTTP service that UpdateService starts for each case.
 * serve points the http.proxyPort property at that service. stop shuts the service and resets the
 * property and the static UpdateAviable after each test. Failed checks must leave /build working
 * and put their exception into Console.errors.
 */
package main;

import static main.Console.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import standin.UpdateService;

class UpdateTest {
	@TempDir
	Path plugins;
	HttpServer service;

	void serve(String version) throws Exception {
		service = UpdateService.start(0, version);
		System.setProperty("http.proxyPort", String.valueOf(service.getAddress().getPort()));
	}

	@AfterEach
	void stop() {
		service.stop(0);
		System.setProperty("http.proxyPort", "1");
		// UpdateAviable is static and would otherwise carry a found update into the next test.
		BuildMode.UpdateAviable = false;
	}

	@Test
	void aNewerVersionIsToldToTheConsoleAndToJoiningOperatorsAndNotifiedPlayers() throws Throwable {
		serve("12154=9.9");
		// The notice's second line names its receiver, so it is formatted once each for console,
		// op and nina; bob, joined with no extra words, gets nothing.
		String notice = "§2[§aBuildMode§2] §eUpdate is available!\nto %s: §ehttps://www.spigotmc.org/resources/buildmode.12154/\n";
		assertEquals("to console: " + notice.formatted("console") + "to op: " + notice.formatted("op") + "to nina: " + notice.formatted("nina"),
				run(plugins, "join op world op", "join nina world build.updatenotify", "join bob world"));
		assertTrue(BuildMode.UpdateAviable);
	}

	@Test
	void theSameVersionOrAFailedCheckGivesNoNoticeAndBuildStillWorks() throws Throwable {
		serve("12154=1.0");
		assertEquals("", run(plugins, "join op world op"));
		assertEquals("", Console.errors);
		String built = "op game mode: CREATIVE\nto op: §2[§aBuild§2] §7You §aactivated §7Build Mode.\n";
		// Each serve starts a new service and overwrites the field, so the old one is stopped here
		// and stop ends the last one.
		service.stop(0);
		// With a different number before the equals sign, the check must fail with a
		// FileNotFoundException.
		serve("1=9.9");
		assertEquals(built, run(plugins, "join op world op", "op /build"));
		assertTrue(Console.errors.startsWith("java.io.FileNotFoundException: http://www.spigotmc.org/api/general.php"));
		service.stop(0);
		serve("12154=1.0-beta");
		assertEquals(built, run(plugins, "join op world op", "op /build"));
		// The served 1.0-beta shows up in the message as "10-beta", without its dot.
		assertTrue(Console.errors.startsWith("java.lang.NumberFormatException: For input string: \"10-beta\""));
		// The socket takes connections into its backlog but never answers, so the check must end
		// in a read timeout; assertTimeoutPreemptively fails the test past 20 seconds.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
			assertEquals(built, assertTimeoutPreemptively(Duration.ofSeconds(20), () -> run(plugins, "join op world op", "op /build")));
			assertTrue(Console.errors.startsWith("java.net.SocketTimeoutException: Read timed out"));
		}
	}
}
