/*
 * Cancels world interactions for players who are not in build mode, and each kind of interaction
 * has its own Features.* boolean in the config. The usual test has three parts: the feature flag
 * is on, the player's current world is not listed in DisabledWorlds, and the player is absent from
 * BuildMode.build. Only when all three hold is the event cancelled, so DisabledWorlds names the
 * worlds where these protections are switched off. Config values are read on every event, so a
 * buildreload takes effect without the listener being registered again. A few handlers also cancel
 * events caused by non-player entities, which get no build-mode exemption.
 */
package listener;

import main.BuildMode;

import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityInteractEvent;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.hanging.HangingPlaceEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;

public class BuildListener implements Listener {

	@SuppressWarnings("unused")
	private BuildMode plugin;

	public BuildListener(BuildMode plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent e){
		Player p = e.getPlayer();
		// Example: with DisableBlockPlace true and the player standing in "lobby", which is not in
		// DisabledWorlds, a player outside build mode has the placement cancelled. Adding "lobby"
		// to DisabledWorlds, or toggling build mode on, lets it through.
		if((this.plugin.getConfig().getBoolean("Features.DisableBlockPlace")) && (this.plugin.getConfig().getStringList("DisabledWorlds").contains(p.getLocation().getWorld().getName()) == false) && (BuildMode.build.contains(p) == false)) {
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onBlockBreak(BlockBreakEvent e){
		Player p = e.getPlayer();
		if((this.plugin.getConfig().getBoolean("Features.DisableBlockBreak")) && (this.plugin.getConfig().getStringList("DisabledWorlds").contains(p.getLocation().getWorld().getName()) == false) && (BuildMode.build.contains(p) == false)) {
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onDropItems(PlayerDropItemEvent e){
		Player p = e.getPlayer();
		// This is the same three-part test as block place, applied to throwing an item out of the
		// inventory.
		if((this.plugin.getConfig().getBoolean("Features.DisableDropItems")) && (this.plugin.getConfig().getStringList("DisabledWorlds").contains(p.getLocation().getWorld().getName()) == false) && (BuildMode.build.contains(p) == false)) {
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onPickupItems(PlayerPickupItemEvent e){
		Player p = e.getPlayer();
		// Cancelling leaves the item on the ground, so a player outside build mode can walk over
		// items without collecting them.
		if((this.plugin.getConfig().getBoolean("Features.DisablePickupItems")) && (this.plugin.getConfig().getStringList("DisabledWorlds").contains(p.getLocation().getWorld().getName()) == false) && (BuildMode.build.contains(p) == false)) {
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onHangingBreak(HangingBreakByEntityEvent e){
		// Only player removers are checked. A hanging broken by another entity, such as a
		// projectile, passes this handler untouched.
		if(e.getRemover().getType() == EntityType.PLAYER){
			// The cast holds because the type check above has just confirmed a player.
			Player p = (Player) e.getRemover();
			if((this.plugin.getConfig().getBoolean("Features.DisableHangingBreak")) && (this.plugin.getConfig().getStringList("DisabledWorlds").contains(p.getLocation().getWorld().getName()) == false) && (BuildMode.build.contains(p) == false)) {
				e.setCancelled(true);
			}
		}
	}
	
	@EventHandler
	public void onHangingPlace(HangingPlaceEvent e){
		Player p = e.getPlayer();
		if((this.plugin.getConfig().getBoolean("Features.DisableHangingPlace")) && (this.plugin.getConfig().getStringList("DisabledWorlds").contains(p.getLocation().getWorld().getName()) == false) && (BuildMode.build.contains(p) == false)) {
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onBedEnter(PlayerBedEnterEvent e){
		Player p = e.getPlayer();
		if((this.plugin.getConfig().getBoolean("Features.DisableBedEnter")) && (this.plugin.getConfig().getStringList("DisabledWorlds").contains(p.getLocation().getWorld().getName()) == false) && (BuildMode.build.contains(p) == false)) {
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onBucketEmpty(PlayerBucketEmptyEvent e){
		Player p = e.getPlayer();
		// Buckets have their own flags for emptying and filling, separate from the block place and
		// break flags.
		if((this.plugin.getConfig().getBoolean("Features.DisableBucketEmpty")) && (this.plugin.getConfig().getStringList("DisabledWorlds").contains(p.getLocation().getWorld().getName()) == false) && (BuildMode.build.contains(p) == false)) {
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onBucketFill(PlayerBucketFillEvent e){
		Player p = e.getPlayer();
		if((this.plugin.getConfig().getBoolean("Features.DisableBucketFill")) && (this.plugin.getConfig().getStringList("DisabledWorlds").contains(p.getLocation().getWorld().getName()) == false) && (BuildMode.build.contains(p) == false)) {
			e.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e){
		Player p = e.getPlayer();
		// Here the world and build-mode test comes first, and each block type then checks its own
		// flag. A player in build mode, or in a disabled world, skips every check.
		if((this.plugin.getConfig().getStringList("DisabledWorlds").contains(p.getLocation().getWorld().getName()) == false) && (BuildMode.build.contains(p) == false)) {
			// Only right-clicks on blocks and PHYSICAL actions are examined; left-clicks and
			// clicks in the air are never cancelled here.
			if(e.getAction() == Action.RIGHT_CLICK_BLOCK) {
				Material m = e.getClickedBlock().getType();
				if(m == Material.WORKBENCH) {
					if(this.plugin.getConfig().getBoolean("Features.DisableWorkbench")) {
						e.setCancelled(true);
					}
				} else if((m == Material.FURNACE) || (m == Material.BURNING_FURNACE)) {
					if(this.plugin.getConfig().getBoolean("Features.DisableFurnace")) {
						e.setCancelled(true);
					}
				} else if(m == Material.CHEST) {
					if(this.plugin.getConfig().getBoolean("Features.DisableChest")) {
						e.setCancelled(true);
					}
				} else if(m == Material.TRAPPED_CHEST) {
					if(this.plugin.getConfig().getBoolean("Features.DisableRedstoneChest")) {
						e.setCancelled(true);
					}
				} else if(m == Material.ENDER_CHEST) {
					// This branch alone sets cancelled to false when its flag is off, which
					// overrides a cancellation made by any listener that ran earlier.
					if(this.plugin.getConfig().getBoolean("Features.DisableEnderChest")) {
						e.setCancelled(true);
					} else {
						e.setCancelled(false);
					}
				} else if(m == Material.HOPPER) {
					if(this.plugin.getConfig().getBoolean("Features.DisableHopper")) {
						e.setCancelled(true);
					}
				} else if(m == Material.DROPPER) {
					if(this.plugin.getConfig().getBoolean("Features.DisableDropper")) {
						e.setCancelled(true);
					}
				} else if(m == Material.DISPENSER) {
					if(this.plugin.getConfig().getBoolean("Features.DisableDispenser")) {
						e.setCancelled(true);
					}
				} else if(m == Material.ANVIL) {
					if(this.plugin.getConfig().getBoolean("Features.DisableAnvil")) {
						e.setCancelled(true);
					}
				} else if(m == Material.ENCHANTMENT_TABLE) {
					if(this.plugin.getConfig().getBoolean("Features.DisableEnchantmentTable")) {
						e.setCancelled(true);
					}
				} else if(m == Material.NOTE_BLOCK) {
					if(this.plugin.getConfig().getBoolean("Features.DisableNoteBlock")) {
						e.setCancelled(true);
					}
				} else if(m == Material.JUKEBOX) {
					if(this.plugin.getConfig().getBoolean("Features.DisableJukebox")) {
						e.setCancelled(true);
					}
				} else if(m == Material.ARMOR_STAND) {
					if(this.plugin.getConfig().getBoolean("Features.DisableArmorStandInteract")) {
						e.setCancelled(true);
					}
				} else if(m == Material.ITEM_FRAME) {
					if(this.plugin.getConfig().getBoolean("Features.DisableItemFrameInteract")) {
						e.setCancelled(true);
					}
				}
			} else if(e.getAction() == Action.PHYSICAL) {
				// SOIL is farmland, and a PHYSICAL action on it is a player stepping or jumping on
				// it, so cancelling keeps players outside build mode from trampling it.
				if(e.getClickedBlock().getType() == Material.SOIL) {
					if(this.plugin.getConfig().getBoolean("Features.DisableFarmlandInteract")) {
						e.setCancelled(true);
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onPlayerInteractEntity(PlayerInteractEntityEvent e){
		Player p = e.getPlayer();
		// Only item frames and armor stands are checked, each under its own flag; right-clicks on
		// any other entity type pass.
		EntityType type = e.getRightClicked().getType();
	    if (type == EntityType.ITEM_FRAME) {
			if((BuildMode.build.contains(p) == false) && (this.plugin.getConfig().getBoolean("Features.DisableItemFrameInteract")) && (this.plugin.getConfig().getStringList("DisabledWorlds").contains(p.getLocation().getWorld().getName()) == false)) {
		        e.setCancelled(true);
			}
	    } else if(type == EntityType.ARMOR_STAND){
			if((BuildMode.build.contains(p) == false) && (this.plugin.getConfig().getBoolean("Features.DisableArmorStandInteract")) && (this.plugin.getConfig().getStringList("DisabledWorlds").contains(p.getLocation().getWorld().getName()) == false)) {
		        e.setCancelled(true);
			}
	    }
	}
	
	@EventHandler
	public void onEntityInteract(EntityInteractEvent e){
		// Players get the usual build-mode exemption. Any other entity standing on farmland has
		// the event cancelled whenever the flag is on and its world is not in DisabledWorlds.
		if(e.getBlock().getType() == Material.SOIL){
			if(this.plugin.getConfig().getBoolean("Features.DisableFarmlandInteract")) {
				if(e.getEntity() instanceof Player) {
					Player p = (Player) e.getEntity();
					if((BuildMode.build.contains(p) == false) && (this.plugin.getConfig().getStringList("DisabledWorlds").contains(p.getLocation().getWorld().getName()) == false)) {
						e.setCancelled(true);
					}
				} else {
					if(this.plugin.getConfig().getStringList("DisabledWorlds").contains(e.getEntity().getLocation().getWorld().getName()) == false){
						e.setCancelled(true);
					}
				}
			}
		} else if(e.getBlock().getType() == Material.ARMOR_STAND){
			if(this.plugin.getConfig().getBoolean("Features.DisableArmorStandInteract")) {
				if(e.getEntity() instanceof Player) {
					Player p = (Player) e.getEntity();
					if((BuildMode.build.contains(p) == false) && (this.plugin.getConfig().getStringList("DisabledWorlds").contains(p.getLocation().getWorld().getName()) == false)) {
						e.setCancelled(true);
					}
				} else {
					if(this.plugin.getConfig().getStringList("DisabledWorlds").contains(e.getEntity().getLocation().getWorld().getName()) == false){
						e.setCancelled(true);
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onEntityDamage(EntityDamageByEntityEvent e){
        Entity en = e.getEntity();
        Entity damager = e.getDamager();
        // Hitting an item frame counts as interaction under the item-frame flag. A non-Player
        // damager, such as an arrow even when a build-mode player shot it, is cancelled whenever
        // the flag is on outside disabled worlds.
        if(en instanceof ItemFrame){
            if(damager instanceof Player){
                Player p = (Player) e.getDamager();
    			if((BuildMode.build.contains(p) == false) && (this.plugin.getConfig().getBoolean("Features.DisableItemFrameInteract")) && (this.plugin.getConfig().getStringList("DisabledWorlds").contains(p.getLocation().getWorld().getName()) == false)) {
    		        e.setCancelled(true);
    			}
            } else {
    			if((this.plugin.getConfig().getBoolean("Features.DisableItemFrameInteract")) && (this.plugin.getConfig().getStringList("DisabledWorlds").contains(en.getLocation().getWorld().getName()) == false)) {
    		        e.setCancelled(true);
    			}
            }
        } else if(en instanceof ArmorStand){
            if(damager instanceof Player){
                Player p = (Player) e.getDamager();
    			if((BuildMode.build.contains(p) == false) && (this.plugin.getConfig().getBoolean("Features.DisableArmorStandInteract")) && (this.plugin.getConfig().getStringList("DisabledWorlds").contains(p.getLocation().getWorld().getName()) == false)) {
    		        e.setCancelled(true);
    			}
            }
        }
	}
	@EventHandler
	public void onArmorStand(PlayerInteractAtEntityEvent e){
		// Armor stands receive this at-position click as well as the plain entity interaction, so
		// it is cancelled under the same conditions.
		Player p = e.getPlayer();
		if((e.getRightClicked().getType() == EntityType.ARMOR_STAND) && (BuildMode.build.contains(p) == false) && (this.plugin.getConfig().getBoolean("Features.DisableArmorStandInteract")) && (this.plugin.getConfig().getStringList("DisabledWorlds").contains(p.getLocation().getWorld().getName()) == false)) {
	        e.setCancelled(true);
		}
	}
}
