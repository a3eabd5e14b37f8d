// Stand-in for the plug-in statistics client: its server can't be reached here and no registry
// serves it, so it is created and started, and sends nothing.
package gs.minecraft.epiccraft;

import java.io.IOException;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {
	public Metrics(JavaPlugin plugin) throws IOException {
	}

	public void start(){
		System.out.println("[Metrics] started; the statistics server can't be reached here, so nothing is sent");
	}
}
