/*
 * Reports whether the given player is held in Main.isNicked; true only then.
 */
package Nick.API;

import Nick.Main.Main;

import org.bukkit.entity.Player;

public class NickName {

  public static boolean istNicked(Player p) {

    if (Main.isNicked.contains(p)) {
      return true;
    }

    return false;
  }
}
