// Stand-in for the Bukkit server API (no registry serves it): only what the plug-in calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

/** A plug-in; its config.yml lies in plugins/NAME under the server's folder. */
public class JavaPlugin {
	private PluginDescriptionFile description;
	private FileConfiguration config;

	/** The server's part: it hands the plug-in its plugin.yml when it loads it. */
	public void init(PluginDescriptionFile description){
		this.description = description;
	}

	public PluginDescriptionFile getDescription(){
		return description;
	}

	private File configFile(){
		return new File("plugins/" + description.getName(), "config.yml");
	}

	public FileConfiguration getConfig(){
		if (config == null){
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig(){
		config = new FileConfiguration();
		try {
			if (configFile().exists()){
				config.load(configFile());
			}
		} catch (IOException e){
			System.out.println("Could not load " + configFile() + ": " + e);
		}
	}

	public void saveConfig(){
		try {
			getConfig().save(configFile());
		} catch (IOException e){
			System.out.println("Could not save " + configFile() + ": " + e);
		}
	}

	/** Writes the config.yml bundled with the plug-in, when there is none yet. */
	public void saveDefaultConfig(){
		if (!configFile().exists()){
			configFile().getParentFile().mkdirs();
			try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")){
				Files.copy(in, configFile().toPath());
			} catch (IOException e){
				System.out.println("Could not save " + configFile() + ": " + e);
			}
		}
	}

	public void onEnable(){
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		return false;
	}
}
