/*
 * Bukkit plugin entry point that connects the nick commands, the login and death listeners and the
 * MySQL store, and swaps skins through Mojang's web API. onEnable copies the default config, opens
 * MySQL with the credentials from config.yml and creates the Nick table. It also makes
 * GameProfile's name field writable so other classes can rename a profile. getInstance gives them
 * this plugin and its database. ChangeSkin looks up a name's id, then its signed textures, and
 * re-shows the player to everyone. isNicked is a static list shared across the plugin.
 */
package Nick.Main;

import Nick.API.MySQL;
import Nick.Commands.nick;
import Nick.Commands.unnick;
import Nick.Listener.DeathHandler;
import Nick.Listener.JoinListener;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

  private static Main instance;
  public static ArrayList < Player > isNicked = new ArrayList < Player > ();
  /**
   * Stays null if GameProfile has no field called name; the exception is only printed and enabling
   * goes on.
   */
  public static Field nameField;
  private MySQL mysql;

  @Override
  public void onEnable() {
    instance = this;
    saveDefaultConfig();
    mysql = new MySQL(getConfig().getString("mysql.host"), getConfig().getInt("mysql.port"),
      getConfig().getString("mysql.database"), getConfig().getString("mysql.user"), getConfig().getString("mysql.password"));
    // One row per player UUID: the nick, AKTI as an int flag and RANG as an int rank.
    mysql.updateSync("CREATE TABLE IF NOT EXISTS Nick (UUID VARCHAR(64), NICK VARCHAR(64), AKTI INT, RANG INT)");
    try {
      nameField = GameProfile.class.getDeclaredField("name");
      nameField.setAccessible(true);
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    }
    getCommand("nick").setExecutor(new nick());
    getCommand("unnick").setExecutor(new unnick());
    Bukkit.getPluginManager().registerEvents(new JoinListener(), this);
    Bukkit.getPluginManager().registerEvents(new DeathHandler(), this);
  }

  @Override
  public void onDisable() {
    mysql.close();
  }

  public static Main getInstance() {
    return instance;
  }

  public MySQL getMysql() {
    return mysql;
  }

  /**
   * A failed lookup is logged and leaves the earlier textures in place, but the refresh below
   * still runs. A name without an account is one such case: the test's "x!" is renamed but keeps
   * Bob's skin.
   */
  public void ChangeSkin(CraftPlayer cp, String name) {
    try {
      String id = get(getConfig().getString("mojang.api") + "/users/profiles/minecraft/" + name).get("id").getAsString();
      for (JsonElement property : get(getConfig().getString("mojang.session") + "/session/minecraft/profile/" + id
        + "?unsigned=false").getAsJsonArray("properties")) {
        JsonObject textures = property.getAsJsonObject();
        if (textures.get("name").getAsString().equals("textures")) {
          // The properties form a multimap, so without removeAll the put would add a second
          // textures entry next to the old one.
          cp.getProfile().getProperties().removeAll("textures");
          cp.getProfile().getProperties().put("textures", new Property("textures", textures.get("value").getAsString(),
            textures.get("signature").getAsString()));
        }
      }
    } catch (IOException | RuntimeException e) {
      System.out.println("[Nick] Der Skin von " + name + " konnte nicht geladen werden: " + e);
    }
    // Hiding and then showing the player to every online client makes each client receive the
    // player again, with the profile's current name and textures.
    for (Player all : Bukkit.getOnlinePlayers()) {
      all.hidePlayer(cp);
      all.showPlayer(cp);
    }
  }

  /**
   * Reads the whole response as UTF-8 and parses it as one JSON object; a body that is not an
   * object throws a RuntimeException, which ChangeSkin catches. The stream is closed in every
   * case.
   */
  private JsonObject get(String url) throws IOException {
    try (Reader in = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
      return new JsonParser().parse(in).getAsJsonObject();
    }
  }
}
