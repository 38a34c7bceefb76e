/*
 * Phone launch screen: on a tablet it forwards its intent extras to the tablet splash and closes;
 * otherwise it shows the splash layout and, when online, starts billing setup, the show list load
 * and the home info request at once. The home request ends the screen whichever way it finishes:
 * it requests the video token, stores the splash view's size as the screen size, opens
 * HomeActivity with any notification extras and finishes. Fetched data is stored in the shared
 * application context instead of being passed along. When offline a connection popup is shown, and
 * its retry runs start again.
 */
package com.valroto.android.foxlife.phone.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.view.ConnectionPopUp;
import com.valroto.android.foxlife.phone.ui.view.iab.IabHelper;
import com.valroto.android.foxlife.phone.ui.view.iab.IabResult;
import com.valroto.android.foxlife.phone.ui.view.iab.Inventory;
import com.valroto.android.foxlife.phone.ui.view.iab.Purchase;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.foxlife.core.domain.HomeServiceReturn;
import com.nordazo.android.foxlife.core.domain.TvSpecial;
import com.nordazo.android.foxlife.core.service.HomeService;
import com.nordazo.android.foxlife.core.service.ShowService;
import com.nordazo.android.foxlife.core.service.VideoTokenedService;

import java.util.ArrayList;

/**
 * Realiza la solicitud al servicio de datos del home antes de mostrar la
 * primera pantalla.
 */
public class SplashActivity extends Activity implements NoConnectionInterface {

	/**
	 * Rebuilt on every start call and also handed to FoxlifeActivity for the other screens.
	 */
	private IabHelper mHelper;
	/**
	 * Both fields are filled only when the launch intent carries a notificationId; message is
	 * copied even if it is null.
	 */
	private String notificationId = null;
	private String message = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		FoxlifeApplication.getAppContext().detectTablet();
		boolean isTablet = FoxlifeApplication.getAppContext().isTablet();
		if (isTablet) {

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			Intent tabletIntent = new Intent(FoxlifeApplication.getAppContext(),
					com.valroto.android.foxlife.tablet.ui.activity.SplashActivity.class);
			// Copies every extra, so notification data also reaches the tablet splash; finish
			// keeps this screen out of the back stack.
			tabletIntent.putExtras(getIntent());
			startActivity(tabletIntent);
			finish();
		} else {
			setContentView(R.layout.splash);
			start();
		}
	}

	private void start() {
		if (NetworkUtils.isOnline(getApplicationContext())) {
			setInAppBillingState();
			if (getIntent() != null
					&& getIntent().getStringExtra("notificationId") != null) {
				notificationId = getIntent().getStringExtra("notificationId");
				message = getIntent().getStringExtra("message");
			}
			HomeService service = (HomeService) ApplicationContainer
					.getInstance().getComponent(HomeService.class);
			// Neither the show list nor the billing query is waited for; HomeActivity can open
			// before they finish.
			loadShows();
			service.getHomeInfo(new ServiceExecutionListener() {

				@Override
				public void onError(ServiceError error) {
					// The error path does what the success path does except store home info, and
					// also shows a service error toast.
					loadVideosToken();
					Toast.makeText(SplashActivity.this, R.string.service_error,
							Toast.LENGTH_SHORT).show();
					// The splash root's current size becomes the app's screen size; if it has not
					// been laid out yet, 0 is stored.
					RelativeLayout window = (RelativeLayout) findViewById(R.id.viewSplashBg);
					FoxlifeApplication.getAppContext().setScreenWidth(
							window.getWidth());
					FoxlifeApplication.getAppContext().setScreenHeight(
							window.getHeight());
					Intent intent = new Intent(SplashActivity.this,
							HomeActivity.class);
					if (notificationId != null) {
						intent.putExtra("notificationId", notificationId);
						intent.putExtra("message", message);
					}
					startActivity(intent);
					finish();
				}

				@Override
				public void onCallComplete(Object parameters) {
					// The token request is started just before the activity finishes; its result
					// only reaches the application context.
					loadVideosToken();
					HomeServiceReturn result = (HomeServiceReturn) parameters;
					FoxlifeApplication.getAppContext().setHomeInfo(result);
					RelativeLayout window = (RelativeLayout) findViewById(R.id.viewSplashBg);
					FoxlifeApplication.getAppContext().setScreenWidth(
							window.getWidth());
					FoxlifeApplication.getAppContext().setScreenHeight(
							window.getHeight());
					Intent intent = new Intent(SplashActivity.this,
							HomeActivity.class);
					if (notificationId != null) {
						intent.putExtra("notificationId", notificationId);
						intent.putExtra("message", message);
					}
					startActivity(intent);
					finish();
				}
			});
		} else {
			// The popup fills the whole window.
			ConnectionPopUp popUp = new ConnectionPopUp(this);
			popUp.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			popUp.show();
		}
	}

	private void loadShows() {
		ShowService service = (ShowService) ApplicationContainer.getInstance()
				.getComponent(ShowService.class);
		service.getAllShows(new ServiceExecutionListener() {

			@Override
			public void onError(ServiceError error) {
				Toast.makeText(SplashActivity.this, R.string.service_error, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCallComplete(Object parameters) {
				// Unchecked cast; the listener must return an ArrayList of TvSpecial.
				ArrayList<TvSpecial> result = (ArrayList<TvSpecial>) parameters;
				FoxlifeApplication.getAppContext().setShows(result);
			}
		});
	}

	private void loadVideosToken() {
		VideoTokenedService service = (VideoTokenedService) ApplicationContainer
				.getInstance().getComponent(VideoTokenedService.class);
		service.getVideoToken(new ServiceExecutionListener() {

			@Override
			public void onError(ServiceError error) {
				// A failed token request is only logged; the app goes on without a token.
				Log.e("Splash", error.getMessage());
			}

			@Override
			public void onCallComplete(Object parameters) {
				String result = parameters.toString();
				Log.i("Splash", "video token received");
				FoxlifeApplication.getAppContext().setVideoToken(result);
			}
		});
	}

	@Override
	public void onConnectionRetry() {
		// Runs the whole sequence again, including a new IabHelper and a new network check.
		start();
	}

	private void setInAppBillingState() {
		// Setup is asynchronous and the inventory is queried only if it succeeds; the helper is
		// published at once, before setup finishes.
		mHelper = new IabHelper(this,
				FoxlifeActivity.base64EncodedPublicKey);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

			@Override
			public void onIabSetupFinished(IabResult result) {
				if (result.isSuccess()) {
					mHelper.queryInventoryAsync(mGotInventoryListener);
				}
			}
		});
		FoxlifeActivity.setIABHelper(mHelper);
	}

	/**
	 * On a successful query the purchased flag becomes true only when the inventory holds that
	 * product purchase; on failure the flag is left as it was.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

		@Override
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			if (!result.isFailure()) {
				Purchase infiniteVideosPurchase = inventory
						.getPurchase("foxlife_recetas.phone");
				Boolean hasPurchase = infiniteVideosPurchase != null;

				FoxlifeApplication.getAppContext().setPurchased(hasPurchase);
			}
		}
	};
}
