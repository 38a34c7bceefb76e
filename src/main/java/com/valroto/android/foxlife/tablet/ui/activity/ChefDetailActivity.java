/*
 * Shows one chef taken from the "chef" intent extra: a header with name and recipe count, a
 * description and a flipper of show previews loaded through ChefDetailsController, and a paged
 * recipe list with four sort filters plus an A-Z letter bar. Each filter handler empties the list,
 * resets the paging fields and asks the controller for page 0. The controller's callbacks then
 * either replace the adapter or, after getMoreRecipes, append the next page. addShowRadio pairs
 * each flipper child with a radio indicator, and swipes caught in dispatchTouchEvent turn the
 * flipper. openChef reloads the same screen for another chef in place.
 */
package com.valroto.android.foxlife.tablet.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.tablet.controller.ChefDetailsController;
import com.valroto.android.foxlife.tablet.delegate.ChefDetailsDelegate;
import com.valroto.android.foxlife.tablet.ui.view.ChefShowPreview;
import com.valroto.android.foxlife.tablet.utils.DownloadImageTask;
import com.valroto.android.foxlife.tablet.utils.RecipeListAdapter;
import com.valroto.android.foxlife.tablet.utils.RecipesListInterface;
import com.google.analytics.tracking.android.EasyTracker;
import com.nordazo.android.commons.core.ui.gesture.GestureDetectorListener;
import com.nordazo.android.commons.core.ui.gesture.OnFlingListener;
import com.nordazo.android.foxlife.core.application.AndroidApplication;
import com.nordazo.android.foxlife.core.domain.Chef;
import com.nordazo.android.foxlife.core.domain.Recipe;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class ChefDetailActivity extends FoxlifeActivity implements ChefDetailsDelegate, RecipesListInterface, OnFlingListener{

	private Chef chef;
	private ChefDetailsController controller;
	private ProgressBar progressBarChefDetails;
	private ListView recipesListView;
	private RecipeListAdapter adapter;
	private LinearLayout viewFiltersContainer;
	private HorizontalScrollView lettersScroll;
	private ImageView chefsImage;
	private ViewFlipper showsFlipper;
	private GestureDetector gestureDetector;
	private RadioGroup radioCircles;
	/**
	 * Radio button ids indexed by flipper position; sized to the show count in
	 * chefsInformationCompleted, which must run before any addShowRadio call.
	 */
	private int[] radioButtons;
	private TextView labelRecent, labelMostVoted,labelMostComented,labelAlphabetic;
	/**
	 * Letter view tapped last, whose highlight is cleared on the next letter tap; null until the
	 * first tap.
	 */
	private View selectedLetter; 
    /**
     * The filter and sort order of the last fresh request, reused by getMoreRecipes so later pages
     * keep the same order.
     */
    private String selectedFilter;
    private int pageSelected = 0;
    /**
     * True only while a next-page request is pending; tells the callbacks whether to append to the
     * list or replace it.
     */
    private boolean addingRecipes ;
    private boolean sortDesc = true;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addingRecipes = false;
		// The controller must exist before findAndInitViews, which calls getChefInfo and
		// onClickRecent on it.
		controller = new ChefDetailsController();
		controller.setDelegate(this);
		controller.setContext(this);
		
		// The extra must be present, because findAndInitViews reads chef right away.
		chef = (Chef)getIntent().getSerializableExtra("chef");
		findAndInitViews();
		initMenu();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch passes through the gesture detector before the children see it, so a fling
		// anywhere reaches the swipe callbacks.
		if (gestureDetector.onTouchEvent(ev) && ev.getAction() == MotionEvent.ACTION_UP) {
			ev.setAction(MotionEvent.ACTION_CANCEL); // a swipe turned the shows: no tap on the show under it
		}
		return super.dispatchTouchEvent(ev);
	}

	protected void findAndInitViews() 
	{
		FoxlifeApplication.cleanList();
		progressBarChefDetails = (ProgressBar)findViewById(R.id.progressBarChefDetails);
		recipesListView = (ListView)findViewById(R.id.recipesListView);
		viewFiltersContainer = (LinearLayout)findViewById(R.id.viewFilterContainer);
		lettersScroll = (HorizontalScrollView)findViewById(R.id.scrollLetters);
		chefsImage = (ImageView)findViewById(R.id.chef_async_image);
		showsFlipper = (ViewFlipper)findViewById(R.id.showsFlipper);
		gestureDetector = new GestureDetector(new GestureDetectorListener(this));
		radioCircles = (RadioGroup)findViewById(R.id.flipperIndex);
		
		TextView nameAndRecipes = (TextView)findViewById(R.id.labelNameAndRecipes);
		
		labelRecent = (TextView)findViewById(R.id.labelRecentFilter);
		labelMostVoted = (TextView)findViewById(R.id.labelMostVotedFilter);
		labelMostComented = (TextView)findViewById(R.id.labelMostCommentedFilter);
		labelAlphabetic = (TextView)findViewById(R.id.labelAlphabeticFilter);
		
		labelRecent.setTypeface(FoxlifeApplication.getGothamLight());
		labelMostVoted.setTypeface(FoxlifeApplication.getGothamLight());
		labelMostComented.setTypeface(FoxlifeApplication.getGothamLight());
		labelAlphabetic.setTypeface(FoxlifeApplication.getGothamLight());
		
		
		// Bold name in lightGray, then the recipe count in hintGray; getColorForHtmml turns the
		// colors into hex for the font tags.
		String titleString =
				"<b><font color=\"#"+getColorForHtmml(R.color.lightGray)+"\">"+chef.getName()+"</font></b>"
				+ "<font color=\"#"+getColorForHtmml(R.color.hintGray)+"\"> ("+chef.getRecipesAmount()+" recetas)</font>";
		
		
		nameAndRecipes.setText(Html.fromHtml(titleString));
		nameAndRecipes.setTypeface(FoxlifeApplication.getGothamLight());
		
		controller.getChefInfo(chef.getId());
		// The "recent" filter is the default list and also sets the initial label colors.
		onClickRecent(null);
		
		RelativeLayout.LayoutParams imageLp = (RelativeLayout.LayoutParams)chefsImage.getLayoutParams();
		// The integer resource is a percentage of screen width. Example: width 1280, value 30,
		// margins 10+10 gives 1280*0.3-20 = 364 px wide, so the height is (int)(364*0.75) = 273.
		float percentaje = getResources().getInteger(R.integer.chef_details_left)* 0.01f;
		int screenSize = FoxlifeApplication.getAppContext().getScreenWidth();
		float imageSize = ((screenSize*percentaje)- imageLp.leftMargin - imageLp.rightMargin);
		
		imageLp.height =  (int)(imageSize*0.75);
		
		
		chefsImage.setLayoutParams(imageLp);
		new DownloadImageTask(chefsImage).execute(chef.getImageUrl());
		
		
        setUpTitle(chef.getName().toUpperCase());
        setUpLettersLabels();
        
	}
	
	/**
	 * Switches the screen to another chef without a new activity: header, title and image are
	 * reset, shows are cleared, then info and the recent list are requested again.
	 */
	public void openChef(Chef chefRef){
		this.chef=chefRef;
		TextView nameAndRecipes = (TextView)findViewById(R.id.labelNameAndRecipes);
		String titleString ="<b><font color=\"#"+getColorForHtmml(R.color.lightGray)+"\">"+chef.getName()+"</font></b>"
				+ "<font color=\"#"+getColorForHtmml(R.color.hintGray)+"\"> ("+chef.getRecipesAmount()+" recetas)</font>";
		nameAndRecipes.setText(Html.fromHtml(titleString));
		nameAndRecipes.setTypeface(FoxlifeApplication.getGothamLight());
		
		setUpTitle(StringUtils.capitalize(chef.getName()));
		// Flipper and indicators are emptied before getChefInfo, since its callback resizes
		// radioButtons and the new previews are appended from position 0.
		radioCircles.setVisibility(View.GONE);
		radioCircles.removeAllViews();
		showsFlipper.removeAllViews();
		chefsImage.setImageResource(R.drawable.default_img);
		
		controller.getChefInfo(chef.getId());
		onClickRecent(null);

		// The URL is kept as the view's tag, and the download task is handed to
		// FoxlifeApplication.insertList instead of being executed here.
		chefsImage.setTag(chef.getImageUrl());
	    
		FoxlifeApplication.insertList(new DownloadImageTask(chefsImage));
		closeSearch();
		
	}
	
	@Override
	public int makeView() 
	{
		return R.layout.chef_details;
	}
	
	/**
	 * Handles the A-Z bar; onClickAlphabetic also triggers it by clicking the first letter.
	 * Tapping "B" requests "title&letter=B", while "TODAS" requests plain "title" and gets its own
	 * background.
	 */
	public void onClickLetter(View v)
	{
		FoxlifeApplication.cleanList();
		progressBarChefDetails.setVisibility(View.VISIBLE);
	    if (selectedLetter != null){
	    	selectedLetter.setBackgroundColor(getResources().getColor(R.color.clear_color));
		}
		selectedLetter = v;
		selectedLetter.setBackgroundResource(R.drawable.chef_selector_letter);
		
		String letter = ((TextView)v).getText().toString();
        String orderPlusLetter = "title";
		if (!letter.equals("TODAS")){
			orderPlusLetter+= "&letter="+letter;
			
		} else {
			selectedLetter.setBackgroundResource(R.drawable.chef_selector_all);
		}
		// Letter lists are ascending, and getMoreRecipes reuses this flag.
		sortDesc = false;
		addingRecipes = false;
		controller.getRecipeListFor(orderPlusLetter,chef.getId(), 0, false);
		selectedFilter = orderPlusLetter;
		pageSelected = 0;

	}
	
	/**
	 * All four filter handlers share one pattern: recolor the labels, swap the tab background,
	 * hide or show the letter bar, clear the list, reset paging and request page 0 in descending
	 * order. v is not read, so null is accepted.
	 */
	public void onClickRecent(View v)
	{
		FoxlifeApplication.cleanList();
		AndroidApplication.sendAnalitycs(this, "Evento", "Cocinero / Ultimas recetas", chef.getName());
		progressBarChefDetails.setVisibility(View.VISIBLE);
		labelRecent.setTextColor(getResources().getColor(R.color.white));
		labelMostVoted.setTextColor(getResources().getColor(R.color.orange));
		labelMostComented.setTextColor(getResources().getColor(R.color.orange));
		labelAlphabetic.setTextColor(getResources().getColor(R.color.orange));
		
		viewFiltersContainer.setBackgroundResource(R.drawable.cooks_detail_filter_a);
		
		lettersScroll.setVisibility(View.GONE);

		// An empty adapter is set at once, so the previous filter's rows vanish while the request
		// runs.
		adapter = new RecipeListAdapter(this,R.layout.recipe_cell_horizontal,new ArrayList<Recipe>());
		recipesListView.setAdapter(adapter);
		sortDesc = true;
		addingRecipes = false;
		controller.getRecipeListFor("Publish_date",chef.getId(), 0, true );
		selectedFilter = "Publish_date";
		pageSelected = 0;
	}
	
	public void onClickMostVoted(View v)
	{
		FoxlifeApplication.cleanList();
		AndroidApplication.sendAnalitycs(this, "Evento", "Cocinero / Recetas +Votadas", chef.getName());
		progressBarChefDetails.setVisibility(View.VISIBLE);
		labelRecent.setTextColor(getResources().getColor(R.color.orange));
		labelMostVoted.setTextColor(getResources().getColor(R.color.white));
		labelMostComented.setTextColor(getResources().getColor(R.color.orange));
		labelAlphabetic.setTextColor(getResources().getColor(R.color.orange));
		
		viewFiltersContainer.setBackgroundResource(R.drawable.cooks_detail_filter_b);
		
		lettersScroll.setVisibility(View.GONE);
		
		adapter = new RecipeListAdapter(this,R.layout.recipe_cell_horizontal,new ArrayList<Recipe>());
		recipesListView.setAdapter(adapter);
		sortDesc = true;
		addingRecipes = false;
		controller.getRecipeListFor("votes",chef.getId(), 0, true );
		selectedFilter = "votes";
		pageSelected = 0;
	}
	
	public void onClickMostCommented(View v)
	{
		FoxlifeApplication.cleanList();
		AndroidApplication.sendAnalitycs(this, "Evento", "Cocinero / Recetas +Comentadas", chef.getName());
		progressBarChefDetails.setVisibility(View.VISIBLE);
		labelRecent.setTextColor(getResources().getColor(R.color.orange));
		labelMostVoted.setTextColor(getResources().getColor(R.color.orange));
		labelMostComented.setTextColor(getResources().getColor(R.color.white));
		labelAlphabetic.setTextColor(getResources().getColor(R.color.orange));
		
		viewFiltersContainer.setBackgroundResource(R.drawable.cooks_detail_filter_c);
		
		lettersScroll.setVisibility(View.GONE);
		
		adapter = new RecipeListAdapter(this,R.layout.recipe_cell_horizontal,new ArrayList<Recipe>());
		recipesListView.setAdapter(adapter);
		sortDesc = true;
		addingRecipes = false;
		controller.getRecipeListFor("fb_comments",chef.getId(), 0, true );
		selectedFilter = "fb_comments";
		pageSelected = 0;
	}
	
	/**
	 * Requests nothing itself: it shows the letter bar and clicks its first child, so the request
	 * and paging state come from onClickLetter. The scroll's first child must be a LinearLayout of
	 * letter views.
	 */
	public void onClickAlphabetic(View v)
	{
		FoxlifeApplication.cleanList();
		AndroidApplication.sendAnalitycs(this, "Evento", "Cocinero / Recetas Orden A-Z", chef.getName());
		progressBarChefDetails.setVisibility(View.VISIBLE);
		labelRecent.setTextColor(getResources().getColor(R.color.orange));
		labelMostVoted.setTextColor(getResources().getColor(R.color.orange));
		labelMostComented.setTextColor(getResources().getColor(R.color.orange));
		labelAlphabetic.setTextColor(getResources().getColor(R.color.white));
		
		viewFiltersContainer.setBackgroundResource(R.drawable.cooks_detail_filter_d);
		
		lettersScroll.setVisibility(View.VISIBLE);
		
		adapter = new RecipeListAdapter(this,R.layout.recipe_cell_horizontal,new ArrayList<Recipe>());
		recipesListView.setAdapter(adapter);
		LinearLayout lettersLayout = (LinearLayout)lettersScroll.getChildAt(0);
		lettersLayout.getChildAt(0).performClick();
		
	}
	
	/**
	 * %X prints the ARGB value in hex and substring(2) drops the alpha byte. Example: 0xFFCCCCCC
	 * becomes "FFCCCCCC", then "CCCCCC". This holds only for alpha of at least 0x10, since %X
	 * prints no leading zeros.
	 */
	protected String getColorForHtmml (int colorResource){
		int color= getResources().getColor(colorResource);
		return String.format("%X",color).substring(2);
	}
	
	/**
	 * The description is hidden when null, empty or "{}". Each show id is parsed as an Integer,
	 * stored on the chef and given a ChefShowPreview; a non-numeric id throws
	 * NumberFormatException.
	 */
	@Override
	public void chefsInformationCompleted(Chef chefWithInfo) 
	{
		chef.setDescription(chefWithInfo.getDescription());
		TextView labelDescription = (TextView)findViewById(R.id.labelDescription);
		String description = chefWithInfo.getDescription();
		if (description != null && !description.equals("{}") && !description.equals("")){
			labelDescription.setText(chefWithInfo.getDescription());
			labelDescription.setTypeface(FoxlifeApplication.getGothamBook());
		} else {
			labelDescription.setVisibility(View.GONE);
		}
		
		// Sized before any preview is added, so addShowRadio can index it by flipper position.
		radioButtons = new int[chefWithInfo.getShows().size()];
		for (String showId : chefWithInfo.getShows()) {
			chef.addShow(Integer.valueOf(showId));
			new ChefShowPreview(this, Integer.valueOf(showId));
		}
	}
	
	/**
	 * Does nothing with fewer than two shows. ViewFlipper wraps from the last child to the first,
	 * and the indicator follows the displayed index.
	 */
	public void swypeRightToLeft()
	{
		if (showsFlipper.getChildCount() >= 2 ) {
			showsFlipper.showNext();
			radioCircles.check(radioButtons[showsFlipper.getDisplayedChild()]);
		}
		
	}
	public void swypeLeftToRight()
	{
		if (showsFlipper.getChildCount() >= 2 ) {
			showsFlipper.showPrevious();
			radioCircles.check(radioButtons[showsFlipper.getDisplayedChild()]);
		}
	}

	@Override
	public void serviceError(String errorMessage) 
	{
		Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void recipesListCompleted(ArrayList<Recipe> arrayData) 
	{
		// A fresh list replaces the adapter; a next page is appended to the current one.
		progressBarChefDetails.setVisibility(View.GONE);
		if (addingRecipes){
			addingRecipes = false;
			adapter.addMoreRecipes(arrayData);
		} else {
			adapter = new RecipeListAdapter(this,R.layout.recipe_cell_horizontal,arrayData);
			recipesListView.setAdapter(adapter);
		}
	}
	
	@Override
	public void recipesError(String message) 
	{
		progressBarChefDetails.setVisibility(View.GONE);
		if (addingRecipes){
			addingRecipes = false;
			// Rolls the page back so the next getMoreRecipes asks for the failed page again; no
			// message is shown.
			pageSelected--;
		} else {
			// A failed fresh request leaves an empty list and shows the "no results" toast.
			adapter = new RecipeListAdapter(this,R.layout.recipe_cell_horizontal,new ArrayList<Recipe>());
			recipesListView.setAdapter(adapter);
			Toast.makeText(this, getResources().getString(R.string.no_results_found), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Asks for the next page with the last filter and order; pages count from 0.
	 */
	public void getMoreRecipes()
	{
		pageSelected++;
		addingRecipes  = true;
		controller.getRecipeListFor(selectedFilter,chef.getId(), pageSelected , sortDesc );
	}
	
	private void setUpLettersLabels()
	{
		// The scroll's only child is expected to be a LinearLayout whose children are all
		// TextViews.
		LinearLayout lettersLayout = (LinearLayout)lettersScroll.getChildAt(0);
		lettersLayout.setBackgroundResource(R.color.clear_color);
		lettersScroll.setBackgroundResource(R.drawable.chef_az_back);
		for (int i = 0; i < lettersLayout.getChildCount(); i++) {
			TextView letter =  (TextView)lettersLayout.getChildAt(i);
			letter.setTypeface(FoxlifeApplication.getGothamBold());
		}
		
	}
	
	public void addShowRadio(ChefShowPreview item)
	{
		RadioButton button = new RadioButton(this);
		button.setButtonDrawable(getResources().getDrawable(R.drawable.radio));
		button.setClickable(false);
		button.setPadding(5, 0, 5, 0);
		radioCircles.addView(button);
		// The child count before adding the item is the position this preview will take, so the
		// slot must be filled before addView below. The first indicator stays checked.
		radioButtons[showsFlipper.getChildCount()] =button.getId();
		radioCircles.check(radioButtons[0]);
		
		showsFlipper.addView(item);
		
		// Indicators appear only once there are at least two previews to flip between.
		if (showsFlipper.getChildCount() > 1) {
			radioCircles.setVisibility(View.VISIBLE);
		} 
	}
	
	@Override
    public void onStart() 
      {      
          super.onStart();
          // EasyTracker is given each start and stop so the screen's analytics session follows the
          // activity lifecycle.
          EasyTracker.getInstance(this).activityStart(this);
      }  

    @Override
    public void onStop() 
      {      
          super.onStop();
          EasyTracker.getInstance(this).activityStop(this);
      }
}
