/*
 * Shows the connected user's profile and three recipe lists: last viewed, favorites and already
 * cooked. With no connected user, onCreate shows the Facebook login popup, and the screen is built
 * later in postUserLogIn or abandoned for home in userLogInCancelled. findAndInitViews fills the
 * personal data, then selects the last-viewed tab. Each tab handler recolors the labels, swaps the
 * filter background, resets the list and asks MyProfileController for data. Results come back
 * through onRecipesReady or serviceError, and both hide the progress bar.
 */
package com.valroto.android.foxlife.tablet.ui.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.widget.ProfilePictureView;
import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.tablet.controller.MyProfileController;
import com.valroto.android.foxlife.tablet.delegate.MyProfileDelegate;
import com.valroto.android.foxlife.tablet.utils.RecipeListAdapter;
import com.valroto.android.foxlife.tablet.utils.RecipesListInterface;
import com.google.analytics.tracking.android.EasyTracker;
import com.nordazo.android.foxlife.core.domain.Recipe;
import com.nordazo.android.foxlife.core.domain.User;

import java.util.ArrayList;

public class MyProfileActivity extends FoxlifeActivity
			implements MyProfileDelegate,RecipesListInterface{

	
	
	private TextView labelLastViewed;
	private TextView labelFavorites;
	private TextView labelAlreadyCooked;
	private ListView recipesList;
	private LinearLayout purchaseContainer;
	private LinearLayout viewPersonalData;

	
	/**
	 * Shown while a controller request is in flight and hidden again by onRecipesReady or
	 * serviceError.
	 */
	private ProgressBar recipesProgress;
	
	private LinearLayout filtersContainer;
	private ProfilePictureView profilePictureView;
	
	
	
	private MyProfileController controller;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initMenu();
		
		controller = new MyProfileController();
		controller.setDelegate(this);
		
		//Si no hay usuario conectado se muestra el popup de Facebook
		if(FoxlifeApplication.getAppContext().isUserConnected()){
			// Views are bound only when a user is connected, because findAndInitViews reads the
			// connected user's fields directly.
			findAndInitViews();
		}else{
			showFBPopUp();
		}
	}
	

	@Override
	protected void findAndInitViews() {
		FoxlifeApplication.cleanList();
		
		filtersContainer = (LinearLayout)findViewById(R.id.viewMyprofileFilter);
		viewPersonalData = (LinearLayout)findViewById(R.id.viewPersonalData);
		purchaseContainer = (LinearLayout)findViewById(R.id.favProContainer);
		recipesList = (ListView)findViewById(R.id.recipesListView);
		labelLastViewed = (TextView)findViewById(R.id.labelLastRecipes);
		labelFavorites = (TextView)findViewById(R.id.labelFavoritesRecipes);
		labelAlreadyCooked = (TextView)findViewById(R.id.labelAlreadyCooked);
		recipesProgress = (ProgressBar)findViewById(R.id.recipesProgress);
		profilePictureView = (ProfilePictureView)findViewById(R.id.selection_profile_pic);
		
		TextView personalData = (TextView)findViewById(R.id.labelPersonalData);
		TextView userData = (TextView)findViewById(R.id.labelUserData);
		TextView labelUserFullName = (TextView)findViewById(R.id.mp_userFullName);
		TextView labelUserFb = (TextView)findViewById(R.id.labelFbUser);
		TextView labelUserName = (TextView)findViewById(R.id.labelUserName);
		TextView labelUserLastName = (TextView)findViewById(R.id.labelUserLastName);
		TextView labelUserEmail = (TextView)findViewById(R.id.labelUserEmail);
		
		labelLastViewed.setTypeface(FoxlifeApplication.getGothamLight());
		labelFavorites.setTypeface(FoxlifeApplication.getGothamLight());
		labelAlreadyCooked.setTypeface(FoxlifeApplication.getGothamLight());
		
		personalData.setTypeface(FoxlifeApplication.getGothamBook());
		userData.setTypeface(FoxlifeApplication.getGothamBook());
		labelUserFullName.setTypeface(FoxlifeApplication.getGothamBook());
		labelUserFb.setTypeface(FoxlifeApplication.getGothamLight());
		labelUserName.setTypeface(FoxlifeApplication.getGothamLight());
		labelUserLastName.setTypeface(FoxlifeApplication.getGothamLight());
		labelUserEmail.setTypeface(FoxlifeApplication.getGothamLight());
		
		User user = FoxlifeApplication.getAppContext().getConnectedUser();
		// A field counts as present only if it is non-null, non-empty and not the literal text
		// "null". The full name needs both parts: a first name with a last name of "null" leaves
		// the full-name label unchanged, while the separate first-name label is still filled.
		if(user.getFirstName()!=null && user.getFirstName().length()>0 && !"null".equals(user.getFirstName())
				&& user.getLastName()!=null && user.getLastName().length()>0 && !"null".equals(user.getLastName())
				){
			labelUserFullName.setText(user.getFirstName() + " " + user.getLastName());
		}
		if(user.getUserName()!=null && user.getUserName().length()>0 && !"null".equals(user.getUserName()))
			labelUserFb.setText(user.getUserName());
		if(user.getFirstName()!=null && user.getFirstName().length()>0 && !"null".equals(user.getFirstName()))
			labelUserName.setText(user.getFirstName());
		if(user.getLastName()!=null && user.getLastName().length()>0 && !"null".equals(user.getLastName()))
			labelUserLastName.setText(user.getLastName());
		if(user.getEmail()!=null && user.getEmail().length()>0 && !"null".equals(user.getEmail()))
			labelUserEmail.setText(user.getEmail());
		
		
		
		// Optional details are added as new rows under the personal data, in the order birth date,
		// state, city, operator, phone. Missing ones add no row.
		if(user.getBirthDate()!=null && user.getBirthDate().length()>0 && !"null".equals(user.getBirthDate())){
			TextView auxView = new TextView(this);
			// The size is applied in pixels because getDimensionPixelSize has already converted
			// the dimension; the default scaled unit would convert it a second time.
			auxView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.chef_horizontal_title_size));
			auxView.setTextColor(getResources().getColor(R.color.lightGray));
			auxView.setTypeface(FoxlifeApplication.getGothamBook());
			auxView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			auxView.setText(user.getBirthDate());
			viewPersonalData.addView(auxView);
		}
		
		if(user.getState()!=null && user.getState().length()>0 && !"null".equals(user.getState())){
			TextView auxView = new TextView(this);
			auxView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.chef_horizontal_title_size));
			auxView.setTextColor(getResources().getColor(R.color.lightGray));
			auxView.setTypeface(FoxlifeApplication.getGothamBook());
			auxView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			auxView.setText(user.getState());
			viewPersonalData.addView(auxView);
		}
		if(user.getCity()!=null && user.getCity().length()>0 && !"null".equals(user.getCity())){
			TextView auxView = new TextView(this);
			auxView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.chef_horizontal_title_size));
			auxView.setTextColor(getResources().getColor(R.color.lightGray));
			auxView.setTypeface(FoxlifeApplication.getGothamBook());
			auxView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			auxView.setText(user.getCity());
			viewPersonalData.addView(auxView);
		}
		if(user.getOperator()!=null && user.getOperator().length()>0 && !"null".equals(user.getOperator())){
			TextView auxView = new TextView(this);
			auxView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.chef_horizontal_title_size));
			auxView.setTextColor(getResources().getColor(R.color.lightGray));
			auxView.setTypeface(FoxlifeApplication.getGothamBook());
			auxView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			auxView.setText(user.getOperator());
			viewPersonalData.addView(auxView);
		}
		if(user.getPhone()!=null && user.getPhone().length()>0 && !"null".equals(user.getPhone())){
			TextView auxView = new TextView(this);
			auxView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.chef_horizontal_title_size));
			auxView.setTextColor(getResources().getColor(R.color.lightGray));
			auxView.setTypeface(FoxlifeApplication.getGothamBook());
			auxView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			auxView.setText(user.getPhone());
			viewPersonalData.addView(auxView);
		}
		
		
		// String concatenation turns the id into text whatever its type; a null id becomes "null".
		profilePictureView.setProfileId(""+user.getFacebookId());
		

		
		TextView labelFavUnavailable = (TextView)findViewById(R.id.labelFavUnavailable);
		Button btnFavAccess = (Button)findViewById(R.id.btnFavAccess);
		labelFavUnavailable.setTypeface(FoxlifeApplication.getGothamBook());
		btnFavAccess.setTypeface(FoxlifeApplication.getGothamBook());
		
		btnFavAccess.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPurchaseProUp();
			}
		});
		
		// The progress bar spins indefinitely with the app's own animation drawable, since the
		// requests report no progress.
		recipesProgress.setIndeterminate(true);
		recipesProgress.setIndeterminateDrawable(this.getResources().getDrawable(R.anim.loading_anim));
		
		// Opens on the last-viewed tab by default; passing null is allowed because the handler
		// never reads its view argument.
		this.onClickLastViewed(null);
	}

	/**
	 * Shows loading and closes the Facebook session, clearing its token if one is open. It marks
	 * the user disconnected, then returns to home through the clear-top helper and finishes this
	 * screen. onDestroy hides the loading indicator.
	 */
	public void onClickLogOut(View v){
		showLoading();
		Session session = Session.getActiveSession();
		  if (session != null && !session.isClosed()) {
		    session.closeAndClearTokenInformation();
		  }
		FoxlifeApplication.getAppContext().userDisconected();
		
		startActivity(HomeActivity.class);
		finish();
	}
	
	/**
	 * The last-viewed tab needs no purchase. An empty adapter clears the previous results at once.
	 * The request and spinner start only when at least one stored id exists; with none, the list
	 * simply stays empty.
	 */
	public void onClickLastViewed(View v){
		FoxlifeApplication.cleanList();
		
		labelLastViewed.setTextColor(getResources().getColor(R.color.white));
		labelFavorites.setTextColor(getResources().getColor(R.color.orange));
		labelAlreadyCooked.setTextColor(getResources().getColor(R.color.orange));
		
		filtersContainer.setBackgroundResource(R.drawable.profile_filter_a);
		
		purchaseContainer.setVisibility(View.GONE);
		
		RecipeListAdapter adapter = new RecipeListAdapter(this, R.layout.recipe_cell_horizontal, new ArrayList<Recipe>());
		recipesList.setAdapter(adapter);

		ArrayList<String> ids = FoxlifeApplication.getAppContext().getLastViewed();
		
		if(ids!=null && ids.size()>0){
			controller.getTheseRecipes(ids);
			recipesProgress.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Favorites are gated on purchase. Without it, the list is hidden, the purchase panel is shown
	 * and no request is made. With it, the user's access token is sent to fetch the favorites.
	 */
	public void onClickFavorites(View v){
		FoxlifeApplication.cleanList();
		
		labelLastViewed.setTextColor(getResources().getColor(R.color.orange));
		labelFavorites.setTextColor(getResources().getColor(R.color.white));
		labelAlreadyCooked.setTextColor(getResources().getColor(R.color.orange));
		
		filtersContainer.setBackgroundResource(R.drawable.profile_filter_b);
		
		if(!FoxlifeApplication.getAppContext().isPurchased()){
			recipesList.setVisibility(View.GONE);
			purchaseContainer.setVisibility(View.VISIBLE);
		}else{
			RecipeListAdapter adapter = new RecipeListAdapter(this, R.layout.recipe_cell_horizontal, new ArrayList<Recipe>());
			recipesList.setAdapter(adapter);
			controller.getFavorites(FoxlifeApplication.getAppContext().getConnectedUser().getAccessToken());
			recipesProgress.setVisibility(View.VISIBLE);
		}

	}
	
	/**
	 * Same gating as favorites, but the controller fetches the user's check-ins for the
	 * already-cooked list.
	 */
	public void onClickCooked(View v){
		FoxlifeApplication.cleanList();
		
		labelLastViewed.setTextColor(getResources().getColor(R.color.orange));
		labelFavorites.setTextColor(getResources().getColor(R.color.orange));
		labelAlreadyCooked.setTextColor(getResources().getColor(R.color.white));
	
		filtersContainer.setBackgroundResource(R.drawable.profile_filter_c);
		
		if(!FoxlifeApplication.getAppContext().isPurchased()){
			recipesList.setVisibility(View.GONE);
			purchaseContainer.setVisibility(View.VISIBLE);
		}else{
			RecipeListAdapter adapter = new RecipeListAdapter(this, R.layout.recipe_cell_horizontal, new ArrayList<Recipe>());
			recipesList.setAdapter(adapter);
			controller.getCheckIns(FoxlifeApplication.getAppContext().getConnectedUser().getAccessToken());
			recipesProgress.setVisibility(View.VISIBLE);
		}

	}
	@Override
	public int makeView() {
		return R.layout.my_profile_main;
	}



	/**
	 * Unlike the home screen, the raw service message is shown to the user; the progress bar is
	 * hidden so the spinner does not keep running.
	 */
	@Override
	public void serviceError(String msg) {
		Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
		recipesProgress.setVisibility(View.GONE);
	}
	
	/**
	 * Replaces the adapter with the results and makes the list visible again, since a
	 * purchase-gated tab may have hidden it.
	 */
	@Override
	public void onRecipesReady(ArrayList<Recipe> recipes) {

		RecipeListAdapter adapter = new RecipeListAdapter(this, R.layout.recipe_cell_horizontal, recipes);
		recipesList.setAdapter(adapter);
		recipesList.setVisibility(View.VISIBLE);
		recipesProgress.setVisibility(View.GONE);
		
	}


	/**
	 * Required by RecipesListInterface; left empty, so the lists load no further pages.
	 */
	@Override
	public void getMoreRecipes() {
		
	}
	
	
	
	 
	/**
	 * Called after a successful login from the popup, which builds the screen that onCreate
	 * skipped.
	 */
	@Override
	protected void postUserLogIn() {
		findAndInitViews();
	}
	
	@Override
	protected void onDestroy(){
		// Hides any loading indicator still showing, such as the one from logout, before the
		// activity is torn down.
		hideLoading();
		super.onDestroy();

	}
	
	/**
	 * Cancelling the login leaves the profile entirely and returns to the home screen.
	 */
	@Override
	public void userLogInCancelled(){
		startActivity(HomeActivity.class);
		finish();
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
