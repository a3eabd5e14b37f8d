// Stand-in for the Bukkit server API (no registry serves it): only what the plug-in calls.
package org.bukkit.block;

/** What a block holds; a plain block holds nothing more. */
public class BlockState {
}
