/*
 * Lists every chef in a grid. onCreate asks MainChefsController for the chefs, and readyChefList
 * lays them out in horizontal rows of as many cells as fit the screen width. Each row is followed
 * by a hidden RecipesPreviewRow that its items share. setSelectedPreview hides and empties the
 * previously selected preview row when another is selected. showChefsPage opens ChefDetailActivity
 * for the chef.
 */
package com.valroto.android.foxlife.tablet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.tablet.controller.MainChefsController;
import com.valroto.android.foxlife.tablet.delegate.MainChefsDelegate;
import com.valroto.android.foxlife.tablet.ui.view.ChefListItem;
import com.valroto.android.foxlife.tablet.ui.view.RecipesPreviewRow;
import com.google.analytics.tracking.android.EasyTracker;
import com.nordazo.android.foxlife.core.domain.Chef;

import java.util.ArrayList;

public class ChefsMainActivity extends FoxlifeActivity implements MainChefsDelegate{
	

	protected RecipesPreviewRow selectedPreviewRow;
	protected MainChefsController controller;
	protected LinearLayout chefsContainer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initMenu();
		controller = new MainChefsController();
		// The delegate is set before getChefs so the reply reaches readyChefList or serviceError.
		controller.setDelegate(this);
		findAndInitViews();
		controller.getChefs();
	}
	
	@Override
	protected void findAndInitViews() 
	{
		FoxlifeApplication.cleanList();
		chefsContainer = (LinearLayout)findViewById(R.id.viewChefsContainer);
        setUpTitle(getString(R.string.chefs_title));
	}
	
	/**
	 * The "chef" key must match what ChefDetailActivity reads in onCreate.
	 */
	public void showChefsPage(Chef chefToBring)
	{
		Intent intent = new Intent(this,ChefDetailActivity.class);
		intent.putExtra("chef", chefToBring);
		intent.putExtra("returnHome", false);
		startActivity(intent);
	}

	@Override
	public int makeView() 
	{
		return R.layout.chefs_main;
	}
	
	/**
	 * previewRow must not be null, since equals is called on it; the first call finds
	 * selectedPreviewRow null and just stores the row.
	 */
	public void setSelectedPreview(RecipesPreviewRow previewRow)
	{
		if (!previewRow.equals(selectedPreviewRow)){
			if (selectedPreviewRow != null) {
				selectedPreviewRow.setVisibility(View.GONE);
				selectedPreviewRow.setChefEmpty();
			}
			selectedPreviewRow = previewRow;
		}
	}

	/**
	 * Overridden with no body, so this handler does nothing on this screen.
	 */
	@Override
	public void onClickChefs(View v) 
	{
	}

	@Override
	public void readyChefList(ArrayList<Chef> chefsList) 
	{
		// Cells are the dimension plus 27 px, and the leftover width is split in half to center
		// the grid. Example: width 1280, dimension 200: 1280/227 = 5 cells, (1280-1135)/2 = 72 px
		// margin.
		int maxWidth =
				FoxlifeApplication.getAppContext()
				.getScreenWidth();
		int fixedCellWidth =getResources().getDimensionPixelSize(R.dimen.home_cell_width );
		int cellWidth = fixedCellWidth+27;
		int cellHorizontal = maxWidth/ cellWidth;
		
		int initialDistance =(maxWidth-(cellHorizontal*cellWidth))/2;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			    LinearLayout.LayoutParams.MATCH_PARENT,
			    LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = initialDistance;
		params.topMargin = 5;
		params.bottomMargin =5;
		LinearLayout auxRow = new LinearLayout(this);
		auxRow.setLayoutParams(params);
		auxRow.setOrientation(LinearLayout.HORIZONTAL);
		auxRow.setGravity(Gravity.LEFT);
		RecipesPreviewRow auxPreviewRow = new RecipesPreviewRow(this);
		auxPreviewRow.setPadding(initialDistance);
		auxPreviewRow.setVisibility(View.GONE);
		// Counts from 1; once it passes cellHorizontal, the full row and its preview row are added
		// and fresh ones are started. The same params object is reused for every row.
		int currentCellInRow = 1;
		for (Chef auxChef : chefsList) {
			if (currentCellInRow>cellHorizontal) {
				chefsContainer.addView(auxRow);
				chefsContainer.addView(auxPreviewRow);
				//reinit
				auxRow = new LinearLayout(this);
				auxRow.setLayoutParams(params);
				auxRow.setGravity(Gravity.LEFT);
				auxRow.setOrientation(LinearLayout.HORIZONTAL);
				auxPreviewRow = new RecipesPreviewRow(this);
				auxPreviewRow.setPadding(initialDistance);
				auxPreviewRow.setVisibility(View.GONE);
				currentCellInRow=1;
			} 
			
			// Each item gets the preview row of its own grid row and cellHorizontal-1.
			ChefListItem auxItem = new ChefListItem(this, auxChef, auxPreviewRow, cellHorizontal-1);
			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
				    LinearLayout.LayoutParams.WRAP_CONTENT,
				    LinearLayout.LayoutParams.WRAP_CONTENT);
			itemParams.leftMargin = 5;
			itemParams.rightMargin = 5;
			auxItem.setLayoutParams(itemParams);
			currentCellInRow++;
			auxRow.addView(auxItem);
		}
		// The last row is added even if partial; an empty list still adds one empty row and its
		// hidden preview row.
		chefsContainer.addView(auxRow);
		chefsContainer.addView(auxPreviewRow);
	}

	@Override
	public void serviceError(String errorMessage) 
	{
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onStart() 
      {      
          super.onStart();
          EasyTracker.getInstance(this).activityStart(this);
      }  

    @Override
    public void onStop() 
      {      
          super.onStop();
          EasyTracker.getInstance(this).activityStop(this);
      }
}
