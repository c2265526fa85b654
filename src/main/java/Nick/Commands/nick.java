/*
 * Lets a player take a new name: with one argument and the player not already in Main.isNicked, it
 * writes the name into the game profile through Main.nameField, reskins the player and records
 * them as nicked.
 */
package Nick.Commands;

import Nick.Main.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class nick implements CommandExecutor {
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String s, String[] args) {

		
		if(args.length == 1 && sender instanceof Player) {

			Player p = (Player) sender;
			String name = args[0];
			
			if(!Main.isNicked.contains(p))
			{
				
				CraftPlayer cp = (CraftPlayer)p;

				try
				{
					Main.nameField.set(cp.getProfile(), name);
				}
					catch(IllegalArgumentException | IllegalAccessException e)
					{
						e.printStackTrace();
					}

					Main.getInstance().ChangeSkin(cp, name);
					Main.isNicked.add(p);
					
				}else {
					p.sendMessage("Schon genickt!");
				}
		}
		
		// Returning false for any other argument count lets Bukkit show the command's usage text.
		return args.length == 1;
	}
}
