// Stand-in for the Bukkit API: the base of the events, which a handler may cancel.
package org.bukkit.event;

public abstract class Event {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Bukkit only cancels Cancellable events.
	 */
	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
