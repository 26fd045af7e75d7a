/*
 * Static wrappers over the shared BuildMode.build list, which the command and listeners also read
 * to decide who may build.
 */
package api;

import java.util.List;

import main.BuildMode;

import org.bukkit.entity.Player;

public class BuildModeAPI {
	public static boolean canBuild(Player p){
		if(BuildMode.build.contains(p)){
			return true;
		}
		return false;
	}
	public static List<Player> getPlayers(){
		// Hands out the list itself, not a copy.
		return BuildMode.build;
	}
	public static void resetPlayers(){
		BuildMode.build.clear();
	}
	public static void addPlayer(Player p){
		if(BuildMode.build.contains(p) == false){
			BuildMode.build.add(p);
		}
	}
	public static void removePlayer(Player p){
		if(BuildMode.build.contains(p)){
			BuildMode.build.remove(p);
		}
	}
}
