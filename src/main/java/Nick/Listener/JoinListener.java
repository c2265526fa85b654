/*
 * Applies a nickname as a player logs in, when NickAPI reports AKTI as 1 for their UUID. A stored
 * NICK value is used if present; otherwise one of 46 fixed fallback names is picked at random.
 * Either way the name is written into the game profile through Main.nameField and passed to
 * ChangeSkin, and the player is added to Main.isNicked. Both database reads run synchronously
 * inside the login event.
 */
package Nick.Listener;

import Nick.API.NickAPI;
import Nick.Main.Main;
import Nick.Main.variabeln;

import java.util.Random;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;

public class JoinListener implements Listener {

  @EventHandler
  public void onJoin(PlayerLoginEvent e) {
    Player p = e.getPlayer();
    // Only the value 1 enables nicking; -1 (no row or SQL error), 0 and any other value skip
    // everything.
    if (NickAPI.getAktiviert(p.getUniqueId().toString()) == 1) {
      String nick = NickAPI.getNick(p.getUniqueId().toString());
      // Null means no matching row, an error or a NULL NICK column, and leads to the random
      // fallback below.
      if (nick != null) {
        if (!Main.isNicked.contains(p)) {

          CraftPlayer cp = (CraftPlayer) p;

          try {
            // The profile name is set first, then ChangeSkin receives the same nick, then the
            // player is recorded.
            Main.nameField.set(cp.getProfile(), nick);
          } catch (IllegalArgumentException | IllegalAccessException ex) {
            ex.printStackTrace();
          }

          Main.getInstance().ChangeSkin(cp, nick);
          // Recording the player lets the nick and unnick commands see the nicked state.
          Main.isNicked.add(p);

        } else
          p.sendMessage(variabeln.prefix + "\u00a7cSchon genickt!");

      } else {
        String nickname = "";
        // pick one of the 46 fallback nicknames below
        int zufall = new Random().nextInt(46);
        // nextInt(46) returns 0 to 45 and each value has a case, so nickname is never left empty;
        // for example, 7 gives Nickname07.
        switch (zufall) {
          case 0:
            nickname = "Nickname00";
            break;
          case 1:
            nickname = "Nickname01";
            break;
          case 2:
            nickname = "Nickname02";
            break;
          case 3:
            nickname = "Nickname03";
            break;
          case 4:
            nickname = "Nickname04";
            break;
          case 5:
            nickname = "Nickname05";
            break;
          case 6:
            nickname = "Nickname06";
            break;
          case 7:
            nickname = "Nickname07";
            break;
          case 8:
            nickname = "Nickname08";
            break;
          case 9:
            nickname = "Nickname09";
            break;
          case 10:
            nickname = "Nickname10";
            break;
          case 11:
            nickname = "Nickname11";
            break;
          case 12:
            nickname = "Nickname12";
            break;
          case 13:
            nickname = "Nickname13";
            break;
          case 14:
            nickname = "Nickname14";
            break;
          case 15:
            nickname = "Nickname15";
            break;
          case 16:
            nickname = "Nickname16";
            break;
          case 17:
            nickname = "Nickname17";
            break;
          case 18:
            nickname = "Nickname18";
            break;
          case 19:
            nickname = "Nickname19";
            break;
          case 20:
            nickname = "Nickname20";
            break;
          case 21:
            nickname = "Nickname21";
            break;
          case 22:
            nickname = "Nickname22";
            break;
          case 23:
            nickname = "Nickname23";
            break;
          case 24:
            nickname = "Nickname24";
            break;
          case 25:
            nickname = "Nickname25";
            break;
          case 26:
            nickname = "Nickname26";
            break;
          case 27:
            nickname = "Nickname27";
            break;
          case 28:
            nickname = "Nickname28";
            break;
          case 29:
            nickname = "Nickname29";
            break;
          case 30:
            nickname = "Nickname30";
            break;
          case 31:
            nickname = "Nickname31";
            break;
          case 32:
            nickname = "Nickname32";
            break;
          case 33:
            nickname = "Nickname33";
            break;
          case 34:
            nickname = "Nickname34";
            break;
          case 35:
            nickname = "Nickname35";
            break;
          case 36:
            nickname = "Nickname36";
            break;
          case 37:
            nickname = "Nickname37";
            break;
          case 38:
            nickname = "Nickname38";
            break;
          case 39:
            nickname = "Nickname39";
            break;
          case 40:
            nickname = "Nickname40";
            break;
          case 41:
            nickname = "Nickname41";
            break;
          case 42:
            nickname = "Nickname42";
            break;
          case 43:
            nickname = "Nickname43";
            break;
          case 44:
            nickname = "Nickname44";
            break;
          case 45:
            nickname = "Nickname45";
            break;
        }

        CraftPlayer cp = (CraftPlayer) p;

        try {
          // The random name is not saved with NickAPI.setNick, so each login without a stored nick
          // may draw a different one.
          Main.nameField.set(cp.getProfile(), nickname);
        } catch (IllegalArgumentException | IllegalAccessException ex) {
          ex.printStackTrace();
        }

        Main.getInstance().ChangeSkin(cp, nickname);
        // This branch adds the player without first checking isNicked, unlike the stored-nick
        // branch above.
        Main.isNicked.add(p);
      }
    }
  }
}
