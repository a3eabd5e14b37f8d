// Stand-in for the Bukkit server API (no registry serves it): only what the plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** The plug-in's top-level settings, kept as YAML in a UTF-8 file. */
public class FileConfiguration {
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public int getInt(String path){
		Object v = values.get(path);
		return v instanceof Number ? ((Number) v).intValue() : 0;
	}

	public String getString(String path){
		Object v = values.get(path);
		return v == null ? null : v.toString();
	}

	public boolean getBoolean(String path){
		return Boolean.TRUE.equals(values.get(path));
	}

	/** A new list each time, which the caller may change and set back. */
	public List<String> getStringList(String path){
		List<String> list = new ArrayList<String>();
		Object v = values.get(path);
		if (v instanceof List){
			for (Object o : (List<?>) v){
				list.add(String.valueOf(o));
			}
		}
		return list;
	}

	public void set(String path, Object value){
		values.put(path, value);
	}

	public void load(File file) throws IOException {
		try (Reader r = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)){
			Map<String, Object> m = new Yaml().load(r);
			values.clear();
			if (m != null){
				values.putAll(m);
			}
		}
	}

	public void save(File file) throws IOException {
		file.getParentFile().mkdirs();
		DumperOptions o = new DumperOptions();
		o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer w = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)){
			new Yaml(o).dump(values, w);
		}
	}
}
