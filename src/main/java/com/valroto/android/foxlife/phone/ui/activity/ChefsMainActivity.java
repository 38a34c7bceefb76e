/*
 * Lists the chefs in a grid and opens the tapped one. onCreate makes this activity the delegate of
 * MainChefsController, sets up the grid and then requests the chefs; readyChefList installs the
 * adapter and a click handler. Failures end in a toast, a connection popup, or a new request when
 * the user retries.
 */
package com.valroto.android.foxlife.phone.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.activity.delegate.MainChefsDelegate;
import com.valroto.android.foxlife.phone.ui.controller.MainChefsController;
import com.valroto.android.foxlife.phone.ui.view.adapter.HomeChefListViewAdapter;
import com.google.analytics.tracking.android.EasyTracker;
import com.nordazo.android.foxlife.core.domain.Chef;

import java.util.ArrayList;

public class ChefsMainActivity 
	extends FoxlifeActivity
	implements MainChefsDelegate{

	private MainChefsController controller;
	private ArrayList<Chef> chefList;
	private GridView chefsGrid;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The delegate is set before getChefs so the reply has somewhere to go.
        controller = new MainChefsController();
        controller.setDelegate(this);
        
        initMenu();
        findAndInitViews();
        
        controller.getChefs();
    }
	
	@Override
	protected void findAndInitViews() {
		FoxlifeApplication.cleanStack();
		chefsGrid = (GridView) findViewById(R.id.chefsGridView);
		// A clear selector hides the default highlight on tapped cells.
		chefsGrid.setSelector(getResources().getDrawable(R.color.clear_color));
		
		setUpTitle(getString(R.string.chefs_title));
		
	}
	
	@Override
	public int makeView() {
		return R.layout.chefs_main;
	}
	
	/**
	 * Left empty; taps on a chef are handled by the grid's item listener.
	 */
	@Override
	public void onClickChefs(View v){
		
	}
	
	@Override
	public void serviceError(String msg) {
		hideLoading();
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void readyChefList(ArrayList<Chef> chefList) {
		this.chefList = chefList;
		
		chefsGrid.setAdapter(new HomeChefListViewAdapter(
			this, 
			this.chefList,
			false));
		
		// The listener reads the list through getChefList at click time, so positions map into the
		// list the adapter was built from.
		chefsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openChef(getChefList().get(position));
			}
			
		});
		
	}
	

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	public ArrayList<Chef> getChefList() {
		return chefList;
	}

	@Override
	public void noInternetError() {
		showConnectionPopUp();
	}

	@Override
	public void onConnectionRetry() {
		// A retry simply requests the whole list again.
		showingConectionPopUp = false;
		controller.getChefs();
	}
	
	
	
	
}
