// Stand-in for the Bukkit server API (no registry serves it): only what the plug-in calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;

/** The one world: its entities are the online players and the mobs. */
public class World {
	public final List<Entity> entities = new ArrayList<Entity>();

	public List<Entity> getEntities(){
		return new ArrayList<Entity>(entities);
	}

	public void save(){
		System.out.println(this + " saved with " + entities.size() + " entities");
	}

	@Override
	public String toString(){
		return "world";
	}
}
