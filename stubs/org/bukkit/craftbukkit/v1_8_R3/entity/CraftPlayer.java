// Stand-in for part of a Minecraft 1.8.8 server (CraftBukkit): a player of an offline-mode server, its client
// being the console, where it prints what it is sent and shown.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.entity.Player;

public class CraftPlayer implements Player {

  private final GameProfile profile;
  private final String displayName;

  public CraftPlayer(String name) {
    profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    displayName = name;
  }

  public GameProfile getProfile() {
    return profile;
  }

  @Override
  public UUID getUniqueId() {
    return profile.getId();
  }

  @Override
  public String getName() {
    return profile.getName();
  }

  @Override
  public String getDisplayName() {
    return displayName;
  }

  @Override
  public void sendMessage(String message) {
    System.out.println("[" + displayName + "] " + message);
  }

  /**
   * Empty here; CraftBukkit's hides the player from this client.
   */
  @Override
  public void hidePlayer(Player player) {
  }

  @Override
  public void showPlayer(Player player) {
    if (player != this) {
      String shown = "[" + displayName + "] sees " + player.getName();
      for (Property textures : ((CraftPlayer) player).getProfile().getProperties().get("textures")) {
        shown += ", textures " + textures.getValue();
      }
      System.out.println(shown);
    }
  }
}
