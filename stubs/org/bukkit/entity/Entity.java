// Stand-in for the Bukkit API: an entity of a type, standing in a world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
	private final EntityType type;
	private final Location location;

	public Entity(EntityType type, World world) {
		this.type = type;
		this.location = new Location(world);
	}

	public EntityType getType() {
		return type;
	}

	public Location getLocation() {
		return location;
	}
}
