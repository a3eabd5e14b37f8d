package gs.minecraft.epiccraft.data;

import gs.minecraft.epiccraft.EpicAutoMessage;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Keeps EpicAutoMessage.ingame: a player who joins is added, one who quits is taken out.
 */
public class Ingame implements Listener{
	@EventHandler
	public void onJoin(PlayerJoinEvent e){
		EpicAutoMessage.ingame.add(e.getPlayer());
	}
	@EventHandler
	public void onQuit(PlayerQuitEvent e){
		EpicAutoMessage.ingame.remove(e.getPlayer());
	}
}
