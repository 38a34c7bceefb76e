/*
 * Unchecked exception that keeps another exception as its cause.
 */
package com.nordazo.android.commons.core.exception;

public class ErrorGetExternalResourceException extends RuntimeException
{
	public ErrorGetExternalResourceException (Exception anException)
	{
		super(anException);
	}
}
