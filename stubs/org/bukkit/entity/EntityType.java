// Stand-in for the Bukkit API.
package org.bukkit.entity;

public enum EntityType {
	PLAYER, ITEM_FRAME, ARMOR_STAND, ZOMBIE, ARROW
}
