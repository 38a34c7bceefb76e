/*
 * Base of every tablet screen, adding to FoxlifeBaseActivity the tablet's navigation targets, a
 * search box, the shopping list panel, the pop-ups and the billing values. onCreate finds the
 * search and panel views and initMenu wires their listeners, so initMenu relies on those fields
 * being set. Each change in the search box runs makeSearch: chefs and shows are matched at once
 * against data the application keeps, while recipes come later from the search service and are
 * shown only if the box still holds the text they answer. A tapped result closes the search and
 * opens the chef, special or recipe screen; a recipe is first fetched in full through the details
 * service.
 */
package com.valroto.android.foxlife.tablet.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.activity.FoxlifeBaseActivity;
import com.valroto.android.foxlife.phone.ui.activity.delegate.SearchItemDelegate;
import com.valroto.android.foxlife.phone.ui.view.SearchItem;
import com.valroto.android.foxlife.phone.ui.view.iab.IabHelper;
import com.valroto.android.foxlife.tablet.ui.view.FBConnectPopUp;
import com.valroto.android.foxlife.tablet.ui.view.IngridientPurchaseItem;
import com.valroto.android.foxlife.tablet.ui.view.PurchaseProPopUp;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.foxlife.core.domain.Chef;
import com.nordazo.android.foxlife.core.domain.HomeItem;
import com.nordazo.android.foxlife.core.domain.HomeServiceReturn;
import com.nordazo.android.foxlife.core.domain.Ingridient;
import com.nordazo.android.foxlife.core.domain.Recipe;
import com.nordazo.android.foxlife.core.domain.RecipeDetails;
import com.nordazo.android.foxlife.core.domain.TvSpecial;
import com.nordazo.android.foxlife.core.service.RecipeDetailsService;
import com.nordazo.android.foxlife.core.service.RecipesService;

import java.util.ArrayList;

/**
 * Base of the tablet screens: on what FoxlifeBaseActivity shares with the phone, the tablet's own screens,
 * search box, shopping list panel, pop-ups and shopping list lines.
 */
public abstract class FoxlifeActivity extends FoxlifeBaseActivity implements SearchItemDelegate {

	/**
	 * Read from the phone FoxlifeActivity so both builds use one value.
	 */
	public static String base64EncodedPublicKey = com.valroto.android.foxlife.phone.ui.activity.FoxlifeActivity.base64EncodedPublicKey;

	/**
	 * Product id this tablet build returns from getPremiumSku.
	 */
	private static final String SKU_PREMIUM = "foxlife_recetas.tablet";

	/**
	 * Static, so the one helper given to setIABHelper serves every tablet screen; getIABHelper
	 * returns null until it has been set.
	 */
	private static IabHelper mHelper;

	/**
	 * Flipped on each tap of the ingredients button, after the panel has been shown or hidden to
	 * match.
	 */
	protected boolean isIngridientsOpen = false;
	protected View btnIngridients;
	protected View viewSearchBox;

	private View ingridientsPanel;
	private EditText inputSearchBox;
	private LinearLayout searchResultContainer;
	private View searchProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The search code and initMenu use these fields; each lookup returns null if the layout
		// set so far has no view with that id.
		ingridientsPanel = findViewById(R.id.shoppingList);
		viewSearchBox = findViewById(R.id.viewSearchBox);
		inputSearchBox = (EditText) findViewById(R.id.inputSearchBox);
		searchResultContainer = (LinearLayout) findViewById(R.id.searchResultContainer);
		searchProgress = findViewById(R.id.progressBarSearch);
	}

	public static void setIABHelper(IabHelper helper) {
		mHelper = helper;
	}

	@Override
	protected IabHelper getIABHelper() {
		return mHelper;
	}

	/////////////////////////////////////
	// MENU
	/////////////////////////////////////

	/** The shared menu, and the tablet's shopping list panel and search box. */
	@Override
	protected void initMenu() {
		super.initMenu();

		btnIngridients = findViewById(R.id.buttonIngridients);
		btnIngridients.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag, not the panel's own visibility, decides whether this tap opens or
				// closes the panel.
				if (isIngridientsOpen) {
					ingridientsPanel.setVisibility(View.GONE);
				} else {
					ingridientsPanel.setVisibility(View.VISIBLE);
					// Runs on every opening, never on closing.
					bringIngridients();
				}
				isIngridientsOpen = !isIngridientsOpen;
			}
		});

		findViewById(R.id.buttonCloseSearch).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeSearch();
			}
		});

		inputSearchBox.setTypeface(FoxlifeApplication.getGothamLight());
		inputSearchBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every change with text starts a new search. An empty box, including the one
				// closeSearch leaves through setText(""), empties the results and hides the
				// spinner without calling any service.
				if (s.length() > 0) {
					makeSearch(s.toString());
				} else {
					searchResultContainer.removeAllViews();
					searchProgress.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClickHome(View v) {
		Intent intent = new Intent(this, HomeActivity.class);
		// If HomeActivity is already in the task, the screens above it are finished and it is
		// reused rather than a second copy being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	public void onClickChefs(View v) {
		startActivity(ChefsMainActivity.class);
	}

	@Override
	public void onClickRecipes(View v) {
		startActivity(RecipesMainActivity.class);
	}

	@Override
	public void onClickTv(View v) {
		startActivity(ProgramationActivity.class);
	}

	@Override
	public void onClickVideos(View v) {
		startActivity(VideosMainActivity.class);
	}

	@Override
	public void onClickMyProfile(View v) {
		startActivity(MyProfileActivity.class);
	}

	/**
	 * Accepts only tablet screens, and opens them with no extras.
	 */
	protected void startActivity(Class<? extends FoxlifeActivity> activity) {
		startActivity(new Intent(this, activity));
	}

	@Override
	protected Intent makeLegalsIntent(String url, String title) {
		Intent intent = new Intent(this, LegalsActivity.class);
		intent.putExtra(LegalsActivity.URL_TOLOAD, url);
		intent.putExtra(LegalsActivity.TITLE_TOSET, title);
		return intent;
	}

	/////////////////////////////////////
	// SEARCH
	/////////////////////////////////////

	@Override
	protected void openSearch() {
		viewSearchBox.setVisibility(View.VISIBLE);
		// Focus goes to the box before the keyboard is asked for, so typing lands in it.
		inputSearchBox.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(inputSearchBox, InputMethodManager.SHOW_IMPLICIT);
	}

	protected void closeSearch() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The keyboard is hidden before the box goes away, as the box's window token is still
		// valid then.
		imm.hideSoftInputFromWindow(inputSearchBox.getWindowToken(), 0);
		// Through the text watcher this also empties the results and hides the spinner.
		inputSearchBox.setText("");
		viewSearchBox.setVisibility(View.GONE);
	}

	/** Chefs and shows found in what the app keeps, recipes through the search service. */
	private void makeSearch(final String text) {
		// Results of the previous change are cleared first, so each search shows only matches for
		// the current text.
		searchResultContainer.removeAllViews();

		HomeServiceReturn homeInfo = FoxlifeApplication.getAppContext().getHomeInfo();
		// Either kept list can be null; that kind of result is then skipped.
		if (homeInfo != null) {
			for (Chef chef : homeInfo.getChefList()) {
				if (matches(chef.getName(), text)) {
					addSearchItem(chef);
				}
			}
		}
		ArrayList<TvSpecial> shows = FoxlifeApplication.getAppContext().getShows();
		if (shows != null) {
			for (TvSpecial show : shows) {
				// Only shows flagged as recipe programs are offered.
				if (show.isRecipesProgram() && matches(show.getName(), text)) {
					addSearchItem(show);
				}
			}
		}

		// Offline, the chef and show matches above still appear and only the recipe search is
		// replaced by a toast.
		if (NetworkUtils.isOnline(this)) {
			searchProgress.setVisibility(View.VISIBLE);
			RecipesService service = (RecipesService) ApplicationContainer.getInstance().getComponent(RecipesService.class);
			service.searchRecipes(new ServiceExecutionListener() {

				@SuppressWarnings("unchecked")
				@Override
				public void onCallComplete(Object parameters) {
					// first is the search text the answer belongs to. Example: the box goes from
					// "pa" to "pas"; the answer for "pa" then no longer matches the box and is
					// dropped, and the spinner waits for the "pas" answer.
					Pair<String, ArrayList<Recipe>> result = (Pair<String, ArrayList<Recipe>>) parameters;
					// The answer to a search whose text is no longer in the box is dropped
					if (result.first.equals(inputSearchBox.getText().toString())) {
						searchProgress.setVisibility(View.GONE);
						for (Recipe recipe : result.second) {
							addSearchItem(recipe);
						}
					}
				}

				@Override
				public void onError(ServiceError error) {
					// The error carries no search text, so the captured text decides whether this
					// failure belongs to what the box still shows.
					if (text.equals(inputSearchBox.getText().toString())) {
						searchProgress.setVisibility(View.GONE);
					}
				}
			}, text);
		} else {
			Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
		}
	}

	private boolean matches(String name, String text) {
		// Case-insensitive substring test; a null name never matches. Example: "Chef Ana" with
		// text "ANA" gives "chef ana".contains("ana"), true.
		return name != null && name.toLowerCase().contains(text.toLowerCase());
	}

	private void addSearchItem(HomeItem item) {
		final SearchItem searchItem = new SearchItem(this, item, this);
		searchResultContainer.addView(searchItem);
		// loadImage is queued on the UI thread to run after the item has been added, not within
		// the current pass of adding items.
		searchItem.post(new Runnable() {

			@Override
			public void run() {
				searchItem.loadImage();
			}
		});
	}

	@Override
	public void onClickSearchItem(HomeItem item) {
		closeSearch(); // also where the screen opens items its own way (Home)
		// Items of any other type only close the search.
		if (item instanceof Chef) {
			openChef((Chef) item);
		} else if (item instanceof Recipe) {
			openRecipe((Recipe) item);
		} else if (item instanceof TvSpecial) {
			openSpecial((TvSpecial) item);
		}
	}

	/**
	 * Nothing is done when a result's image finishes loading.
	 */
	@Override
	public void imageLoaded() {
	}

	/////////////////////////////////////
	// NAVIGATION
	/////////////////////////////////////

	public void openChef(Chef chef) {
		Intent intent = new Intent(this, ChefDetailActivity.class);
		intent.putExtra("chef", chef);
		startActivity(intent);
		// The search is closed after the new screen is started, so it is empty on return.
		closeSearch();
	}

	public void openSpecial(TvSpecial special) {
		Intent intent = new Intent(this, SpecialDetailActivity.class);
		intent.putExtra("special", special);
		startActivity(intent);
		closeSearch();
	}

	public void openRecipe(Recipe recipe) {
		// hideLoading runs on both success and error, so the loading view never stays up after an
		// answer.
		showLoading();
		RecipeDetailsService service = (RecipeDetailsService) ApplicationContainer.getInstance().getComponent(RecipeDetailsService.class);
		service.getDetailsForRecipe(new ServiceExecutionListener() {

			@Override
			public void onCallComplete(Object parameters) {
				hideLoading();
				// Subclasses can replace openSearchRecipe to open the details their own way.
				openSearchRecipe((RecipeDetails) parameters);
			}

			@Override
			public void onError(ServiceError error) {
				hideLoading();
				Toast.makeText(FoxlifeActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}, recipe.getIdRecipe());
	}

	/** Opens a recipe found by the search. */
	protected void openSearchRecipe(RecipeDetails details) {
		Intent intent = new Intent(this, RecipeDetailsActivity.class);
		intent.putExtra("details", details);
		startActivity(intent);
		closeSearch();
	}

	/////////////////////////////////////
	// SHOPPING LIST
	/////////////////////////////////////

	@Override
	protected View makeIngridientItem(Ingridient ingridient) {
		// Rows made here are the ones scratchIngridientItem later casts back.
		return new IngridientPurchaseItem(this, ingridient);
	}

	@Override
	protected void scratchIngridientItem(View item, boolean scratch) {
		// item must have come from makeIngridientItem, or the cast to IngridientPurchaseItem
		// fails.
		if (scratch) {
			((IngridientPurchaseItem) item).scratch();
		} else {
			((IngridientPurchaseItem) item).unScratch();
		}
	}

	/////////////////////////////////////
	// FACEBOOK LOGIN
	/////////////////////////////////////

	@Override
	public void showFBPopUp() {
		// The tablet's own pop-up for connecting with Facebook.
		new FBConnectPopUp(this).show();
	}

	/////////////////////////////////////
	// PURCHASE
	/////////////////////////////////////

	@Override
	protected Dialog makePurchaseProPopUp() {
		// The tablet's dialog offering the pro purchase.
		return new PurchaseProPopUp(this);
	}

	@Override
	protected String getPremiumSku() {
		return SKU_PREMIUM;
	}
}
