/*
 * Shows recipes in a grid sorted by one of four filters: most recent, most voted, most commented,
 * or alphabetical with an optional letter. Each filter handler resets the grid, stores the sort
 * key in selectedOrderBy and the direction in sortDesc, resets pageNumber to 0 and asks the
 * controller for page 0. The controller answers through recipeListReady or serviceError. The
 * addingRecipes flag tells those callbacks whether the reply is a fresh first page, which replaces
 * the adapter, or a further page asked for by getMoreRecipes, which is appended.
 */
package com.valroto.android.foxlife.tablet.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.tablet.controller.RecipesMainController;
import com.valroto.android.foxlife.tablet.delegate.RecipesMainDelegate;
import com.valroto.android.foxlife.tablet.utils.RecipeGridAdapter;
import com.valroto.android.foxlife.tablet.utils.RecipesListInterface;
import com.google.analytics.tracking.android.EasyTracker;
import com.nordazo.android.foxlife.core.application.AndroidApplication;
import com.nordazo.android.foxlife.core.domain.Recipe;

import java.util.ArrayList;

public class RecipesMainActivity extends FoxlifeActivity implements RecipesMainDelegate, RecipesListInterface {

	/**
	 * Created in onCreate with this activity as both delegate and context, so its replies arrive
	 * in recipeListReady and serviceError.
	 */
	protected RecipesMainController controller;
	private RecipeGridAdapter adapter;
	protected GridView recipesList;
	protected LinearLayout filterBg, lettersLayout;
	private TextView recentLabel, votedLabel, comentedLabel, alphaLabel;
	/**
	 * Sort direction sent with every controller request: true for the three ranked filters, false
	 * for the alphabetical one.
	 */
	protected boolean sortDesc = true;
	/**
	 * Index of the last page requested for the current filter. Each filter handler sets it back to
	 * 0, getMoreRecipes raises it, and a failed paging request lowers it again.
	 */
	protected int pageNumber = 0;
	/**
	 * Sort key reused by paging requests, including any letter suffix, for example title&letter=B.
	 */
	protected String selectedOrderBy;
	private RelativeLayout progressRecipe;
	private View selectedLetter;
	/**
	 * True only while a request from getMoreRecipes is pending, so the callbacks append rather
	 * than replace, and a failure does not clear the grid.
	 */
	private boolean addingRecipes = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initMenu();
		controller = new RecipesMainController();
		controller.setDelegate(this);
		controller.setContext(this);
		// The controller must exist before this call, because findAndInitViews ends by calling
		// onClickRecent, which issues the first request.
		findAndInitViews();
	}

	@Override
	protected void findAndInitViews() {

		FoxlifeApplication.cleanList();
		recipesList = (GridView) findViewById(R.id.recipesGrid);
		filterBg = (LinearLayout) findViewById(R.id.recipesFilterBackground);
		progressRecipe = (RelativeLayout) findViewById(R.id.progressRecipe);
		lettersLayout = (LinearLayout) findViewById(R.id.lettersLayout);
		recentLabel = (TextView) findViewById(R.id.recent_filter_label);
		votedLabel = (TextView) findViewById(R.id.voted_filter_label);
		comentedLabel = (TextView) findViewById(R.id.commented_filter_label);
		alphaLabel = (TextView) findViewById(R.id.alpha_filter_label);
		ProgressBar recipesProgress = (ProgressBar) findViewById(R.id.recipesProgress);
		recentLabel.setTypeface(FoxlifeApplication.getGothamLight());
		votedLabel.setTypeface(FoxlifeApplication.getGothamLight());
		comentedLabel.setTypeface(FoxlifeApplication.getGothamLight());
		alphaLabel.setTypeface(FoxlifeApplication.getGothamLight());
		int cellWidth = getResources().getDimensionPixelSize(R.dimen.home_cell_frame_width);
		recipesList.setColumnWidth(cellWidth);
		// Hidden here, but onClickRecent below shows it again at once while its request runs.
		progressRecipe.setVisibility(View.GONE);
		// Loads the default most-recent view on start; this needs the labels, filter background,
		// letters row and grid found above.
		onClickRecent(null);
		setUpTitle(getResources().getString(R.string.recipes).toUpperCase());

		recipesProgress.setIndeterminate(true);
		recipesProgress.setIndeterminateDrawable(this.getResources().getDrawable(R.anim.loading_anim));
		// Every child of the letters row is cast to TextView, here and in setLettersUnselected, so
		// that row may hold only TextViews.
		setUpLettersLabels();
	}

	@Override
	public int makeView() {
		return R.layout.recipes_main;
	}

	@Override
	public void onClickRecipes(View v) {

	}

	public void onClickLetter(View v) {

		FoxlifeApplication.cleanList();

		if (selectedLetter != null) {
			selectedLetter.setBackgroundColor(this.getResources().getColor(R.color.clear_color));
		}

		// All letters are greyed first so that only the tapped one ends with the light-gray text
		// set below.
		setLettersUnselected();

		selectedLetter = v;

		selectedLetter.setBackgroundResource(R.drawable.az_select);
		((TextView) v).setTextColor(this.getResources().getColor(R.color.lightGray));

		// The label becomes a filter on the title sort: a letter B gives title&letter=B, while
		// TODAS sends plain title with no letter filter.
		String letter = ((TextView) v).getText().toString();
		String orderPlusLetter = "title";
		if (!letter.equals("TODAS")) {
			orderPlusLetter += "&letter=" + letter;
		}
		// Alphabetical results are requested ascending, and this also sets the direction used by
		// later paging requests.
		sortDesc = false;
		progressRecipe.setVisibility(View.VISIBLE);

		addingRecipes = false;
		controller.getRecipes(orderPlusLetter, 0, false);
		pageNumber = 0;
		selectedOrderBy = orderPlusLetter;
	}

	public void onClickRecent(View v) {

		FoxlifeApplication.cleanList();

		// Each filter reports one analytics event before reloading.
		AndroidApplication.sendAnalitycs(this, "Evento", "Recetas", "Ultimas");

		recentLabel.setTextColor(this.getResources().getColor(R.color.white));
		comentedLabel.setTextColor(this.getResources().getColor(R.color.orange));
		votedLabel.setTextColor(this.getResources().getColor(R.color.orange));
		alphaLabel.setTextColor(this.getResources().getColor(R.color.orange));
		filterBg.setBackgroundResource(R.drawable.cooks_detail_filter_a);

		lettersLayout.setVisibility(View.GONE);

		// An empty adapter clears the previous results while the new request runs.
		adapter = new RecipeGridAdapter(RecipesMainActivity.this, R.layout.recipe_cell_horizontal,
				new ArrayList<Recipe>());
		recipesList.setAdapter(adapter);

		sortDesc = true;
		progressRecipe.setVisibility(View.VISIBLE);

		addingRecipes = false;
		// The key and page stored below let getMoreRecipes continue the same query.
		controller.getRecipes("Publish_date", 0, true);
		pageNumber = 0;
		selectedOrderBy = "Publish_date";
	}

	public void onClickMostVoted(View v) {

		FoxlifeApplication.cleanList();

		AndroidApplication.sendAnalitycs(this, "Evento", "Recetas", "+Votadas");

		recentLabel.setTextColor(this.getResources().getColor(R.color.orange));
		comentedLabel.setTextColor(this.getResources().getColor(R.color.orange));
		votedLabel.setTextColor(this.getResources().getColor(R.color.white));
		alphaLabel.setTextColor(this.getResources().getColor(R.color.orange));
		filterBg.setBackgroundResource(R.drawable.cooks_detail_filter_b);

		lettersLayout.setVisibility(View.GONE);

		adapter = new RecipeGridAdapter(RecipesMainActivity.this, R.layout.recipe_cell_horizontal,
				new ArrayList<Recipe>());
		recipesList.setAdapter(adapter);
		sortDesc = true;
		progressRecipe.setVisibility(View.VISIBLE);
		addingRecipes = false;
		controller.getRecipes("votes", 0, true);
		pageNumber = 0;
		selectedOrderBy = "votes";
	}

	public void onClickMostCommented(View v) {

		FoxlifeApplication.cleanList();

		AndroidApplication.sendAnalitycs(this, "Evento", "Recetas", "+Comentadas");

		recentLabel.setTextColor(this.getResources().getColor(R.color.orange));
		comentedLabel.setTextColor(this.getResources().getColor(R.color.white));
		votedLabel.setTextColor(this.getResources().getColor(R.color.orange));
		alphaLabel.setTextColor(this.getResources().getColor(R.color.orange));
		filterBg.setBackgroundResource(R.drawable.cooks_detail_filter_c);

		lettersLayout.setVisibility(View.GONE);

		adapter = new RecipeGridAdapter(RecipesMainActivity.this, R.layout.recipe_cell_horizontal,
				new ArrayList<Recipe>());
		recipesList.setAdapter(adapter);
		sortDesc = true;
		progressRecipe.setVisibility(View.VISIBLE);
		addingRecipes = false;
		controller.getRecipes("fb_comments", 0, true);
		pageNumber = 0;
		selectedOrderBy = "fb_comments";
	}

	public void onClickAlphabetic(View v) {

		FoxlifeApplication.cleanList();

		AndroidApplication.sendAnalitycs(this, "Evento", "Recetas", "Orden A-Z");

		recentLabel.setTextColor(this.getResources().getColor(R.color.orange));
		comentedLabel.setTextColor(this.getResources().getColor(R.color.orange));
		votedLabel.setTextColor(this.getResources().getColor(R.color.orange));
		alphaLabel.setTextColor(this.getResources().getColor(R.color.white));
		filterBg.setBackgroundResource(R.drawable.cooks_detail_filter_d);

		lettersLayout.setVisibility(View.VISIBLE);

		adapter = new RecipeGridAdapter(RecipesMainActivity.this, R.layout.recipe_cell_horizontal,
				new ArrayList<Recipe>());
		recipesList.setAdapter(adapter);
		// No request is made here directly: clicking the first letter runs its click handler,
		// which sets the sort key, direction and page and fetches the list.
		lettersLayout.getChildAt(0).performClick();

	}

	@Override
	public void serviceError(String msg) {
		// A failed paging request rolls pageNumber back, so the next getMoreRecipes asks for the
		// same page again, and the recipes already shown stay in place.
		if (addingRecipes) {
			addingRecipes = false;
			pageNumber--;
		} else {
			// A failed first page empties the grid and shows the no-results message.
			progressRecipe.setVisibility(View.GONE);
			adapter = new RecipeGridAdapter(RecipesMainActivity.this, R.layout.recipe_cell_horizontal,
					new ArrayList<Recipe>());
			recipesList.setAdapter(adapter);
			Toast.makeText(this, getResources().getString(R.string.no_results_found), Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void recipeListReady(ArrayList<Recipe> recipeList) {

		progressRecipe.setVisibility(View.GONE);
		// A further page is appended to the current adapter, keeping what is already shown; a
		// first page gets a new adapter built on the received list.
		if (addingRecipes) {
			adapter.notifyDataSetChanged();
			recipesList.invalidate();
			addingRecipes = false;
			adapter.addMoreRecipes(recipeList);
		} else {
			adapter = new RecipeGridAdapter(RecipesMainActivity.this, R.layout.recipe_cell_horizontal, recipeList);
			recipesList.setAdapter(adapter);
		}

	}

	@Override
	public void getMoreRecipes() {
		// For example, after the most-voted filter pageNumber is 0, so the first call requests
		// page 1 of votes, descending.
		pageNumber++;
		addingRecipes = true;
		controller.getRecipes(selectedOrderBy, pageNumber, sortDesc);
	}

	private void setUpLettersLabels() {
		TextView letter;
		for (int i = 0; i < lettersLayout.getChildCount(); i++) {
			letter = (TextView) lettersLayout.getChildAt(i);
			letter.setTypeface(FoxlifeApplication.getGothamBold());
		}
	}

	private void setLettersUnselected() {
		TextView letter;
		for (int i = 0; i < lettersLayout.getChildCount(); i++) {
			letter = (TextView) lettersLayout.getChildAt(i);
			letter.setTextColor(this.getResources().getColor(R.color.hintGray));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so EasyTracker records when this screen starts and
		// ends.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

}
