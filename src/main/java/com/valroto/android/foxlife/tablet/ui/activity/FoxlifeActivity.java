package com.valroto.android.foxlife.tablet.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionState;
import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.activity.delegate.SearchItemDelegate;
import com.valroto.android.foxlife.phone.ui.view.SearchItem;
import com.valroto.android.foxlife.phone.ui.view.iab.IabHelper;
import com.valroto.android.foxlife.phone.ui.view.iab.IabResult;
import com.valroto.android.foxlife.phone.ui.view.iab.Purchase;
import com.valroto.android.foxlife.tablet.ui.view.FBConnectPopUp;
import com.valroto.android.foxlife.tablet.ui.view.IngridientPurchaseItem;
import com.valroto.android.foxlife.tablet.ui.view.PurchaseProPopUp;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.application.core.Configuration;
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
import com.nordazo.android.foxlife.core.domain.User;
import com.nordazo.android.foxlife.core.service.RecipeDetailsService;
import com.nordazo.android.foxlife.core.service.RecipesService;
import com.nordazo.android.foxlife.core.service.UserService;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Base of the tablet screens: the screen's layout inside the app frame (header, side menu, search box,
 * shopping list panel, loading mask), Facebook login, favourites and the Pro purchase.
 */
public abstract class FoxlifeActivity extends Activity implements SearchItemDelegate {

	public static String base64EncodedPublicKey = com.valroto.android.foxlife.phone.ui.activity.FoxlifeActivity.base64EncodedPublicKey;

	private static final String SKU_PREMIUM = "foxlife_recetas.tablet";
	private static final int PURCHASE_REQUEST = 1001;

	private static IabHelper mHelper;

	public boolean loginForFavorite = false;
	public boolean ingridientsReady = false;

	protected boolean isMenuOpen = false;
	protected boolean isIngridientsOpen = false;
	protected View btnSlide;
	protected View btnIngridients;
	protected View viewSearchBox;

	private View mainLayout;
	private View menuLayout;
	private View loadingMask;
	private View ingridientsPanel;
	private LinearLayout ingridientsList;
	private View ingridientsNoData;
	private TextView ingridientsNoDataText;
	private EditText inputSearchBox;
	private LinearLayout searchResultContainer;
	private View searchProgress;
	private PurchaseProPopUp purchasePopUp;
	private int pendingFavoriteId;

	/** The id of the screen's layout. */
	public abstract int makeView();

	protected abstract void findAndInitViews();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utilisima_main_layout);
		getLayoutInflater().inflate(makeView(), (ViewGroup) findViewById(R.id.main_content), true);

		mainLayout = findViewById(R.id.viewMainLayoutFather);
		menuLayout = findViewById(R.id.containerMainMenu);
		loadingMask = findViewById(R.id.showLoading);
		ingridientsPanel = findViewById(R.id.shoppingList);
		ingridientsList = (LinearLayout) findViewById(R.id.ingridientsListContainer);
		ingridientsNoData = findViewById(R.id.slNoDataContainer);
		ingridientsNoDataText = (TextView) findViewById(R.id.slNoDataText);
		viewSearchBox = findViewById(R.id.viewSearchBox);
		inputSearchBox = (EditText) findViewById(R.id.inputSearchBox);
		searchResultContainer = (LinearLayout) findViewById(R.id.searchResultContainer);
		searchProgress = findViewById(R.id.progressBarSearch);
	}

	public static void setIABHelper(IabHelper helper) {
		mHelper = helper;
	}

	/////////////////////////////////////
	// SCREEN
	/////////////////////////////////////

	public void showLoading() {
		loadingMask.setVisibility(View.VISIBLE);
	}

	public void hideLoading() {
		loadingMask.setVisibility(View.GONE);
	}

	protected void setUpTitle(String title) {
		TextView titleLabel = (TextView) findViewById(R.id.title);
		titleLabel.setTypeface(FoxlifeApplication.getGothamBook());
		titleLabel.setText(title);
	}

	/////////////////////////////////////
	// MENU
	/////////////////////////////////////

	protected void initMenu() {
		btnSlide = findViewById(R.id.buttonMenu);
		btnSlide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isMenuOpen) {
					mainLayout.animate().translationX(0);
				} else {
					mainLayout.animate().translationX(menuLayout.getWidth());
				}
				isMenuOpen = !isMenuOpen;
			}
		});

		btnIngridients = findViewById(R.id.buttonIngridients);
		btnIngridients.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isIngridientsOpen) {
					ingridientsPanel.setVisibility(View.GONE);
				} else {
					ingridientsPanel.setVisibility(View.VISIBLE);
					bringIngridients();
				}
				isIngridientsOpen = !isIngridientsOpen;
			}
		});

		findViewById(R.id.buttonSearch).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openSearch();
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

		View.OnClickListener menuListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.viewMenuHome:
					onClickHome(v);
					break;
				case R.id.viewMenuChefs:
					onClickChefs(v);
					break;
				case R.id.viewMenuRecipes:
					onClickRecipes(v);
					break;
				case R.id.viewMenuTv:
					onClickTv(v);
					break;
				case R.id.viewMenuVideos:
					onClickVideos(v);
					break;
				case R.id.viewMenuMyProfile:
					onClickMyProfile(v);
					break;
				}
			}
		};
		findViewById(R.id.viewMenuHome).setOnClickListener(menuListener);
		findViewById(R.id.viewMenuChefs).setOnClickListener(menuListener);
		findViewById(R.id.viewMenuRecipes).setOnClickListener(menuListener);
		findViewById(R.id.viewMenuTv).setOnClickListener(menuListener);
		findViewById(R.id.viewMenuVideos).setOnClickListener(menuListener);
		findViewById(R.id.viewMenuMyProfile).setOnClickListener(menuListener);

		((TextView) findViewById(R.id.labelMenuHome)).setTypeface(FoxlifeApplication.getGothamLight());
		((TextView) findViewById(R.id.labelMenuChefs)).setTypeface(FoxlifeApplication.getGothamLight());
		((TextView) findViewById(R.id.labelMenuRecipes)).setTypeface(FoxlifeApplication.getGothamLight());
		((TextView) findViewById(R.id.labelMenuTv)).setTypeface(FoxlifeApplication.getGothamLight());
		((TextView) findViewById(R.id.labelMenuVideos)).setTypeface(FoxlifeApplication.getGothamLight());
		((TextView) findViewById(R.id.labelMenuMyProfile)).setTypeface(FoxlifeApplication.getGothamLight());
		((TextView) findViewById(R.id.labelPurchaseList)).setTypeface(FoxlifeApplication.getGothamBook());
		ingridientsNoDataText.setTypeface(FoxlifeApplication.getGothamLight());

		ingridientsNoData.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!FoxlifeApplication.getAppContext().isPurchased()) {
					showPurchaseProUp();
				} else if (!FoxlifeApplication.getAppContext().isUserConnected()) {
					showFBPopUp();
				}
			}
		});
	}

	public void onClickHome(View v) {
		Intent intent = new Intent(this, HomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	public void onClickChefs(View v) {
		startActivity(ChefsMainActivity.class);
	}

	public void onClickRecipes(View v) {
		startActivity(RecipesMainActivity.class);
	}

	public void onClickTv(View v) {
		startActivity(ProgramationActivity.class);
	}

	public void onClickVideos(View v) {
		startActivity(VideosMainActivity.class);
	}

	public void onClickMyProfile(View v) {
		startActivity(MyProfileActivity.class);
	}

	protected void startActivity(Class<? extends FoxlifeActivity> activity) {
		startActivity(new Intent(this, activity));
	}

	public void onClickLegals(View v) {
		openLegals("legals.terms.url", R.string.terms_and_condition);
	}

	public void onClickPolicity(View v) {
		openLegals("legals.privacy.url", R.string.privacy_policy);
	}

	/** Opens a legal page: its address in the app's configuration, and its title. */
	private void openLegals(String urlKey, int title) {
		Configuration configuration = (Configuration) ApplicationContainer.getInstance().getComponent(Configuration.class);
		Intent intent = new Intent(this, LegalsActivity.class);
		intent.putExtra(LegalsActivity.URL_TOLOAD, configuration.getValue(urlKey));
		intent.putExtra(LegalsActivity.TITLE_TOSET, getString(title));
		startActivity(intent);
	}

	/////////////////////////////////////
	// SEARCH
	/////////////////////////////////////

	protected void openSearch() {
		viewSearchBox.setVisibility(View.VISIBLE);
		inputSearchBox.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(inputSearchBox, InputMethodManager.SHOW_IMPLICIT);
	}

	protected void closeSearch() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(inputSearchBox.getWindowToken(), 0);
		inputSearchBox.setText("");
		viewSearchBox.setVisibility(View.GONE);
	}

	/** Chefs and shows found in what the app keeps, recipes through the search service. */
	private void makeSearch(final String text) {
		searchResultContainer.removeAllViews();

		HomeServiceReturn homeInfo = FoxlifeApplication.getAppContext().getHomeInfo();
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
				if (show.isRecipesProgram() && matches(show.getName(), text)) {
					addSearchItem(show);
				}
			}
		}

		if (NetworkUtils.isOnline(this)) {
			searchProgress.setVisibility(View.VISIBLE);
			RecipesService service = (RecipesService) ApplicationContainer.getInstance().getComponent(RecipesService.class);
			service.searchRecipes(new ServiceExecutionListener() {

				@SuppressWarnings("unchecked")
				@Override
				public void onCallComplete(Object parameters) {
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
		return name != null && name.toLowerCase().contains(text.toLowerCase());
	}

	private void addSearchItem(HomeItem item) {
		final SearchItem searchItem = new SearchItem(this, item, this);
		searchResultContainer.addView(searchItem);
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
		if (item instanceof Chef) {
			openChef((Chef) item);
		} else if (item instanceof Recipe) {
			openRecipe((Recipe) item);
		} else if (item instanceof TvSpecial) {
			openSpecial((TvSpecial) item);
		}
	}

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
		closeSearch();
	}

	public void openSpecial(TvSpecial special) {
		Intent intent = new Intent(this, SpecialDetailActivity.class);
		intent.putExtra("special", special);
		startActivity(intent);
		closeSearch();
	}

	public void openRecipe(Recipe recipe) {
		showLoading();
		RecipeDetailsService service = (RecipeDetailsService) ApplicationContainer.getInstance().getComponent(RecipeDetailsService.class);
		service.getDetailsForRecipe(new ServiceExecutionListener() {

			@Override
			public void onCallComplete(Object parameters) {
				hideLoading();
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

	/** Brings the user's shopping list to its panel, unless it is already there. */
	public void bringIngridients() {
		if (!FoxlifeApplication.getAppContext().isPurchased()) {
			showIngridientsMessage(R.string.purchase_list_unavailable);
		} else if (!FoxlifeApplication.getAppContext().isUserConnected()) {
			showIngridientsMessage(R.string.purchase_user_invalid);
		} else if (!ingridientsReady) {
			if (NetworkUtils.isOnline(this)) {
				UserService service = (UserService) ApplicationContainer.getInstance().getComponent(UserService.class);
				service.bringIngridients(new ServiceExecutionListener() {

					@SuppressWarnings("unchecked")
					@Override
					public void onCallComplete(Object parameters) {
						ingridientsReady = true;
						setUpIngridientsList((ArrayList<Ingridient>) parameters);
						postIngridientsService();
					}

					@Override
					public void onError(ServiceError error) {
						showIngridientsMessage(R.string.unavailable_shopping_list);
					}
				}, FoxlifeApplication.getAppContext().getConnectedUser().getAccessToken());
			} else {
				Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** Called when the shopping list has arrived. */
	public void postIngridientsService() {
	}

	private void setUpIngridientsList(ArrayList<Ingridient> ingridients) {
		ingridientsList.removeAllViews();
		if (ingridients.size() == 0) {
			showIngridientsMessage(R.string.add_recipes_to_shopping_list);
			return;
		}
		ingridientsNoData.setVisibility(View.GONE);
		for (final Ingridient ingridient : ingridients) {
			final IngridientPurchaseItem item = new IngridientPurchaseItem(this, ingridient);
			item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (FoxlifeApplication.getAppContext().isIngridientPurchased(ingridient)) {
						item.unScratch();
					} else {
						item.scratch();
					}
				}
			});
			ingridientsList.addView(item);
		}
	}

	private void showIngridientsMessage(int message) {
		ingridientsList.removeAllViews();
		ingridientsNoDataText.setText(message);
		ingridientsNoData.setVisibility(View.VISIBLE);
	}

	/////////////////////////////////////
	// FACEBOOK LOGIN
	/////////////////////////////////////

	public void showFBPopUp() {
		new FBConnectPopUp(this).show();
	}

	public void ConnectToFacebook() {
		showLoading();
		Session.openActiveSession(this, true, new Session.StatusCallback() {

			@Override
			public void call(Session session, SessionState state, Exception exception) {
				if (session.isOpened()) {
					logIn(session.getAccessToken());
				} else if (exception != null) {
					hideLoading();
					Toast.makeText(FoxlifeActivity.this, R.string.login_error, Toast.LENGTH_SHORT).show();
					userLogInCancelled();
				}
			}
		});
	}

	private void logIn(String token) {
		UserService service = (UserService) ApplicationContainer.getInstance().getComponent(UserService.class);
		service.logIn(new ServiceExecutionListener() {

			@Override
			public void onCallComplete(Object parameters) {
				hideLoading();
				FoxlifeApplication.getAppContext().setConnectedUser((User) parameters);
				ingridientsReady = false;
				Toast.makeText(FoxlifeActivity.this, R.string.sucessfuly_loged, Toast.LENGTH_SHORT).show();
				postUserLogIn();
			}

			@Override
			public void onError(ServiceError error) {
				hideLoading();
				Toast.makeText(FoxlifeActivity.this, R.string.login_error, Toast.LENGTH_SHORT).show();
				userLogInCancelled();
			}
		}, token);
	}

	/** Goes on with what asked for the login: the favourite to add and the shopping list. */
	protected void postUserLogIn() {
		if (loginForFavorite) {
			loginForFavorite = false;
			int recipeId = pendingFavoriteId;
			pendingFavoriteId = 0;
			if (recipeId != 0) {
				addRecipeToFavorites(recipeId);
			}
		}
		bringIngridients();
	}

	public void userLogInCancelled() {
		loginForFavorite = false;
		pendingFavoriteId = 0;
	}

	/////////////////////////////////////
	// FAVORITES
	/////////////////////////////////////

	public void addRecipeToFavorites(int recipeId) {
		if (!FoxlifeApplication.getAppContext().isPurchased()) {
			showPurchaseProUp();
		} else if (!FoxlifeApplication.getAppContext().isUserConnected()) {
			loginForFavorite = true;
			pendingFavoriteId = recipeId;
			showFBPopUp();
		} else if (!NetworkUtils.isOnline(this)) {
			Toast.makeText(this, R.string.no_internet, Toast.LENGTH_SHORT).show();
		} else {
			showLoading();
			UserService service = (UserService) ApplicationContainer.getInstance().getComponent(UserService.class);
			service.addFavorite(new ServiceExecutionListener() {

				@Override
				public void onCallComplete(Object parameters) {
					hideLoading();
					try {
						JSONObject result = new JSONObject(parameters.toString());
						String code = result.getString("code");
						if (code.equals("1")) {
							Toast.makeText(FoxlifeActivity.this, R.string.sucessfuly_fav, Toast.LENGTH_SHORT).show();
						} else if (code.equals("-4")) {
							Toast.makeText(FoxlifeActivity.this, R.string.duplicated_fav, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(FoxlifeActivity.this, result.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Toast.makeText(FoxlifeActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onError(ServiceError error) {
					hideLoading();
					Toast.makeText(FoxlifeActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}, FoxlifeApplication.getAppContext().getConnectedUser().getAccessToken(), recipeId);
		}
	}

	/////////////////////////////////////
	// PURCHASE
	/////////////////////////////////////

	public void showPurchaseProUp() {
		purchasePopUp = new PurchaseProPopUp(this);
		purchasePopUp.show();
	}

	public void onBuyPremiumButtonClicked(View v) {
		mHelper.launchPurchaseFlow(this, SKU_PREMIUM, PURCHASE_REQUEST, new IabHelper.OnIabPurchaseFinishedListener() {

			@Override
			public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
				if (result.isFailure()) {
					Toast.makeText(FoxlifeActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
				} else {
					FoxlifeApplication.getAppContext().setPurchased(true);
					if (purchasePopUp != null) {
						purchasePopUp.dismiss();
					}
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mHelper == null || !mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		}
	}
}
