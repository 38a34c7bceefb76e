package com.valroto.android.foxlife.phone.ui.controller;

import android.content.Context;

import com.valroto.android.foxlife.phone.ui.delegate.Delegate;

/** Base controller. */
public class BaseController<T extends Delegate>  {

	/** Delegate. */
	private T delegate;
	private Context context;

	/**
	 * Set Delegate.
	 * @param delegate delegate
	 */
	public void setDelegate(T delegate) {
		// Must be set before any request; every callback calls getDelegate() and throws
		// NullPointerException if it is still null.
		this.delegate = delegate;
	}

	/** 
	 * Gets delegate.
	 * @return Delegate.
	 */
	public T getDelegate() {
		return delegate;
	}	
	
	public void setContext(Context context){
		this.context = context;
	}
	
	public Context getContext(){
		return this.context;
	}
}
