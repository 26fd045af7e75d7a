// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.World;

public class ItemFrame extends Entity {
	public ItemFrame(World world) {
		super(EntityType.ITEM_FRAME, world);
	}
}
