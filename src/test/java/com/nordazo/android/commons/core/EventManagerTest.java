package com.nordazo.android.commons.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.nordazo.android.commons.core.application.event.EventManager;
import com.nordazo.android.commons.core.exception.TopicNotRegisteredException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EventManagerTest {

	public static class Form {
		final List<Object> events = new ArrayList<Object>();

		public void onLogin(Object anEvent) {
			events.add(anEvent);
		}
	}

	@Test
	public void notifiesObserversOfATopicUntilRemoved() {
		// The manager is a process-wide singleton. The test removes both its observers, which
		// leaves "login" unregistered for later tests.
		EventManager manager = EventManager.getInstance();
		Form first = new Form();
		Form second = new Form();
		manager.addObserver(first, "login");
		manager.addObserver(second, "login");

		manager.notify("login", "user");
		manager.removeObserver(first, "login");
		manager.notify("login", "other");

		assertEquals(List.of("user"), first.events);
		assertEquals(List.of("user", "other"), second.events);

		manager.removeObserver(second, "login");
		// Once the last observer is removed, the topic counts as unregistered and notify throws.
		try {
			manager.notify("login", "nobody");
			fail();
		} catch (TopicNotRegisteredException expected) {
			assertEquals("The topic login is unknown or has not been registered yet.", expected.getMessage());
		}
		// removing it again, from a topic no longer registered
		manager.removeObserver(second, "login");
	}
}
