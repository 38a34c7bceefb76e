package com.nordazo.android.commons.core.application.event;

import com.nordazo.android.commons.core.exception.TopicNotRegisteredException;
import com.nordazo.android.commons.core.util.ReflectionUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This object follows a singleton pattern, so the first time the instance
 * is requested it is created. Evidently, the first time there exist
 * neither observers nor topics.
 * 
 * Observers and topics represent a many-to-many relationship, which are organized according to topics
 * to which they are registered. It allows us to containerize specific behaviors for specific events
 * related to particular topics. A topic maps to a method
 * in the observing object. Therefore, a topic should follow the same format as the name of
 * a method in the observer object.
 * 
 * For example, let's say: 						
 * 
 *    EventManager evManager = EventManager.getInstance();
 *    evManager.addObserver(commentsForm, "logIn");
 *    
 * The topic is "logIn". For this topic we could allocate any event handler to the commentsForm instance.
 * This instance has a method
 * 
 * 	public void onLogIn (Object anEventObject) {
 *     this.commentBox.setEnabled(true):
 *  }
 *    
 * To start the notification of the topic, in a 
 * login form controller class the following statement must occur:
 *     this.eventManager.notify("logIn", this);
 * 
 * Therefore, the convention for giving a handler to an event
 * is the name of topic capitalized preceded by "on" word. 
 * 
 *
 */
public final class EventManager {

	private static EventManager instance;
	/**
	 * Static, so registrations are shared process-wide. Observers are held strongly and stay
	 * reachable until they are removed.
	 */
	private static final Map<String, List<Object>> topics = new HashMap<String, List<Object>>();

	/** this class should not be instanced */
	private EventManager() {
	}
	
	public static EventManager getInstance() {
		if(instance == null) {
			instance = new EventManager();
		}
		return instance;
	}
	
	/**
	 * It adds an observer who wishes to listen an event regarding of some topic
	 * 
	 * @param anObserver - Observer who wishes to be notified about the event.
	 * @param aTopic - Topic in which the observer is interested.
	 */
	public void addObserver(Object anObserver, String aTopic) {
		if (anObserver == null) {
			throw new RuntimeException("The observer cannot be null.");
		} else if (aTopic == null || aTopic.length() < 1) {
			throw new RuntimeException("A topic cannot be empty.");
		}
		List<Object> observers = topics.get(aTopic);
		if (observers == null) {
			List<Object> newListOfObservers = new ArrayList<Object>();
			newListOfObservers.add(anObserver);
			topics.put(aTopic, newListOfObservers);
		} else {
			// An observer is registered at most once per topic, compared with equals.
			if (!_isAlreadyRegistered(anObserver, observers)) {
				observers.add(anObserver);
			}
		}
	}

	/**
	 * It cancels a notification given by an observer along with its topic.
	 * 
	 * @param anObserver - Observer for event notification.
	 * @param aTopic - Key who wishes to participate.
	 */
	public void removeObserver(Object anObserver, String aTopic) {
		// A null topic detaches the observer from every topic. Topics left with no observers are
		// then dropped, so notifying them throws TopicNotRegisteredException.
		if (aTopic == null) {
			for (String key : topics.keySet()) {
				_removeObserverFromTopic(anObserver, key);
			}
		} else {
			_removeObserverFromTopic(anObserver, aTopic);
		}
		_compactTopicsMap();
	}

	/**
	 * It notifies to every observer an event regarding of some topic.
	 * 
	 * @param aTopic - Topic in which the event occurs.
	 * @param someData - Messaging between both objects 
	 */
	public void notify(String aTopic, Object someData) {
		// Notifying a topic that has no observers is an error, not a no-op.
		List<Object> observers = topics.get(aTopic);
		if (observers == null) {
			throw new TopicNotRegisteredException(aTopic);
		}
		// Iterates over a copy, so a handler may add or remove observers during notification
		// without breaking the loop.
		for (Object observer : new ArrayList<Object>(observers)) {
			// The handler name is "on" plus the topic with its first letter upper-cased, e.g.
			// "logIn" becomes "onLogIn". Only the first character passes through _capitalize, so
			// the rest keeps its case.
			_doNotify(observer, "on" + _capitalize(aTopic.substring(0, 1)) + aTopic.substring(1), someData);
		}
	}

	private void _removeObserverFromTopic(Object anObserver, String aTopic) {
		List<Object> observers = topics.get(aTopic);
		if (observers != null) {
			observers.remove(anObserver);
		}
	}

	/**
	 * 	It does notification. Precondition: A topic corresponds to method already in a service object.
	 * @param object
	 * @param target
	 * @param data
	 */
	private void _doNotify(Object object, String target, Object data) {
		// The handler must take a single Object parameter. Any lookup or invocation failure is
		// rethrown as a RuntimeException, and the remaining observers are not notified.
		try {
			Method method = ReflectionUtils.findMethod(object.getClass(),
					target, new Class[] { Object.class });
			method.setAccessible(true);
			ReflectionUtils.invokeMethod(method, object, new Object[] { data });
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	private Boolean _isAlreadyRegistered(Object object, List<Object> list) {
		return list.contains(object);
	}

	/**
	 *  This is a maintenance method for topics. Some of them should be removed if they are not
	 *  subscribed by anybody.
	 */
	private void _compactTopicsMap() {
		// The iterator's remove lets entries be deleted while walking the map.
		Iterator<Map.Entry<String, List<Object>>> it = topics.entrySet().iterator();
		while (it.hasNext()) {
			List<Object> observers = it.next().getValue();
			if (observers == null || observers.isEmpty()) {
				it.remove();
			}
		}
	}
	
	private String _capitalize(String aText) {
		String firstChar = aText.substring(0,1);
		String restOfString = aText.substring(1, aText.length());
		// Upper-cases the first character and lower-cases the rest, e.g. "aBC" becomes "Abc".
		return firstChar.toUpperCase() + restOfString.toLowerCase();
	}
}
