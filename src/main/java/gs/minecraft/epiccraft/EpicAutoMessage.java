/*
 * Runs a Bukkit plugin that repeatedly broadcasts a rotating list of configured chat messages,
 * optionally with a click sound, to the players held in the static ingame list. It can also save
 * players and worlds on a timer, announcing each save with configured lines. onEnable writes
 * default settings on first run, registers the listeners, starts the autosave task and then calls
 * Message, which starts the message and sound tasks. The ids of these tasks are kept in amsch,
 * sosch and as, so the command handlers can cancel and restart them whenever the cooldown, a flag
 * or the config changes. Signs headed [EAM] send one chosen message when right-clicked.
 */
package gs.minecraft.epiccraft;

import gs.minecraft.epiccraft.data.Ingame;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class EpicAutoMessage extends JavaPlugin implements Listener{
	/**
	 * Used by the list command as a running 1-based counter. Methods that need the message list
	 * declare a local List that hides this field.
	 */
	public int amlist = 0;
	/**
	 * 1-based position of the last message sent by the timer. It is a field, so restarting the
	 * task with Message carries on the rotation instead of starting over.
	 */
	public int ampos = 0;
	/**
	 * Scheduler id of the repeating message task, kept so it can be cancelled before Message
	 * schedules a new one.
	 */
	int amsch;
	/**
	 * Scheduler id of the repeating click-sound task. It is only reassigned when soundonmessage is
	 * true.
	 */
	int sosch;
	/**
	 * Scheduler id of the autosave task, cancelled before every reschedule so only one autosave
	 * runs.
	 */
	int as;
	/**
	 * Buffer for the text of /eam add. It is cleared at the start of each use.
	 */
	String addam="";
	/**
	 * Buffer for the text of /eam prefix. It is cleared at the start of each use.
	 */
	String setpref = "";
	/**
	 * Colour-translated prefix placed before the first line of each broadcast. It is reloaded from
	 * config on every timed run and every spontan command.
	 */
	public static String prefix;
	/**
	 * Tag placed before each line of the /eam list output.
	 */
	public String eam = "§6§l[§fEAM§6§l] ";
	public List<String> motdlist;
	public int motdlistl;
	/**
	 * Message interval in seconds. The scheduler counts in ticks, so it is multiplied by 20: the
	 * default of 120 gives 2400 ticks.
	 */
	int cooldown = 120;
	/**
	 * Only players in this static list receive messages and sounds. This class never adds to it or
	 * removes from it.
	 */
	public static ArrayList<Player> ingame = new ArrayList<Player>();
	public void setupMotd(){
		
	}
	/**
	 * Schedules new message and sound tasks and overwrites amsch and sosch. Every caller cancels
	 * both ids first, so repeated calls do not stack duplicate tasks.
	 */
	public void Message(){
		
		cooldown = this.getConfig().getInt("cooldown");
		// A delay of 0 sends one message as soon as this is called, then one every 20*cooldown
		// ticks.
		amsch = Bukkit.getScheduler().scheduleSyncRepeatingTask(this,new Runnable() {  
		      public void run() {  
		    	  // The prefix and the message list are read again on every run, so edits from
		    	  // commands or reload apply without restarting the task.
		    	  prefix = EpicAutoMessage.this.getConfig().getString("prefix"); 	 
		    	  prefix = ChatColor.translateAlternateColorCodes('&', prefix); 	
		    	  List<String> amlist = EpicAutoMessage.this.getConfig().getStringList("AutoMessages");
		    	 
		    	  // Advances before indexing and wraps once past the end. With three messages
		    	  // ampos runs 1, 2, 3, then 4 > 3 resets it to 1. It also resets if the list has
		    	  // shrunk below ampos. The rotation still advances when nobody is listening.
		    	  EpicAutoMessage.this.ampos++;
		    	  int ammax = amlist.size();
		    	  if (EpicAutoMessage.this.ampos > ammax){
		    		  EpicAutoMessage.this.ampos = 1;
		    	  }
		    	  String am = "";
		    	  if (!amlist.isEmpty()){
		    		  if (!ingame.isEmpty()){
		    	  am = amlist.get(EpicAutoMessage.this.ampos-1);
		    	  am = ChatColor.translateAlternateColorCodes('&', am); 
		    	  // "%n" splits a message into the first line and indented follow-up lines
		    	  String[] amlines = am.split("%n");
		    	  // Copies the split parts into a list so the first can be taken off as the
		    	  // headline. For example, "A%nB%nC" sends "A" after the prefix, then "B" and "C",
		    	  // each indented by four spaces.
		    	  List<String> amnextlines = new ArrayList<String>();
		    	  for (String s : amlines){
		    		  amnextlines.add(s);
		    	  }
		    	  am = amnextlines.get(0);
		    	  amnextlines.remove(0);
		    	  // When messagereceiveperm is true, only players holding epicautomessager.receive
		    	  // get the text. Otherwise every player in ingame does.
		    	  if (EpicAutoMessage.this.getConfig().getBoolean("messagereceiveperm") == true){
		    		  for (Player sp : ingame){
		    			  if (sp.hasPermission("epicautomessager.receive")){
		    				  sp.sendMessage(prefix + "§f" + am);
		    				  if (!amnextlines.isEmpty()){
		    					  for (String s : amnextlines){
		    				   sp.sendMessage("    " + s);
		    					  }
		    				  }
		    			  }
		    		  }
		    	  } else {
		    	  for (Player sp : ingame){
		    		  sp.sendMessage(prefix + "§f" + am);
		    		  if (!amnextlines.isEmpty()){
		    			  for (String s : amnextlines){
		    			   sp.sendMessage("    " + s);
		    			  }
			    	  }
		    }}}}}  
		    },0,20*cooldown);  
		// Read once here and captured by the sound task. Its emptiness check therefore reflects
		// the list at scheduling time, not later edits.
		List<String> amlist = this.getConfig().getStringList("AutoMessages");
		
		// When the flag is off, no sound task is scheduled and sosch keeps whatever id it held
		// before.
		if (this.getConfig().getBoolean("soundonmessage")){
		// Same zero delay and same period as the message task, so each click fires alongside a
		// message. This click goes to every player in ingame, whatever their permissions.
		sosch = Bukkit.getScheduler().scheduleSyncRepeatingTask(this,new Runnable() {  
		      public void run() {  
		    	 
		    	  if (!amlist.isEmpty()){
		    		  if (!ingame.isEmpty()){
		    	  for (Player p : ingame){
		    		  p.playSound(p.getLocation(), Sound.CLICK, 1, 1);
		    	  }}}
		      }
		},0,20*cooldown); 
		} 
		 
	}
	@Override
	public void onEnable(){
		//METRICS
		try {
		    // Metrics failure is caught with an empty handler, so the plugin still loads.
		    Metrics metrics = new Metrics(this);
		    metrics.start();
		} catch (IOException e) {
		}
		PluginManager pm = Bukkit.getPluginManager();
		// Registers the Ingame listener, plus this class for its sign handlers.
		pm.registerEvents(new Ingame(), this);
		pm.registerEvents(this, this);
		// The path is relative to the server's working directory. The defaults below are only
		// written when no file exists there.
		File file = new File("plugins/EpicAutoMessager/config.yml");
	     if(!file.exists()){
	   	  
	   	  // saveDefaultConfig copies a bundled config.yml if one exists. Each key is then set
	   	  // explicitly, so the defaults exist even without a bundled file.
	   	  this.saveDefaultConfig();
	   	  this.saveConfig();
	   	  this.getConfig().set("prefix", "&7[&e!&7] ");
	   	  this.getConfig().set("cooldown", 120);
	   	  this.saveConfig();
	   	  this.getConfig().set("autosave", false);
	   	  this.getConfig().set("autosaveseconds", 300);
	   	  // Lines broadcast before a save. The empty strings become blank chat lines used as
	   	  // spacing.
	   	  List<String> before = new ArrayList<String>();
	   	  before.add("");
	   	  before.add("&4&lSaving world an player data!");
	   	  before.add("&c&l&n&c§nlease stop moving or attacking somebody.");
	   	  before.add("");
	   	  this.getConfig().set("AutoSavingLinesBeforeSaving", before);
	   	  List<String> after = new ArrayList<String>();
	   	  after.add("");
	   	  after.add("&2&lF&ainished saving!");
	   	  after.add("&a&l&n&oNow, you needn't stop moving or attacking somebody!");
	   	  after.add("");
	   	  this.getConfig().set("AutoSavingLinesAfterSaving", after);
	   	  this.getConfig().set("removeallentitiesonautosave", false);
	   	 this.getConfig().set("soundonmessage", false);
	   	  this.getConfig().set("messagereceiveperm", false);
	   		     // Starter messages, so the timer has something to rotate on first run.
	   		     List<String> am = new ArrayList<String>();
	   		     am.add("&6Thanks for choosing this plugin.");
	   		     am.add("&cPlugin by examplemaker");
	   		     am.add("&9Testmessage");
	   		     
	   		     this.getConfig().set("AutoMessages", am);
	   		     this.saveConfig();
	   	  
	      }
	      // The delay equals the period, so the first save happens one full interval after
	      // enabling. For example, 300 seconds gives 6000 ticks.
	      int ass = getConfig().getInt("autosaveseconds");
	      if (getConfig().getBoolean("autosave") == true){
	      as = Bukkit.getScheduler().scheduleSyncRepeatingTask(this,new Runnable(){
	    	  public void run(){
	    		  // Announcement lines are reread on every run, so config edits take effect at the
	    		  // next save.
	    		  List<String> before = getConfig().getStringList("AutoSavingLinesBeforeSaving");
	    		  for (String s : before){
	    			  s = ChatColor.translateAlternateColorCodes('&', s);
	    			  Bukkit.broadcastMessage(s);
	    		  }
	    		  // Player data is saved before the worlds.
	    		  Bukkit.savePlayers();
	    		  // With removeallentitiesonautosave true, each world is saved and then all of its
	    		  // non-player entities are removed. Otherwise the worlds are only saved.
	    		  if (getConfig().getBoolean("removeallentitiesonautosave") == true){
	    			  for (World w : Bukkit.getWorlds()){
	    				  w.save();
	    				  for (Entity e : w.getEntities()){
	    					  if (!(e instanceof Player)){
	    						  e.remove();
	    					  }
	    				  }
	    			  }
	    		  } else {
	    			  for (World w : Bukkit.getWorlds()){
	    				  w.save();
	    			  }
	    		  }
	    		  List<String> after = getConfig().getStringList("AutoSavingLinesAfterSaving");
	    		  for (String s : after){
	    			  s = ChatColor.translateAlternateColorCodes('&', s);
	    			  Bukkit.broadcastMessage(s);
	    		  }
	    	  }
	      },20*ass,20*ass);
	      }
			// Started after the autosave setup. Because of its zero delay, the first message goes
			// out during enable.
			Message();
			// The list is only read here to report its size in the startup summary.
			List<String> amlist = this.getConfig().getStringList("AutoMessages");
			System.out.println("[]-----------------[EpicAutoMessager]-----------------[]");
			System.out.println("Loaded successfully.");
			System.out.println("Current number of messages: " + amlist.size());
			System.out.println("If you find Bugs, please report them.");
			System.out.println("Pluginversion: " + this.getDescription().getVersion());
			System.out.println("[]-----------------[EpicAutoMessager]-----------------[]");
	 	 
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		if (cmd.getName().equalsIgnoreCase("epicautomessager")){
			if (sender instanceof Player){
				Player p = (Player) sender;
				p.playSound(p.getLocation(), Sound.VILLAGER_IDLE, 4, 4);
				if (p.hasPermission("epicautomessager.edit")){
				// With no arguments, shows the help listing.
				if (args.length == 0){
					
					p.sendMessage("§3.•*§7[§dEpicAutoMessager§7]*•.");
					p.sendMessage("§7§l/§aeam list §8| §bList the messages.");
				 	p.sendMessage("§7§l/§aeam reload §8| §bReload the config.yml.");
				 	p.sendMessage("§7§l/§aeam add §7{§eMessage§7} §8| §bAdd a message.");
				 	p.sendMessage("§7§l/§aeam remove §7{§eID§7} §8| §bRemove a message.");
				 	p.sendMessage("§7§l/§aeam cooldown §7{§eSeconds§7} §8| §bSet Message-Cooldown.");
				 	p.sendMessage("§7§l/§aeam prefix §7{§ePrefix§7} §8| §bSet the prefix.");
				 	p.sendMessage("§7§l/§aeam spontan §7{§eID§7} §8| §bSend right now a AutoMessage.");
				 	p.sendMessage("§7§l/§aeam flag §7{§eflag§7} {§eoption§7} §8| §bSet a flag to true or false!");
				 	p.sendMessage("§3*•.§7[§dEpicAutoMessager§7].•*");
				} else if (args.length == 1){
					if (args[0].equalsIgnoreCase("list")){
						// Reset each time, so the numbers shown are the same 1-based IDs that
						// remove and spontan accept.
						amlist = 0;
						p.sendMessage("§3.•*§7[§dEpicAutoMessager§7]*•.");
						p.sendMessage(eam + "§9AutoMessages§7§l:");
						p.sendMessage("§b=§0=§b=§0=§b=§0=§b=§0=§b=§0=§b=§0=§b=§0=§b=§0=§b=§0=§b=§0=§b=§0=§b=§0=§b=");
						List<String> am = this.getConfig().getStringList("AutoMessages");
						for (String eamm : am){
							amlist += 1;
							eamm = ChatColor.translateAlternateColorCodes('&', eamm);
							p.sendMessage(eam + "§7[§e§l" + amlist + "§7] §f" + eamm);
					} 
						p.sendMessage("§3*•.§7[§dEpicAutoMessager§7].•*");
						return true;
						
						
					} else if (args[0].equalsIgnoreCase("reload")){
						p.sendMessage("§3.•*§7[§dEpicAutoMessager§7]*•.");
						p.sendMessage("§cReloading Config.yml ...");
						// Rereads the file, then restarts the message, sound and autosave tasks so
						// a new cooldown, flags and autosave interval take effect. Restarting
						// Message sends one message immediately.
						reloadConfig();
						cooldown = this.getConfig().getInt("cooldown");
						p.sendMessage("§aConfig.yml has been successfully reloaded!");
						p.sendMessage("§3*•.§7[§dEpicAutoMessager§7].•*");
						Bukkit.getScheduler().cancelTask(amsch);
						Bukkit.getScheduler().cancelTask(sosch);
						Message();
						Bukkit.getScheduler().cancelTask(as);
						int ass = getConfig().getInt("autosaveseconds");		      
					      if (getConfig().getBoolean("autosave") == true){
					      as = Bukkit.getScheduler().scheduleSyncRepeatingTask(this,new Runnable(){
					    	  public void run(){
					    		  List<String> before = getConfig().getStringList("AutoSavingLinesBeforeSaving");
					    		  for (String s : before){
					    			  s = ChatColor.translateAlternateColorCodes('&', s);
					    			  Bukkit.broadcastMessage(s);
					    		  }
					    		  Bukkit.savePlayers();
					    		  if (getConfig().getBoolean("removeallentitiesonautosave") == true){
					    			  for (World w : Bukkit.getWorlds()){
					    				  w.save();
					    				  for (Entity e : w.getEntities()){
					    					  if (!(e instanceof Player)){
					    						  e.remove();
					    					  }
					    				  }
					    			  }
					    		  } else {
					    			  for (World w : Bukkit.getWorlds()){
					    				  w.save();
					    			  }
					    		  }
					    		  List<String> after = getConfig().getStringList("AutoSavingLinesAfterSaving");
					    		  for (String s : after){
					    			  s = ChatColor.translateAlternateColorCodes('&', s);
					    			  Bukkit.broadcastMessage(s);
					    		  }
					    	  }
					      },20*ass,20*ass);
					      }
					} else if (args[0].equalsIgnoreCase("flag")){
						p.sendMessage("§3.•*§7[§dEpicAutoMessager§7]*•.");
						p.sendMessage("§7/§eeam flag §7<§6flag§7> <§6option§7>");
						p.sendMessage("§bAvaible Flags: §6SoundOnMessage§7, §6MessagePerm");
						p.sendMessage("§3*•.§7[§dEpicAutoMessager§7].•*");
					}
					
					 
				 	else {
				 		p.sendMessage("§4Error: §cArgument error.");
				 	}
					
				} else if (args.length > 1){
					  // Removes by 1-based ID: "/eam remove 2" drops the second message. A number
					  // out of range makes am.get throw, which the generic catch reports. A
					  // non-number is caught as NumberFormatException.
					  if (args[0].equalsIgnoreCase("remove")){
						  List<String> am = this.getConfig().getStringList("AutoMessages");
						  try{
							  int amn = Integer.parseInt(args[1]);
							  if (!am.isEmpty()){
								  try{
							  String removedam = am.get(amn - 1);
							  removedam = ChatColor.translateAlternateColorCodes('&', removedam);
							  p.sendMessage("§3.•*§7[§dEpicAutoMessager§7]*•.");
							  p.sendMessage("§6Removed AutoMessage§7: §f" + removedam);
							  p.sendMessage("§3*•.§7[§dEpicAutoMessager§7].•*");
							  // Removed from the local copy, then written back and saved. The
							  // timer sees the change on its next run.
							  am.remove(amn - 1);
							  this.getConfig().set("AutoMessages", am);
							  this.saveConfig();
							  } catch (Exception e){
								  p.sendMessage("§4Error§7: §cIs it possible that the MessageID doesn't exist?");
							  }
							  } else {
								  p.sendMessage("§4Error§7: §cNo messages exist at the moment.");
							  }
						  } catch (NumberFormatException nfe){
							  
							  p.sendMessage("§4Error: §cThe argument isn't a number!");
						  }
						  
					  } else if (args[0].equalsIgnoreCase("add")){
						  // Joins every word after "add" with a trailing space. For example, "/eam
						  // add &aHi there" stores "&aHi there ". It is stored raw with & codes;
						  // only the feedback is colour-translated.
						  addam = "";
						  for (int i = 1; i < args.length; i++){
							  addam += args[i] + " ";
						  }
								 List<String> am = this.getConfig().getStringList("AutoMessages");
								 am.add(addam);
								 this.getConfig().set("AutoMessages", am);
								 this.saveConfig();
								 addam = ChatColor.translateAlternateColorCodes('&', addam);
								 p.sendMessage("§3.•*§7[§dEpicAutoMessager§7]*•.");
								 p.sendMessage("§aAdded §f" + addam + "§a!");
								 p.sendMessage("§3*•.§7[§dEpicAutoMessager§7].•*");
								 return true;
								 
						  
					}  else if (args[0].equalsIgnoreCase("prefix")){
					  // Joins the words the same way. The trailing space separates the prefix from
					  // the message text in broadcasts.
					  setpref = "";
							  for (int i = 1; i < args.length; i++){
							  setpref += args[i] + " ";
						  }
						 
							 getConfig().set("prefix", setpref);
							 this.saveConfig();
							 setpref = ChatColor.translateAlternateColorCodes('&', setpref);
							 p.sendMessage("§aThe prefix was set to §e" + setpref + "§7!");
							 return true;
					
					} else if (args[0].equalsIgnoreCase("cooldown")){
						
						try{
							int c = Integer.parseInt(args[1]);
							p.sendMessage("§3.•*§7[§dEpicAutoMessager§7]*•.");
							p.sendMessage("§aThe cooldown has been set to §e" + c + " §aSeconds!");
							p.sendMessage("§3*•.§7[§dEpicAutoMessager§7].•*");
							// The new value goes into the field used by Message and into the
							// config. The tasks are then restarted so the new period applies,
							// which also sends one message right away.
							cooldown = c;
							getConfig().set("cooldown", c);
							this.saveConfig();
							Bukkit.getScheduler().cancelTask(amsch);
							Bukkit.getScheduler().cancelTask(sosch);
							Message();
						} catch (NumberFormatException nfe){
							p.sendMessage("§4Error: §cThe argument isn't a number.");
							
						}
					} else if (args[0].equalsIgnoreCase("spontan")){
						// Sends one message by 1-based ID with the same formatting and permission
						// rules as the timer, but leaves ampos unchanged. A non-numeric ID is
						// ignored without a reply.
						prefix = this.getConfig().getString("prefix"); 	 
				    	 prefix = ChatColor.translateAlternateColorCodes('&', prefix); 	
						 List<String> amlist = this.getConfig().getStringList("AutoMessages");
						 try {
							 int c = Integer.parseInt(args[1]);
							 if (!amlist.isEmpty()){
								 try{
						    	  String am = amlist.get(c-1);
						    	  am = ChatColor.translateAlternateColorCodes('&', am); 
						    	  String[] amlines = am.split("%n");
						    	  List<String> amnextlines = new ArrayList<String>();
						    	  for (String s : amlines){
						    		  amnextlines.add(s);
						    	  }
						    	  am = amnextlines.get(0);
						    	  amnextlines.remove(0);
						    	  if (this.getConfig().getBoolean("messagereceiveperm") == true){
						    		  for (Player sp : ingame){
						    			  if (sp.hasPermission("epicautomessager.receive")){
						    				  sp.sendMessage(prefix + "§f" + am);
						    				  if (!amnextlines.isEmpty()){
						    					  for (String s : amnextlines){
						    				   sp.sendMessage("    " + s);
						    					  }
						    				  }
						    			  }
						    		  }
						    	  } else {
						    	  for (Player sp : ingame){
						    		  sp.sendMessage(prefix + "§f" + am);
						    		  if (!amnextlines.isEmpty()){
						    			  for (String s : amnextlines){
						    			   sp.sendMessage("    " + s);
						    			  }
							    	  	}
						    	 	}
						    	  } if (this.getConfig().getBoolean("soundonmessage") == true){
						    		  if (this.getConfig().getBoolean("messagereceiveperm") == true){
						    		  for (Player p2 : ingame){
						    			  if (p2.hasPermission("epicautomessager.receive")){
						    		  p2.playSound(p2.getLocation(), Sound.CLICK, 1, 1);
						    		  }
						    	  }
						    	  } else {
						    		  for (Player p2 : ingame){
						    		  p2.playSound(p2.getLocation(), Sound.CLICK, 1, 1);
						    }}}  return true;
								} catch (Exception e){
									p.sendMessage("§4Error§7: §cIs it possible that the MessageID doesn't exist?");
								}
							 } else {
								 p.sendMessage("§4Error§7: §cAt the moment, there aren't any messages.");
							 }
						 } catch (NumberFormatException e){
							 
						 }
					} else if (args[0].equalsIgnoreCase("flag")){
						if (args.length > 2){
							if (args[1].equalsIgnoreCase("soundonmessage")){
								if (args[2].equalsIgnoreCase("true")){
									getConfig().set("soundonmessage", true);
									this.saveConfig();
									p.sendMessage("§3.•*§7[§dEpicAutoMessager§7]*•.");
									p.sendMessage("§aThe Flag §bSoundOnMessage§a has been set to §etrue§a!");
									p.sendMessage("§3*•.§7[§dEpicAutoMessager§7].•*");
									// The message task restarts with the sound task below, both with a delay of 0,
									// so the clicks fall on the messages (one goes out now, as after cooldown).
									Bukkit.getScheduler().cancelTask(amsch);
									Bukkit.getScheduler().cancelTask(sosch);
									Message();
									// Message has already scheduled a sound task, since the flag
									// is now true. Cancelling it before scheduling again keeps
									// exactly one sound task running.
									Bukkit.getScheduler().cancelTask(sosch);
									// Captured by the new task, so its emptiness check uses the
									// list as it is now.
									List<String> amlist = this.getConfig().getStringList("AutoMessages");
									if (this.getConfig().getBoolean("soundonmessage") == true){
										sosch = Bukkit.getScheduler().scheduleSyncRepeatingTask(this,new Runnable() {  
										      public void run() {  
										    	 
										    	  if (!amlist.isEmpty()){
										    		  if (!ingame.isEmpty()){
										    	  for (Player p : ingame){
										    		  p.playSound(p.getLocation(), Sound.CLICK, 1, 1);
										    	  }}}
										      }
										},0,20*cooldown);
										
									}
									
								} else if (args[2].equalsIgnoreCase("false")){
									// Only the sound task is stopped; the message task keeps its
									// schedule.
									getConfig().set("soundonmessage", false);
									this.saveConfig();
									Bukkit.getScheduler().cancelTask(sosch);
									p.sendMessage("§3.•*§7[§dEpicAutoMessager§7]*•.");
									p.sendMessage("§aThe Flag §bSoundOnMessage§a has been set to §efalse§a!");
									p.sendMessage("§3*•.§7[§dEpicAutoMessager§7].•*");
									Bukkit.getScheduler().cancelTask(sosch);
								} else {
									p.sendMessage("§4Error§7: §cOnly avaible as options for the flags are §etrue§c and §efalse§c!");
								}
							} else if (args[1].equalsIgnoreCase("messageperm")){
								// Only the config changes here. The message code reads this flag
								// on every send, so no task restart is needed.
								if (args[2].equalsIgnoreCase("true")){
									getConfig().set("messagereceiveperm", true);
									this.saveConfig();
									p.sendMessage("§3.•*§7[§dEpicAutoMessager§7]*•.");
									p.sendMessage("§aThe Flag §bMessagePerm§a has been set to §etrue§a!");
									p.sendMessage("§3*•.§7[§dEpicAutoMessager§7].•*");
								} else if (args[2].equalsIgnoreCase("false")){
									getConfig().set("messagereceiveperm", false);
									this.saveConfig();
									p.sendMessage("§3.•*§7[§dEpicAutoMessager§7]*•.");
									p.sendMessage("§aThe Flag §bMessagePerm§a has been set to §efalse§a!");
									p.sendMessage("§3*•.§7[§dEpicAutoMessager§7].•*");
								} else {
									p.sendMessage("§4Error§7: §cOnly avaible as options for the flags are §etrue§c and §efalse§c!");
								}
							
							} else if (args[1].equalsIgnoreCase("autosaving")){
								// Restarts autosave with the current autosaveseconds. The first
								// save comes one full interval later.
								if (args[2].equalsIgnoreCase("true")){
									this.getConfig().set("autosave", true);
									this.saveConfig();
									Bukkit.getScheduler().cancelTask(as);
									int ass = getConfig().getInt("autosaveseconds");	      
								      if (getConfig().getBoolean("autosave") == true){
								      as = Bukkit.getScheduler().scheduleSyncRepeatingTask(this,new Runnable(){
								    	  public void run(){
								    		  List<String> before = getConfig().getStringList("AutoSavingLinesBeforeSaving");
								    		  for (String s : before){
								    			  s = ChatColor.translateAlternateColorCodes('&', s);
								    			  Bukkit.broadcastMessage(s);
								    		  }
								    		  Bukkit.savePlayers();
								    		  if (getConfig().getBoolean("removeallentitiesonautosave") == true){
								    			  for (World w : Bukkit.getWorlds()){
								    				  w.save();
								    				  for (Entity e : w.getEntities()){
								    					  if (!(e instanceof Player)){
								    						  e.remove();
								    					  }
								    				  }
								    			  }
								    		  } else {
								    			  for (World w : Bukkit.getWorlds()){
								    				  w.save();
								    			  }
								    		  }
								    		  List<String> after = getConfig().getStringList("AutoSavingLinesAfterSaving");
								    		  for (String s : after){
								    			  s = ChatColor.translateAlternateColorCodes('&', s);
								    			  Bukkit.broadcastMessage(s);
								    		  }
								    	  }
								      },20*ass,20*ass);
								      }
									p.sendMessage("§3.•*§7[§dEpicAutoMessager§7]*•.");
									p.sendMessage("§aThe Flag §bAutoSaving§a has been set to §etrue§a!");
									p.sendMessage("§3*•.§7[§dEpicAutoMessager§7].•*");
								} else if (args[2].equalsIgnoreCase("false")){
									this.getConfig().set("autosave", false);
									this.saveConfig();
									Bukkit.getScheduler().cancelTask(as);
									p.sendMessage("§3.•*§7[§dEpicAutoMessager§7]*•.");
									p.sendMessage("§aThe Flag §bAutoSaving§a has been set to §efalse§a!");
									p.sendMessage("§3*•.§7[§dEpicAutoMessager§7].•*");
								} else {
									p.sendMessage("§4Error§7: §cOnly avaible as options for the flags are §etrue§c and §efalse§c!");
								}
							} else {
								p.sendMessage("§4Error§7: §cUnknown flag!");
								p.sendMessage("§bAvaible Flags: §6SoundOnMessage§7, §6MessagePerm§7, §6AutoSaving");
							}
						} else {
							p.sendMessage("§3.•*§7[§dEpicAutoMessager§7]*•.");
							p.sendMessage("§7/§eeam flag §7<§6flag§7> <§6option§7>");
							p.sendMessage("§bAvaible Flags: §6SoundOnMessage§7, §6MessagePerm§7, §6AutoSaving");
							p.sendMessage("§3*•.§7[§dEpicAutoMessager§7].•*");
						}
					} else {
						p.sendMessage("§4Error: §cArgument error.");
					}
					
				}} else {
					p.sendMessage("§4Error§7: §cNo permissions!");
				}
			} else {
				System.out.println("[EpicAutoMessage] Please only use this command ingame!");
			}
		}
		return true;
	}
	
	@EventHandler
	public void onSignPlace (SignChangeEvent e){
		Player p = e.getPlayer();
		if (e.getLine(0).equalsIgnoreCase("[EAM]")){
			if (p.hasPermission("eam.signplace")){
				if (e.getLine(1).equalsIgnoreCase("spontan")){
					if (e.getLine(2) == null){
						p.sendMessage("§4Error§7: §cInvalid MessageID.");
						// Breaks the sign as if broken with no tool, dropping its item.
						e.getBlock().breakNaturally(null);
						p.playEffect(e.getBlock().getLocation(), Effect.STEP_SOUND, 1);
					} else {
						try {
							int i = Integer.parseInt(e.getLine(2));
							// These lines must match the header built from ChatColor and the
							// second-line text compared in onInteract, or the sign will not
							// respond.
							e.setLine(0, "§6§l[§fEAM§6§l]");
						e.setLine(1, "§eSpontan");
						// Writes the parsed number back, so "007" becomes "7", and clears the
						// fourth line.
						e.setLine(2, "" + i);
						e.setLine(3, "");
					} catch (NumberFormatException nfe){
						p.sendMessage("§4Error§7: §cInvalid MessageID.");
						e.getBlock().breakNaturally(null);
						p.playEffect(e.getBlock().getLocation(), Effect.STEP_SOUND, 1);
					}
					}
				} else {
					p.sendMessage("§4Error§7: §cInvalid option.");
					e.getBlock().breakNaturally(null);
					p.playEffect(e.getBlock().getLocation(), Effect.STEP_SOUND, 1);
				}
			} else {
				p.sendMessage("§4Error§7: §cYou don't have permissions to do that.");
				e.getBlock().breakNaturally(null);
				p.playEffect(e.getBlock().getLocation(), Effect.STEP_SOUND, 1);
			}
		}
	}
	@EventHandler
	public void onInteract(PlayerInteractEvent e){
		Player p = e.getPlayer();
		if (e.getAction() == Action.RIGHT_CLICK_BLOCK && e.getClickedBlock().getState() instanceof Sign){
			final Sign s = (Sign) e.getClickedBlock().getState();
			if (s.getLine(0).equalsIgnoreCase("" + ChatColor.GOLD + ChatColor.BOLD + "[" + ChatColor.WHITE + "EAM" + ChatColor.GOLD + ChatColor.BOLD + "]")){
				if (p.hasPermission("epicautomessager.signuse")){
					if (s.getLine(1).equalsIgnoreCase("§eSpontan")){
						try {
							// The number comes from the sign text itself, so editing the message
							// list can change which message a sign sends.
							int n = Integer.parseInt(s.getLine(2));
							List<String> am = this.getConfig().getStringList("AutoMessages");
							if (!am.isEmpty()){
								try {
							String message = am.get(n - 1);
							message = ChatColor.translateAlternateColorCodes('&', message);
							// This local hides the static prefix, so the field is not updated by
							// sign use.
							String prefix = this.getConfig().getString("prefix");
							prefix = ChatColor.translateAlternateColorCodes('&', prefix);
							String[] amlines = message.split("%n");
				    		  List<String> amnextlines = new ArrayList<String>();
				    		  for (String s2 : amlines){
				    			  amnextlines.add(s2);
				    		  }
				    		  message = amnextlines.get(0);
				    		  amnextlines.remove(0);
				    		  if (getConfig().getBoolean("messagereceiveperm") == true){
				    			  for (Player sp : ingame){
				    				  if (sp.hasPermission("epicautomessager.receive")){
				    					  sp.sendMessage(prefix + "§f" + message);
				    					  if (!amnextlines.isEmpty()){
				    						  for (String s1 : amnextlines){
				    					   sp.sendMessage("    " + s1);
				    						  }
				    					  }
				    				  }
				    			  }
				    		  } else {
				    		  for (Player sp : ingame){
				    			  sp.sendMessage(prefix + "§f" + message);
				    			  if (!amnextlines.isEmpty()){
						    			  for (String s1 : amnextlines){
						    			   sp.sendMessage("    " + s1);
						    			  }
							    	  	}
				    		  }
				    		  }
				    		  // As with the spontan command, the click goes only to players who
				    		  // received the text when messagereceiveperm is true.
				    		  if (this.getConfig().getBoolean("soundonmessage") == true){
				    			  if (this.getConfig().getBoolean("messagereceiveperm") == true){
				    				  for (Player p2 : ingame){
				    					  if (p2.hasPermission("epicautomessager.receive")){
				    						  p2.playSound(p2.getLocation(), Sound.CLICK, 1, 1);
				    					  }
				    				  }
				    			  } else {
				    				  for (Player p2 : ingame){
				    					  p2.playSound(p2.getLocation(), Sound.CLICK, 1, 1);
				    				  }
				    			  }
				    		  }
								} catch (Exception e1){
									p.sendMessage("§4Error§7: §cIs ist possible, that the AutoMessageID doesn't exist?");
								}
							}else {
								p.sendMessage("§4Error§7: §cThere aren't any AutoMessages at the moment!");
							}
						} catch (NumberFormatException nfe){
							p.sendMessage("§4Error§7: §cThe third argument isn't a number!");
						}
				}
				} else {
					p.sendMessage("§4Error§7: §cYou don't have permissions to do this.");
				}
		} // if (sign = [EAM]) end
	} // if(action == right_click end
	} // OnInteract end
}
