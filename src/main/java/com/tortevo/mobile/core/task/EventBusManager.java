/*
 * Wraps greenrobot's default EventBus behind one shared instance: listeners register and
 * unregister as arrays, and post delivers an event to every registered matching onEvent method.
 */
package com.tortevo.mobile.core.task;

import de.greenrobot.event.EventBus;

/** The app's event bus; onEventMainThread methods are called on the main thread. */
public class EventBusManager {

	private static final EventBusManager INSTANCE = new EventBusManager();

	public static EventBusManager getInstance() {
		return INSTANCE;
	}

	public void registerListeners(EventBusListener[] listeners) {
		for (EventBusListener listener : listeners) {
			EventBus.getDefault().register(listener);
		}
	}

	public void unregisterListeners(EventBusListener[] listeners) {
		for (EventBusListener listener : listeners) {
			EventBus.getDefault().unregister(listener);
		}
	}

	public void post(Object event) {
		EventBus.getDefault().post(event);
	}
}
