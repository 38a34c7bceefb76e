/*
 * Holds the delegate that receives results and an Android Context for each controller; subclasses
 * read both through these getters once they are set.
 */
package com.valroto.android.foxlife.tablet.controller;

import android.content.Context;

import com.valroto.android.foxlife.tablet.delegate.Delegate;

public class BaseController<T extends Delegate> {
	private T delegate;
	private Context context;
	
	public void setDelegate(T delegate){
		this.delegate = delegate;
	}
	
	public T getDelegate(){
		return delegate;
	}
	
	public void setContext(Context context){
		this.context=context;
	}
	public Context getContext(){
		return this.context;
	}
	
}
