/*
 * Shows one chef's page: a header image sized once the layout exists, a flipper of show previews
 * with radio dots as page markers, and a paged recipe grid ordered by latest, votes, comments or
 * title with a letter bar. The activity is the delegate of ChefDetailsController: it asks for chef
 * info and recipe pages, and the controller answers through recipesListCompleted, recipesError,
 * chefsInformationCompleted and the error hooks. Each filter resets paging and stores the order
 * key and direction, so getMoreRecipes and onConnectionRetry can repeat the same query. Touches go
 * through dispatchTouchEvent into onTouch, which scrolls mainLayout, and into a gesture detector
 * whose flings page the flipper.
 */
package com.valroto.android.foxlife.phone.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.activity.delegate.AlphabeticBarDelegate;
import com.valroto.android.foxlife.phone.ui.activity.delegate.ChefDetailsDelegate;
import com.valroto.android.foxlife.phone.ui.activity.delegate.RecipesMainGridDelegate;
import com.valroto.android.foxlife.phone.ui.controller.ChefDetailsController;
import com.valroto.android.foxlife.phone.ui.view.AlphabeticBarView;
import com.valroto.android.foxlife.phone.ui.view.ChefShowPreview;
import com.valroto.android.foxlife.phone.ui.view.adapter.RecipesMainGridAdapter;
import com.google.analytics.tracking.android.EasyTracker;
import com.nordazo.android.commons.core.ui.gesture.GestureDetectorListener;
import com.nordazo.android.commons.core.ui.gesture.OnFlingListener;
import com.nordazo.android.commons.core.ui.view.AsyncImageView;
import com.nordazo.android.foxlife.core.application.AndroidApplication;
import com.nordazo.android.foxlife.core.domain.Chef;
import com.nordazo.android.foxlife.core.domain.Recipe;
import com.nordazo.android.foxlife.core.domain.RecipeDetails;

import java.util.ArrayList;

public class ChefsDetailActivity 
	extends FoxlifeActivity
	implements ChefDetailsDelegate, AlphabeticBarDelegate, RecipesMainGridDelegate, View.OnTouchListener, OnFlingListener{

	/**
	 * Created in onCreate before findAndInitViews, which already issues requests through it.
	 */
	private ChefDetailsController controller;
	
	/**
	 * Read from the "chef" intent extra; every request uses its id, so the activity cannot work
	 * without it.
	 */
	private Chef chef;
	/**
	 * Replaced on every fresh query and appended to only while a next page is loading.
	 */
	private RecipesMainGridAdapter adapter;
	
	private GridView recipesListView;
	private RadioGroup radioCircles;
	/**
	 * One radio id per show, indexed like the flipper's children; it stays null until chef info
	 * arrives, which onConnectionRetry uses to decide whether to ask again.
	 */
	private int[] radioButtons;
	private AsyncImageView chefsImage;
	private ViewFlipper showsFlipper;
	private GestureDetector gestureDetector;
	private RelativeLayout gridLayout;
	private LinearLayout mainLayout;
	private AlphabeticBarView alphabeticBarView;
	
	private TextView textLast;
	private TextView textTopVoted;
	private TextView textTopComment;
	private TextView textOrderAz;
	
	private LinearLayout recipeMainTabs;
	
	/**
	 * Vertical distance of the current drag, start Y minus current raw Y, so it is positive when
	 * the finger moves up.
	 */
	private int lastMovement;
	/**
	 * Set on ACTION_DOWN only when the touch starts above the recipe grid; it is also what onTouch
	 * returns.
	 */
	private boolean scrolling;
	private float startY;
	private float currentOffset;
	/**
	 * True while a next page is being fetched, so its result is appended and a failure rolls
	 * pageNumber back.
	 */
	private boolean addingRecipes;
	/**
	 * Zero-based page of the current query; each filter resets it and getMoreRecipes advances it.
	 */
	private int pageNumber;
	/**
	 * Order key sent to the controller; for the alphabetic view it also carries the letter
	 * parameter.
	 */
	private String selectedOrderBy;
	private boolean sortDesc;
	/**
	 * Set once any recipe query is issued, so a connection retry repeats the current query.
	 */
	private boolean searchingRecipes = false;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        controller = new ChefDetailsController();
        controller.setDelegate(this);
        
        // Must be present, since findAndInitViews and the filters call chef.getId() and
        // chef.getName() directly.
        chef = (Chef)getIntent().getSerializableExtra("chef");
        
        initMenu();
        findAndInitViews();
        
        
    }
	
	@Override
	protected void findAndInitViews() {
		chefsImage = (AsyncImageView)findViewById(R.id.imgChef);
		recipesListView = (GridView) findViewById(R.id.recipeList);
		recipesListView.setNumColumns(2);
		textLast = (TextView)findViewById(R.id.textLast);
		textTopVoted = (TextView)findViewById(R.id.textTopVoted);
		textTopComment = (TextView)findViewById(R.id.textTopComment);
		textOrderAz = (TextView)findViewById(R.id.textOrderAz);
		recipeMainTabs = (LinearLayout)findViewById(R.id.chefDetailTabs);
		radioCircles = ((RadioGroup)findViewById(R.id.flipperIndex));
		showsFlipper = ((ViewFlipper)findViewById(R.id.showsFlipper));
		// Flings caught here are delivered to this activity as an OnFlingListener, which pages the
		// show flipper.
		gestureDetector = new GestureDetector(new GestureDetectorListener(this));
		mainLayout = ((LinearLayout)findViewById(R.id.mainLayout));
		gridLayout =(RelativeLayout)findViewById(R.id.gridLayout);
		
		//Seteo font para texto
		textLast.setTypeface(FoxlifeApplication.getGothamLight());
		textTopVoted.setTypeface(FoxlifeApplication.getGothamLight());
		textTopComment.setTypeface(FoxlifeApplication.getGothamLight());
		textOrderAz.setTypeface(FoxlifeApplication.getGothamLight());
		
		// The letter bar is overlaid on the right edge of the grid area with fixed pixel margins
		// and padding.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
			    RelativeLayout.LayoutParams.WRAP_CONTENT,
			    RelativeLayout.LayoutParams.WRAP_CONTENT);

		// Align panel to the right inside relative layout
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_TOP);
		params.setMargins(5, 2, 2, 0);
		
		alphabeticBarView = new AlphabeticBarView(this);
		alphabeticBarView.setLayoutParams(params);
		alphabeticBarView.setDelegate(this);
		alphabeticBarView.setPadding(0, 5, 5, 5);
		gridLayout.addView(alphabeticBarView);
		// Brought to front so the bar draws over the grid already inside the same layout.
		alphabeticBarView.bringToFront();
		
		// Starts both loads together: chef info for the flipper and the latest recipes as the
		// default tab.
		controller.getChefInfo(chef.getId());
		filterByLast(null);
		
		// Delayed so the views have been measured; before layout getWidth and getHeight return
		// zero.
		new Handler().postDelayed(setUpImages, 100);
	}

	Runnable setUpImages = new Runnable() {

		@Override
		public void run() {
			// The image keeps a 4:3 ratio from the measured width, e.g. width 400 gives height
			// 300.
			int width = chefsImage.getWidth();
			int height = (int) (width * 0.75);

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) chefsImage.getLayoutParams();
			params.height = height;
			chefsImage.setLayoutParams(params);
		    chefsImage.setImageSize(width, height);
		    chefsImage.setScaleType(ImageView.ScaleType.FIT_XY);
		    chefsImage.loadImage(chef.getImageUrl(), width, height);
		    
		    setUpTitle(chef.getName());
		    
		    // Grid and its container both get the space left under the tabs, e.g. a main layout of
		    // 1000 with tabs of 80 gives 920.
		    int listHeight = mainLayout.getHeight() - recipeMainTabs.getHeight();
		    RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) recipesListView.getLayoutParams();
		    listParams.height = listHeight;
		    recipesListView.setLayoutParams(listParams);
		    
		    RelativeLayout.LayoutParams gridParams = (RelativeLayout.LayoutParams) gridLayout.getLayoutParams();
		    gridParams.height = listHeight;
		    gridLayout.setLayoutParams(gridParams);
		    
		}
	};
	
	@Override
	public int makeView() {
		return R.layout.chefs_detail;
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

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event goes first to the scroll handling and the fling detector and then on to
		// normal dispatch; onTouch's result is ignored here, so children still receive the touch.
		onTouch(null, ev);
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void serviceError(String msg) {
		hideLoading();
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void recipesListCompleted(ArrayList<Recipe> recipes) {
		// A next page is appended to the existing adapter; a fresh query replaces the adapter and
		// toggles the empty-results view, which is not touched for an empty next page.
		if(addingRecipes){
			addingRecipes = false;
			adapter.addMoreRecipes(recipes);
		}else{
			adapter = new RecipesMainGridAdapter(this, this, recipes);
			recipesListView.setAdapter(adapter);
			
			if(recipes.size() == 0){
				findViewById(R.id.emptySearch).setVisibility(View.VISIBLE);				
			}else{
				findViewById(R.id.emptySearch).setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void chefsInformationCompleted(final Chef chefInfo) {
		// Sized to the number of shows before any preview is added, since addShowRadio writes into
		// it by flipper position.
		radioButtons = new int[chefInfo.getShows().size()];
		
		for (String showId : chefInfo.getShows()) {
			// Show ids arrive as strings and are parsed to int; a non-numeric id throws
			// NumberFormatException.
			chef.addShow(Integer.valueOf(showId));
			
			// The preview is not kept here; in this class the flipper only receives children
			// through addShowRadio.
			new ChefShowPreview(ChefsDetailActivity.this, Integer.valueOf(showId));
			
		}
		
	}

	@Override
	public void recipesError(String msg) {
		// A failed next page undoes the page increment so the next scroll asks for the same page
		// again; a failed fresh query shows an empty grid, a toast and the empty-results view.
		if(addingRecipes){
			addingRecipes = false;
			pageNumber--;
		}else{
			adapter = new RecipesMainGridAdapter(this, this, new ArrayList<Recipe>());
			recipesListView.setAdapter(adapter);
			
			Toast.makeText(this, getResources().getString(R.string.no_results_found), Toast.LENGTH_SHORT).show();
			findViewById(R.id.emptySearch).setVisibility(View.VISIBLE);
		}
		
	}


	@Override
	public void letterSelected(String letter) {
		FoxlifeApplication.cleanStack();
		// "A-Z" means no letter filter; otherwise the letter is appended to the order key, e.g.
		// "B" gives "title&letter=B".
		String orderPlusLetter = "title";
		if(!letter.equals("A-Z")){
			orderPlusLetter = orderPlusLetter + "&letter=" + letter;	
		}
		searchingRecipes = true;
		// Letter queries always start at page 0 in ascending order; the fields set afterwards let
		// paging and retries repeat this query.
		controller.getRecipeListFor(orderPlusLetter, chef.getId(), 0, false);
		findViewById(R.id.emptySearch).setVisibility(View.GONE);
		sortDesc = false;
		pageNumber = 0;
		selectedOrderBy = orderPlusLetter;
	}
	
	
	
	public void addShowRadio(final ChefShowPreview item){
		// The first preview to arrive hides the loading spinner and the no-shows notice.
		ProgressBar progress = (ProgressBar) findViewById(R.id.flipperProgress);
		progress.setVisibility(View.GONE);	
		findViewById(R.id.noInfoShows).setVisibility(View.GONE);
		
		RadioButton button = new RadioButton(this);
		button.setButtonDrawable(getResources().getDrawable(R.drawable.red_circle));
		button.setClickable(false);
		float scale = getResources().getDisplayMetrics().density;
		// Dots are 8 density-independent pixels square, e.g. 16 by 16 pixels at density 2.
		RadioGroup.LayoutParams radioParams = new RadioGroup.LayoutParams((int)(8 * scale), (int)(8 * scale));
		button.setLayoutParams(radioParams);
		radioCircles.addView(button);
		// The flipper's child count before item is added is the index this page will get, so the
		// first preview fills slot 0 and the second slot 1.
		radioButtons[showsFlipper.getChildCount()] = button.getId();
		radioCircles.check(radioButtons[0]);
		showsFlipper.addView(item);
		
		// Dots only appear once there are at least two pages to flip between.
		if(showsFlipper.getChildCount() > 1){
			radioCircles.setVisibility(View.VISIBLE);
		}else{
			radioCircles.setVisibility(View.GONE);
		}
	}
	
	
	public void showRadioError(){
	
		ProgressBar progress = (ProgressBar) findViewById(R.id.flipperProgress);
		progress.setVisibility(View.GONE);	
		
		
		// The notice and toast appear only if no preview was added; once any show has loaded,
		// later failures just hide the spinner.
		if(showsFlipper.getChildCount() == 0){
			findViewById(R.id.noInfoShows).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.noInfoShows)).setTypeface(FoxlifeApplication.getGothamLight());
			Toast.makeText(this, R.string.unable_to_bring_shows, Toast.LENGTH_SHORT).show();
		}
		
		
	}
	
	/**
	 * v is not read, so findAndInitViews calls this with null to load the default tab.
	 */
	public void filterByLast(View v){
		
		FoxlifeApplication.cleanStack();
		AndroidApplication.sendAnalitycs(this,"Evento","Cocinero / Ultimas recetas",chef.getName());
		
		// Resets the grid to full width without the right margin the A-Z tab adds.
		RelativeLayout.LayoutParams paramsRecipes = new RelativeLayout.LayoutParams(
			    RelativeLayout.LayoutParams.FILL_PARENT,
			    RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		recipesListView.setLayoutParams(paramsRecipes);
		
		// The selected tab's text is white and the others orange; each filter also swaps the tab
		// strip background.
		textLast.setTextColor(getResources().getColor(R.color.white));
		textTopVoted.setTextColor(getResources().getColor(R.color.orange));
		textTopComment.setTextColor(getResources().getColor(R.color.orange));
		textOrderAz.setTextColor(getResources().getColor(R.color.orange));
		
		recipeMainTabs.setBackgroundResource(R.drawable.receipts_list_filter_a);
		
		alphabeticBarView.setVisibility(View.GONE);
		
		// An empty adapter clears the previous results while the new query loads.
		adapter = new RecipesMainGridAdapter(this, this, new ArrayList<Recipe>());
		recipesListView.setAdapter(adapter);
		
		findViewById(R.id.emptySearch).setVisibility(View.GONE);
		searchingRecipes = true;
		// Latest recipes are requested newest first from page 0; order key and direction are
		// stored so getMoreRecipes and onConnectionRetry repeat the same query.
		controller.getRecipeListFor("Publish_date", chef.getId(), 0, true);
		sortDesc = true;
		pageNumber = 0;
		selectedOrderBy = "Publish_date";
		
	}
	
	public void filterByTopVoted(View v){
		
		FoxlifeApplication.cleanStack();
		AndroidApplication.sendAnalitycs(this,"Evento","Cocinero / Recetas +Votadas",chef.getName());

		RelativeLayout.LayoutParams paramsRecipes = new RelativeLayout.LayoutParams(
			    RelativeLayout.LayoutParams.FILL_PARENT,
			    RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		recipesListView.setLayoutParams(paramsRecipes);
		findViewById(R.id.emptySearch).setVisibility(View.GONE);
		
		textLast.setTextColor(getResources().getColor(R.color.orange));
		textTopVoted.setTextColor(getResources().getColor(R.color.white));
		textTopComment.setTextColor(getResources().getColor(R.color.orange));
		textOrderAz.setTextColor(getResources().getColor(R.color.orange));
		
		recipeMainTabs.setBackgroundResource(R.drawable.receipts_list_filter_b);
		adapter = new RecipesMainGridAdapter(this, this, new ArrayList<Recipe>());
		recipesListView.setAdapter(adapter);
		searchingRecipes = true;
		// Uses the votes order key, descending, from page 0.
		controller.getRecipeListFor("votes", chef.getId(), 0, true);
		sortDesc= true;
		pageNumber = 0;
		selectedOrderBy = "votes";
		
		alphabeticBarView.setVisibility(View.GONE);
	}
	
	public void filterByTopComment(View v){
		
		FoxlifeApplication.cleanStack();
		AndroidApplication.sendAnalitycs(this,"Evento","Cocinero / Recetas +Comentadas",chef.getName());

		RelativeLayout.LayoutParams paramsRecipes = new RelativeLayout.LayoutParams(
			    RelativeLayout.LayoutParams.FILL_PARENT,
			    RelativeLayout.LayoutParams.WRAP_CONTENT);
		recipesListView.setLayoutParams(paramsRecipes);
		findViewById(R.id.emptySearch).setVisibility(View.GONE);
		textLast.setTextColor(getResources().getColor(R.color.orange));
		textTopVoted.setTextColor(getResources().getColor(R.color.orange));
		textTopComment.setTextColor(getResources().getColor(R.color.white));
		textOrderAz.setTextColor(getResources().getColor(R.color.orange));
		
		recipeMainTabs.setBackgroundResource(R.drawable.receipts_list_filter_c);
		adapter = new RecipesMainGridAdapter(this, this, new ArrayList<Recipe>());
		recipesListView.setAdapter(adapter);
		
		searchingRecipes = true;
		// Uses the fb_comments order key, descending, from page 0.
		controller.getRecipeListFor("fb_comments", chef.getId(), 0, true);
		sortDesc= true;
		pageNumber = 0;
		selectedOrderBy = "fb_comments";
		
		alphabeticBarView.setVisibility(View.GONE);
	}
	
	public void filterByOrderAz(View v){
		
		FoxlifeApplication.cleanStack();
		AndroidApplication.sendAnalitycs(this,"Evento","Cocinero / Recetas Orden A-Z",chef.getName());
		RelativeLayout.LayoutParams paramsRecipes = new RelativeLayout.LayoutParams(
			    RelativeLayout.LayoutParams.FILL_PARENT,
			    RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Leaves 30 pixels on the right for the letter bar overlaid there.
		paramsRecipes.setMargins(0, 0, 30, 0);
		recipesListView.setLayoutParams(paramsRecipes);
		findViewById(R.id.emptySearch).setVisibility(View.GONE);
		textLast.setTextColor(getResources().getColor(R.color.orange));
		textTopVoted.setTextColor(getResources().getColor(R.color.orange));
		textTopComment.setTextColor(getResources().getColor(R.color.orange));
		textOrderAz.setTextColor(getResources().getColor(R.color.white));
		
		recipeMainTabs.setBackgroundResource(R.drawable.receipts_list_filter_d);
		adapter = new RecipesMainGridAdapter(this, this, new ArrayList<Recipe>());
		recipesListView.setAdapter(adapter);
		// These values are overwritten by letterSelected below, which sets the title order key,
		// ascending, from page 0.
		sortDesc= true;
		pageNumber = 0;
		selectedOrderBy = "votes";
		
		alphabeticBarView.setVisibility(View.VISIBLE);
		// Passing "A-Z" loads all recipes by title with no letter filter.
		letterSelected("A-Z");
	}
	
	
	@Override
	public void getMoreRecipes() {
		// Paging starts only if the first page held at least 7 recipes, e.g. a first page of 5
		// never asks for page 1; after that each call requests the next page.
		if(pageNumber != 0 || adapter.getCount() >= 7){
			pageNumber++;
			controller.getRecipeListFor(selectedOrderBy, chef.getId(), pageNumber, sortDesc);
			addingRecipes = true;
		}
	}
	
	// When you need to switch to next page, just call this method. 
	public void swypeRightToLeft() { 
		// Needs two pages to flip; the checked dot follows the displayed child, and showNext wraps
		// from the last page to the first.
		if(showsFlipper.getChildCount() >= 2){
			showsFlipper.showNext();
			radioCircles.check(radioButtons[showsFlipper.getDisplayedChild()]);
		}
	}

	// And call this method when you need to switch to previous page. 
	public void swypeLeftToRight() {
		// Mirror of swypeRightToLeft; showPrevious wraps from the first page to the last.
		if(showsFlipper.getChildCount() >= 2){
			showsFlipper.showPrevious();
			radioCircles.check(radioButtons[showsFlipper.getDisplayedChild()]);
		}
	}

	@Override
	public boolean onTouch (View v, MotionEvent  event){
		initScrollView(this);
		initVelocityTrackerIfNotExists();
		trackVelocity(event);
		// Refreshed on every event; it is the base each move adds lastMovement to, so a new drag
		// continues from the current scroll.
		currentOffset = getCurrentOffset();
		
	    switch (event.getAction()) { 
	    
	        case MotionEvent.ACTION_DOWN:
	        		final int recipeListLocation[] = new int[2];
	    			recipesListView.getLocationInWindow(recipeListLocation);
	        		// Raw Y grows downward, so a touch below the grid's top edge belongs to the
	        		// grid and does not scroll the page.
	        		if( event.getRawY() >  recipeListLocation[1]){
	        			scrolling = false;
	        		}else{
	        			startY =  event.getRawY() ;
		        		scrolling = true;
	        		}
	        		
	                break;
	                
	                
	        case MotionEvent.ACTION_UP:
	        	
	        		final int upRecipeListLocation[] = new int[2];
				recipesListView.getLocationInWindow(upRecipeListLocation);
				
				// On release, passes the tabs' top, the current offset and the last drag distance
				// to scrollContinuous to finish the scroll.
				scrollContinuous(this, mainLayout, recipeMainTabs.getTop(), recipeMainTabs.getTop(), currentOffset, lastMovement, 0);
	        	
	               
	                break;
	                
	
	        case MotionEvent.ACTION_MOVE:
	            
	        		if(scrolling){
	        			final int layoutlocation[] = new int[2];
					mainLayout.getLocationInWindow(layoutlocation);
	        			// Example: start 500, now 450, offset 40 gives lastMovement 50 and a
	        			// scroll of 90; dragging down to 600 gives -60 and the scroll clamps to 0.
	        			lastMovement = (int) (startY - event.getRawY()); 
	        			if((currentOffset + lastMovement) < 0){
		        			mainLayout.scrollTo(0, 0);
	        			}else{
	        				mainLayout.scrollTo(0, (int)(currentOffset + lastMovement));
	        			}
	        		}
	                break;
	    }

	    // True only for drags that began above the grid.
	    return scrolling;

	}
	
	@Override
	public void getRecipeDetails(Recipe recipe) {
		// The loading indicator stays up until returnRecipeDetails or serviceError hides it.
		showLoading();
		controller.getRecipeDetails(recipe);
	}

	@Override
	public void returnRecipeDetails(RecipeDetails details) {
		hideLoading();
		Intent intent = new Intent(this, RecipeDetailsActivity.class);
		intent.putExtra("details", details);
		intent.putExtra("returnHome", false);
		startActivity(intent);
	}

	@Override
	public void onConnectionRetry() {
		showingConectionPopUp = false;
		// Retries only what has not completed: chef info while radioButtons is still null, and the
		// current recipe query with its page number once any query was made.
		if(radioButtons == null){
			controller.getChefInfo(chef.getId());
		}
		if(searchingRecipes){
			controller.getRecipeListFor(selectedOrderBy, chef.getId(), pageNumber, sortDesc);
		}
	}

	@Override
	public void noInternetError() {
		showConnectionPopUp();
	}
	
	
	
	
	
	
}
