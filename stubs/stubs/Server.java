// Stand-in for the start of a Minecraft 1.8.8 server: enables the plugin named in plugin.yml, then reads
// lines from standard input: "login <Name>", "<Name> <command> [args]", "stop".
package stubs;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

  private static JavaPlugin plugin;

  public static void main(String[] args) throws Exception {
    start();
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    String line;
    do {
      line = in.readLine();
      System.out.println("> " + line);
    } while (line != null && !line.trim().equals("stop") && run(line));
    plugin.onDisable();
    System.exit(0);
  }

  public static void start() throws ReflectiveOperationException {
    Map<?, ?> description = (Map<?, ?>) new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
    plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
    plugin.onEnable();
  }

  public static boolean run(String line) throws ReflectiveOperationException {
    String[] words = line.trim().split(" +");
    if (words[0].equals("login") && words.length == 2) {
      CraftPlayer player = new CraftPlayer(words[1]);
      Bukkit.getPluginManager().callEvent(new PlayerLoginEvent(player));
      Bukkit.players.put(words[1], player);
      return true;
    }
    Player player = Bukkit.players.get(words[0]);
    PluginCommand command = words.length > 1 ? plugin.getCommand(words[1]) : null;
    if (player == null || command == null) {
      System.out.println("Unknown player or command: " + line);
    } else {
      // The executor's boolean result is ignored here; Bukkit sends the command's usage from
      // plugin.yml when it is false.
      command.getExecutor().onCommand(player, command, words[1], Arrays.copyOfRange(words, 2, words.length));
    }
    return true;
  }
}
