/*
 * Handles three commands. build and buildmode toggle build mode either for the sender, with no
 * arguments, or for a named online player, with one argument; buildreload reloads the config and
 * the message file. Turning build mode on adds the player to the shared BuildMode.build list and
 * switches them to creative. Turning it off removes them and restores the game mode named by the
 * NormalGamemode config key. Every reply joins a prefix and a text from plugin.msg, with '&'
 * colour codes translated. Each permission check also passes for operators, and onCommand always
 * returns true, so the server never prints the usage text itself.
 */
package commands;

import main.BuildMode;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class BuildCommand implements CommandExecutor {

	@SuppressWarnings("unused")
	private BuildMode plugin;

	public BuildCommand( BuildMode plugin) {
		this.plugin = plugin;
	}

	@Override
	public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {
		// build and buildmode share one behaviour; the match is case-insensitive on the registered
		// command name, not on the label that was typed.
		if((cmd.getName().equalsIgnoreCase("build")) || (cmd.getName().equalsIgnoreCase("buildmode"))) {
			// With no arguments the sender toggles their own mode, so a console sender is refused
			// below because it cannot be cast to Player.
			if(args.length == 0) {
				if(cs instanceof Player) {
					Player p = (Player) cs;
					if((p.hasPermission("build.self")) || (p.isOp())) {
						// Membership in the shared list is the only record of build mode, so
						// contains decides which way the toggle goes.
						if(BuildMode.build.contains(p)) {
							BuildMode.build.remove(p);
							// Adventure, Creative and Spectator are matched case-insensitively;
							// any other value, for example "Survival" or a typo, falls through to
							// survival.
							if(this.plugin.getConfig().getString("NormalGamemode").equalsIgnoreCase("Adventure")) {
								p.setGameMode(GameMode.ADVENTURE);
							} else if(this.plugin.getConfig().getString("NormalGamemode").equalsIgnoreCase("Creative")) {
								p.setGameMode(GameMode.CREATIVE);
							} else if(this.plugin.getConfig().getString("NormalGamemode").equalsIgnoreCase("Spectator")) {
								p.setGameMode(GameMode.SPECTATOR);
							} else {
								p.setGameMode(GameMode.SURVIVAL);
							}
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.plugin.msg.getString("NormalPrefix")) + ChatColor.translateAlternateColorCodes('&', this.plugin.msg.getString("DeactivateOwn")));
						} else {
							BuildMode.build.add(p);
							// Entering build mode always forces creative, whatever NormalGamemode
							// says.
							p.setGameMode(GameMode.CREATIVE);
							p.sendMessage(ChatColor.translateAlternateColorCodes('&', this.plugin.msg.getString("NormalPrefix")) + ChatColor.translateAlternateColorCodes('&', this.plugin.msg.getString("ActivateOwn")));
						}
					} else {
						cs.sendMessage(ChatColor.translateAlternateColorCodes('&', this.plugin.msg.getString("ErrorPrefix")) + ChatColor.translateAlternateColorCodes('&', this.plugin.msg.getString("NoPermissions")));
					}
				} else {
					cs.sendMessage(ChatColor.translateAlternateColorCodes('&', this.plugin.msg.getString("ErrorPrefix")) + ChatColor.translateAlternateColorCodes('&', this.plugin.msg.getString("OnlyForPlayers")));
				}
			} else if(args.length == 1) {
				// No cast to Player happens on this path, so a non-player sender that passes the
				// check can toggle other players.
				if((cs.hasPermission("build.other")) || (cs.isOp())) {
					// Looks up an online player by name; a null result leads to the NotOnline
					// reply with the typed name filled in.
					Player target = Bukkit.getPlayer(args[0]);
					if(target != null) {
						if(BuildMode.build.contains(target)) {
							BuildMode.build.remove(target);
							if(this.plugin.getConfig().getString("NormalGamemode").equalsIgnoreCase("Adventure")) {
								target.setGameMode(GameMode.ADVENTURE);
							} else if(this.plugin.getConfig().getString("NormalGamemode").equalsIgnoreCase("Creative")) {
								target.setGameMode(GameMode.CREATIVE);
							} else if(this.plugin.getConfig().getString("NormalGamemode").equalsIgnoreCase("Spectator")) {
								target.setGameMode(GameMode.SPECTATOR);
							} else {
								target.setGameMode(GameMode.SURVIVAL);
							}
							// The sender's message fills %player% with the target's name, and the
							// target's message fills it with the sender's name. replaceAll takes a
							// regex, and % is not a special character, so the placeholder is
							// matched literally.
							cs.sendMessage(ChatColor.translateAlternateColorCodes('&', this.plugin.msg.getString("NormalPrefix")) + ChatColor.translateAlternateColorCodes('&', this.plugin.msg.getString("DeactivateOther")).replaceAll("%player%", target.getName()));
							target.sendMessage(ChatColor.translateAlternateColorCodes('&', this.plugin.msg.getString("NormalPrefix")) + ChatColor.translateAlternateColorCodes('&', this.plugin.msg.getString("DeactivateOtherPlayer")).replaceAll("%player%", cs.getName()));
						} else {
							BuildMode.build.add(target);
							target.setGameMode(GameMode.CREATIVE);
							cs.sendMessage(ChatColor.translateAlternateColorCodes('&', this.plugin.msg.getString("NormalPrefix")) + ChatColor.translateAlternateColorCodes('&', this.plugin.msg.getString("ActivateOther")).replaceAll("%player%", target.getName()));
							target.sendMessage(ChatColor.translateAlternateColorCodes('&', this.plugin.msg.getString("NormalPrefix")) + ChatColor.translateAlternateColorCodes('&', this.plugin.msg.getString("ActivateOtherPlayer")).replaceAll("%player%", cs.getName()));
						}
					} else {
						cs.sendMessage(ChatColor.translateAlternateColorCodes('&', this.plugin.msg.getString("ErrorPrefix")) + ChatColor.translateAlternateColorCodes('&', this.plugin.msg.getString("NotOnline")).replace("%player%", args[0]));
					}
				} else {
					cs.sendMessage(ChatColor.translateAlternateColorCodes('&', this.plugin.msg.getString("ErrorPrefix")) + ChatColor.translateAlternateColorCodes('&', this.plugin.msg.getString("NoPermissions")));
				}
			} else {
				// Two or more arguments get a fixed usage text that is not read from the message
				// file.
				cs.sendMessage(ChatColor.translateAlternateColorCodes('&', this.plugin.msg.getString("ErrorPrefix")) + "Wrong Usage! Use: §6/build <Player>");
			}
		}
		// This is a separate if rather than an else, so a command named build or buildmode never
		// reaches this branch.
		if(cmd.getName().equalsIgnoreCase("buildreload")) {
			if((cs.hasPermission("build.reload")) || (cs.isOp())) {
				// The config is reloaded before the messages. Any exception from loading the
				// message file is ignored, and the success reply is sent regardless.
				this.plugin.reloadConfig();
				try {
					this.plugin.msg.load(this.plugin.msg_file);
				} catch (Exception e) {}
				cs.sendMessage(ChatColor.translateAlternateColorCodes('&', this.plugin.msg.getString("NormalPrefix")) + "Success reloaded!");
			} else {
				cs.sendMessage(ChatColor.translateAlternateColorCodes('&', this.plugin.msg.getString("ErrorPrefix")) + ChatColor.translateAlternateColorCodes('&', this.plugin.msg.getString("NoPermissions")));
			}
		}
		return true;
	}

}
