/*
 * Receives dispatched events on the thread that calls dispatchEvents.
 */
package com.brarotra.framework.events;

public interface EventListener
{
	void HandleEvent(AbstractEvent event);
}
