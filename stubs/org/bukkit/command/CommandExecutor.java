// Stand-in for part of a Minecraft 1.8.8 server (Bukkit API).
package org.bukkit.command;

public interface CommandExecutor {

  boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
