// Stand-in for the Bukkit API: the server's entry point, with its online players, its commands and its console.
package org.bukkit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
	// The server's bookkeeping: online players by lower-case name, commands by name and by alias.
	public static final Map<String, Player> players = new HashMap<String, Player>();
	public static final Map<String, Command> commands = new HashMap<String, Command>();
	private static PluginManager pluginManager;
	private static final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println("to console: " + message);
		}

		public boolean hasPermission(String name) {
			return true;
		}

		public boolean isOp() {
			return true;
		}

		public String getName() {
			return "console";
		}
	};

	// Starts an empty server, before a plug-in is loaded.
	public static void start() {
		players.clear();
		commands.clear();
		pluginManager = new PluginManager();
	}

	public static PluginManager getPluginManager() {
		return pluginManager;
	}

	public static Player getPlayer(String name) {
		// Unlike Bukkit, which also matches a name by its start, this finds only an exact name,
		// regardless of case.
		return players.get(name.toLowerCase());
	}

	public static CommandSender getConsoleSender() {
		return console;
	}

	// Runs a command line typed without its slash; false when no command has that name or alias.
	public static boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		Command command = commands.get(words[0].toLowerCase());
		if (command == null) {
			return false;
		}
		command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		return true;
	}
}
