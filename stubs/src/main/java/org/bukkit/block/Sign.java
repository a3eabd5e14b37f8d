// Stand-in for the Bukkit server API (no registry serves it): only what the plug-in calls.
package org.bukkit.block;

public class Sign extends BlockState {
	private final String[] lines;

	public Sign(String[] lines){
		this.lines = lines;
	}

	public String getLine(int index){
		return lines[index];
	}
}
