package com.valroto.android.foxlife.phone.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionState;
import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.view.ConnectionPopUp;
import com.valroto.android.foxlife.phone.ui.view.FBConnectPopUp;
import com.valroto.android.foxlife.phone.ui.view.IngridientPurchaseItem;
import com.valroto.android.foxlife.phone.ui.view.PurchaseProPopUp;
import com.valroto.android.foxlife.phone.ui.view.iab.IabHelper;
import com.valroto.android.foxlife.phone.ui.view.iab.IabResult;
import com.valroto.android.foxlife.phone.ui.view.iab.Purchase;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.application.core.Configuration;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.foxlife.core.domain.Chef;
import com.nordazo.android.foxlife.core.domain.Ingridient;
import com.nordazo.android.foxlife.core.domain.RecipeDetails;
import com.nordazo.android.foxlife.core.domain.TvSpecial;
import com.nordazo.android.foxlife.core.domain.User;
import com.nordazo.android.foxlife.core.service.UserService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Base of the phone screens: the screen's layout inside the app frame (header, side menu with the shopping
 * list, loading mask), Facebook login, favourites, the Pro purchase and the header scroll of the detail screens.
 */
public abstract class FoxlifeActivity extends Activity implements NoConnectionInterface {

	public static String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkp8N7VAXmsspz8M8A5eaCl+HdY3JLN10em7zIbcOBBjDHwEuURVbSaeHCxI25G/pErAm28wTDHFwq35pAdukS9kaWzKPnGFeYzYdDUZC53jBiqOSQmKL4i9rJKfS/tMFvF7CxSecosIqim3moye6ZEX7pxWNF10uLeCgBxTj03rKfUEciv1vrvnHlkM9by2U+BKoJQ3ka+wPpdZxYf0hKL1v/DPaaKouqxyHP+D5RokLc3dQi0OgjKJshhEQCIGc3c2OAf0+fQ+PMSLu/BpubVEvf80H5Bl1qZHX5pk8ERZlFh1P8qgCTBnZu1SwPsKXP3PIH/TRmOxSQg4oGmITgQIDAQAB";

	private static final String SKU_PREMIUM = "foxlife_recetas.phone";
	private static final int PURCHASE_REQUEST = 1001;
	private static final List<String> PUBLISH_PERMISSIONS = Arrays.asList("publish_actions");

	private static IabHelper mHelper;

	public boolean loginForFavorite = false;
	public boolean ingridientsReady = false;

	protected boolean showingConectionPopUp = false;
	protected boolean isMenuOpen = false;
	protected View btnSlide;

	protected ScrollView searchScrollView;
	protected LinearLayout viewSearchChefsContainer;
	protected LinearLayout viewSearchRecipesContainer;
	protected LinearLayout viewSearchShowsContainer;

	private View mainLayout;
	private View menuLayout;
	private View loadingMask;
	private LinearLayout ingridientsList;
	private View ingridientsNoData;
	private TextView ingridientsNoDataText;
	private PurchaseProPopUp purchasePopUp;
	private int pendingFavoriteId;

	private VelocityTracker mVelocityTracker;
	private Scroller scroller;
	private int minimumVelocity;
	private int maximumVelocity;
	private float currentOffset = 0;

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
		ingridientsList = (LinearLayout) findViewById(R.id.ingridientsListContainer);
		ingridientsNoData = findViewById(R.id.slNoDataContainer);
		ingridientsNoDataText = (TextView) findViewById(R.id.slNoDataText);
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

	public void showConnectionPopUp() {
		if (!showingConectionPopUp) {
			showingConectionPopUp = true;
			new ConnectionPopUp(this).show();
		}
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
					bringIngridients();
				}
				isMenuOpen = !isMenuOpen;
			}
		});

		findViewById(R.id.buttonSearch).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openSearch();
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
		startActivity(ScheduleActivity.class);
	}

	public void onClickVideos(View v) {
		startActivity(VideosActivity.class);
	}

	public void onClickMyProfile(View v) {
		startActivity(MyProfileActivity.class);
	}

	public void openSearch() {
		startActivity(SearchActivity.class);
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
	// NAVIGATION
	/////////////////////////////////////

	public void openChef(Chef chef) {
		Intent intent = new Intent(this, ChefsDetailActivity.class);
		intent.putExtra("chef", chef);
		startActivity(intent);
	}

	public void openSpecial(TvSpecial special) {
		Intent intent = new Intent(this, SpecialDetailActivity.class);
		intent.putExtra("special", special);
		startActivity(intent);
	}

	public void openRecipeDetail(RecipeDetails details) {
		hideLoading();
		Intent intent = new Intent(this, RecipeDetailsActivity.class);
		intent.putExtra(RecipeDetailsActivity.DETAILS, details);
		startActivity(intent);
	}

	/////////////////////////////////////
	// SHOPPING LIST
	/////////////////////////////////////

	/** Brings the user's shopping list to the menu, unless it is already there. */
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

	/** Lets the connected user's Facebook session publish. */
	public void ConnectToFacebookPublish() {
		Session session = Session.getActiveSession();
		if (session.isOpened()) {
			session.requestNewPublishPermissions(new Session.NewPermissionsRequest(this, PUBLISH_PERMISSIONS));
		} else {
			Session.openActiveSession(this, true, new Session.StatusCallback() {

				@Override
				public void call(Session session, SessionState state, Exception exception) {
					if (session.isOpened()) {
						session.requestNewPublishPermissions(
								new Session.NewPermissionsRequest(FoxlifeActivity.this, PUBLISH_PERMISSIONS));
					} else if (exception != null) {
						Toast.makeText(FoxlifeActivity.this, R.string.login_error, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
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

	/////////////////////////////////////
	// HEADER SCROLL OF THE DETAIL SCREENS
	/////////////////////////////////////

	/** Gets, once, what the drag of a screen's header needs. */
	protected void initScrollView(Activity activity) {
		if (scroller == null) {
			scroller = new Scroller(activity);
			ViewConfiguration configuration = ViewConfiguration.get(activity);
			minimumVelocity = configuration.getScaledMinimumFlingVelocity();
			maximumVelocity = configuration.getScaledMaximumFlingVelocity();
		}
	}

	protected void initVelocityTrackerIfNotExists() {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
	}

	/** Adds the event to the finger's speed; a new touch stops the header where it is. */
	protected void setmVelocityTracker(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mVelocityTracker.clear();
			if (!scroller.isFinished()) {
				scroller.forceFinished(true);
				currentOffset = scroller.getCurrY();
			}
		}
		mVelocityTracker.addMovement(event);
	}

	/** How far the header was scrolled when the last drag ended. */
	protected float getCurrentOffset() {
		return currentOffset;
	}

	/**
	 * When the finger leaves a drag of the layout, scrolls it on to an end: up until the first of the two tops
	 * reaches the top of the layout, or down to the start. The finger's speed, or else the drag's movement,
	 * gives the way.
	 */
	protected void scrollContinuous(Activity activity, final LinearLayout layout, int contentTop, int tabsTop,
			float offset, int movement, int headerHeight) {
		int from = layout.getScrollY();
		if (from == (int) offset) {
			return;
		}
		mVelocityTracker.computeCurrentVelocity(1000, maximumVelocity);
		int velocity = (int) mVelocityTracker.getYVelocity();
		int way = Math.abs(velocity) > minimumVelocity ? -velocity : movement;
		int to = way > 0 ? Math.max(0, Math.min(contentTop, tabsTop)) : 0;

		scroller.startScroll(0, from, 0, to - from);
		currentOffset = to;
		layout.post(new Runnable() {

			@Override
			public void run() {
				if (scroller.computeScrollOffset()) {
					layout.scrollTo(0, scroller.getCurrY());
					layout.post(this);
				}
			}
		});
	}
}
