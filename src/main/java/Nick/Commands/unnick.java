/*
 * Reverts a nicked player: it writes the player's display name back into the game profile through
 * Main.nameField, calls ChangeSkin with that same name, sends a confirmation and removes the
 * player from Main.isNicked. A player who is not nicked only gets a message.
 */
package Nick.Commands;

import Nick.Main.Main;
import Nick.Main.variabeln;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class unnick implements CommandExecutor {

  @Override
  public boolean onCommand(CommandSender sender, Command command, String s,
    String[] args) {

    if (sender instanceof Player) {
      Player p = (Player) sender;
      CraftPlayer cp = (CraftPlayer) p;

      if (Main.isNicked.contains(p)) {

        try {
          Main.nameField.set(cp.getProfile(), cp.getDisplayName());
        } catch (IllegalArgumentException | IllegalAccessException e) {
          e.printStackTrace();
        }

        Main.getInstance().ChangeSkin(cp, cp.getDisplayName());
        p.sendMessage(variabeln.prefix + "\u00a74\u00a7lDu wurdest entnickt!");
        Main.isNicked.remove(p);
      } else {
        p.sendMessage(variabeln.prefix + "\u00a7c\u00a7lDu bist nicht genickt!");
      }

    }
    // Always true, so Bukkit never shows usage text; console senders get no reply.
    return true;
  }

}
