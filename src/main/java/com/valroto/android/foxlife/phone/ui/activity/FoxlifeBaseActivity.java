/*
 * Places each screen inside the shared frame and runs the flows that need the user. onCreate
 * inflates the frame, puts the subclass's layout in its content area and looks up the shared views
 * that every later method uses. Access to the shopping list and the favourites is checked in the
 * same order each time: Pro purchase first, then a connected user, then the network. A favourite
 * asked for while logged out is parked in loginForFavorite and pendingFavoriteId; the Facebook
 * login then runs through logIn, and postUserLogIn replays the favourite and reloads the list.
 * onActivityResult offers each result to the billing helper first and passes it to the Facebook
 * session otherwise.
 */
package com.valroto.android.foxlife.phone.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionState;
import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.view.iab.IabHelper;
import com.valroto.android.foxlife.phone.ui.view.iab.IabResult;
import com.valroto.android.foxlife.phone.ui.view.iab.Purchase;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.application.core.Configuration;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.foxlife.core.domain.Ingridient;
import com.nordazo.android.foxlife.core.domain.User;
import com.nordazo.android.foxlife.core.service.UserService;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * What the base screens of the phone and of the tablet share: the screen's layout inside the app frame (side
 * menu, shopping list, loading mask), Facebook login, favourites and the Pro purchase. Each one's FoxlifeActivity
 * gives its own screens, pop-ups, shopping list lines, purchase and in-app billing helper.
 */
public abstract class FoxlifeBaseActivity extends Activity {

	/**
	 * The request code the purchase flow is launched with and that comes back in onActivityResult.
	 */
	private static final int PURCHASE_REQUEST = 1001;

	/**
	 * Set while a login was started in order to add a favourite; postUserLogIn and
	 * userLogInCancelled both clear it.
	 */
	public boolean loginForFavorite = false;
	/**
	 * True once the list is loaded for the current user, after which bringIngridients fetches
	 * nothing more; logIn resets it so that a new user's list is fetched.
	 */
	public boolean ingridientsReady = false;

	protected boolean isMenuOpen = false;
	protected View btnSlide;

	private View mainLayout;
	private View menuLayout;
	private View loadingMask;
	private LinearLayout ingridientsList;
	private View ingridientsNoData;
	private TextView ingridientsNoDataText;
	private Dialog purchasePopUp;
	/**
	 * The recipe waiting for login. 0 means none, so a recipe whose id is 0 is never replayed.
	 */
	private int pendingFavoriteId;

	/** The id of the screen's layout. */
	public abstract int makeView();

	protected abstract void findAndInitViews();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The frame must contain main_content. The screen's layout is inflated into it and
		// attached at once, so its views can be found with findViewById right away.
		setContentView(R.layout.utilisima_main_layout);
		getLayoutInflater().inflate(makeView(), (ViewGroup) findViewById(R.id.main_content), true);

		// These views belong to the frame, so every screen has them. The loading and list methods
		// rely on this lookup having run.
		mainLayout = findViewById(R.id.viewMainLayoutFather);
		menuLayout = findViewById(R.id.containerMainMenu);
		loadingMask = findViewById(R.id.showLoading);
		ingridientsList = (LinearLayout) findViewById(R.id.ingridientsListContainer);
		ingridientsNoData = findViewById(R.id.slNoDataContainer);
		ingridientsNoDataText = (TextView) findViewById(R.id.slNoDataText);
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

	/**
	 * The inflated layout must hold a TextView with the id title.
	 */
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
				// Opening slides the main frame right by the menu's width to uncover the menu, and
				// closing slides it back to 0; onSideMenuOpen runs only on opening.
				if (isMenuOpen) {
					mainLayout.animate().translationX(0);
				} else {
					mainLayout.animate().translationX(menuLayout.getWidth());
					onSideMenuOpen();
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

		// One listener serves all six menu entries and picks the handler by view id; any other id
		// does nothing.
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

		// Tapping the empty-list message leads to the missing step: the Pro offer when not
		// purchased, or else the Facebook pop-up when no user is connected. When both are in place
		// the tap does nothing.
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

	/** Called when the side menu opens. */
	protected void onSideMenuOpen() {
	}

	public abstract void onClickHome(View v);

	public abstract void onClickChefs(View v);

	public abstract void onClickRecipes(View v);

	public abstract void onClickTv(View v);

	public abstract void onClickVideos(View v);

	public abstract void onClickMyProfile(View v);

	protected abstract void openSearch();

	public void onClickLegals(View v) {
		openLegals("legals.terms.url", R.string.terms_and_condition);
	}

	public void onClickPolicity(View v) {
		openLegals("legals.privacy.url", R.string.privacy_policy);
	}

	/** Opens a legal page: its address in the app's configuration, and its title. */
	private void openLegals(String urlKey, int title) {
		// The address is read from the Configuration component under the given key, for example
		// "legals.terms.url" for the terms, and the subclass builds the intent for its own screen.
		Configuration configuration = (Configuration) ApplicationContainer.getInstance().getComponent(Configuration.class);
		startActivity(makeLegalsIntent(configuration.getValue(urlKey), getString(title)));
	}

	/** The intent of the screen of a legal page. */
	protected abstract Intent makeLegalsIntent(String url, String title);

	/////////////////////////////////////
	// SHOPPING LIST
	/////////////////////////////////////

	/** Brings the user's shopping list, unless it is already there. */
	public void bringIngridients() {
		// The checks run in order: no Pro shows purchase_list_unavailable, no user shows
		// purchase_user_invalid, and only after both is the list fetched. Once ingridientsReady is
		// true, the call does nothing, not even a refresh.
		if (!FoxlifeApplication.getAppContext().isPurchased()) {
			showIngridientsMessage(R.string.purchase_list_unavailable);
		} else if (!FoxlifeApplication.getAppContext().isUserConnected()) {
			showIngridientsMessage(R.string.purchase_user_invalid);
		} else if (!ingridientsReady) {
			// When offline, only a toast appears and ingridientsReady stays false, so the next
			// call tries again.
			if (NetworkUtils.isOnline(this)) {
				UserService service = (UserService) ApplicationContainer.getInstance().getComponent(UserService.class);
				service.bringIngridients(new ServiceExecutionListener() {

					@SuppressWarnings("unchecked")
					@Override
					public void onCallComplete(Object parameters) {
						// The result is cast to a list of Ingridient without a check, so a service
						// result of any other type throws ClassCastException here.
						ingridientsReady = true;
						setUpIngridientsList((ArrayList<Ingridient>) parameters);
						postIngridientsService();
					}

					@Override
					public void onError(ServiceError error) {
						// On failure the flag stays false, so a later call fetches again.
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
		// An empty list shows the add-recipes message instead of lines.
		if (ingridients.size() == 0) {
			showIngridientsMessage(R.string.add_recipes_to_shopping_list);
			return;
		}
		ingridientsNoData.setVisibility(View.GONE);
		for (final Ingridient ingridient : ingridients) {
			final View item = makeIngridientItem(ingridient);
			item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The scratch flag is the negation of isIngridientPurchased at click time. An
					// ingredient not marked as purchased gets scratched, and a marked one is put
					// back.
					scratchIngridientItem(item, !FoxlifeApplication.getAppContext().isIngridientPurchased(ingridient));
				}
			});
			ingridientsList.addView(item);
		}
	}

	/** The line of the shopping list that shows the ingredient. */
	protected abstract View makeIngridientItem(Ingridient ingridient);

	/** Scratches the line off the shopping list, or, when not scratch, puts it back. */
	protected abstract void scratchIngridientItem(View item, boolean scratch);

	private void showIngridientsMessage(int message) {
		// Old lines are removed first, so a message and stale lines never show together.
		ingridientsList.removeAllViews();
		ingridientsNoDataText.setText(message);
		ingridientsNoData.setVisibility(View.VISIBLE);
	}

	/////////////////////////////////////
	// FACEBOOK LOGIN
	/////////////////////////////////////

	public abstract void showFBPopUp();

	public void ConnectToFacebook() {
		// The mask stays up through the session callback and the app login, and each outcome hides
		// it. A state that is neither opened nor carries an exception, such as one still opening,
		// changes nothing and leaves the mask shown.
		showLoading();
		Session.openActiveSession(this, true, new Session.StatusCallback() {

			@Override
			public void call(Session session, SessionState state, Exception exception) {
				if (session.isOpened()) {
					logIn(session.getAccessToken());
				} else if (exception != null) {
					hideLoading();
					Toast.makeText(FoxlifeBaseActivity.this, R.string.login_error, Toast.LENGTH_SHORT).show();
					userLogInCancelled();
				}
			}
		});
	}

	/**
	 * Exchanges the Facebook token for the app's own User through UserService, and that User
	 * becomes the connected user.
	 */
	private void logIn(String token) {
		UserService service = (UserService) ApplicationContainer.getInstance().getComponent(UserService.class);
		service.logIn(new ServiceExecutionListener() {

			@Override
			public void onCallComplete(Object parameters) {
				hideLoading();
				FoxlifeApplication.getAppContext().setConnectedUser((User) parameters);
				// Reset so that bringIngridients, run from postUserLogIn, fetches this user's list
				// instead of keeping the previous one.
				ingridientsReady = false;
				Toast.makeText(FoxlifeBaseActivity.this, R.string.sucessfuly_loged, Toast.LENGTH_SHORT).show();
				postUserLogIn();
			}

			@Override
			public void onError(ServiceError error) {
				hideLoading();
				Toast.makeText(FoxlifeBaseActivity.this, R.string.login_error, Toast.LENGTH_SHORT).show();
				userLogInCancelled();
			}
		}, token);
	}

	/** Goes on with what asked for the login: the favourite to add and the shopping list. */
	protected void postUserLogIn() {
		// The parked favourite is read and cleared before it is added, so it runs at most once for
		// this login.
		if (loginForFavorite) {
			loginForFavorite = false;
			int recipeId = pendingFavoriteId;
			pendingFavoriteId = 0;
			if (recipeId != 0) {
				addRecipeToFavorites(recipeId);
			}
		}
		// The list is brought on every login, whether or not a favourite was waiting.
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
		// The checks follow the shopping list's order: no Pro opens the offer and drops the
		// request, no user parks the id and asks for login, and offline only warns.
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
						// The answer is read as JSON text. Code "1" means added, "-4" means
						// already a favourite, and any other code shows the server's msg. A body
						// that is not JSON, or lacks these keys, shows service_error.
						JSONObject result = new JSONObject(parameters.toString());
						String code = result.getString("code");
						if (code.equals("1")) {
							Toast.makeText(FoxlifeBaseActivity.this, R.string.sucessfuly_fav, Toast.LENGTH_SHORT).show();
						} else if (code.equals("-4")) {
							Toast.makeText(FoxlifeBaseActivity.this, R.string.duplicated_fav, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(FoxlifeBaseActivity.this, result.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Toast.makeText(FoxlifeBaseActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onError(ServiceError error) {
					hideLoading();
					Toast.makeText(FoxlifeBaseActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}, FoxlifeApplication.getAppContext().getConnectedUser().getAccessToken(), recipeId);
		}
	}

	/////////////////////////////////////
	// PURCHASE
	/////////////////////////////////////

	public void showPurchaseProUp() {
		// A new pop-up is built on each call and kept, so a finished purchase can dismiss it.
		purchasePopUp = makePurchaseProPopUp();
		purchasePopUp.show();
	}

	/** The pop-up that offers the Pro version. */
	protected abstract Dialog makePurchaseProPopUp();

	/** The product of the Pro version. */
	protected abstract String getPremiumSku();

	/** The in-app billing helper the splash gave, or null. */
	protected abstract IabHelper getIABHelper();

	public void onBuyPremiumButtonClicked(View v) {
		// Needs a non-null billing helper. The flow's result comes back through onActivityResult,
		// which passes it to the helper.
		getIABHelper().launchPurchaseFlow(this, getPremiumSku(), PURCHASE_REQUEST, new IabHelper.OnIabPurchaseFinishedListener() {

			@Override
			public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
				if (result.isFailure()) {
					Toast.makeText(FoxlifeBaseActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
				} else {
					// Success marks the app as purchased for the checks above and closes the offer
					// if this screen showed it.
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
		IabHelper helper = getIABHelper();
		// Results the helper does not claim, or every result when there is no helper, go to the
		// default handling and then to the active Facebook session, which finishes a login started
		// by ConnectToFacebook.
		if (helper == null || !helper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		}
	}
}
