/*
 * Builds the tablet home screen from a single service reply and routes taps on its items to detail
 * screens. onCreate creates a HomeController with this activity as its delegate before
 * findAndInitViews, because findAndInitViews ends by calling getHomeInfo and the reply comes back
 * through setHomeInfo or serviceError. setHomeInfo fills three horizontal rows (chefs, recipes, TV
 * specials), or hands off to the upgrade screen when the reply carries an update link. Chef and
 * special taps open their screens directly. A recipe tap first fetches details through the
 * controller and opens the detail screen in returnRecipeDetails.
 */
package com.valroto.android.foxlife.tablet.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.tablet.controller.HomeController;
import com.valroto.android.foxlife.tablet.delegate.HomeDelegate;
import com.valroto.android.foxlife.tablet.ui.view.HomeChefView;
import com.valroto.android.foxlife.tablet.ui.view.HomeRecipeView;
import com.valroto.android.foxlife.tablet.ui.view.HomeTvSpecialView;
import com.valroto.android.foxlife.phone.ui.activity.ShowNotificationActivity;
import com.valroto.android.foxlife.phone.utils.pusher.ServerUtilities;
import com.google.analytics.tracking.android.EasyTracker;
import com.nordazo.android.foxlife.core.application.AndroidApplication;
import com.nordazo.android.foxlife.core.domain.Chef;
import com.nordazo.android.foxlife.core.domain.HomeServiceReturn;
import com.nordazo.android.foxlife.core.domain.Recipe;
import com.nordazo.android.foxlife.core.domain.RecipeDetails;
import com.nordazo.android.foxlife.core.domain.TvSpecial;

public class HomeActivity extends FoxlifeActivity
		implements HomeDelegate {

	protected HomeController controller;
	protected LinearLayout chefsList;
	protected LinearLayout recipesList;
	protected LinearLayout specialsList;
	
	

	private boolean firstOpened = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		initMenu();

		
		//Inicializo el controlador
		controller = new HomeController();
		// The delegate must be set before findAndInitViews runs, since that method triggers the
		// home request whose results are delivered to this activity.
		controller.setDelegate(this);

		//Inicializo las vistas y pido la informacion de la home
		findAndInitViews();
		

		
		//Inicializo el intersticial si la app no fue comprada
		if(!FoxlifeApplication.getAppContext().isPurchased()){
			initInterstitialView();
			loadInterstitialAd();
		}
		
		
		//Si se abrio desde una notificacion, se muestra el mensaje
		Intent intent = getIntent();
		// Only the "message" extra decides whether the notification path runs; a missing
		// "notificationId" extra still passes, and null is then handed to setNotificationId.
		if (intent != null && intent.getStringExtra("message") != null) {
			
			// The notification id is stored first and logActivity is called after it, so the two
			// static calls run in that order.
			ServerUtilities.setNotificationId(intent.getStringExtra("notificationId"));
			ServerUtilities.logActivity();
			
			// The notification screen is started on top of this one; the home screen is not
			// finished, so it stays beneath once the message is dismissed.
			Intent i = new Intent(HomeActivity.this, ShowNotificationActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("message", intent.getStringExtra("message"));
			HomeActivity.this.startActivity(i);
		}
		
	}
	
	
	
	private void initInterstitialView() {
	}

	private void loadInterstitialAd() {
	}
	
	
	@Override
	public void onResume() {
		if(firstOpened){
			firstOpened = false;
		}
		
		super.onResume();

	}
	
	

	@Override
	protected void findAndInitViews() {
		
		FoxlifeApplication.cleanList();
		
		chefsList = (LinearLayout)findViewById(R.id.viewHomeChefs);
		recipesList = (LinearLayout)findViewById(R.id.viewHomeRecipes);
		specialsList = (LinearLayout)findViewById(R.id.viewHomeSpecials);

		TextView auxLabel = (TextView)findViewById(R.id.labelChefs);
		auxLabel.setTypeface(FoxlifeApplication.getGothamLight());
		auxLabel = (TextView)findViewById(R.id.labelRecipes);
		auxLabel.setTypeface(FoxlifeApplication.getGothamLight());
		auxLabel = (TextView)findViewById(R.id.labelSpecials);
		auxLabel.setTypeface(FoxlifeApplication.getGothamLight());
		

		
		// The home request is made only after the three row containers are assigned, because
		// setHomeInfo adds views to them.
		controller.getHomeInfo();
		
	}

	@Override
	public int makeView() {
		// Layout resource id supplied to the base activity for this screen's content.
		return R.layout.home;
	}

	/**
	 * Left empty: choosing home while already on the home screen does nothing.
	 */
	@Override
	public void onClickHome(View v) {
	}

	
	
	/**
	 * A non-null, non-empty update link takes priority over all content: the upgrade screen
	 * starts, this activity finishes, and the return skips the rows. A link of "" falls through
	 * and the rows are built.
	 */
	@Override
	public void setHomeInfo(HomeServiceReturn homeInfo) {
		
		if(homeInfo.getUpdateLink()!=null && !"".equals(homeInfo.getUpdateLink())){
			Intent intent = new Intent(HomeActivity.this, UpgradeAppActivity.class);
			startActivity(intent);
			finish();
			return;
		}
		
		
		HomeChefView chefItem; 
		
		// All three rows are cleared before refilling, so a repeated reply replaces the items
		// instead of appending duplicates.
		chefsList.removeAllViews();
		recipesList.removeAllViews();
		specialsList.removeAllViews();

		
		// Each section is checked on its own, so a reply with no data can raise up to three
		// toasts. Chefs use the chefs_not_found message; recipes and specials use no_home_info.
		if(homeInfo.getChefList()!=null && homeInfo.getChefList().size() >0){
			for(Chef auxChef:homeInfo.getChefList())
			{
				chefItem = new HomeChefView(HomeActivity.this,auxChef);
				// Each item wraps its content with 5 px margins on both sides, so two neighbouring
				// items sit 10 px apart. The same layout is repeated for recipes and specials.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.leftMargin = 5;
				lp.rightMargin = 5;
				chefItem.setLayoutParams(lp);
				chefsList.addView(chefItem);
			}
		}else { 
			Toast.makeText(HomeActivity.this, R.string.chefs_not_found, Toast.LENGTH_SHORT).show();
		}

		if(homeInfo.getRecipeList()!=null && homeInfo.getRecipeList().size()>0 )
		{
				for(Recipe auxRecipe:homeInfo.getRecipeList())
				{
					HomeRecipeView recipeItem = new HomeRecipeView(HomeActivity.this,auxRecipe);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.leftMargin = 5;
					lp.rightMargin = 5;
					recipeItem.setLayoutParams(lp);
					recipesList.addView(recipeItem);
				}
		}else
		{
			Toast.makeText(HomeActivity.this,R.string.no_home_info,Toast.LENGTH_SHORT).show();
		}
		
		if(homeInfo.getSpecialsList()!=null && homeInfo.getSpecialsList().size()>0)
		{
				for (TvSpecial auxSpecial:homeInfo.getSpecialsList())
				{
					HomeTvSpecialView specialItem = new HomeTvSpecialView(HomeActivity.this,auxSpecial);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.leftMargin = 5;
					lp.rightMargin = 5;
					specialItem.setLayoutParams(lp);
					specialsList.addView(specialItem);
				}
		}else {
			Toast.makeText(HomeActivity.this,R.string.no_home_info, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Hides the loading indicator that openRecipe may have shown, logs the raw message under the
	 * tag "Home", and shows the user only a generic error toast.
	 */
	@Override
	public void serviceError(String msg) {
		hideLoading();
		Log.e("Home", msg);
		Toast.makeText(HomeActivity.this, R.string.error_while_bringing_info, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The chef goes into the intent as an extra, together with a "returnHome" flag set to true.
	 * The analytics event is sent before the screen opens.
	 */
	@Override
	public void openChef(Chef chef) {

		AndroidApplication.sendAnalitycs(this,"Evento","Home / Chefs","Filtrar por chefs");
		
		Intent intent = new Intent(HomeActivity.this, ChefDetailActivity.class);
		intent.putExtra("chef", chef);
		intent.putExtra("returnHome", true);
		startActivity(intent);
		

	}

	/**
	 * Does not navigate by itself: it shows loading and asks the controller for full details;
	 * navigation happens later in returnRecipeDetails, or stops in serviceError.
	 */
	@Override
	public void openRecipe(Recipe recipe) {

		AndroidApplication.sendAnalitycs(this,"Evento","Home / Recetas","Filtrar por recetas");
		
		showLoading();
		controller.getRecipeDetails(recipe);

	}

	public void openSpecial(TvSpecial special) {

		AndroidApplication.sendAnalitycs(this,"Evento","Home / Especiales","Filtrar por especiales");
		
		Intent intent = new Intent(HomeActivity.this, SpecialDetailActivity.class);
		intent.putExtra("special", special);
		intent.putExtra("returnHome", true);
		startActivity(intent);
	}

	/**
	 * Completes the openRecipe round trip. It clears the loading indicator and opens the detail
	 * screen with the fetched details and the "returnHome" flag.
	 */
	@Override
	public void returnRecipeDetails(RecipeDetails details) {
		hideLoading();

		Intent intent = new Intent(HomeActivity.this, RecipeDetailsActivity.class);
		intent.putExtra("details", details);
		intent.putExtra("returnHome", true);
		startActivity(intent);
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		if(firstOpened){
			firstOpened = false;
		}
		// If the slide menu is still open, it is closed by simulating a tap on its toggle button.
		if(isMenuOpen)
			btnSlide.performClick();
	}

	
	/**
	 * Back is handled in priority order: close the open menu, else close the ingredients panel,
	 * else close the visible search box. Only when none of these is open does it ask to leave the
	 * app.
	 */
	@Override
	public void onBackPressed(){

		if(isMenuOpen){
			btnSlide.performClick();
		}else{
			if(isIngridientsOpen){
				btnIngridients.performClick();
			}else if(viewSearchBox.getVisibility() == View.VISIBLE){
				this.closeSearch();
			}else{
				// The dialog is not cancelable, so back or an outside touch cannot dismiss it;
				// only "No" (keep the app open) or "Si" (finish this activity) closes it.
				final AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("¿Desea salir de la aplicación?");
				   builder.setCancelable(false).setNegativeButton("No",
				     new DialogInterface.OnClickListener() {
				         public void onClick(DialogInterface dialog, int id) {
				       //Si se elige la opcion "No" no se cierra. 
				         }
				      });
				     builder.setCancelable(false).setPositiveButton("Si",new DialogInterface.OnClickListener() {
				         public void onClick(DialogInterface dialog, int id) {
				        	 HomeActivity.this.finish();
				         }
				       });
				      final AlertDialog alert = builder.create();
				      alert.show();
				  }
		}
	}
	
	/**
	 * Overrides the base-class navigation helper to add FLAG_ACTIVITY_CLEAR_TOP. If the target
	 * activity is already in the back stack, the activities above it are finished instead of a new
	 * copy being stacked.
	 */
	@Override
	protected void startActivity(Class<? extends FoxlifeActivity> activity){
		Intent intent = new Intent(this,activity);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	
	/**
	 * The EasyTracker start here is paired with the stop in onStop, so analytics records only the
	 * time this screen is visible.
	 */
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
