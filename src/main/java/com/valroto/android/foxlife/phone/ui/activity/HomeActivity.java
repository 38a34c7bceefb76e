/*
 * Drives the home screen: three side-by-side grids of chefs, recipes and specials inside a
 * ViewFlipper. HomeController fetches the data, and the results come back through the HomeDelegate
 * callbacks. setHomeInfo either redirects to an upgrade screen or rebuilds the three grids. Flings
 * from the gesture detector and the filterBy methods both move between grids, and they keep
 * currentIndex and the label colours in step with the child that is shown. A launch from a push
 * notification also opens the notification screen on top.
 */
package com.valroto.android.foxlife.phone.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.controller.HomeController;
import com.valroto.android.foxlife.phone.ui.delegate.HomeDelegate;
import com.valroto.android.foxlife.phone.ui.view.adapter.HomeChefListViewAdapter;
import com.valroto.android.foxlife.phone.ui.view.adapter.HomeRecipesListViewAdapter;
import com.valroto.android.foxlife.phone.ui.view.adapter.HomeSpecialsListViewAdapter;
import com.valroto.android.foxlife.phone.utils.pusher.ServerUtilities;
import com.valroto.android.foxlife.tablet.ui.activity.UpgradeAppActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.nordazo.android.commons.core.ui.gesture.GestureDetectorListener;
import com.nordazo.android.commons.core.ui.gesture.OnFlingListener;
import com.nordazo.android.foxlife.core.application.AndroidApplication;
import com.nordazo.android.foxlife.core.domain.Chef;
import com.nordazo.android.foxlife.core.domain.HomeServiceReturn;
import com.nordazo.android.foxlife.core.domain.Recipe;
import com.nordazo.android.foxlife.core.domain.TvSpecial;

public class HomeActivity extends FoxlifeActivity implements OnFlingListener,
		HomeDelegate {

	private Animation pushLeftIn;
	private Animation pushLeftOut;
	private Animation pushRightIn;
	private Animation pushRightOut;

	/**
	 * Stays true until the first onResume, so the ad check in onCreate always sees true for a
	 * fresh instance.
	 */
	private boolean firstOpened = true;
	private GestureDetector gestureDetector;
	private ViewFlipper homeSectionsFlipper;

	/**
	 * The ordinal of the HomeSections grid currently shown, from 0 to 2 once setHomeInfo has built
	 * the grids.
	 */
	private int currentIndex;

	private HomeServiceReturn serviceReturn;

	protected HomeController controller;

	private TextView textChefs;
	private TextView textRecipes;
	private TextView textSpecials;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initMenu();

		// The controller must exist before findAndInitViews, because that method ends by calling
		// controller.getHomeInfo().
		controller = new HomeController();
		controller.setDelegate(this);

		findAndInitViews();

		if (!FoxlifeApplication.getAppContext().isPurchased() && firstOpened) {
			initInterstitialView();
			loadInterstitialAd();
		}

		Intent intent = getIntent();

		// A launch carrying a message extra is treated as opened from a notification. The id is
		// stored before logActivity is called, and the message is forwarded to
		// ShowNotificationActivity.
		if (intent != null && intent.getStringExtra("message") != null) {
			ServerUtilities.setNotificationId(intent
					.getStringExtra("notificationId"));
			ServerUtilities.logActivity();
			Intent notificationIntent = new Intent(this, ShowNotificationActivity.class);
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			notificationIntent.putExtra("message", intent.getStringExtra("message"));
			startActivity(notificationIntent);

		}

	}

	@Override
	public void onResume() {

		if (firstOpened) {
			firstOpened = false;
		}

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (firstOpened) {
			firstOpened = false;

		}

		if (isMenuOpen) {
			btnSlide.performClick();
		}
	}

	private void initInterstitialView() {

	}

	private void loadInterstitialAd() {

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
		// Every event still reaches the views first. The gesture detector also sees it, and its
		// result becomes the return value.
		super.dispatchTouchEvent(ev);
		return gestureDetector.onTouchEvent(ev);
	}

	@Override
	protected void findAndInitViews() {
		pushRightIn = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
		pushRightOut = AnimationUtils.loadAnimation(this,
				R.anim.push_right_out);
		pushLeftIn = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
		pushLeftOut = AnimationUtils.loadAnimation(this, R.anim.push_left_out);

		textChefs = (TextView) findViewById(R.id.textChefs);
		textRecipes = (TextView) findViewById(R.id.textRecipes);
		textSpecials = (TextView) findViewById(R.id.textSpecials);

		textChefs.setTypeface(FoxlifeApplication.getGothamLight());
		textRecipes.setTypeface(FoxlifeApplication.getGothamLight());
		textSpecials.setTypeface(FoxlifeApplication.getGothamLight());

		// The listener is given this activity as its OnFlingListener, so flings end up in
		// swypeRightToLeft and swypeLeftToRight.
		gestureDetector = new GestureDetector(new GestureDetectorListener(this));

		homeSectionsFlipper = (ViewFlipper) findViewById(R.id.homeSectionsFlipper);

		// Requests the home data; the answer arrives later in setHomeInfo, serviceError or
		// noInternetError.
		controller.getHomeInfo();

	}

	@Override
	public void setHomeInfo(HomeServiceReturn homeInfo) {
		// A non-empty update link replaces the home screen with UpgradeAppActivity and finishes
		// this one, so no grids are built.
		if (homeInfo.getUpdateLink() != null
				&& !homeInfo.getUpdateLink().equals("")) {
			Intent intent = new Intent(this, UpgradeAppActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("updateLink", homeInfo.getUpdateLink());
			intent.putExtra("updateText", homeInfo.getUpdateText());
			startActivity(intent);
			finish();
			return;
		}

		this.serviceReturn = homeInfo;
		// Removing the old children first keeps exactly three grids after a retry, so grid index
		// and HomeSections ordinal always match.
		homeSectionsFlipper.removeAllViews();

		for (int i = 0; i < 3; i++) {
			GridView grid = new GridView(this);
			grid.setNumColumns(2);
			grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			grid.setSelector(getResources().getDrawable(R.color.clear_color));

			if (i == HomeSections.CHEFS.ordinal()) {
				FoxlifeApplication.cleanStack();

				// The last argument tells the adapter whether any chefs were returned.
				grid.setAdapter(new HomeChefListViewAdapter(
						this, serviceReturn.getChefList(), serviceReturn
								.getChefList().size() > 0));

				grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Positions at or past the list size are treated as the extra "see more"
						// cell. For example, with 4 chefs, a tap at position 4 logs the event and
						// opens the full chef list.
						if (position < serviceReturn.getChefList().size()) {
							openChef(serviceReturn.getChefList().get(position));
						} else {
							AndroidApplication.sendAnalitycs(
									HomeActivity.this, "Evento", "Home / Chefs",
									"Ver Mas.");
							onClickChefs(null);
						}

					}
				});

			} else if (i == HomeSections.RECIPES.ordinal()) {
				FoxlifeApplication.cleanStack();

				grid.setAdapter(new HomeRecipesListViewAdapter(
						this, serviceReturn.getRecipeList(), serviceReturn
								.getRecipeList().size() > 0, serviceReturn
								.getRecipesCount()));

				grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						if (position < serviceReturn.getRecipeList().size()) {
							// A recipe tap is handed to the controller to fetch details instead of
							// opening a screen directly.
							controller.getRecipeDetails(serviceReturn
									.getRecipeList().get(position));
						} else {
							AndroidApplication.sendAnalitycs(
									HomeActivity.this, "Evento",
									"Home / Recetas", "Ver Mas.");
							onClickRecipes(null);
						}

					}
				});

			} else if (i == HomeSections.SPECIALS.ordinal()) {
				FoxlifeApplication.cleanStack();

				grid.setAdapter(new HomeSpecialsListViewAdapter(
						this, serviceReturn.getSpecialsList()));

				grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Specials have no extra cell: every tap logs the event and opens the
						// special at that position.
						AndroidApplication.sendAnalitycs(HomeActivity.this,
								"Evento", "Home / Especiales", "Ver Mas.");
						openSpecial(serviceReturn.getSpecialsList()
								.get(position));

					}
				});

			}

			grid.setVerticalSpacing(5);
			homeSectionsFlipper.addView(grid);
		}

		// After each rebuild the chefs grid is shown first and currentIndex is reset to 0; this
		// also sends the chefs filter analytics event.
		filterByChefs(null);

	}

	@Override
	public int makeView() {
		return R.layout.home;
	}

	@Override
	public void onClickHome(View v) {
		if (isMenuOpen) {
			btnSlide.performClick();
		}

	}

	@Override
	public void swypeRightToLeft() {
		// The increment is undone past the last grid. For example, at index 2 with 3 grids it
		// becomes 3, fails the check and returns to 2, so nothing moves.
		if (++currentIndex >= homeSectionsFlipper.getChildCount()) {
			currentIndex--;
		} else {

			// The push-left pair animates this one change. Afterwards the push-right pair is left
			// in place as the default for later changes such as label taps.
			homeSectionsFlipper.setInAnimation(pushLeftIn);
			homeSectionsFlipper.setOutAnimation(pushLeftOut);

			if (currentIndex == HomeSections.CHEFS.ordinal()) {
				filterByChefs(null);
			} else if (currentIndex == HomeSections.RECIPES.ordinal()) {
				filterByRecipes(null);

			} else if (currentIndex == HomeSections.SPECIALS.ordinal()) {
				filterBySpecials(null);
			}

			homeSectionsFlipper.setInAnimation(pushRightIn);
			homeSectionsFlipper.setOutAnimation(pushRightOut);

		}
	}

	@Override
	public void swypeLeftToRight() {
		// The mirror of swypeRightToLeft: index 0 stays at 0, otherwise the push-right pair
		// animates the move and the push-left pair is restored afterwards.
		if (--currentIndex < 0) {
			currentIndex++;
		} else {
			homeSectionsFlipper.setInAnimation(pushRightIn);
			homeSectionsFlipper.setOutAnimation(pushRightOut);

			if (currentIndex == HomeSections.CHEFS.ordinal()) {
				filterByChefs(null);
			} else if (currentIndex == HomeSections.RECIPES.ordinal()) {
				filterByRecipes(null);

			} else if (currentIndex == HomeSections.SPECIALS.ordinal()) {
				filterBySpecials(null);
			}

			homeSectionsFlipper.setInAnimation(pushLeftIn);
			homeSectionsFlipper.setOutAnimation(pushLeftOut);

		}

	}

	@Override
	public void serviceError(String msg) {
		// Hides the loading indicator so a failed request does not leave it showing.
		hideLoading();
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The View parameter is never read, so the swipe handlers call this with null. Each filter
	 * method highlights its own label orange, greys the other two, shows its grid and sets
	 * currentIndex to match.
	 */
	public void filterByRecipes(View v) {
		FoxlifeApplication.cleanStack();

		AndroidApplication.sendAnalitycs(HomeActivity.this, "Evento",
				"Home / Recetas", "Filtrar por recetas");
		textRecipes.setTextColor(getResources().getColor(R.color.orange));
		textChefs
				.setTextColor(getResources().getColor(R.color.lightGray));

		textSpecials.setTextColor(getResources().getColor(R.color.lightGray));

		homeSectionsFlipper.setDisplayedChild(HomeSections.RECIPES.ordinal());
		currentIndex = HomeSections.RECIPES.ordinal();

	}

	public void filterByChefs(View v) {
		FoxlifeApplication.cleanStack();

		AndroidApplication.sendAnalitycs(HomeActivity.this, "Evento",
				"Home / Chefs", "Filtrar por chefs");
		textRecipes.setTextColor(getResources().getColor(R.color.lightGray));
		textChefs.setTextColor(getResources().getColor(R.color.orange));

		textSpecials.setTextColor(getResources().getColor(R.color.lightGray));

		homeSectionsFlipper.setDisplayedChild(HomeSections.CHEFS.ordinal());
		currentIndex = HomeSections.CHEFS.ordinal();
	}

	public void filterBySpecials(View v) {
		FoxlifeApplication.cleanStack();

		AndroidApplication.sendAnalitycs(HomeActivity.this, "Evento",
				"Home / Especiales", "Filtrar por especiales");
		textRecipes.setTextColor(getResources().getColor(R.color.lightGray));
		textChefs
				.setTextColor(getResources().getColor(R.color.lightGray));

		textSpecials.setTextColor(getResources().getColor(R.color.orange));

		homeSectionsFlipper.setDisplayedChild(HomeSections.SPECIALS.ordinal());
		currentIndex = HomeSections.SPECIALS.ordinal();

	}

	@Override
	public void onBackPressed() {
		// Back closes an open menu first. Otherwise it shows a non-cancelable confirmation dialog
		// whose positive button finishes the activity; the negative button only dismisses it.
		if (isMenuOpen) {
			btnSlide.performClick();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("\u00bfDesea salir de la aplicaci\u00f3n?");
			builder.setCancelable(false).setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

						}
					});

			builder.setCancelable(false).setPositiveButton("Si",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							finish();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		}

	}

	@Override
	public void noInternetError() {
		showConnectionPopUp();
	}

	@Override
	public void onConnectionRetry() {
		// Re-requests the home data, which rebuilds the grids through setHomeInfo on success.
		controller.getHomeInfo();
	}

	@Override
	protected void startActivity(Class<? extends FoxlifeActivity> activity) {
		Intent intent = new Intent(this, activity);
		// CLEAR_TOP reuses an existing instance of the target in the task and drops the activities
		// above it, instead of stacking a duplicate.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * The ordinals 0, 1 and 2 are used as flipper child indices and as currentIndex values, so
	 * reordering these constants changes which grid each label and swipe shows.
	 */
	public enum HomeSections {
		CHEFS, RECIPES, SPECIALS;
	}
}
