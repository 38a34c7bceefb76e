/*
 * Startup screen that shows a looping progress animation and starts background loads of the video
 * token, the show list and the in-app billing purchase state. It then asks the home service for
 * home info and opens HomeActivity once that call answers. With no network it shows a connection
 * popup instead: retry runs the start sequence again and cancel closes the screen. Results go into
 * the shared application context rather than being passed along, and only the home info call holds
 * back navigation. A notification id and message from the launching intent are forwarded to
 * HomeActivity.
 */
package com.valroto.android.foxlife.tablet.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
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
import com.nordazo.android.foxlife.core.util.popup.ConnectDelegate;
import com.nordazo.android.foxlife.core.util.popup.PopupHandler;

import java.util.ArrayList;

public class SplashActivity extends Activity {
	/**
	 * Built in setInAppBillingState and also handed to FoxlifeActivity so other screens can reach
	 * the same helper.
	 */
	private IabHelper mHelper;
	/**
	 * Copied from the launching intent in start and forwarded to HomeActivity; both stay null when
	 * the intent carries no notificationId.
	 */
	private String notificationId = null;
	private String message = null;
	
	
	/**
	 * Runs after the inventory query. On success it stores in the application context whether a
	 * purchase exists for the fixed SKU, for example false when the inventory has none. A failed
	 * query leaves the stored flag unchanged.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (!result.isFailure()) {
				Purchase infiniteVideosPurchase = inventory.getPurchase("foxlife_recetas.tablet");
				
				Boolean hasPurchase = (infiniteVideosPurchase != null);
				
				FoxlifeApplication.getAppContext().setPurchased(hasPurchase);
				
			}
		}
	};
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        new FoxlifeApplication();
    	ProgressBar progress = (ProgressBar) findViewById(R.id.progressBar1);
    	progress.setIndeterminate(true);
    	
    	// Indeterminate mode with this drawable makes the bar loop the loading animation instead
    	// of showing a fraction done.
    	progress.setIndeterminateDrawable(getResources().getDrawable(R.anim.loading_anim));

        checkForUpgrades();
    }
    
    private void checkForUpgrades(){
		//TODO chequear actualización!
		
    	loadVideosToken();
		// start runs as soon as the token request is issued, without waiting for its answer.
		// Retries from the offline popup call start directly, so the token is requested only once
		// per onCreate.
		start();
	}
    
    private void start(){
    	// All requests below need the network; when offline nothing is requested, and the popup
    	// decides whether to try again or leave.
    	if (NetworkUtils.isOnline(this.getApplicationContext())) {
        	HomeService homeService = (HomeService)ApplicationContainer.getInstance().getComponent(HomeService.class);
            
        	setInAppBillingState();
        	
            // Both extras are read only when notificationId is present, so a message without an id
            // is not forwarded.
            if (getIntent() != null && getIntent().getStringExtra("notificationId") != null) {
            	notificationId = getIntent().getStringExtra("notificationId");
            	message = getIntent().getStringExtra("message");
            }
    		
    		loadShows();
            
            // Either outcome ends the splash. An error shows its message and continues without
            // home info, while success stores the home info first. Both record the splash
            // background size as the screen size and forward the notification extras.
            homeService.getHomeInfo(new ServiceExecutionListener(){

                public void onError(ServiceError error) {
                        Toast.makeText(SplashActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                        
                    	RelativeLayout splashBackground = (RelativeLayout)findViewById(R.id.viewSplashBg);

                        // The background view's current width and height, read when the callback
                        // fires, become the stored screen size.
                        FoxlifeApplication.getAppContext().setScreenWidth(splashBackground.getWidth());
                    	FoxlifeApplication.getAppContext().setScreenHeight(splashBackground.getHeight());
                    	
                        Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                        
                        if (notificationId != null) {
                        	intent.putExtra("notificationId", notificationId);
                        	intent.putExtra("message", message);
                        }
                        
                        startActivity(intent);
                        // finish removes the splash so Back from HomeActivity does not return to
                        // it.
                        finish();
                }

                public void onCallComplete(Object parameters) {
                	HomeServiceReturn homeServiceReturn = (HomeServiceReturn)parameters;
                    FoxlifeApplication.getAppContext().setHomeInfo(homeServiceReturn);
                                        
                	RelativeLayout splashBackground = (RelativeLayout)findViewById(R.id.viewSplashBg);
                    FoxlifeApplication.getAppContext().setScreenWidth(splashBackground.getWidth());
                	FoxlifeApplication.getAppContext().setScreenHeight(splashBackground.getHeight());
                	
                    Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                    
                    if (notificationId != null) {
                    	intent.putExtra("notificationId", notificationId);
                    	intent.putExtra("message", message);
                    }
                    
                    startActivity(intent);
                    finish();
                    
                }
                
            });        		
    	}
    	else{
    		// Retry calls start again, which checks connectivity anew; cancel closes the splash
    		// without opening any other screen.
    		PopupHandler.getInstance().showConnectionPopUp(this, new ConnectDelegate(){

    			public void onRetry() {
    				start();
    			}

    			public void onCancel() {
    				finish();
    			}
    		});
    	}
	}
	
	/**
	 * Requests every show and stores the list in the application context. A failure only shows a
	 * toast, and start does not wait for either outcome before moving on.
	 */
	private void loadShows(){
		ShowService showService = (ShowService)ApplicationContainer.getInstance().getComponent(ShowService.class);
		showService.getAllShows(new ServiceExecutionListener(){

			@SuppressWarnings("unchecked")
			public void onCallComplete(Object parameters) {
				// Unchecked cast: a result that is not a list of TvSpecial fails here or later
				// when read.
				ArrayList<TvSpecial> shows = (ArrayList<TvSpecial>)parameters;
				FoxlifeApplication.getAppContext().setShows(shows);
			}

			public void onError(ServiceError error) {
				Toast.makeText(SplashActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
			}
			
		});
	}
    
    private void loadVideosToken(){
    	VideoTokenedService videoTokenService = (VideoTokenedService)ApplicationContainer.getInstance().getComponent(VideoTokenedService.class);
    	videoTokenService.getVideoToken(new ServiceExecutionListener(){

			public void onCallComplete(Object parameters) {
				// The result's toString is stored as the token; on error only a log line is
				// written and nothing is stored.
				String token = parameters.toString();
				Log.i("Splash", "video token received");
	    		FoxlifeApplication.getAppContext().setVideoToken(token);
			}

			public void onError(ServiceError error) {
				Log.e("Splash", error.getMessage());
			}
    		
    	});
    }
    
    private void setInAppBillingState(){
    	// Setup is asynchronous: the inventory query runs only after setup reports success, so a
    	// failed setup leaves the purchase flag unchanged.
    	mHelper = new IabHelper(this, FoxlifeActivity.base64EncodedPublicKey);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			
			@Override
			public void onIabSetupFinished(IabResult result) {
				if (result.isSuccess()) {
					mHelper.queryInventoryAsync(mGotInventoryListener);
					
				}
			}
		});
        	
    	// Registered right after startSetup returns, so code holding the helper may get it before
    	// setup has finished.
    	FoxlifeActivity.setIABHelper(mHelper);
    }

}
