// Stand-in for part of a Minecraft 1.8.8 server (Bukkit API).
package org.bukkit.command;

public interface CommandSender {

  void sendMessage(String message);

  String getName();
}
