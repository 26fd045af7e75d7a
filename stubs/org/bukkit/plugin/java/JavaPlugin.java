// Stand-in for the Bukkit API: a plug-in's main class, and the loading step that creates it from plugin.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
	// plugin.yml and data folder of the plug-in being created: set before the subclass's fields are.
	private static Map<String, Object> loading;
	private static File loadingFolder;
	private final PluginDescriptionFile description = new PluginDescriptionFile(String.valueOf(loading.get("version")));
	private final File dataFolder = loadingFolder;
	private YamlConfiguration config;

	// Starts an empty server, reads plugin.yml, registers its commands, creates its main class with
	// its data folder under pluginsFolder, and enables it.
	@SuppressWarnings("unchecked")
	public static JavaPlugin load(File pluginsFolder) throws Exception {
		Bukkit.start();
		loading = new Yaml().load(JavaPlugin.class.getResourceAsStream("/plugin.yml"));
		loadingFolder = new File(pluginsFolder, (String) loading.get("name"));
		Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) loading.get("commands");
		for (Map.Entry<String, Map<String, Object>> entry : commands.entrySet()) {
			Command command = new Command(entry.getKey());
			Bukkit.commands.put(entry.getKey().toLowerCase(), command);
			Object aliases = entry.getValue() == null ? null : entry.getValue().get("aliases");
			for (Object alias : aliases instanceof List ? (List<?>) aliases : Collections.singletonList(aliases)) {
				if (alias != null) {
					Bukkit.commands.put(alias.toString().toLowerCase(), command);
				}
			}
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) loading.get("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
		return plugin;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Command getCommand(String name) {
		return Bukkit.commands.get(name.toLowerCase());
	}

	public YamlConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		// Unlike Bukkit, the config.yml inside the plug-in is not set as this config's defaults.
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			// Bukkit logs this failure through the plug-in's logger instead.
			e.printStackTrace();
		}
	}
}
