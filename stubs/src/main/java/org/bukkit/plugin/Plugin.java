// Part of the stand-in for the Paper 1.17.1 server API, not the real one.
package org.bukkit.plugin;

public interface Plugin {
}
