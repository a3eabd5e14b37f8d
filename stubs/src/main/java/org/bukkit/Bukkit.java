// Stand-in for the Bukkit server API (no registry serves it): only what the plug-in calls.
package org.bukkit;

import java.util.Collections;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/** The running server, which ConsoleServer sets up. */
public final class Bukkit {
	static World world;
	static BukkitScheduler scheduler;
	static PluginManager pluginManager;

	private Bukkit(){
	}

	public static BukkitScheduler getScheduler(){
		return scheduler;
	}

	public static PluginManager getPluginManager(){
		return pluginManager;
	}

	public static List<World> getWorlds(){
		return Collections.singletonList(world);
	}

	/** Sends the message to every online player. */
	public static int broadcastMessage(String message){
		int n = 0;
		for (Entity e : world.getEntities()){
			if (e instanceof Player){
				((Player) e).sendMessage(message);
				n++;
			}
		}
		return n;
	}

	public static void savePlayers(){
		System.out.println("Player data saved");
	}
}
