// Stand-in for part of a Minecraft 1.8.8 server (Bukkit API): a command of plugin.yml and its executor.
package org.bukkit.command;

public class PluginCommand extends Command {

  private CommandExecutor executor;

  public void setExecutor(CommandExecutor executor) {
    this.executor = executor;
  }

  /**
   * Null until set; Bukkit's defaults to the plugin.
   */
  public CommandExecutor getExecutor() {
    return executor;
  }
}
