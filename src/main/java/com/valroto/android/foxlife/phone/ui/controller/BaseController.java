package com.valroto.android.foxlife.phone.ui.controller;

import android.content.Context;

import com.valroto.android.foxlife.phone.ui.delegate.Delegate;

/** Base controller. */
public class BaseController<T extends Delegate>  {

	/** Delegate. */
	private T activityView;
	private Context context;

	/**
	 * Set Delegate.
	 * @param activityView activityView
	 */
	public void setDelegate(T activityView) {
		this.activityView = activityView;
	}

	/** 
	 * Gets delegate.
	 * @return Delegate.
	 */
	public T getDelegate() {
		return activityView;
	}	
	
	public void setContext(Context context){
		this.context = context;
	}
	
	public Context getContext(){
		return this.context;
	}
}
