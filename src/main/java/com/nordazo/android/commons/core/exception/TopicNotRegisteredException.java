/*
 * Unchecked exception that stores a topic name and builds its message from that name each time the
 * message is read.
 */
package com.nordazo.android.commons.core.exception;

public class TopicNotRegisteredException extends RuntimeException
{
	private String topicName;
	
	private static final long serialVersionUID = 1L;
	
	private static final String MESSAGE = "The topic ${aTopic} is unknown or has not been registered yet.";
	
	public TopicNotRegisteredException(String aTopic) 
	{
		topicName = aTopic;
	}

	@Override
	public String getMessage() 
	{
		// Fills in the placeholder, so topic "news" gives "The topic news is unknown or has not
		// been registered yet.".
		return MESSAGE.replace("${aTopic}", this.topicName);
	}
}
