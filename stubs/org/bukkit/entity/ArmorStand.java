// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.World;

public class ArmorStand extends Entity {
	public ArmorStand(World world) {
		super(EntityType.ARMOR_STAND, world);
	}
}
