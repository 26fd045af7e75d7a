/*
 * Helpers that every test shares. run joins the script lines with newlines into a reader for
 * GameServer.run and returns what was printed. printed captures standard output and error around
 * any body, verdicts keeps only the cancelled and allowed lines, and write puts a file into the
 * BuildMode folder.
 */
package main;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;

import org.junit.jupiter.api.function.Executable;

import standin.GameServer;

// Drives the plug-in through the stand-in game server, with its files in a test's own plugins folder.
final class Console {
	/**
	 * Static, so it holds the error output of the last printed call that returned; tests read it
	 * right after run.
	 */
	static String errors;

	static String run(Path plugins, String... lines) throws Throwable {
		return printed(() -> GameServer.run(plugins.toFile(), new BufferedReader(new StringReader(String.join("\n", lines)))));
	}

	// What the body printed; what it printed as errors is kept in errors.
	static String printed(Executable body) throws Throwable {
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream(), failures = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		System.setErr(new PrintStream(failures, true, "UTF-8"));
		// The old streams come back in finally, so a failing body does not leave later output
		// captured.
		try {
			body.execute();
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		// Reached only when the body returns, so after a throw errors keeps its earlier value.
		errors = failures.toString("UTF-8");
		return printed.toString("UTF-8");
	}

	// The cancelled and allowed lines of what was printed, joined by spaces.
	static String verdicts(String printed) {
		// A line must be exactly cancelled or allowed, so a message such as "to bob: allowed" is
		// not counted.
		return printed.lines().filter(line -> line.equals("cancelled") || line.equals("allowed")).collect(Collectors.joining(" "));
	}

	static void write(Path plugins, String file, String text) throws Exception {
		// The folder is created first so that a write can come before any run; an existing file is
		// overwritten.
		Files.createDirectories(plugins.resolve("BuildMode"));
		Files.writeString(plugins.resolve("BuildMode").resolve(file), text);
	}
}
