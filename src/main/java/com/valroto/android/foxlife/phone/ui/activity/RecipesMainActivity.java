/*
 * Shows a paged grid of recipes with four sort tabs (newest, most voted, most commented, title
 * A-Z) and an alphabetic letter bar that is visible only in the title tab. Each tab handler or
 * letter pick resets paging, puts an empty adapter on the grid and asks RecipesMainController for
 * page 0. The controller answers through recipeListReady or serviceError. getMoreRecipes, reached
 * through RecipesMainGridDelegate, asks for the next page with the same order and direction and
 * sets addingRecipes so the answer is appended instead of replacing the grid. selectedOrderBy,
 * sortDesc, pageNumber and addingRecipes together describe the last request, which
 * onConnectionRetry sends again.
 */
package com.valroto.android.foxlife.phone.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.activity.delegate.AlphabeticBarDelegate;
import com.valroto.android.foxlife.phone.ui.activity.delegate.RecipesMainDelegate;
import com.valroto.android.foxlife.phone.ui.activity.delegate.RecipesMainGridDelegate;
import com.valroto.android.foxlife.phone.ui.controller.RecipesMainController;
import com.valroto.android.foxlife.phone.ui.view.AlphabeticBarView;
import com.valroto.android.foxlife.phone.ui.view.adapter.RecipesMainGridAdapter;
import com.google.analytics.tracking.android.EasyTracker;
import com.nordazo.android.foxlife.core.application.AndroidApplication;
import com.nordazo.android.foxlife.core.domain.Recipe;
import com.nordazo.android.foxlife.core.domain.RecipeDetails;

import java.util.ArrayList;

public class RecipesMainActivity extends FoxlifeActivity implements RecipesMainDelegate, RecipesMainGridDelegate, AlphabeticBarDelegate{

	private TextView textLast, textTopVoted, textTopComment, textOrderAz;	
	private GridView gridRecipes;
	private RelativeLayout progressRecipe;
	private RecipesMainGridAdapter adapter;
	private AlphabeticBarView alphabeticBarView;
	private RelativeLayout recipeMainRelativeLayout;
	private LinearLayout recipeMainTabs;
	
	/**
	 * Order key passed to the controller; after a letter pick it also carries the letter fragment,
	 * e.g. "title&letter=B", so paging and retry keep the letter filter.
	 */
	protected String selectedOrderBy;
	/**
	 * True for the date, votes and comments tabs, false for title order.
	 */
	protected boolean sortDesc = true;
	/**
	 * Index of the last page requested; every tab or letter change sets it back to 0.
	 */
	protected int pageNumber = 0;
	/**
	 * True while a follow-up page is pending; recipeListReady uses it to choose append over
	 * replace, and serviceError uses it to choose rollback over showing the empty message.
	 */
	private boolean addingRecipes = false;
	
	private RecipesMainController controller;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initMenu();
		// The controller must exist before findAndInitViews runs, because that method ends in
		// filterByLast, which calls controller.getRecipes.
		controller = new RecipesMainController();
		controller.setDelegate(this);
		findAndInitViews();
	}
	
	@SuppressLint("DefaultLocale")
	@Override
	protected void findAndInitViews() {
		/**
		 *  LAYOUTS
		 */
		this.progressRecipe = (RelativeLayout) findViewById(R.id.progressRecipe);
		this.gridRecipes = (GridView) this.findViewById(R.id.gridRecipes);		
		
		textLast = (TextView) this.findViewById(R.id.textLast);
		textTopVoted = (TextView) this.findViewById(R.id.textTopVoted);
		textTopComment = (TextView) this.findViewById(R.id.textTopComment);
		textOrderAz = (TextView) this.findViewById(R.id.textOrderAz);
		recipeMainTabs = (LinearLayout) this.findViewById(R.id.recipeMainTabs);
		recipeMainRelativeLayout = (RelativeLayout) this.findViewById(R.id.recipesMainRelativeLayout);
		
		textLast.setTypeface(FoxlifeApplication.getGothamLight());
		textTopVoted.setTypeface(FoxlifeApplication.getGothamLight());
		textTopComment.setTypeface(FoxlifeApplication.getGothamLight());
		textOrderAz.setTypeface(FoxlifeApplication.getGothamLight());
		
		/**
		 * EMPTY SEARCH MESSAGE
		 */
		findViewById(R.id.emptySearch).setVisibility(View.GONE);
		((TextView)findViewById(R.id.emptySearchTxt)).setTypeface(FoxlifeApplication.getGothamLight());
		
		/**
		 * ALPHABETIC VIEW
		 */
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Same 60-pixel top offset that the filter methods give the grid, so the bar starts level
        // with the first row.
        params.setMargins(3,60,1,0);
        
		alphabeticBarView = new AlphabeticBarView(this);
		alphabeticBarView.setLayoutParams(params);
		alphabeticBarView.setDelegate(this);
		alphabeticBarView.setPadding(0,0,5,0);
		
		// The bar is added in code to the relative layout; bringToFront keeps it drawn above the
		// grid it overlaps.
		recipeMainRelativeLayout.addView(alphabeticBarView);
		alphabeticBarView.bringToFront();
		
		// Loads the newest-first list on start; it has to run after the letter bar exists, since
		// filterByLast hides it.
		filterByLast(null);
		setUpTitle(this.getResources().getString(R.string.recipes).toUpperCase());
	}

	@Override
	public int makeView() {
		return R.layout.recipes_main;
	}

	/**
	 * A failed extra page keeps the items already shown and steps pageNumber back, so the next
	 * scroll asks for the same page again (page 2 fails, pageNumber 2 to 1, next call requests 2).
	 * A failed first page shows the empty message over a fresh empty adapter.
	 */
	@Override
	public void serviceError(String msg) {
		this.hideLoading();
		if(addingRecipes)
		{
			addingRecipes = false;
			pageNumber--;
		}
		else
		{
			progressRecipe.setVisibility(View.GONE);
			findViewById(R.id.emptySearch).setVisibility(View.VISIBLE);
			adapter = new RecipesMainGridAdapter(RecipesMainActivity.this, this, new ArrayList<Recipe>());
			gridRecipes.setAdapter(adapter);
		}
	}
	
	/**
	 * An extra page is added to the current adapter, while a first page gets a new adapter. The
	 * empty message follows the size of the batch just received, not the total number of items in
	 * the grid.
	 */
	@Override
	public void recipeListReady(ArrayList<Recipe> recipeList)
	{
		progressRecipe.setVisibility(View.GONE);
		if(addingRecipes)
		{
			addingRecipes = false;			
			adapter.addMoreRecipes(recipeList);
		}
		else
		{
			adapter = new RecipesMainGridAdapter(RecipesMainActivity.this, this, recipeList);
			gridRecipes.setAdapter(adapter);
		}
		
		if(recipeList.size() == 0)
		{
			findViewById(R.id.emptySearch).setVisibility(View.VISIBLE);
		}
		else
		{
			findViewById(R.id.emptySearch).setVisibility(View.GONE);
		}	
	}
	
	/**
	 * Click handler for the newest tab; the View argument is not read, which is why
	 * findAndInitViews can pass null. It highlights this tab in white, hides the letter bar, and
	 * requests page 0 of "Publish_date" in descending order.
	 */
	public void filterByLast(View v){
		FoxlifeApplication.cleanStack();
		AndroidApplication.sendAnalitycs(this, "Evento", "Recetas", "Ultimas");
		RelativeLayout.LayoutParams paramsRecipes = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        paramsRecipes.setMargins(0,60,0,0);
        gridRecipes.setLayoutParams(paramsRecipes);
		textLast.setTextColor(getResources().getColor(R.color.white));
		textTopVoted.setTextColor(getResources().getColor(R.color.orange));
		textTopComment.setTextColor(getResources().getColor(R.color.orange));
		textOrderAz.setTextColor(getResources().getColor(R.color.orange));
		
		recipeMainTabs.setBackgroundResource(R.drawable.receipts_list_filter_a);
		this.progressRecipe.setVisibility(View.VISIBLE);
		
		alphabeticBarView.setVisibility(View.GONE);
		
		// The grid gets its empty adapter after the request is sent; the list itself arrives later
		// in recipeListReady.
		controller.getRecipes("Publish_date", 0, true);
		gridRecipes.invalidateViews();
		adapter = new RecipesMainGridAdapter(RecipesMainActivity.this, this, new ArrayList<Recipe>());
		gridRecipes.setAdapter(adapter);
				
		sortDesc = true;
		pageNumber = 0;
		selectedOrderBy = "Publish_date";
	}
	
	/**
	 * Same steps as filterByLast, but ordered by "votes" descending, with tab background b.
	 */
	public void filterByTopVoted(View v){
		FoxlifeApplication.cleanStack();
		AndroidApplication.sendAnalitycs(this, "Evento", "Recetas", "+Votadas");

		RelativeLayout.LayoutParams paramsRecipes = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        paramsRecipes.setMargins(0,60,0,0);
        gridRecipes.setLayoutParams(paramsRecipes);
		textLast.setTextColor(getResources().getColor(R.color.orange));
		textTopVoted.setTextColor(getResources().getColor(R.color.white));
		textTopComment.setTextColor(getResources().getColor(R.color.orange));
		textOrderAz.setTextColor(getResources().getColor(R.color.orange));
		recipeMainTabs.setBackgroundResource(R.drawable.receipts_list_filter_b);
		this.progressRecipe.setVisibility(View.VISIBLE);
		
		controller.getRecipes("votes", 0, true);
		gridRecipes.invalidateViews();
		adapter = new RecipesMainGridAdapter(RecipesMainActivity.this, this, new ArrayList<Recipe>());
		gridRecipes.setAdapter(adapter);
		
		sortDesc = true;
		pageNumber = 0;
		selectedOrderBy = "votes";

		alphabeticBarView.setVisibility(View.GONE);
	}
	
	/**
	 * Same steps as filterByLast, but ordered by "fb_comments" descending, with tab background c.
	 */
	public void filterByTopComment(View v){
		FoxlifeApplication.cleanStack();
		AndroidApplication.sendAnalitycs(this, "Evento", "Recetas", "+Comentadas");

		RelativeLayout.LayoutParams paramsRecipes = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        paramsRecipes.setMargins(0,60,0,0);
        gridRecipes.setLayoutParams(paramsRecipes);
		textLast.setTextColor(getResources().getColor(R.color.orange));
		textTopVoted.setTextColor(getResources().getColor(R.color.orange));
		textTopComment.setTextColor(getResources().getColor(R.color.white));
		textOrderAz.setTextColor(getResources().getColor(R.color.orange));
		recipeMainTabs.setBackgroundResource(R.drawable.receipts_list_filter_c);
		this.progressRecipe.setVisibility(View.VISIBLE);

		controller.getRecipes("fb_comments", 0, true);		
		gridRecipes.invalidateViews();
		adapter = new RecipesMainGridAdapter(RecipesMainActivity.this, this, new ArrayList<Recipe>());
		gridRecipes.setAdapter(adapter);
		
		sortDesc = true;
		pageNumber = 0;
		selectedOrderBy = "fb_comments";
		
		alphabeticBarView.setVisibility(View.GONE);
	}
	
	/**
	 * Title tab: ascending order by "title" with no letter filter, and the only tab that shows the
	 * letter bar.
	 */
	public void filterByOrderAz(View v){
		FoxlifeApplication.cleanStack();
		AndroidApplication.sendAnalitycs(this, "Evento", "Recetas", "Orden A-Z");

		RelativeLayout.LayoutParams paramsRecipes = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The extra 30-pixel right margin keeps the grid clear of the letter bar, which only this
        // tab shows.
        paramsRecipes.setMargins(0, 60, 30, 0);
        gridRecipes.setLayoutParams(paramsRecipes);
		textLast.setTextColor(getResources().getColor(R.color.orange));
		textTopVoted.setTextColor(getResources().getColor(R.color.orange));
		textTopComment.setTextColor(getResources().getColor(R.color.orange));
		textOrderAz.setTextColor(getResources().getColor(R.color.white));
		recipeMainTabs.setBackgroundResource(R.drawable.receipts_list_filter_d);
		this.progressRecipe.setVisibility(View.VISIBLE);
		String orderPlusLetter = "title";
		controller.getRecipes(orderPlusLetter, 0, false);		
		gridRecipes.invalidateViews();
		adapter = new RecipesMainGridAdapter(RecipesMainActivity.this, this, new ArrayList<Recipe>());
		gridRecipes.setAdapter(adapter);
		
		sortDesc = false;
		pageNumber = 0;
		selectedOrderBy = orderPlusLetter;
		
		alphabeticBarView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void getMoreRecipes() {
		// Only page further once a later page was already loaded, or when
		// the first page came back with at least 7 items
		
		if(pageNumber != 0 || adapter.getCount() >= 7)
		{
			// Incremented before the request, so that a single decrement in serviceError undoes it
			// when this page fails.
			pageNumber++;
			controller.getRecipes(selectedOrderBy, pageNumber, sortDesc);
			addingRecipes = true;
		}
	}

	@Override
	public void letterSelected(String letter) {
		FoxlifeApplication.cleanStack();
		this.progressRecipe.setVisibility(View.VISIBLE);
		String orderPlusLetter = "title";
		if(!letter.equals("A-Z"))
			orderPlusLetter = orderPlusLetter + "&letter=" + letter; 

		controller.getRecipes(orderPlusLetter, 0, false);	
		gridRecipes.invalidateViews();
		adapter = new RecipesMainGridAdapter(RecipesMainActivity.this, this, new ArrayList<Recipe>());
		gridRecipes.setAdapter(adapter);
		
		sortDesc = false;
		pageNumber = 0;
		selectedOrderBy = orderPlusLetter;
	}

	@Override
	public void getRecipeDetails(Recipe recipe) {
		this.showLoading();
		controller.getRecipeDetails(recipe);
	}

	@Override
	public void returnRecipeDetails(RecipeDetails details) {
		this.hideLoading();
		Intent intent = new Intent(this, RecipeDetailsActivity.class);
		intent.putExtra("details", details);
		intent.putExtra("returnHome", false);
		startActivity(intent);
	}
	
	@Override
	public void noInternetError() {	
		this.hideLoading();
		this.showConnectionPopUp();
	}
	
	
	/**
	 * Clears the inherited popup flag and resends the last request from the stored order, page and
	 * direction. addingRecipes is left untouched, so a retried extra page is still appended.
	 */
	@Override
	public void onConnectionRetry(){
		this.showingConectionPopUp = false;
		controller.getRecipes(selectedOrderBy, pageNumber, sortDesc);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Analytics start and stop are paired with onStart and onStop so that each visible period
		// is tracked.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
