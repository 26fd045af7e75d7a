/*
 * Sets up a Bukkit plugin that keeps a static list of players in build mode, registers the build
 * and quit listeners, binds the build commands and fills in config and message defaults. On enable
 * it wires the listeners, runs a blocking version check, binds both commands, writes the config
 * defaults and then, only when messages.yml is absent, creates that file with default texts. The
 * player list and the update flag are static, so other classes reach them through the class rather
 * than the instance.
 */
package main;

import commands.BuildCommand;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import listener.BuildListener;
import listener.QuitListener;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class BuildMode extends JavaPlugin {
	
	/**
	 * onDisable clears this list, so build mode state lasts only while the plugin stays enabled.
	 */
	public static ArrayList<Player> build = new ArrayList<Player>();
	public File msg_file = new File(getDataFolder(), "messages.yml");
	/**
	 * Loaded when the plugin object is constructed; if messages.yml does not exist yet, msg starts
	 * empty until onEnable fills it.
	 */
	public YamlConfiguration msg = YamlConfiguration.loadConfiguration(msg_file);
	
	/**
	 * Only Update sets this, and only to true; nothing in this class resets it.
	 */
	public static boolean UpdateAviable = false;
	
	public void onDisable() {
		build.clear();
	}

	public void onEnable() {
		PluginManager pm = Bukkit.getPluginManager();
		pm.registerEvents(new BuildListener(this), this);
		pm.registerEvents(new QuitListener(), this);
		// Runs synchronously during enable, so startup waits for the network request, up to its
		// timeouts. I/O failures and unreadable replies are only printed.
		Update();
		// Each of the two commands gets its own BuildCommand instance built on this plugin.
		getCommand("build").setExecutor(new BuildCommand(this));
		getCommand("buildreload").setExecutor(new BuildCommand(this));
		// addDefault only registers in-memory fallbacks; they reach config.yml once copyDefaults
		// is on and the config is saved.
		getConfig().addDefault("DisabledWorlds", Arrays.asList("world_the_end", "other_world"));
		getConfig().addDefault("NormalGamemode", "Adventure");
		getConfig().addDefault("Features.DisableBlockBreak", true);
		getConfig().addDefault("Features.DisableBlockPlace", true);
		getConfig().addDefault("Features.DisableDropItems", true);
		getConfig().addDefault("Features.DisablePickupItems", true);
		getConfig().addDefault("Features.DisableHangingBreak", true);
		getConfig().addDefault("Features.DisableHangingPlace", true);
		getConfig().addDefault("Features.DisableItemFrameInteract", true);
		getConfig().addDefault("Features.DisableArmorStandInteract", true);
		getConfig().addDefault("Features.DisableFarmlandInteract", true);
		getConfig().addDefault("Features.DisableBedEnter", true);
		getConfig().addDefault("Features.DisableBucketEmpty", true);
		getConfig().addDefault("Features.DisableBucketFill", true);
		getConfig().addDefault("Features.DisableWorkbench", true);
		getConfig().addDefault("Features.DisableFurnace", true);
		getConfig().addDefault("Features.DisableChest", true);
		getConfig().addDefault("Features.DisableRedstoneChest", true);
		getConfig().addDefault("Features.DisableEnderChest", true);
		getConfig().addDefault("Features.DisableHopper", true);
		getConfig().addDefault("Features.DisableDropper", true);
		getConfig().addDefault("Features.DisableDispenser", true);
		getConfig().addDefault("Features.DisableAnvil", true);
		getConfig().addDefault("Features.DisableEnchantmentTable", true);
		getConfig().addDefault("Features.DisableNoteBlock", true);
		getConfig().addDefault("Features.DisableJukebox", true);
		saveConfig();
		// With copyDefaults on, the next save writes every default the file lacks and keeps values
		// it already has; reloadConfig then rereads the file from disk.
		getConfig().options().copyDefaults(true);
		saveConfig();
		reloadConfig();
		
		// Defaults are written only when the file is missing, so an existing messages.yml lacking
		// some keys is not topped up.
		if(!msg_file.exists()) {
			try {
				msg_file.createNewFile();
				// Any exception from creating or loading the file is ignored, and the defaults
				// below are still set in memory.
				msg.load(msg_file);
			} catch(Exception e) {}
			// The & colour codes and the %player% placeholder are stored as raw text.
			msg.set("NormalPrefix", "&2[&aBuild&2] &7");
			msg.set("ErrorPrefix", "&4[&cBuild&4] &7");
			msg.set("NoPermissions", "You dont have enough Permissions!");
			msg.set("OnlyForPlayers", "This command is only for Players!");
			msg.set("NotOnline", "The Player %player% is not online!");
			msg.set("ActivateOwn", "You &aactivated &7Build Mode.");
			msg.set("DeactivateOwn", "You &cdeactivated &7Build Mode.");
			msg.set("ActivateOther", "You &aactivated &7Build Mode for %player%");
			msg.set("DeactivateOther", "You &cdeactivated &7Build Mode for %player%");
			msg.set("ActivateOtherPlayer", "Your Build Mode was &aactivated &7by %player%");
			msg.set("DeactivateOtherPlayer", "Your Build Mode was &cdeactivated &7by %player%");
			try {
				// Saving then reloading makes msg match the file; on failure the trace is printed
				// and msg keeps its in-memory values.
				msg.save(msg_file);
				msg.load(msg_file);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	// Asks the SpigotMC API for the latest version of this resource and reports if it is newer
	private void Update() {
	    int rsid = 12154;
	    int localversion = this.getVersionNumber(this.getDescription().getVersion());

	    try {
	            HttpURLConnection con = (HttpURLConnection) new URL("http://www.spigotmc.org/api/general.php").openConnection();
	            con.setConnectTimeout(5000);
	            con.setReadTimeout(5000);
	            // Output must be enabled before getOutputStream can be used to send the
	            // form-encoded POST body.
	            con.setDoOutput(true);
	            con.setRequestMethod("POST");
	            con.getOutputStream().write(("key=YOUR_API_KEY&resource="+ rsid).getBytes("UTF-8"));
	            // Only the first line of the reply is read and treated as the version string.
	            String content = new BufferedReader(new InputStreamReader(con.getInputStream())).readLine();
	            // readLine returns null on an empty reply. The parse then fails, and that is printed
	            // like an I/O failure.
	            int onlineVersion = getVersionNumber(content);
                // Strict comparison, so an equal online version leaves the flag false.
                if (onlineVersion > localversion) {
                    UpdateAviable = true;
                    Bukkit.getConsoleSender().sendMessage("§2[§aBuildMode§2] §eUpdate is available!");
                    Bukkit.getConsoleSender().sendMessage("§ehttps://www.spigotmc.org/resources/buildmode.12154/");
                }
        } catch (MalformedURLException e) {
                e.printStackTrace();
        } catch (IOException | NumberFormatException | NullPointerException e) {
                // Network errors and unparsable replies both end here, so a failed check leaves
                // the flag false and enable continues.
                e.printStackTrace();
        }
	}
	// Turns a dotted version string into a comparable number by dropping the dots
	private int getVersionNumber(String version) {
            // For example "1.2.3" becomes 123; null throws NullPointerException, and any non-digit
            // left after removing dots makes parseInt throw NumberFormatException.
            return Integer.parseInt(version.replace(".", ""));
	}
}
