package com.nordazo.android.commons.core.service;

/**
 * The error a service hands to its listener when its task fails.
 * It keeps the message and the cause of the failure.
 */
public class ServiceError extends Exception {

	private static final long serialVersionUID = 1L;

	public ServiceError(String aMessage) {
		super(aMessage);
	}

	public ServiceError(String aMessage, Exception aCause) {
		super(aMessage, aCause);
	}
}
