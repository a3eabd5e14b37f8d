// Stand-in for the Bukkit server API (no registry serves it): only what the plug-in calls.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.World;

/** Something in the world: a mob, or a player. */
public class Entity {
	private final String name;

	public Entity(String name){
		this.name = name;
	}

	public void remove(){
		for (World w : Bukkit.getWorlds()){
			if (w.entities.remove(this)){
				System.out.println(name + " removed from " + w);
			}
		}
	}

	@Override
	public String toString(){
		return name;
	}
}
