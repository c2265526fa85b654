// Stand-in for part of a Minecraft 1.8.8 server (Bukkit API).
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {

  UUID getUniqueId();

  String getDisplayName();

  void hidePlayer(Player player);

  void showPlayer(Player player);
}
