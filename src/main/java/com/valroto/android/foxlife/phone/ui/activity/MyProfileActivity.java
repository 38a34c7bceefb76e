/*
 * Shows the connected user's profile: a name, contact and personal-data rows built at runtime, a
 * Facebook profile picture, and a recipe list switched among three tabs (last viewed, favorites,
 * cooked). Data requests go to a MyProfileController, which answers through the delegate callbacks
 * onRecipesReady, returnRecipeDetails, serviceError and noInternetError. Views are only looked up
 * and filled when a user is connected; otherwise a Facebook login popup is shown, and
 * postUserLogIn or userLogInCancelled continues from there. Every touch in the window is also
 * routed through onTouch, which drags the profile header by scrolling profileLayout.
 */
package com.valroto.android.foxlife.phone.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.widget.ProfilePictureView;
import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.activity.delegate.MyProfileDelegate;
import com.valroto.android.foxlife.phone.ui.activity.delegate.RecipeListAdapterDelegate;
import com.valroto.android.foxlife.phone.ui.controller.MyProfileController;
import com.valroto.android.foxlife.phone.ui.view.PurchaseProPopUp;
import com.valroto.android.foxlife.phone.ui.view.adapter.RecipeListAdapter;
import com.google.analytics.tracking.android.EasyTracker;
import com.nordazo.android.foxlife.core.domain.Recipe;
import com.nordazo.android.foxlife.core.domain.RecipeDetails;
import com.nordazo.android.foxlife.core.domain.User;

import java.util.ArrayList;

/**
 * The activity is its own controller delegate, its recipe adapter's delegate and its touch
 * listener, so the callbacks below are all invoked on this instance.
 */
public class MyProfileActivity extends FoxlifeActivity implements MyProfileDelegate, RecipeListAdapterDelegate,  View.OnTouchListener {
	
	private LinearLayout filtersContainer;
	private LinearLayout viewPersonalData;
	private ProfilePictureView profilePictureView;
	private LinearLayout profileLayout;
	private TextView labelAlreadyCooked;
	private TextView labelFavorites;
	private TextView labelLastViewed;
	private TextView labelUserData;
	private ListView recipesList;
	/**
	 * Scroll state for the header drag: currentOffset is read from the inherited helper on every
	 * event, startY is the raw Y of the ACTION_DOWN that began a drag, and lastMovement is the
	 * drag distance in pixels, positive when the finger moves up.
	 */
	private float currentOffset=0;
	private float startY;
	private int lastMovement;
	/**
	 * True only while a drag that began above the list is in progress; onTouch returns it.
	 */
	private boolean scrolling = false;
	private RelativeLayout noDataContainer;
	private ImageView noDataImage;
	private TextView noDataText;
	/**
	 * Zero means the list has not been sized yet; onTouch keeps retrying on each event until
	 * profileLayout reports a non-zero height.
	 */
	int totalHeight = 0;
	
	
	private MyProfileController controller;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initMenu();
		
		setUpTitle(getResources().getString(R.string.my_profile));
		
		// The controller and its delegate must exist before findAndInitViews, because that method
		// ends in onClickLastViewed, which may call controller.getTheseRecipes.
		controller = new MyProfileController();
		
		controller.setDelegate(this);
		
		
		// Without a connected user no view fields are filled here; they are filled in
		// postUserLogIn once login succeeds.
		if(FoxlifeApplication.getAppContext().isUserConnected())
			findAndInitViews();
		else
			showFBPopUp();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Feeds every touch to onTouch before normal dispatch, so the header drag sees events even
		// when a child such as the list consumes them; onTouch's return value is ignored here.
		onTouch(null, event);
		 return super.dispatchTouchEvent(event);
	}
	
	@Override
	protected void findAndInitViews(){
		filtersContainer = (LinearLayout) findViewById(R.id.linearProfileFilters);
		viewPersonalData = (LinearLayout) findViewById(R.id.linearUserInfo);
		recipesList = (ListView)findViewById(R.id.profileListView);
		labelAlreadyCooked = (TextView)findViewById(R.id.lblAlredyCooked);
		labelFavorites = (TextView)findViewById(R.id.lblFavorites);
		labelLastViewed = (TextView)findViewById(R.id.lblLastViewed);
		labelUserData = (TextView)findViewById(R.id.labelUserData); 
		profileLayout = (LinearLayout)findViewById(R.id.profileLayout);
		profilePictureView = (ProfilePictureView) findViewById(R.id.selection_profile_pic);
		noDataContainer = (RelativeLayout)findViewById(R.id.noDataContainer);
		noDataText = (TextView)findViewById(R.id.noDataText);
		noDataImage = (ImageView)findViewById(R.id.noDataImage);
		
		labelAlreadyCooked.setTypeface(FoxlifeApplication.getGothamLight());
		labelFavorites.setTypeface(FoxlifeApplication.getGothamLight());
		labelLastViewed.setTypeface(FoxlifeApplication.getGothamLight());
		labelUserData.setTypeface(FoxlifeApplication.getGothamBold());
		
		TextView labelUserFullName = (TextView)findViewById(R.id.mp_userFullName); 
		labelUserFullName.setTypeface(FoxlifeApplication.getGothamBook());
		labelUserFullName.setTextColor(getResources().getColor(R.color.gray));
		
		User user = FoxlifeApplication.getAppContext().getConnectedUser();
		
		labelUserFullName.setText(user.getFirstName()+" "+user.getLastName());
		
		//USERNAME
		if(user.getUserName()!=null && user.getUserName().length()>0){
			TextView auxView = new TextView(this);
			auxView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.profile_user_data_text_size));
			auxView.setTextColor(getResources().getColor(R.color.lightGray));
			auxView.setTypeface(FoxlifeApplication.getGothamBook());
			auxView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			auxView.setText(user.getUserName());
			viewPersonalData.addView(auxView);
		}
		
		//FIRSTNAME
		if(user.getFirstName()!=null && user.getFirstName().length()>0){
			TextView auxView = new TextView(this);
			auxView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.profile_user_data_text_size));
			auxView.setTextColor(getResources().getColor(R.color.lightGray));
			auxView.setTypeface(FoxlifeApplication.getGothamBook());
			auxView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			auxView.setText(user.getFirstName());
			viewPersonalData.addView(auxView);
		}
		//LASTNAME
		if(user.getLastName()!=null && user.getLastName().length()>0){
			TextView auxView = new TextView(this);
			auxView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.profile_user_data_text_size));
			auxView.setTextColor(getResources().getColor(R.color.lightGray));
			auxView.setTypeface(FoxlifeApplication.getGothamBook());
			auxView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			auxView.setText(user.getLastName());
			viewPersonalData.addView(auxView);
		}

		//EMAIL
		if(user.getEmail()!=null && user.getEmail().length()>0){
			TextView auxView = new TextView(this);
			auxView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.profile_user_data_text_size));
			auxView.setTextColor(getResources().getColor(R.color.lightGray));
			auxView.setTypeface(FoxlifeApplication.getGothamBook());
			auxView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			auxView.setText(user.getEmail());
			viewPersonalData.addView(auxView);
		}
		
		//PERSONAL DATA TITLE
		TextView lblPersonalData = new TextView(this);
		lblPersonalData.setTextAppearance(this, android.R.style.TextAppearance_Medium);
		lblPersonalData.setTextSize(14);
		lblPersonalData.setTypeface(FoxlifeApplication.getGothamBold());
		lblPersonalData.setTextColor(getResources().getColor(R.color.gray));
		lblPersonalData.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		lblPersonalData.setPadding(0, 10, 0, 0);
		lblPersonalData.setText(getResources().getString(R.string.personal_data));
		
		Boolean hasPersonalData = false;
		//BIRTHDATE
		if(user.getBirthDate()!=null && user.getBirthDate().length()>0){
			TextView auxView = new TextView(this);
			auxView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.profile_user_data_text_size));
			auxView.setTextColor(getResources().getColor(R.color.lightGray));
			auxView.setTypeface(FoxlifeApplication.getGothamBook());
			auxView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			auxView.setText(user.getBirthDate());
			if(!hasPersonalData){
				hasPersonalData =true;
				viewPersonalData.addView(lblPersonalData);
			}
			viewPersonalData.addView(auxView);
		}
		
		//STATE
		if(user.getState()!=null && user.getState().length()>0){
			TextView auxView = new TextView(this);
			auxView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.profile_user_data_text_size));
			auxView.setTextColor(getResources().getColor(R.color.lightGray));
			auxView.setTypeface(FoxlifeApplication.getGothamBook());
			auxView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			auxView.setText(user.getState());
			if(!hasPersonalData){
				hasPersonalData =true;
				viewPersonalData.addView(lblPersonalData);
			}
			viewPersonalData.addView(auxView);
		}
		//CITY
		if(user.getCity()!=null && user.getCity().length()>0){
			TextView auxView = new TextView(this);
			auxView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.profile_user_data_text_size));
			auxView.setTextColor(getResources().getColor(R.color.lightGray));
			auxView.setTypeface(FoxlifeApplication.getGothamBook());
			auxView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			auxView.setText(user.getCity());
			if(!hasPersonalData){
				hasPersonalData =true;
				viewPersonalData.addView(lblPersonalData);
			}
			viewPersonalData.addView(auxView);
		}
		
		//OPERATOR
		if(user.getOperator()!=null && user.getOperator().length()>0){
			TextView auxView = new TextView(this);
			auxView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.profile_user_data_text_size));
			auxView.setTextColor(getResources().getColor(R.color.lightGray));
			auxView.setTypeface(FoxlifeApplication.getGothamBook());
			auxView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			auxView.setText(user.getOperator());
			if(!hasPersonalData){
				hasPersonalData =true;
				viewPersonalData.addView(lblPersonalData);
			}
			viewPersonalData.addView(auxView);
		}
		//PHONE NUMBER
		if(user.getPhone()!=null && user.getPhone().length()>0){
			TextView auxView = new TextView(this);
			auxView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.profile_user_data_text_size));
			auxView.setTextColor(getResources().getColor(R.color.lightGray));
			auxView.setTypeface(FoxlifeApplication.getGothamBook());
			auxView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			auxView.setText(user.getPhone());
			if(!hasPersonalData){
				hasPersonalData =true;
				viewPersonalData.addView(lblPersonalData);
			}
			viewPersonalData.addView(auxView);
		}
		//PROFILE PIC
		Log.e("FL","FBID"+user.getFacebookId());
		Log.e("FL","FBID"+user);
		// String concatenation turns the Facebook id into the string form ProfilePictureView
		// expects.
		profilePictureView.setProfileId(""+user.getFacebookId());
		
		// Opens the last-viewed tab by default; the handler never reads its View argument, so null
		// is fine.
		onClickLastViewed(null);
	
	}
	
	@Override
	public int makeView() {
		return R.layout.my_profile_main;
	}
	

	@Override
	public void serviceError(String errorMessage)
	{
		// Hides the loading indicator shown by getRecipeDetails before showing the error briefly.
		hideLoading();
		Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRecipesReady(ArrayList<Recipe> recipes)
	{
		// Replaces whatever adapter the current tab installed; each tab first sets an empty
		// adapter so the previous tab's recipes vanish while the request runs.
		RecipeListAdapter adapter = new RecipeListAdapter(this, this, recipes);  
        recipesList.setAdapter(adapter);
	}
            	
	@Override
	public void onClickMyProfile(View v) {}
	
	
	/**
	 * Builds the views that onCreate skipped because no user was connected yet.
	 */
	@Override
	protected void postUserLogIn() {
		findAndInitViews();
	}
	
	
	@Override
	protected void onDestroy() {
		// Hides any loading indicator still showing before the activity is torn down.
		hideLoading();
		super.onDestroy();
	}
	
	@Override
	public void onStart() {

	    super.onStart();
	    // Get an EasyTracker instance.
	    EasyTracker.getInstance(this).activityStart(this);

	}
	
	@Override
	public void onStop() {

	    super.onStop();

	    // Stop the analytics tracking

	    EasyTracker.getInstance(this).activityStop(this);

	}
	
	/**
	 * The profile needs a connected user, so a cancelled login goes to the home screen and
	 * finishes this activity so Back does not return to an empty profile.
	 */
	@Override
	public void userLogInCancelled(){
		startActivity(HomeActivity.class);
		finish();
	}
	
	///////////////////////////////////////////
	//LISTENERS
	///////////////////////////////////////////
	public void onClickLastViewed(View v){
		FoxlifeApplication.cleanStack();
		recipesList.setVisibility(View.VISIBLE);
		noDataContainer.setVisibility(View.GONE);
		
		// In every tab handler the selected label turns white, the other two orange, and the
		// filter background switches to the matching a, b or c drawable.
		labelLastViewed.setTextColor(getResources().getColor(R.color.white));
		labelFavorites.setTextColor(getResources().getColor(R.color.orange));
		labelAlreadyCooked.setTextColor(getResources().getColor(R.color.orange));
		
		filtersContainer.setBackgroundResource(R.drawable.filter_a_profile);
		
		RecipeListAdapter adapter = new RecipeListAdapter(this, this, new ArrayList<Recipe>());  
        recipesList.setAdapter(adapter);
        
        // With no stored ids no request is made, so the list stays empty and the no-data panel
        // stays hidden.
        ArrayList<String> ids = FoxlifeApplication.getAppContext().getLastViewed();
        if(ids != null && ids.size()>0)
        	controller.getTheseRecipes(ids);
		
		
	}

	public void onClickFavorites(View v){
		FoxlifeApplication.cleanStack();
		
		labelLastViewed.setTextColor(getResources().getColor(R.color.orange));
		labelFavorites.setTextColor(getResources().getColor(R.color.white));
		labelAlreadyCooked.setTextColor(getResources().getColor(R.color.orange));
		
		filtersContainer.setBackgroundResource(R.drawable.filter_b_profile);
		
		// Favorites and cooked recipes are only for purchased users; others get the list hidden
		// and an upgrade message in the no-data panel instead.
		if(FoxlifeApplication.getAppContext().isPurchased()){
			recipesList.setVisibility(View.VISIBLE);
			noDataContainer.setVisibility(View.GONE);
			RecipeListAdapter adapter = new RecipeListAdapter(this, this, new ArrayList<Recipe>());  
	        recipesList.setAdapter(adapter);
			// The request is made with the connected user's access token; results arrive through
			// onRecipesReady.
			controller.getFavorites(FoxlifeApplication.getAppContext().getConnectedUser().getAccessToken());
		}else{
			recipesList.setVisibility(View.GONE);
			noDataContainer.setVisibility(View.VISIBLE);
			noDataImage.setImageResource(R.drawable.utilisima_ipad_upgrade_favoritos_icon);
			noDataText.setText(getResources().getString(R.string.access_to_premium_version));
		}
	}
	
	public void onClickCooked(View v){
		FoxlifeApplication.cleanStack();
		
		labelLastViewed.setTextColor(getResources().getColor(R.color.orange));
		labelFavorites.setTextColor(getResources().getColor(R.color.orange));
		labelAlreadyCooked.setTextColor(getResources().getColor(R.color.white));
		
		filtersContainer.setBackgroundResource(R.drawable.filter_c_profile);
		
		if(FoxlifeApplication.getAppContext().isPurchased()){
			recipesList.setVisibility(View.VISIBLE);
			noDataContainer.setVisibility(View.GONE);
			RecipeListAdapter adapter = new RecipeListAdapter(this, this, new ArrayList<Recipe>());  
	        recipesList.setAdapter(adapter);
	        // Same flow as favorites, but fetching check-ins, which fill the cooked tab.
	        controller.getCheckIns(FoxlifeApplication.getAppContext().getConnectedUser().getAccessToken());
		}else{
			recipesList.setVisibility(View.GONE);
			noDataContainer.setVisibility(View.VISIBLE);
			noDataImage.setImageResource(R.drawable.utilisima_ipad_upgrade_favoritos_icon);
			noDataText.setText(getResources().getString(R.string.access_to_premium_version));
		}
	}
	
	/**
	 * No paging on this screen, so requests from the adapter for more recipes load nothing.
	 */
	@Override
	public void getMoreRecipes(){}
	
	public void onClickLogOut(View v){
		showLoading();
		// Closes the active Facebook session and clears its tokens only if it is not already
		// closed, then marks the app user as disconnected and leaves for the home screen.
		Session session = Session.getActiveSession();	
	    if (!session.isClosed()) {
	        session.closeAndClearTokenInformation();
	    }
		FoxlifeApplication.getAppContext().userDisconected();
		startActivity(HomeActivity.class);
		finish();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Each event first updates the inherited scroll and velocity helpers, then currentOffset
		// is refreshed from them.
		initScrollView(this);
		initVelocityTrackerIfNotExists();
        trackVelocity(event);
        currentOffset = getCurrentOffset();
        
        // Size the list to the space left below the filters, once
        if(totalHeight==0){
        	totalHeight = profileLayout.getHeight();
        	// Sizing waits for a touch because heights are only known after layout; for example a
        	// 1200 px profileLayout with 150 px of filters gives the list 1050 px.
        	int availableHeight = totalHeight - filtersContainer.getHeight();
        	LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) recipesList.getLayoutParams();
            listParams.height = availableHeight;
            recipesList.setLayoutParams(listParams);
            // The same LayoutParams object is given to the no-data panel, so both always share the
            // list's height.
            noDataContainer.setLayoutParams(listParams);
        	
        	
        }
        
        switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				int [] recipeLocation = new int[2];
				recipesList.getLocationInWindow(recipeLocation);
				// A touch at or above the list's top edge, in window coordinates, starts a header
				// drag; a touch inside the list leaves scrolling false so the list scrolls on its
				// own. With the list top at 600 and a touch at 450, scrolling becomes true and
				// startY is 450.
				float touchY = event.getRawY();
				if (touchY > recipeLocation [1])
					scrolling = false;
				else
				{
					startY = event.getRawY();
					scrolling = true;
				}
				break;
			
			case MotionEvent.ACTION_UP:
				int [] upRecipeLocation = new int[2];
				recipesList.getLocationInWindow(upRecipeLocation);
				// On release the inherited scrollContinuous is given the filters' top as both
				// targets plus the current offset and last drag distance, and settles the header
				// from there.
				scrollContinuous(this, profileLayout, filtersContainer.getTop(), filtersContainer.getTop(), currentOffset, lastMovement, 0);
				break;
			case MotionEvent.ACTION_MOVE:
				if (scrolling){
					int [] layoutlocation = new int[2];
					profileLayout.getLocationInWindow(layoutlocation);
					// With startY 450, the finger now at 350 and currentOffset 0, lastMovement is
					// 100 and profileLayout scrolls to 100; a negative sum is clamped to 0 so the
					// header cannot be pulled below its resting position.
					lastMovement = (int)(startY - event.getRawY());
					if(currentOffset + lastMovement < 0){
						profileLayout.scrollTo(0,0);
					}else{
						profileLayout.scrollTo(0,(int)(currentOffset + lastMovement));					
					}
				}
				break;
        }
		// Reports whether this gesture is a header drag; callers through dispatchTouchEvent ignore
		// it.
		return scrolling;
	}
	
	
	
	///////////////////////////////////////
	// RECIPE LIST ADAPTER DELEGATE METHODS
	///////////////////////////////////////
	@Override
	public void getRecipeDetails(Recipe recipe) {
		// The loading indicator stays up until returnRecipeDetails or serviceError hides it.
		showLoading();
		controller.getRecipeDetails(recipe);
	}
	
	@Override
	public void returnRecipeDetails(RecipeDetails details) {
		hideLoading();
		Intent intent = new Intent(this, RecipeDetailsActivity.class);
		// The details travel as an intent extra, and returnHome false is passed along with them to
		// RecipeDetailsActivity.
		intent.putExtra("details", details);
		intent.putExtra("returnHome", false);
		startActivity(intent);
	}

	@Override
	public void noInternetError() {
		// Reached when a controller request finds no network; shows the retry popup.
		showConnectionPopUp();
	}
	
	@Override
	public void addToFavorites(Recipe recipe) {
		// Adding to favorites needs a purchase; otherwise the purchase popup is offered and
		// nothing is added.
		if(FoxlifeApplication.getAppContext().isPurchased()){
			addRecipeToFavorites(recipe.getIdRecipe());
		}else{
			PurchaseProPopUp popUp = new PurchaseProPopUp(this);
			popUp.show();
		}
		
	}

	@Override
	public void onConnectionRetry() {
		
	}
	
	
}
