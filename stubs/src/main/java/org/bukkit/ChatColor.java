// Stand-in for the Bukkit server API (no registry serves it): only what the plug-in calls.
package org.bukkit;

public enum ChatColor {
	GOLD('6'), BOLD('l'), WHITE('f');

	public static final char COLOR_CHAR = '§';
	private final char code;

	ChatColor(char code){
		this.code = code;
	}

	@Override
	public String toString(){
		return "" + COLOR_CHAR + code;
	}

	/** Turns altColorChar followed by a colour or format code into § and that code. */
	public static String translateAlternateColorCodes(char altColorChar, String text){
		char[] c = text.toCharArray();
		for (int i = 0; i < c.length - 1; i++){
			if (c[i] == altColorChar && "0123456789abcdefklmnor".indexOf(Character.toLowerCase(c[i + 1])) >= 0){
				c[i] = COLOR_CHAR;
				c[i + 1] = Character.toLowerCase(c[i + 1]);
			}
		}
		return new String(c);
	}
}
