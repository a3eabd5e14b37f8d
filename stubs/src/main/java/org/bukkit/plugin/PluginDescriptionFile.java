// Stand-in for the Bukkit server API (no registry serves it): only what the plug-in calls.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** What plugin.yml says of a plug-in. */
public class PluginDescriptionFile {
	private final Map<String, Object> yml;

	public PluginDescriptionFile(InputStream in){
		yml = new Yaml().load(in);
	}

	public String getName(){
		return String.valueOf(yml.get("name"));
	}

	public String getMain(){
		return String.valueOf(yml.get("main"));
	}

	public String getVersion(){
		return String.valueOf(yml.get("version"));
	}

	/** The name of the command that label names, directly or as an alias, or null. */
	@SuppressWarnings("unchecked")
	public String findCommand(String label){
		Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) yml.get("commands");
		for (Map.Entry<String, Map<String, Object>> c : commands.entrySet()){
			List<String> aliases = c.getValue() == null ? null : (List<String>) c.getValue().get("aliases");
			if (c.getKey().equalsIgnoreCase(label) || (aliases != null && aliases.contains(label.toLowerCase()))){
				return c.getKey();
			}
		}
		return null;
	}
}
