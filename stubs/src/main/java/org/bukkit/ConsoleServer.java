// Stand-in for the Bukkit server (the host program, which can't be had here): it loads the plug-in
// from plugin.yml, calls onEnable, then plays the console lines of shared/JOBS.md read from input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class ConsoleServer {
	/**
	 * A bare CommandSender with no methods, unlike Bukkit's console sender, which takes messages
	 * and permission checks.
	 */
	private static final CommandSender CONSOLE = new CommandSender(){
	};

	public static void main(String[] args) throws Exception {
		run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}

	/** Starts a new server in the working directory and plays the lines until stop or the end. */
	public static void run(BufferedReader in) throws Exception {
		Bukkit.world = new World();
		Bukkit.scheduler = new BukkitScheduler();
		Bukkit.pluginManager = new PluginManager();
		PluginDescriptionFile description = new PluginDescriptionFile(ConsoleServer.class.getClassLoader().getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(description);
		// onEnable comes right after init with no onLoad before it, and onDisable is never called
		// when the lines run out, unlike Bukkit, which calls both.
		plugin.onEnable();
		Map<String, Player> online = new LinkedHashMap<String, Player>();
		Block lastSign = null;
		int mobs = 0;
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")){
			String[] w = line.trim().split(" ");
			Player p = online.get(w[0]);
			if (line.trim().isEmpty()){
				continue;
			} else if (w[0].startsWith("/")){
				command(plugin, CONSOLE, w);
			} else if (w[0].equals("join") && w.length > 1){
				p = new Player(w[1], Arrays.copyOfRange(w, 2, w.length));
				online.put(w[1], p);
				Bukkit.world.entities.add(p);
				System.out.println(w[1] + " joined the game");
				Bukkit.pluginManager.callEvent(new PlayerJoinEvent(p));
			} else if (w[0].equals("quit") && w.length > 1 && online.containsKey(w[1])){
				quit(online.remove(w[1]));
			} else if (w[0].equals("spawn") && w.length > 1){
				for (int i = Integer.parseInt(w[1]); i > 0; i--){
					Bukkit.world.entities.add(new Entity("mob" + ++mobs));
				}
				System.out.println(w[1] + " mobs spawned");
			} else if (w[0].equals("wait") && w.length > 1){
				for (int i = Integer.parseInt(w[1]) * 20; i > 0; i--){
					Bukkit.scheduler.tick();
				}
			} else if (p != null && w.length > 1 && w[1].startsWith("/")){
				command(plugin, p, Arrays.copyOfRange(w, 1, w.length));
			} else if (p != null && w.length > 1 && w[1].equals("sign")){
				String[] lines = Arrays.copyOf(line.trim().substring(w[0].length() + 5).trim().split("\\|", -1), 4);
				for (int i = 0; i < 4; i++){
					lines[i] = lines[i] == null ? "" : lines[i];
				}
				lastSign = new Block(new Sign(lines));
				Bukkit.pluginManager.callEvent(new SignChangeEvent(p, lastSign, lines));
				if (lastSign.getState() instanceof Sign){
					System.out.println(w[0] + " placed a sign: " + String.join("|", lines));
				}
			} else if (p != null && line.trim().equals(w[0] + " click") && lastSign != null){
				Bukkit.pluginManager.callEvent(new PlayerInteractEvent(p, Action.RIGHT_CLICK_BLOCK, lastSign));
			} else {
				System.out.println("Unknown console line: " + line);
			}
		}
		for (Player p : online.values()){
			quit(p);
		}
		System.out.println("Server stopped");
	}

	private static void quit(Player p){
		Bukkit.world.entities.remove(p);
		System.out.println(p + " left the game");
		Bukkit.pluginManager.callEvent(new PlayerQuitEvent(p));
	}

	/** Hands the command to the plug-in under plugin.yml's name, whichever alias was typed. */
	private static void command(JavaPlugin plugin, CommandSender sender, String[] w){
		String label = w[0].substring(1);
		String name = plugin.getDescription().findCommand(label);
		if (name == null){
			System.out.println("Unknown command: " + w[0]);
		} else {
			plugin.onCommand(sender, new Command(name), label, Arrays.copyOfRange(w, 1, w.length));
		}
	}
}
