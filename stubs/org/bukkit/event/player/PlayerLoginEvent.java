// Stand-in for part of a Minecraft 1.8.8 server (Bukkit API).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerLoginEvent {

  private final Player player;

  public PlayerLoginEvent(Player player) {
    this.player = player;
  }

  public Player getPlayer() {
    return player;
  }
}
