/*
 * Removes a player from BuildMode.build when they quit, so the list keeps no entry for someone who
 * has left. On join, it tells players who have build.updatenotify or operator status about an
 * update when the static BuildMode.UpdateAviable flag is true.
 */
package listener;

import main.BuildMode;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class QuitListener implements Listener {
	
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent e){
		Player p = e.getPlayer();
		if(BuildMode.build.contains(p)){
			BuildMode.build.remove(p);
		}
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e){
		if((BuildMode.UpdateAviable == true) && ((e.getPlayer().hasPermission("build.updatenotify")) || (e.getPlayer().isOp()))){
    		e.getPlayer().sendMessage("§2[§aBuildMode§2] §eUpdate is available!");
    		e.getPlayer().sendMessage("§ehttps://www.spigotmc.org/resources/buildmode.12154/");
		}
	}
	
}
