/*
 * Listens for player deaths, but the handler body is empty, so no action follows.
 */
package Nick.Listener;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class DeathHandler implements Listener {

	@EventHandler
	public void onDeath(PlayerDeathEvent e) {

	}
}
