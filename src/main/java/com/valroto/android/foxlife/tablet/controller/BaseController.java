package com.valroto.android.foxlife.tablet.controller;

import android.content.Context;

import com.valroto.android.foxlife.tablet.delegate.Delegate;

public class BaseController<T extends Delegate> {
	private T activityView;
	private Context context;
	
	public void setDelegate(T activityView){
		this.activityView = activityView;
	}
	
	public T getDelegate(){
		return activityView;
	}
	
	public void setContext(Context context){
		this.context=context;
	}
	public Context getContext(){
		return this.context;
	}
	
}
