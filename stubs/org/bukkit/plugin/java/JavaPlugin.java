// Stand-in for part of a Minecraft 1.8.8 server (Bukkit API): a plugin with its plugin.yml, commands and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {

  private final Map<?, ?> description = (Map<?, ?>) new Yaml().load(JavaPlugin.class.getResourceAsStream("/plugin.yml"));
  private final Map<String, PluginCommand> commands = new HashMap<>();
  private final File configFile = new File("plugins/" + description.get("name"), "config.yml");

  public void onEnable() {
  }

  public void onDisable() {
  }

  public PluginCommand getCommand(String name) {
    if (!((Map<?, ?>) description.get("commands")).containsKey(name)) {
      return null;
    }
    if (!commands.containsKey(name)) {
      commands.put(name, new PluginCommand());
    }
    return commands.get(name);
  }

  public void saveDefaultConfig() {
    if (!configFile.exists()) {
      configFile.getParentFile().mkdirs();
      try (InputStream in = JavaPlugin.class.getResourceAsStream("/config.yml")) {
        Files.copy(in, configFile.toPath());
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Rereads config.yml on every call, while Bukkit keeps the loaded configuration until
   * reloadConfig. A missing file throws here, where Bukkit gives an empty configuration.
   */
  public FileConfiguration getConfig() {
    try (InputStream in = new FileInputStream(configFile)) {
      return new FileConfiguration((Map<?, ?>) new Yaml().load(in));
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }
}
