// Stand-in for the Bukkit server API (no registry serves it): only what the plug-in calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Block {
	private BlockState state;

	public Block(BlockState state){
		this.state = state;
	}

	public BlockState getState(){
		return state;
	}

	public Location getLocation(){
		return new Location();
	}

	/** The sign breaks and drops; the block is plain afterwards. */
	public boolean breakNaturally(ItemStack tool){
		System.out.println("The sign breaks and drops as an item");
		state = new BlockState();
		return true;
	}
}
