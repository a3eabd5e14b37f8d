// Stand-in for the Bukkit server API (no registry serves it): only what the plug-in calls.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

/** Runs tasks on the server's ticks, 20 a second. */
public class BukkitScheduler {
	private static class Task {
		Runnable runnable;
		long next;
		long period;
	}

	private final Map<Integer, Task> tasks = new LinkedHashMap<Integer, Task>();
	private long tick;
	private int lastId;

	/** The task first runs delay ticks from now (0: on the next tick), then every period ticks. */
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable runnable, long delay, long period){
		Task t = new Task();
		t.runnable = runnable;
		t.next = tick + Math.max(delay, 1);
		t.period = Math.max(period, 1);
		tasks.put(++lastId, t);
		return lastId;
	}

	public void cancelTask(int taskId){
		tasks.remove(taskId);
	}

	/** The server's part: one tick passes and the tasks that are due run. */
	public void tick(){
		tick++;
		for (Map.Entry<Integer, Task> e : new ArrayList<Map.Entry<Integer, Task>>(tasks.entrySet())){
			Task t = e.getValue();
			if (tasks.get(e.getKey()) == t && t.next == tick){
				t.next += t.period;
				try {
					t.runnable.run();
				} catch (RuntimeException ex){
					System.out.println("Task " + e.getKey() + " failed: " + ex);
				}
			}
		}
	}
}
