// Stand-in for the Bukkit server API (no registry serves it): only what the plug-in calls.
package org.bukkit.entity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

/** An online player; what reaches the player is printed with the player's name first. */
public class Player extends Entity implements CommandSender {
	private final Set<String> permissions;

	public Player(String name, String... permissions){
		super(name);
		this.permissions = new HashSet<String>(Arrays.asList(permissions));
	}

	public boolean hasPermission(String permission){
		return permissions.contains(permission);
	}

	public void sendMessage(String message){
		System.out.println(this + ": " + message);
	}

	public Location getLocation(){
		return new Location();
	}

	public void playSound(Location location, Sound sound, float volume, float pitch){
		System.out.println(this + " hears " + sound);
	}

	public void playEffect(Location location, Effect effect, int data){
		System.out.println(this + " sees " + effect);
	}
}
