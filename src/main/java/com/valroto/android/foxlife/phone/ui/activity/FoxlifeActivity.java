/*
 * Base activity for the phone screens. It turns menu clicks and navigation requests into intents
 * for the phone activities. It supplies the phone's own views to the base class hooks for the
 * shopping list, the purchase pop-up and the Facebook pop-up. One static IabHelper is shared by
 * every instance. The header drag of a detail screen needs a fixed order of calls: initScrollView
 * and initVelocityTrackerIfNotExists first, then trackVelocity for each touch event, then
 * scrollContinuous when the finger lifts. currentOffset carries the header's resting position from
 * one drag to the next.
 */
package com.valroto.android.foxlife.phone.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionState;
import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.ui.view.ConnectionPopUp;
import com.valroto.android.foxlife.phone.ui.view.FBConnectPopUp;
import com.valroto.android.foxlife.phone.ui.view.IngridientPurchaseItem;
import com.valroto.android.foxlife.phone.ui.view.PurchaseProPopUp;
import com.valroto.android.foxlife.phone.ui.view.iab.IabHelper;
import com.nordazo.android.foxlife.core.domain.Chef;
import com.nordazo.android.foxlife.core.domain.Ingridient;
import com.nordazo.android.foxlife.core.domain.RecipeDetails;
import com.nordazo.android.foxlife.core.domain.TvSpecial;

import java.util.Arrays;
import java.util.List;

/**
 * Base of the phone screens: on what FoxlifeBaseActivity shares with the tablet, the phone's own screens, search,
 * pop-ups and shopping list lines, the connection pop-up, Facebook publishing and the header scroll of the detail
 * screens.
 */
public abstract class FoxlifeActivity extends FoxlifeBaseActivity implements NoConnectionInterface {

	public static String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkp8N7VAXmsspz8M8A5eaCl+HdY3JLN10em7zIbcOBBjDHwEuURVbSaeHCxI25G/pErAm28wTDHFwq35pAdukS9kaWzKPnGFeYzYdDUZC53jBiqOSQmKL4i9rJKfS/tMFvF7CxSecosIqim3moye6ZEX7pxWNF10uLeCgBxTj03rKfUEciv1vrvnHlkM9by2U+BKoJQ3ka+wPpdZxYf0hKL1v/DPaaKouqxyHP+D5RokLc3dQi0OgjKJshhEQCIGc3c2OAf0+fQ+PMSLu/BpubVEvf80H5Bl1qZHX5pk8ERZlFh1P8qgCTBnZu1SwPsKXP3PIH/TRmOxSQg4oGmITgQIDAQAB";

	/**
	 * Product id handed to the base class through getPremiumSku.
	 */
	private static final String SKU_PREMIUM = "foxlife_recetas.phone";
	/**
	 * Both branches of ConnectToFacebookPublish request this same single permission.
	 */
	private static final List<String> PUBLISH_PERMISSIONS = Arrays.asList("publish_actions");

	/**
	 * Static, so every phone activity sees the helper once setIABHelper has stored it.
	 * getIABHelper returns null until then.
	 */
	private static IabHelper mHelper;

	/**
	 * Set by showConnectionPopUp. While it is true, later calls open no further pop-up.
	 */
	protected boolean showingConectionPopUp = false;

	protected ScrollView searchScrollView;
	protected LinearLayout viewSearchChefsContainer;
	protected LinearLayout viewSearchRecipesContainer;
	protected LinearLayout viewSearchShowsContainer;

	/**
	 * Obtained lazily by initVelocityTrackerIfNotExists and recycled in onDestroy. trackVelocity
	 * and scrollContinuous use it without a null check, so it must exist before either runs.
	 */
	private VelocityTracker mVelocityTracker;
	/**
	 * Created once by initScrollView, together with the two fling limits below. Those limits come
	 * from ViewConfiguration, so they are already scaled to the screen density.
	 */
	private Scroller scroller;
	private int minimumVelocity;
	private int maximumVelocity;
	/**
	 * Target scroll position of the last header scroll, or the position where a running scroll was
	 * stopped by a new touch.
	 */
	private float currentOffset = 0;

	public static void setIABHelper(IabHelper helper) {
		mHelper = helper;
	}

	@Override
	protected IabHelper getIABHelper() {
		return mHelper;
	}

	/////////////////////////////////////
	// SCREEN
	/////////////////////////////////////

	public void showConnectionPopUp() {
		if (!showingConectionPopUp) {
			showingConectionPopUp = true;
			new ConnectionPopUp(this).show();
		}
	}

	/////////////////////////////////////
	// MENU
	/////////////////////////////////////

	/** The side menu holds the shopping list. */
	@Override
	protected void onSideMenuOpen() {
		bringIngridients();
	}

	@Override
	public void onClickHome(View v) {
		Intent intent = new Intent(this, HomeActivity.class);
		// CLEAR_TOP finishes any activities above an existing HomeActivity in the task instead of
		// stacking a second copy on top.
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
		startActivity(ScheduleActivity.class);
	}

	@Override
	public void onClickVideos(View v) {
		startActivity(VideosActivity.class);
	}

	@Override
	public void onClickMyProfile(View v) {
		startActivity(MyProfileActivity.class);
	}

	@Override
	public void openSearch() {
		startActivity(SearchActivity.class);
	}

	/**
	 * Overload for screens that need no extras. The bound limits it to FoxlifeActivity subclasses.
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
	// NAVIGATION
	/////////////////////////////////////

	public void openChef(Chef chef) {
		Intent intent = new Intent(this, ChefsDetailActivity.class);
		// The extra key is a literal, so the receiving screen must read exactly "chef". The same
		// holds for "special" below.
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

	@Override
	protected View makeIngridientItem(Ingridient ingridient) {
		return new IngridientPurchaseItem(this, ingridient);
	}

	@Override
	protected void scratchIngridientItem(View item, boolean scratch) {
		// The cast assumes the view was built by makeIngridientItem, which only ever creates
		// IngridientPurchaseItem.
		if (scratch) {
			((IngridientPurchaseItem) item).scratch();
		} else {
			((IngridientPurchaseItem) item).unScratch();
		}
	}

	/////////////////////////////////////
	// FACEBOOK
	/////////////////////////////////////

	@Override
	public void showFBPopUp() {
		new FBConnectPopUp(this).show();
	}

	/** Lets the connected user's Facebook session publish. */
	public void ConnectToFacebookPublish() {
		Session session = Session.getActiveSession();
		// An open session only needs the publish permission added. Otherwise the session is opened
		// first, with log-in UI allowed (true), and the permission is requested from the callback
		// once it is open.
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

	/////////////////////////////////////
	// PURCHASE
	/////////////////////////////////////

	@Override
	protected Dialog makePurchaseProPopUp() {
		return new PurchaseProPopUp(this);
	}

	@Override
	protected String getPremiumSku() {
		return SKU_PREMIUM;
	}

	/////////////////////////////////////
	// HEADER SCROLL OF THE DETAIL SCREENS
	/////////////////////////////////////

	/** Gets, once, what the drag of a screen's header needs. */
	protected void initScrollView(Activity activity) {
		// The null check makes repeated calls cheap. The scroller and both velocities are read
		// only on the first call.
		if (scroller == null) {
			scroller = new Scroller(activity);
			ViewConfiguration configuration = ViewConfiguration.get(activity);
			minimumVelocity = configuration.getScaledMinimumFlingVelocity();
			maximumVelocity = configuration.getScaledMaximumFlingVelocity();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mVelocityTracker != null) {
			// Returns the tracker to the platform pool. Nulling the field lets
			// initVelocityTrackerIfNotExists obtain a fresh one if needed.
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	protected void initVelocityTrackerIfNotExists() {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
	}

	/** Adds the event to the finger's speed; a new touch stops the header where it is. */
	protected void trackVelocity(MotionEvent event) {
		// A new touch discards the old samples so the next fling speed reflects only this gesture.
		// If a header scroll is still running, it is stopped where it is and currentOffset is
		// moved there, so the next drag starts from the visible position.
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
		// If the layout already rests at the caller's offset, nothing moved and no scroll starts.
		if (from == (int) offset) {
			return;
		}
		// Units of 1000 give pixels per second, capped at maximumVelocity.
		mVelocityTracker.computeCurrentVelocity(1000, maximumVelocity);
		int velocity = (int) mVelocityTracker.getYVelocity();
		// A fast enough fling decides the direction by its sign. Dragging up gives a negative Y
		// velocity but must scroll up (positive scrollY), hence the negation. A slower release
		// falls back to the drag's movement. Example: velocity -2000 with minimum 100 gives way
		// 2000, so the header goes up. Velocity 50 uses movement instead.
		int way = Math.abs(velocity) > minimumVelocity ? -velocity : movement;
		// Going up stops at the lower of the two tops, clamped at 0. Example: contentTop 300 and
		// tabsTop 450 give 300. Going down always returns to 0.
		int to = way > 0 ? Math.max(0, Math.min(contentTop, tabsTop)) : 0;

		scroller.startScroll(0, from, 0, to - from);
		// The target is recorded at once, before the animation has finished, so getCurrentOffset
		// already reports the end position.
		currentOffset = to;
		// The runnable reposts itself while the scroller reports movement, applying each new Y. It
		// stops after the first post in which computeScrollOffset returns false.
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
