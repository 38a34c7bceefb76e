/*
 * Runs a live search over chefs, recipe programs and recipes. Each text change or keyboard search
 * action calls makeSearch, which rebuilds three result sections. Chefs and shows are filtered
 * locally from data held by FoxlifeApplication. Recipes come asynchronously from RecipesService
 * and are applied only if the box still holds the text they were searched for. All result rows go
 * into cellList, and their images load one at a time: loadSearchItemsImages starts the item at
 * imagesLoadedIndex, and each imageLoaded callback starts the next.
 */
package com.valroto.android.foxlife.phone.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.activity.delegate.SearchItemDelegate;
import com.valroto.android.foxlife.phone.ui.controller.HomeController;
import com.valroto.android.foxlife.phone.ui.delegate.HomeDelegate;
import com.valroto.android.foxlife.phone.ui.view.SearchItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.foxlife.core.domain.Chef;
import com.nordazo.android.foxlife.core.domain.HomeItem;
import com.nordazo.android.foxlife.core.domain.HomeServiceReturn;
import com.nordazo.android.foxlife.core.domain.Recipe;
import com.nordazo.android.foxlife.core.domain.TvSpecial;
import com.nordazo.android.foxlife.core.service.RecipesService;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class SearchActivity extends FoxlifeActivity implements SearchItemDelegate, HomeDelegate {
	
	private EditText inputSearchBox;
	private HomeController controller;
	/**
	 * Every SearchItem currently listed, in the order added. makeSearch clears it, and the image
	 * chain walks through it using imagesLoadedIndex.
	 */
	private ArrayList<SearchItem> cellList;
	/**
	 * Position of the next item whose image has not yet been requested; each new search resets it
	 * to 0.
	 */
	private int imagesLoadedIndex = 0;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		controller = new HomeController();
	    controller.setDelegate(this);

	    cellList = new ArrayList<SearchItem>();
	    
	    initMenu();
	    findAndInitViews();
    }

	@Override
	protected void findAndInitViews() {
		FoxlifeApplication.cleanStack();
		inputSearchBox = (EditText) findViewById(R.id.inputSearchBox);
		searchScrollView = (ScrollView) findViewById(R.id.scrollSearchResult);
		viewSearchChefsContainer = (LinearLayout) findViewById(R.id.viewSearchChefsContainer);
		viewSearchRecipesContainer = (LinearLayout) findViewById(R.id.viewSearchRecipesContainer);
		viewSearchShowsContainer = (LinearLayout) findViewById(R.id.viewSearchShowsContainer);
		
		// The loading, no-results and clear-icon views start hidden until text is typed or a
		// search runs.
		findViewById(R.id.loading_rl_text).setVisibility(View.GONE);
		findViewById(R.id.loading_rl).setVisibility(View.GONE);
		findViewById(R.id.noResults).setVisibility(View.GONE);
		
		findViewById(R.id.imgCancel).setVisibility(View.GONE);
		
		((TextView)findViewById(R.id.loading_rl_textTxt)).setTypeface(FoxlifeApplication.getGothamLight());
		((TextView)findViewById(R.id.noResultsTxt)).setTypeface(FoxlifeApplication.getGothamLight());
		
		inputSearchBox.setTextColor(getResources().getColor(R.color.white));
		inputSearchBox.setTypeface(FoxlifeApplication.getGothamLight());
		inputSearchBox.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		inputSearchBox.setSingleLine(true);
		
		
		
		
		inputSearchBox.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {	
				// Each keystroke that leaves non-empty text starts a full search. Emptying the box
				// only hides the clear icon and leaves the previous results in place.
				if(s.length()>0){
					makeSearch(s.toString());	
					findViewById(R.id.imgCancel).setVisibility(View.VISIBLE);
				}else{
					findViewById(R.id.imgCancel).setVisibility(View.GONE);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		inputSearchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        boolean handled = false;
		        // The search key hides the keyboard and reruns the search on the current text,
		        // even when that text is empty; with empty text every local name matches, because
		        // contains("") is true. Returning true consumes the action.
		        if (actionId == EditorInfo.IME_ACTION_SEARCH) {		        
		             InputMethodManager imm = (InputMethodManager)getSystemService(
		            	      INPUT_METHOD_SERVICE);
		        	imm.hideSoftInputFromWindow(inputSearchBox.getWindowToken(), 0);		        	
		        	makeSearch(inputSearchBox.getText().toString());
		        	
		        	
		            handled = true;
		        }
		        return handled;
		    }
		});
		
		Handler timerHandler = new Handler();
	    Runnable timerRunnable = new Runnable() {
	        @Override
	        public void run() {
	        	inputSearchBox.requestFocus();
	        	InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
	        	imm.showSoftInput(inputSearchBox, InputMethodManager.SHOW_IMPLICIT);
	        }
	    };
	    // Focuses the box and requests the soft keyboard 200 ms after setup, through a handler on
	    // the thread that created it.
	    timerHandler.postDelayed(timerRunnable, 200);
	
	}

	@Override
	public int makeView() {
		return R.layout.search;
	}
	 /**
	  * Setting empty text fires onTextChanged with length 0, which hides the clear icon; the box
	  * then takes focus again and the keyboard is requested.
	  */
	 public void clearText(View v) {
		 inputSearchBox.setText("");
		 inputSearchBox.requestFocus();
	    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
    	imm.showSoftInput(inputSearchBox, InputMethodManager.SHOW_IMPLICIT);
	 }
	
	protected void makeSearch(String text) {
		
		// Shows the loading views. They stay visible until a recipe response for the current text,
		// a recipe error or the offline branch hides them.
		findViewById(R.id.loading_rl_text).setVisibility(View.VISIBLE);
		findViewById(R.id.loading_rl).setVisibility(View.VISIBLE);
		findViewById(R.id.noResults).setVisibility(View.GONE);
		
		// The chef and show sections are rebuilt synchronously here. The recipe section keeps its
		// old rows until the service answers.
		searchScrollView.scrollTo(0, 0);
		viewSearchChefsContainer.removeAllViews();
		cellList.clear();
		imagesLoadedIndex = 0;
		try {
			ArrayList<Chef> chefs = FoxlifeApplication.getAppContext().getHomeInfo().getChefList();
			SearchItem auxView;
			int added = 0;
			TextView labelSearchChefs = new TextView(this);
			labelSearchChefs.setTypeface(FoxlifeApplication.getGothamBook());
			labelSearchChefs.setTextColor(getResources().getColor(R.color.gray));
			labelSearchChefs.setBackgroundResource(R.drawable.uti_cocineros_search_celd);
									
			labelSearchChefs.setText(getResources().getString(R.string.chefs));
			labelSearchChefs.setPadding(20, 5, 0 , 5);
			labelSearchChefs.setGravity(Gravity.CENTER_VERTICAL);
			labelSearchChefs.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			viewSearchChefsContainer.addView(labelSearchChefs);
			for(Chef chef: chefs){
				// Matching is case-sensitive except for the first letter. For example, "ana" is
				// tried both as is and as "Ana", so it finds both "Mariana" and "Ana", but "ANA"
				// finds neither.
				if(chef.getName().contains(text) || chef.getName().contains(StringUtils.capitalize(text))){
					auxView = new SearchItem(this, chef, this);
					viewSearchChefsContainer.addView(auxView);
					cellList.add(auxView);
					added++;						
				}
			}
			// The section header is added before filtering, so it is removed again when no chef
			// matched.
			if(added == 0){
				viewSearchChefsContainer.removeAllViews();
			}
		}catch(Exception e){
			// Any exception while reading or filtering the chefs, such as missing home data,
			// leaves the chef section empty.
			viewSearchChefsContainer.removeAllViews();
		}
		
		if(NetworkUtils.isOnline(getApplicationContext())){
			
			
			
			RecipesService service = (RecipesService) ApplicationContainer.getInstance().getComponent(RecipesService.class);
			service.searchRecipes(new ServiceExecutionListener() {
	
				@Override
				public void onCallComplete(Object parameters) {
					@SuppressWarnings("unchecked")
					Pair<String, ArrayList<Recipe>> result = (Pair<String, ArrayList<Recipe>>) parameters;
					
					// Ignore results of a search whose text is no longer in the box
					if (result.first.equals(inputSearchBox.getText().toString())) {					
					
						// Replaces any earlier recipe rows with a header and every returned
						// recipe. The service does the matching, so no local filter is applied.
						viewSearchRecipesContainer.removeAllViews();
						SearchItem auxView;
						TextView labelSearchRecipes = new TextView(SearchActivity.this);
						labelSearchRecipes.setTypeface(FoxlifeApplication.getGothamBook());
						labelSearchRecipes.setBackgroundResource(R.drawable.uti_cocineros_search_celd);
						labelSearchRecipes.setTextColor(getResources().getColor(R.color.gray));
						labelSearchRecipes.setText(getResources().getString(R.string.recipes));
						labelSearchRecipes.setPadding(20, 5, 0 , 5);
						labelSearchRecipes.setGravity(Gravity.CENTER_VERTICAL);
						labelSearchRecipes.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
						viewSearchRecipesContainer.addView(labelSearchRecipes);
						
						for(Recipe recipe: result.second){
							auxView = new SearchItem(SearchActivity.this, recipe, SearchActivity.this);
							viewSearchRecipesContainer.addView(auxView);
							cellList.add(auxView);
						}
						// No-results appears only when all three sections are empty. An unmatched
						// chef or show section counts as empty because its header was removed in
						// makeSearch.
						if(viewSearchChefsContainer.getChildCount() == 0 && viewSearchRecipesContainer.getChildCount() == 0 && viewSearchShowsContainer.getChildCount() == 0)
							findViewById(R.id.noResults).setVisibility(View.VISIBLE);				
						
						findViewById(R.id.loading_rl_text).setVisibility(View.GONE);
						findViewById(R.id.loading_rl).setVisibility(View.GONE);				
					}
				}
	
				@Override
				public void onError(ServiceError error) {
					
					
					// An error clears the recipe section whatever text it was for, then runs the
					// same emptiness check and hides the loading views.
					viewSearchRecipesContainer.removeAllViews();
					
					
					if(viewSearchChefsContainer.getChildCount() == 0 && viewSearchRecipesContainer.getChildCount() == 0 && viewSearchShowsContainer.getChildCount() == 0)
						findViewById(R.id.noResults).setVisibility(View.VISIBLE);
					
					findViewById(R.id.loading_rl_text).setVisibility(View.GONE);
					findViewById(R.id.loading_rl).setVisibility(View.GONE);
				}
			}, text);
		}else{
			// When offline, the local chef and show results are still built below, and the popup's
			// retry reaches onConnectionRetry.
			findViewById(R.id.loading_rl_text).setVisibility(View.GONE);
			findViewById(R.id.loading_rl).setVisibility(View.GONE);
			showConnectionPopUp();
		}
		try{
			ArrayList<TvSpecial> shows = FoxlifeApplication.getAppContext().getShows();
			SearchItem auxView = null;
			int added = 0;
			TextView labelSearchShows = new TextView(this);		
			labelSearchShows .setTypeface(FoxlifeApplication.getGothamBook());
			labelSearchShows .setTextColor(getResources().getColor(R.color.gray));
			labelSearchShows .setBackgroundResource(R.drawable.uti_cocineros_search_celd);
									
			
			labelSearchShows.setText(getResources().getString(R.string.tv));
			labelSearchShows .setPadding(20, 5, 0 , 5);
			labelSearchShows.setGravity(Gravity.CENTER_VERTICAL);
			labelSearchShows.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			viewSearchShowsContainer.removeAllViews();
			viewSearchShowsContainer.addView(labelSearchShows);
	
			for(TvSpecial show: shows){
				// Shows are matched the same way as chefs, but only recipe programs are listed,
				// and only those count toward added.
				if(show.getName().contains(text) || show.getName().contains(StringUtils.capitalize(text))){
					if(show.isRecipesProgram()){
						added++;
						auxView = new SearchItem(this, show, this);
						viewSearchShowsContainer.addView(auxView);
						cellList.add(auxView);
					}
				}
			}			
			if(added == 0){
				viewSearchShowsContainer.removeAllViews();
			}
		}catch(Exception e){
			viewSearchShowsContainer.removeAllViews();
		}
		// Starts the sequential image chain with the chef and show rows. Recipe rows are appended
		// to cellList later, when the service answers.
		if(cellList.size()>0){
			loadSearchItemsImages();
		}
	}
	
	
	// Loads the next pending item image; imageLoaded() chains to the following one
	public void loadSearchItemsImages(){
		// Loads one image and advances the index. Once the index reaches the list size the chain
		// stops until the next search resets it.
		if(imagesLoadedIndex<cellList.size()){
			cellList.get(imagesLoadedIndex++).loadImage();
		}
	}
	
	
	@Override
	public void serviceError(String msg) {
		
		
	}

	@Override
	public void noInternetError() {
		
		
	}

	@Override
	public void setHomeInfo(HomeServiceReturn homeInfo) {
		
		
	}
	@Override
    public void onConnectionRetry() {
        // Resets the inherited popup flag and repeats the search only when the box holds text.
        showingConectionPopUp = false;
        String input = inputSearchBox.getText().toString();
        
		if(input.length()>0){
			makeSearch(input);				
		}
    }

	public void onClickSearchItem(HomeItem item) {
		// Each item opens its own detail screen and is given this activity to do so.
		item.openDetail(this);
		
	}

	
	public void openRecipe(Recipe recipe){
		// Recipe details are fetched through HomeController.
		controller.getRecipeDetails(recipe);
	}

	@Override
	public void openSearch() {
		
	}
	
	@Override
	public void imageLoaded(){
		// Each finished image starts the next pending one, so images load strictly one after
		// another.
		loadSearchItemsImages();		
	}
	
	
	/***** FOXLIFE ANALITYCS ********/
	
	@Override
    public void onStart() {
        super.onStart();
        // The EasyTracker session follows the activity's start and stop.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }
}
