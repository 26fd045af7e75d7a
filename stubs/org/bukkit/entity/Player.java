// Stand-in for the Bukkit API: a player with a name, an op flag, permissions and a game mode; what reaches the player is printed.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends Entity implements CommandSender {
	private final String name;
	private final boolean op;
	private final Set<String> permissions;
	private GameMode gameMode = GameMode.SURVIVAL;

	public Player(String name, World world, boolean op, Set<String> permissions) {
		super(EntityType.PLAYER, world);
		this.name = name;
		this.op = op;
		this.permissions = permissions;
	}

	public void setGameMode(GameMode mode) {
		gameMode = mode;
		System.out.println(name + " game mode: " + gameMode);
	}

	public void sendMessage(String message) {
		System.out.println("to " + name + ": " + message);
	}

	public boolean hasPermission(String name) {
		// Op grants nothing here, unlike Bukkit, where ops pass permissions that default to op.
		return permissions.contains(name);
	}

	public boolean isOp() {
		return op;
	}

	public String getName() {
		return name;
	}

	// The same player is equal to himself when he joins again.
	public boolean equals(Object other) {
		return other instanceof Player && ((Player) other).name.equals(name);
	}

	public int hashCode() {
		return name.hashCode();
	}
}
