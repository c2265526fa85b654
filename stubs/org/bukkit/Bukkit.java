// Stand-in for part of a Minecraft 1.8.8 server (Bukkit API): the online players and the plugin manager.
package org.bukkit;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

  /** The online players by the name they logged in with; the stand-in server's start fills it. */
  public static final Map<String, Player> players = new LinkedHashMap<>();
  private static final PluginManager pluginManager = new PluginManager();

  public static PluginManager getPluginManager() {
    return pluginManager;
  }

  public static Collection<? extends Player> getOnlinePlayers() {
    return players.values();
  }
}
