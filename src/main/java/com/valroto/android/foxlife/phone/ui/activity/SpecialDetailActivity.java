/*
 * Shows one TV special, passed in the "special" intent extra, as a header image, a row of four
 * sort tabs and a grid of its recipes. onCreate wires a SpecialDetailsController with this
 * activity as delegate and asks it for the special's details. detailsReady keeps the returned
 * recipe id list, sizes the image and grid from the already measured views, and then opens the
 * "latest" tab. Each tab method recolors the tabs, clears the grid and asks the controller for the
 * same ids in another order, with results arriving in onRecipesReady or recipesError. Every touch
 * also passes through onTouch, so a drag that starts above the grid scrolls the whole layout.
 */
package com.valroto.android.foxlife.phone.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.activity.delegate.AlphabeticBarDelegate;
import com.valroto.android.foxlife.phone.ui.activity.delegate.RecipesMainGridDelegate;
import com.valroto.android.foxlife.phone.ui.activity.delegate.SpecialDetailsDelegate;
import com.valroto.android.foxlife.phone.ui.controller.SpecialDetailsController;
import com.valroto.android.foxlife.phone.ui.view.AlphabeticBarView;
import com.valroto.android.foxlife.phone.ui.view.BiggerLinearLayout;
import com.valroto.android.foxlife.phone.ui.view.adapter.RecipesMainGridAdapter;
import com.google.analytics.tracking.android.EasyTracker;
import com.nordazo.android.commons.core.ui.view.AsyncImageView;
import com.nordazo.android.foxlife.core.application.AndroidApplication;
import com.nordazo.android.foxlife.core.domain.Recipe;
import com.nordazo.android.foxlife.core.domain.RecipeDetails;
import com.nordazo.android.foxlife.core.domain.TvSpecial;

import java.util.ArrayList;

public class SpecialDetailActivity extends FoxlifeActivity implements
		SpecialDetailsDelegate, AlphabeticBarDelegate, RecipesMainGridDelegate,
		View.OnTouchListener {

	/**
	 * Read from the intent in onCreate; its id drives the details requests and its name labels the
	 * title and every analytics event.
	 */
	private TvSpecial special;
	private SpecialDetailsController controller;
	private RecipesMainGridAdapter adapter;
	/**
	 * Set only in detailsReady; until then it is null, and the tab methods pass it to the
	 * controller as it is.
	 */
	private ArrayList<String> recipesId;
	private GridView recipesListView;
	private TextView textLast, textTopVoted, textTopComment, textOrderAz;
	private LinearLayout recipeMainTabs;
	private AsyncImageView specialImage;
	private AlphabeticBarView alphabeticBarView;
	private RelativeLayout gridLayout;
	private BiggerLinearLayout mainLayout;

	/**
	 * True while the current gesture began above the grid, so that moves scroll the main layout;
	 * also the value onTouch returns.
	 */
	private boolean scrolling;
	/**
	 * Raw screen Y of the ACTION_DOWN that started a layout drag.
	 */
	private float startY;
	/**
	 * Pixels dragged since startY, positive when the finger moves up; reused on ACTION_UP to
	 * continue the scroll.
	 */
	private int lastMovement;
	/**
	 * Re-read on every touch event, so each move is added to wherever the layout already sits.
	 */
	private float currentOffset = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The controller gets this activity as delegate before any request, so its callbacks come
		// back here.
		controller = new SpecialDetailsController();
		controller.setDelegate(this);
		// If the extra is missing this is null, and special.getId() below throws.
		special = (TvSpecial) getIntent().getSerializableExtra("special");
		initMenu();
		// Views must be found before the request is sent, because detailsReady and the recipe
		// callbacks use them.
		findAndInitViews();
		controller.getSpecialDetails(special.getId());
	}

	@Override
	protected void findAndInitViews() {
		FoxlifeApplication.cleanStack();
		recipesListView = (GridView) findViewById(R.id.recipesGrid);
		textLast = (TextView) findViewById(R.id.textLast);
		textTopVoted = (TextView) findViewById(R.id.textTopVoted);
		textTopComment = (TextView) findViewById(R.id.textTopComment);
		textOrderAz = (TextView) findViewById(R.id.textOrderAz);
		recipeMainTabs = (LinearLayout) findViewById(R.id.chefDetailTabs);
		gridLayout = (RelativeLayout) findViewById(R.id.gridLayout);
		specialImage = (AsyncImageView) findViewById(R.id.imgSpecial);
		mainLayout = (BiggerLinearLayout) findViewById(R.id.mainLayout);

		textLast.setTypeface(FoxlifeApplication.getGothamLight());
		textTopVoted.setTypeface(FoxlifeApplication.getGothamLight());
		textTopComment.setTypeface(FoxlifeApplication.getGothamLight());
		textOrderAz.setTypeface(FoxlifeApplication.getGothamLight());

		// Pins the alphabetic bar to the right edge of the grid container; the margins are in
		// pixels.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_TOP);
		params.setMargins(5, 2, 2, 0);

		alphabeticBarView = new AlphabeticBarView(this);
		alphabeticBarView.setLayoutParams(params);
		alphabeticBarView.setDelegate(this);
		alphabeticBarView.setPadding(0, 0, 5, 0);

		// Added last and brought to front so it draws over the grid; it stays hidden until the A-Z
		// tab is chosen.
		gridLayout.addView(alphabeticBarView);
		alphabeticBarView.bringToFront();
		alphabeticBarView.setVisibility(View.GONE);
	}

	/**
	 * Every event the window receives goes through onTouch first; its result is ignored and super
	 * still dispatches the event, so the grid and tabs keep working.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		onTouch(null, event);
		return super.dispatchTouchEvent(event);
	}

	@Override
	public int makeView() {
		return R.layout.special_detail;
	}

	@Override
	public void serviceError(String msg) {
		// Removes the loading indicator before showing the service message.
		hideLoading();
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

	}

	@Override
	public void detailsReady(Pair<TvSpecial, ArrayList<String>> result) {
		recipesId = result.second;
		// The header keeps its current measured size: its height is fixed in the layout params and
		// the image is loaded and stretched (FIT_XY) to exactly that size.
		int imageWidth = specialImage.getWidth();
		int imageHeight = specialImage.getHeight();
		RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) specialImage
				.getLayoutParams();

		// Image scale
		imageParams.height = imageHeight;

		specialImage.setLayoutParams(imageParams);
		specialImage.setImageSize(imageWidth, imageHeight);
		specialImage.setScaleType(ImageView.ScaleType.FIT_XY);

		// The image URL comes from the returned special, while the title below uses the special
		// from the intent.
		specialImage.loadImage(result.first.getImageUrl(), imageWidth,
				imageHeight);

		setUpTitle(special.getName());

		int totalHeight = mainLayout.getHeight();
		// Grid height is what the main layout has left after the tabs: with a main layout 1200 px
		// tall and tabs 100 px tall, both grid and container get 1100 px.
		int availableHeight = totalHeight - recipeMainTabs.getHeight();

		RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) recipesListView
				.getLayoutParams();
		listParams.height = availableHeight;
		recipesListView.setLayoutParams(listParams);

		RelativeLayout.LayoutParams gridParams = (RelativeLayout.LayoutParams) gridLayout
				.getLayoutParams();
		gridParams.height = availableHeight;
		gridLayout.setLayoutParams(gridParams);

		// Loads the first list in newest-first order; filterByLast gives the grid new WRAP_CONTENT
		// params, so of the two heights set above only the container's remains.
		filterByLast(null);
	}

	@Override
	public void onRecipesReady(ArrayList<Recipe> result) {
		adapter = new RecipesMainGridAdapter(this, this, result);
		recipesListView.setAdapter(adapter);

		if (result.size() == 0) {
			findViewById(R.id.emptySearch).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.emptySearch).setVisibility(View.GONE);
		}
	}

	@Override
	public void recipesError(String msg) {
		adapter = new RecipesMainGridAdapter(this, this,
				new ArrayList<Recipe>());
		recipesListView.setAdapter(adapter);
		Toast.makeText(this,
				getResources().getString(R.string.no_results_found),
				Toast.LENGTH_SHORT).show();
		findViewById(R.id.emptySearch).setVisibility(View.VISIBLE);

	}

	@Override
	public void letterSelected(String letter) {
		FoxlifeApplication.cleanStack();
		String orderPlusLetter = "title";
		if (!letter.equals("A-Z")) {
			orderPlusLetter = orderPlusLetter + "&letter=" + letter;
		}
		findViewById(R.id.emptySearch).setVisibility(View.GONE);
		controller.getTheseRecipes(recipesId, orderPlusLetter, "asc");

	}

	@Override
	public void getMoreRecipes() {

	}

	/**
	 * The View argument is unused, which lets detailsReady call this with null; the selected tab
	 * turns white, the others orange, and the tab row gets background a.
	 */
	public void filterByLast(View v) {
		FoxlifeApplication.cleanStack();
		AndroidApplication.sendAnalitycs(this, "Evento",
				"Especiales / Ultimas recetas", special.getName());
		RelativeLayout.LayoutParams paramsRecipes = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		recipesListView.setLayoutParams(paramsRecipes);

		textLast.setTextColor(getResources().getColor(R.color.white));
		textTopVoted.setTextColor(getResources().getColor(R.color.orange));
		textTopComment.setTextColor(getResources().getColor(R.color.orange));
		textOrderAz.setTextColor(getResources().getColor(R.color.orange));

		recipeMainTabs
				.setBackgroundResource(R.drawable.receipts_list_filter_a);
		alphabeticBarView.setVisibility(View.GONE);

		// An empty adapter clears the previous results while the new request runs.
		adapter = new RecipesMainGridAdapter(this, this,
				new ArrayList<Recipe>());
		recipesListView.setAdapter(adapter);

		findViewById(R.id.emptySearch).setVisibility(View.GONE);

		// Newest recipes first.
		controller.getTheseRecipes(recipesId, "Publish_date", "desc");

	}

	public void filterByTopVoted(View v) {
		FoxlifeApplication.cleanStack();
		AndroidApplication.sendAnalitycs(this, "Evento",
				"Especiales / +Votadas", special.getName());
		RelativeLayout.LayoutParams paramsRecipes = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		recipesListView.setLayoutParams(paramsRecipes);

		textLast.setTextColor(getResources().getColor(R.color.orange));
		textTopVoted.setTextColor(getResources().getColor(R.color.white));
		textTopComment.setTextColor(getResources().getColor(R.color.orange));
		textOrderAz.setTextColor(getResources().getColor(R.color.orange));

		recipeMainTabs
				.setBackgroundResource(R.drawable.receipts_list_filter_b);

		adapter = new RecipesMainGridAdapter(this, this,
				new ArrayList<Recipe>());
		recipesListView.setAdapter(adapter);

		// Most voted first.
		controller.getTheseRecipes(recipesId, "votes", "desc");
		findViewById(R.id.emptySearch).setVisibility(View.GONE);
		alphabeticBarView.setVisibility(View.GONE);

	}

	public void filterByTopComment(View v) {
		FoxlifeApplication.cleanStack();
		AndroidApplication.sendAnalitycs(this, "Evento",
				"Especiales / +Comentadas", special.getName());
		RelativeLayout.LayoutParams paramsRecipes = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		recipesListView.setLayoutParams(paramsRecipes);

		textLast.setTextColor(getResources().getColor(R.color.orange));
		textTopVoted.setTextColor(getResources().getColor(R.color.orange));
		textTopComment.setTextColor(getResources().getColor(R.color.white));
		textOrderAz.setTextColor(getResources().getColor(R.color.orange));
		recipeMainTabs
				.setBackgroundResource(R.drawable.receipts_list_filter_c);

		adapter = new RecipesMainGridAdapter(this, this,
				new ArrayList<Recipe>());
		recipesListView.setAdapter(adapter);

		// Most commented first.
		controller.getTheseRecipes(recipesId, "fb_comments", "desc");
		findViewById(R.id.emptySearch).setVisibility(View.GONE);
		alphabeticBarView.setVisibility(View.GONE);

	}

	public void filterByOrderAz(View v) {
		FoxlifeApplication.cleanStack();
		AndroidApplication.sendAnalitycs(this, "Evento",
				"Especiales / Orden A-Z", special.getName());
		RelativeLayout.LayoutParams paramsRecipes = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The 30 px right margin leaves room for the alphabetic bar, which overlaps the grid's
		// right side.
		paramsRecipes.setMargins(0, 0, 30, 0);
		recipesListView.setLayoutParams(paramsRecipes);

		textLast.setTextColor(getResources().getColor(R.color.orange));
		textTopVoted.setTextColor(getResources().getColor(R.color.orange));
		textTopComment.setTextColor(getResources().getColor(R.color.orange));
		textOrderAz.setTextColor(getResources().getColor(R.color.white));

		recipeMainTabs
				.setBackgroundResource(R.drawable.receipts_list_filter_d);

		adapter = new RecipesMainGridAdapter(this, this,
				new ArrayList<Recipe>());
		recipesListView.setAdapter(adapter);

		findViewById(R.id.emptySearch).setVisibility(View.GONE);
		alphabeticBarView.setVisibility(View.VISIBLE);
		// Starts the A-Z list with no letter filter.
		letterSelected("A-Z");
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		initScrollView(this);
		initVelocityTrackerIfNotExists();
		trackVelocity(event);
		currentOffset = getCurrentOffset();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			int gridPos[] = new int[2];
			recipesListView.getLocationInWindow(gridPos);
			// getRawY is in screen coordinates and the grid position in window coordinates; a
			// press at or below the grid's top lets the grid scroll itself, and a press above it
			// starts a layout drag.
			if (event.getRawY() > gridPos[1]) {
				scrolling = false;
			} else {
				startY = event.getRawY();
				scrolling = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			int layoutPos[] = new int[2];
			recipesListView.getLocationInWindow(layoutPos);
			// On release the tabs' top is passed as both bounds, along with the current offset and
			// the last drag distance, for the continued scroll.
			scrollContinuous(this, mainLayout, recipeMainTabs.getTop(),
					recipeMainTabs.getTop(), currentOffset, lastMovement, 0);
			break;
		case MotionEvent.ACTION_MOVE:
			if (scrolling == true) {
				int pos[] = new int[2];
				mainLayout.getLocationInWindow(pos);

				// With startY 300 and the finger now at 250, lastMovement is 50 and the layout
				// scrolls to currentOffset + 50.
				lastMovement = (int) (startY - event.getRawY());

				// Scrolling never goes above the top: with currentOffset 40 and lastMovement -60
				// the sum is -20, so the layout is clamped to 0.
				if (currentOffset + lastMovement < 0) {
					mainLayout.scrollTo(0, 0);
				} else {
					mainLayout.scrollTo(0,
							(int) ((currentOffset + lastMovement)));

				}
			}
			break;
		}
		return scrolling;
	}

	@Override
	public void getRecipeDetails(Recipe recipe) {
		// The loading indicator stays up until returnRecipeDetails or an error hides it.
		showLoading();
		controller.getRecipeDetails(recipe);
	}

	@Override
	public void returnRecipeDetails(RecipeDetails details) {
		hideLoading();
		Intent intent = new Intent(this, RecipeDetailsActivity.class);
		intent.putExtra("details", details);
		// Tells the details screen not to return to home.
		intent.putExtra("returnHome", false);
		startActivity(intent);
	}

	@Override
	public void noInternetError() {
		showConnectionPopUp();
	}

	/**
	 * Only repeats the details request; detailsReady then reloads the newest-first tab, whichever
	 * tab was selected.
	 */
	@Override
	public void onConnectionRetry() {
		controller.getSpecialDetails(special.getId());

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
}
