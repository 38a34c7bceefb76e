/*
 * Shows one recipe passed in the launching Intent: header labels and counters, a flipper of an
 * optional video followed by images with radio-dot indicators, an ingredient list, and a second
 * flipper that toggles between the cooking steps and a Facebook comments WebView. Every touch
 * reaches onTouch through dispatchTouchEvent; on finger-down it decides whether the gesture flips
 * images, is left to the comments area, or manually scrolls the details layout. Sharing goes three
 * ways: a Facebook feed post, a Facebook cook action whose returned id is registered through
 * UserService, and a tweet. The tweet needs connectToTwitterOrder, then the login screen's result
 * in onActivityResult, then TwittInfoTask storing the token, before updateTwitter can read it
 * back. The video player, if one is created, follows the activity's resume, pause and stop.
 */
package com.valroto.android.foxlife.phone.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.android.Facebook;
import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.fsapp.core.CreateVideoPlayer;
import com.valroto.android.foxlife.fsapp.core.GoogleDfpPlayerFOXSportsM3U8HLS.VideoPlayerAdsManagerFOXSports;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.share.Const;
import com.valroto.android.foxlife.phone.ui.share.TwitterLoginActivity;
import com.valroto.android.foxlife.phone.ui.view.ConversorPopUp;
import com.valroto.android.foxlife.phone.ui.view.IngridientListItem;
import com.valroto.android.foxlife.phone.ui.view.PurchaseProPopUp;
import com.valroto.android.foxlife.phone.ui.view.SharePopUp;
import com.valroto.android.foxlife.tablet.utils.DownloadImageTask;
import com.google.analytics.tracking.android.EasyTracker;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.net.NetworkUtils;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.foxlife.core.application.AndroidApplication;
import com.nordazo.android.foxlife.core.domain.Component;
import com.nordazo.android.foxlife.core.domain.Ingridient;
import com.nordazo.android.foxlife.core.domain.RecipeDetails;
import com.nordazo.android.foxlife.core.domain.VideoItem;
import com.nordazo.android.foxlife.core.service.UserService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Shows info about a recipe and registers the checkIns from facebook.
 */
@SuppressLint({ "DefaultLocale", "SetJavaScriptEnabled" })
public class RecipeDetailsActivity extends FoxlifeActivity implements VideoPlayerAdsManagerFOXSports.GoogleVideoPlayerCallbacks {

	/**
	 * Static vars
	 */
	public static final String DETAILS = "details";
	// The page template has two placeholders: @width gets the usable screen width in pixels and
	// @link gets the HTML-encoded recipe link, both filled in setupCommentsFlipper. The inline
	// script adds the Facebook JavaScript SDK once, keyed by the 'facebook-jssdk' id, and the
	// fb:comments tag shows up to 10 posts for that link.
	protected static final String HTML_TOLOAD = "<html xmlns:fb=\"http://ogp.me/ns/fb#\"><head><title>Facebooktest</title></head><body><div id=\"fb-root\"></div><script>(function(d, s, id) {"
			+ "var js, fjs = d.getElementsByTagName(s)[0];if (d.getElementById(id)) return;js = d.createElement(s); js.id = id;js.src = \"//connect.facebook.net/en_US/all.js#xfbml=1\";fjs.parentNode.insertBefore(js, fjs);}"
			+ "(document, 'script', 'facebook-jssdk'));</script><fb:comments href=\"@link\" width=\"@width\" num_posts=\"10\" mobile=\"true\"></fb:comments></body></html>";
	
	/**
	 * Vars
	 */
	
	private static final String TAG = "Recipes Details Act";

	// Read from the Intent extras in onCreate; every setup method dereferences it, so it must be
	// set before findAndInitViews runs.
	private RecipeDetails details;
	// Children are the video container at index 0 when the recipe has a video id, then one
	// ImageView per image URL. The child index always matches the index into radioButtonIds.
	private ViewFlipper imagesFlipper;
	// Child 0 is the scrollable procedure page and child 1 is the comments WebView, in the order
	// setupCommentsFlipper adds them.
	private ViewFlipper commentsFlipper;
	// Entry i holds the id of the indicator dot for imagesFlipper child i, so a swipe can check
	// the dot that matches getDisplayedChild().
	private int[] radioButtonIds;
	private RadioGroup selectedRadio;
	private LinearLayout ingridientsContainer;
	private LinearLayout commentsFilter;
	private TextView procedureLabel;
	private TextView commentsLabel;
	// 0 while the procedure page is shown and 1 while the comments page is shown; the two filter
	// labels test it so that repeated taps on the active label do nothing.
	private int flipperShowing = 0;
	private Twitter twitter;
	// Obtained in connectTwitter and later exchanged in TwittInfoTask, together with the same
	// twitter instance, for the access token.
	private RequestToken requestToken;
	// The Intent returned by the Twitter login screen; TwittInfoTask reads the "oauth_verifier"
	// extra from it.
	private Intent twitterLogInData;
	// Set by updateTwitter before it starts its posting thread, and read inside that thread to
	// decide whether to attach pathToShare as media.
	private boolean savedImage;
	private String pathToShare;
	/**
	 * Last selected ingredient.
	 */
	private IngridientListItem selectedIngridient;
	// Scrolled by hand through scrollTo from onTouch instead of through a ScrollView.
	private LinearLayout detailsMainLayout;
	
	// 0 means the header is not yet measured; the first onTouch measures it and sizes
	// commentsFlipper once.
	private int headerHeight = 0;
	// Vertical scroll offset taken from getCurrentOffset() on every event; it turns raw screen Y
	// into content Y for hit tests and is the base for scrollTo.
	private float currentOffset = 0;
	// These four gesture flags are reset on every ACTION_DOWN and steer how the following MOVE and
	// UP events are handled.
	private boolean scrolling = false;
	private boolean horizontalImageSwype = false;
	private boolean horizontalCommentsSwype = false;
	private boolean actionPerformed = false;

	// Finger-down position; Y is the raw screen coordinate, so the offset stays stable while the
	// layout itself scrolls.
	private float startX;
	private float startY;
	// Kept as a field because ACTION_UP passes the last vertical distance on to scrollContinuous.
	private int movementY;

	
    /*
	 * Video variables.
	 */
	public CreateVideoPlayer cvp;

	// Requires the extras to hold a RecipeDetails under DETAILS; without it the cast or getId()
	// fails before any view is set up.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Getting recipe details
		details = (RecipeDetails) getIntent().getExtras().getSerializable(DETAILS);

		// Adding info to last viewed recipes list.
		FoxlifeApplication.getAppContext().addLastViewedId(details.getId());
		
		// The menu is set up before findAndInitViews, which then fills the layout returned by
		// makeView.
		initMenu();

		findAndInitViews();
	}

	@Override
	protected void findAndInitViews() {
		FoxlifeApplication.cleanStack();
		imagesFlipper = (ViewFlipper) findViewById(R.id.recipeFlipper);
		commentsFlipper = (ViewFlipper) findViewById(R.id.rd_filtered_content);
		selectedRadio = (RadioGroup) findViewById(R.id.radioGallery);
		ingridientsContainer = (LinearLayout) findViewById(R.id.rd_ingridients_list);
		commentsFilter = (LinearLayout) findViewById(R.id.rd_comments_filter);
		detailsMainLayout = (LinearLayout) findViewById(R.id.details_layout);
		procedureLabel = (TextView) findViewById(R.id.filterProcedure);
		commentsLabel = (TextView) findViewById(R.id.filterComments);
		TextView showName = (TextView) findViewById(R.id.labelRecipeShowName);
		TextView recipeName = (TextView) findViewById(R.id.labelRecipeName);
		TextView category = (TextView) findViewById(R.id.labelRecipeType);
		TextView mainIngridient = (TextView) findViewById(R.id.labelRecipeMainIng);
		TextView author = (TextView) findViewById(R.id.labelRecipeAuthor);
		TextView serves = (TextView) findViewById(R.id.labelRecipeServes);
		TextView ratingText = (TextView) findViewById(R.id.labelRecipeRatingText);
		RatingBar rating = (RatingBar) findViewById(R.id.ratingBarRecipe);
		TextView labelLikes = (TextView) findViewById(R.id.labelLikes);
		TextView labelComments = (TextView) findViewById(R.id.labelComments);
		TextView labelViews = (TextView) findViewById(R.id.labelViews);
		TextView labelIngridients = (TextView) findViewById(R.id.labelIngridients);
		ImageView ingridientsImg = (ImageView) findViewById(R.id.ingridientsImage);
		ImageView shareBtn = (ImageView) findViewById(R.id.rd_share);
		ImageView buttonImCooking = (ImageView) findViewById(R.id.rdBtnCoocking);
		
		// Labels and values get the light typeface; the recipe name, the ingredients header and
		// the filter labels' neighbours use the book weight.
		procedureLabel.setTypeface(FoxlifeApplication.getGothamLight());
		commentsLabel.setTypeface(FoxlifeApplication.getGothamLight());
		labelIngridients.setTypeface(FoxlifeApplication.getGothamBook());
		recipeName.setTypeface(FoxlifeApplication.getGothamBook());
		category.setTypeface(FoxlifeApplication.getGothamLight());
		showName.setTypeface(FoxlifeApplication.getGothamLight());
		author.setTypeface(FoxlifeApplication.getGothamLight());
		mainIngridient.setTypeface(FoxlifeApplication.getGothamLight());
		serves.setTypeface(FoxlifeApplication.getGothamLight());
		ratingText.setTypeface(FoxlifeApplication.getGothamLight());
		labelLikes.setTypeface(FoxlifeApplication.getGothamLight());
		labelComments.setTypeface(FoxlifeApplication.getGothamLight());
		labelViews.setTypeface(FoxlifeApplication.getGothamLight());
		
		// An empty show name hides its label. The analytics event is sent only when a show name is
		// present.
		if (details.getShowName().equals("")) {
			showName.setVisibility(View.GONE);
		} else {
			showName.setVisibility(View.VISIBLE);
			showName.setText(details.getShowName().toUpperCase());
			AndroidApplication.sendAnalitycs(this, "Evento", "Recetas", details.getFullName());
		}
		
		if (details.getCategory().equals("")) {
			category.setVisibility(View.GONE);
		} else {
			category.setVisibility(View.VISIBLE);
			category.setText(details.getCategory());
		}
		
		recipeName.setText(details.getFullName());
		mainIngridient.setText("Ingrediente principal: " + details.getMainIngridient());
		author.setText("Autor: " + details.getAuthorsName());
		// A portion count of 0 or less is shown as "-" rather than as a number.
		String porciones;
		if (details.getPortions() > 0) {
			porciones = String.valueOf(details.getPortions());
		} else {
			porciones = "-";
		}
		serves.setText("Porciones: " + porciones);
		ratingText.setText("Valoraci\u00f3n: " + details.getRating() + "/5 (" + details.getVotesAmount() + " votos)");
		
		// Large counts are shortened by truncating integer division: 999 shows as "999", 1500 as
		// "1K", 2750000 as "2M". Comments and views below use the same rule.
		if (details.getLikes() < 1000) {
			labelLikes.setText("" + details.getLikes());	
		} else if (details.getLikes() < 1000000) {
			int thousands = (int) (details.getLikes() / 1000);
			labelLikes.setText(thousands + "K");
		} else {
			int millions = (int) (details.getLikes() / 1000000);
			labelLikes.setText(millions + "M");
		}
		
		if (details.getComments() < 1000) {
			labelComments.setText("" + details.getComments());	
		} else if (details.getComments() < 1000000) {
			int thousands = (int) (details.getComments() / 1000);
			labelComments.setText(thousands + "K");
		} else {
			int millions = (int) (details.getComments() / 1000000);
			labelComments.setText(millions + "M");
		}
		
		if (details.getVisits() < 1000) {
			labelViews.setText("" + details.getVisits());	
		} else if (details.getVisits() < 1000000) {
			int thousands = (int) (details.getVisits() / 1000);
			labelViews.setText(thousands + "K");
		} else {
			int millions = (int) (details.getVisits() / 1000000);
			labelViews.setText(millions + "M");
		}
		
		rating.setRating(details.getRating());
		// Returning true consumes every touch, so the rating bar only displays the value and
		// cannot be changed by the user.
		rating.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		ingridientsImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ConversorPopUp dialog = new ConversorPopUp(RecipeDetailsActivity.this);
				// The pop-up is as wide as the window; its height is the window height times a
				// resource integer divided by 10. For example, 7 with a 1000 px window gives 700
				// px.
				dialog.getWindow().setLayout(getWindow().peekDecorView().getWidth(),
						(int) (getWindow().peekDecorView().getHeight() * 
								(getResources().getInteger(R.integer.conversor_closed_percentaje) / 10.0)));
				dialog.show();
			}
		});
		procedureLabel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With exactly two children, showNext and showPrevious both switch to the other
				// page, because ViewFlipper wraps around. The flipperShowing guard is what keeps a
				// tap from leaving the page already shown.
				if (flipperShowing != 0) {
					commentsLabel.setTextColor(getResources().getColor(R.color.orange));
					procedureLabel.setTextColor(getResources().getColor(R.color.white));
					commentsFilter.setBackgroundResource(R.drawable.recipe_detail_filter_a);
					commentsFlipper.showNext();
					flipperShowing = 0;
				}
			}
		});
		commentsLabel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (flipperShowing != 1) {
					commentsLabel.setTextColor(getResources().getColor(R.color.white));
					procedureLabel.setTextColor(getResources().getColor(R.color.orange));
					commentsFilter.setBackgroundResource(R.drawable.recipe_detail_filter_b);
					commentsFlipper.showPrevious();
					flipperShowing = 1;
				}
			}
		});
		// The analytics event is sent before the connectivity check, so share taps are counted
		// even when offline.
		shareBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AndroidApplication.sendAnalitycs(RecipeDetailsActivity.this, "Evento", "Recetas / Share", details.getFullName());
				if (!NetworkUtils.isOnline(FoxlifeApplication.getAppContext())) {
					showConnectionPopUp();
					return;
				}
				SharePopUp popUp = new SharePopUp(RecipeDetailsActivity.this, false, details);
				popUp.getWindow().setLayout(getWindow().peekDecorView().getWidth(),
						(int) (getWindow().peekDecorView().getHeight() *
							(getResources().getInteger(R.integer.share_pop_up_percentaje) / 10.0)));
				popUp.show();
			}
		});
		// Only purchased users reach the share pop-up, which gets true here instead of false;
		// everyone else gets the purchase pop-up.
		buttonImCooking.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (FoxlifeApplication.getAppContext().isPurchased()) {
					if (!NetworkUtils.isOnline(FoxlifeApplication.getAppContext())) {
						showConnectionPopUp();
						return;
					}
					SharePopUp popUp = new SharePopUp(RecipeDetailsActivity.this, true, details);
					popUp.getWindow().setLayout(getWindow().peekDecorView().getWidth(),
							(int) (getWindow().peekDecorView().getHeight() * 
									(getResources().getInteger(R.integer.share_pop_up_percentaje) / 10.0)));
					popUp.show();
				} else {
					PurchaseProPopUp popUp = new PurchaseProPopUp(RecipeDetailsActivity.this);
					popUp.show();
				}
			}
		});
		
		// Dynamic content is built after all fixed views are found, because these methods read
		// imagesFlipper, procedureLabel and the label text sizes set up above.
		setUpImages(); //Image Flipper
		setUpIngridients(); //Ingridient list
		setupCommentsFlipper(); //Comments flipper
		loadBannerAd();
	}
	
	@Override
	public int makeView() {
		return R.layout.recipe_details;
	}
	
	// Favorites need the purchased state. Otherwise the purchase pop-up is shown and nothing is
	// stored.
	public void onClickMakeFavorite(View v) {
		if (FoxlifeApplication.getAppContext().isPurchased()) {
			addRecipeToFavorites(details.getId());
		} else {
			PurchaseProPopUp popUp = new PurchaseProPopUp(this);
			popUp.show();
		}
	}
	
	// Every touch event passes through onTouch before normal dispatch; onTouch's return value is
	// ignored, so child views still get the event.
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		onTouch(null, event);
		return super.dispatchTouchEvent(event);
	}
	
	// For each component it adds a title row when the component is named, then one
	// IngridientListItem per ingredient, then a closing footer row. The container height is fixed
	// to child count times the measured height of the first ingredient row. If there are no
	// ingredients, that height stays 0 and the container collapses.
	protected void setUpIngridients() {
		ArrayList<Component> components = details.getComponents();
		int ingridientHeight = 0;
		
		for (Component step : components) {
			if (step.getName() == null || step.getName().length() == 0) {
				// ignora que sea nulo;
			} else {
				View ingridientTitle = LayoutInflater.from(this).inflate(R.layout.ingridient_list_item, null, true);
				
				TextView textAux = (TextView) ingridientTitle.findViewById(R.id.ingridient_label);
				textAux.setText(step.getName());
				textAux.setTypeface(FoxlifeApplication.getGothamBook());
				
				CheckBox ingridientCheckbox = (CheckBox) ingridientTitle.findViewById(R.id.ingridient_checkbox);
				ingridientCheckbox.setVisibility(View.INVISIBLE);
				ingridientCheckbox.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// do nothing...
					}
				});
				ingridientsContainer.addView(ingridientTitle);
			}
			for (Ingridient ingridient : step.getIngridients()) {
				IngridientListItem item = new IngridientListItem(this, ingridient);
				// Matching by name moves the pending selection onto the newly built row, so
				// postIngridientsService acts on a view that is actually in the list.
				if (selectedIngridient != null && selectedIngridient.getIngridient().getName().equals(ingridient.getName())) {
					selectedIngridient = item;
				}
				ingridientsContainer.addView(item);
				if (ingridientHeight == 0) {
					// measure(0, 0) passes UNSPECIFIED for both dimensions, giving the row's
					// natural height before layout has run.
					item.measure(0, 0);
					ingridientHeight = item.getMeasuredHeight();
				}
			}
		}
		// Angled margin bottom image... 
		View footerView = LayoutInflater.from(this).inflate(R.layout.ingridient_list_item, null, true);
		((LinearLayout) footerView.findViewById(R.id.linearIngredientItem)).setBackgroundResource(R.drawable.list_ingredients_down);
		// The footer reuses the ingredient row layout only for its angled background; its checkbox
		// is hidden and its click does nothing.
		CheckBox ingridientCheckbox = (CheckBox) footerView.findViewById(R.id.ingridient_checkbox);
		ingridientCheckbox.setVisibility(View.INVISIBLE);
		ingridientCheckbox.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// do nothing...
			}
		});
		ImageView imgMargin = (ImageView) footerView.findViewById(R.id.imageMargin);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		lp.bottomMargin = 10;
		imgMargin.setLayoutParams(lp);
		// The fixed height below counts every child in the container, including any present before
		// this call. For example, a kept header, 1 title, 5 ingredients and the footer make 8
		// rows; at 60 px each that is 480 px.
		ingridientsContainer.addView(footerView);
		
		//Resizing list container.
		LayoutParams ingLp = new LayoutParams(LayoutParams.MATCH_PARENT, ingridientsContainer.getChildCount() * ingridientHeight);
		// Top and bottom margins reuse the image flipper's left padding, so the spacing matches
		// the gallery above.
		ingLp.bottomMargin = imagesFlipper.getPaddingLeft();
		ingLp.topMargin = imagesFlipper.getPaddingLeft();
		
		ingridientsContainer.setLayoutParams(ingLp);
		detailsMainLayout.invalidate();
	}

	// Keeps only child 0, rebuilds the rows, then adds the pending ingredient. setUpIngridients
	// must run first so that selectedIngridient points at the rebuilt row, and the field is
	// cleared so the add happens only once.
	@Override
	public void postIngridientsService() {
		View ingTitle = ingridientsContainer.getChildAt(0);
		ingridientsContainer.removeAllViews();
		ingridientsContainer.addView(ingTitle);
		setUpIngridients();
		if (selectedIngridient != null) {
			selectedIngridient.addIngridientToList();
			selectedIngridient = null;
		}
	}
	
	// A cancelled login drops both pending actions, the ingredient add and the favorite, so
	// neither runs on a later login.
	@Override
	public void userLogInCancelled() {
		super.userLogInCancelled();
		selectedIngridient = null;
		loginForFavorite = false;
	}

	/**
	 * Aux methods to insert the data into the flipper and don't read the details each time
	 */
	protected void setupCommentsFlipper() {
		// The procedure ScrollView is added first and the WebView second; the filter labels depend
		// on this child order.
		ScrollView scroll = new ScrollView(this);
		scroll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// setOverScrollMode exists only from Gingerbread on, hence the API level check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			scroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		LinearLayout procedureContainer = new LinearLayout(this);
		procedureContainer.setOrientation(LinearLayout.VERTICAL);
		procedureContainer.setPadding(15, 0, 15, 0);
		procedureContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		TextView mainIngridient = (TextView) findViewById(R.id.labelRecipeMainIng);
		ArrayList<Component> procedures = details.getPreparations();
		
		for (Component step : procedures) {
			TextView textAux;
			// A step with no name gets no title text, but its image and procedure text are still
			// added.
			if (step.getName() == null || step.getName().equals("")) {
				// ignora que sea nulo;
			} else {
				textAux = new TextView(this);
				LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				lp.topMargin = 10;
				lp.bottomMargin = 5;
				textAux.setLayoutParams(lp);
				textAux.setText(step.getName());
				textAux.setTextColor(getResources().getColor(R.color.lightGray));
				textAux.setTypeface(FoxlifeApplication.getGothamBook());
				textAux.setTextSize(TypedValue.COMPLEX_UNIT_PX, procedureLabel.getTextSize());
				procedureContainer.addView(textAux);
			}
			if (step.getImage() == null || step.getImage().equals("")) {
				//Do nothing
			} else {
				ImageView imageAux = new ImageView(this);
				// Height uses integer arithmetic left to right: a 1080 px screen gives 1080/3=360,
				// ×5=1800, /7=257 px.
				imageAux.setLayoutParams(
						new LayoutParams(LayoutParams.MATCH_PARENT, 
								FoxlifeApplication.getAppContext().getScreenWidth() / 3 * 5 / 7));
				imageAux.setBackgroundResource(R.drawable.home_frame_picture);
				imageAux.setImageResource(R.drawable.default_img);
				imageAux.setScaleType(ScaleType.FIT_XY);
				// The image URL is stored as the view's tag and the same view is handed to
				// DownloadImageTask; the default image shows until then.
				imageAux.setTag(step.getImage());
				new DownloadImageTask(imageAux).execute(step.getImage());
				procedureContainer.addView(imageAux);
			}
			textAux = new TextView(this);
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.bottomMargin = 10;
			textAux.setLayoutParams(lp);
			// Tabs are removed and newlines become <br /> because Html.fromHtml collapses plain
			// whitespace, which would otherwise merge the step's lines.
			textAux.setText(Html.fromHtml(step.getProcedure().replace("\t", "").replace("\n", "<br />")));
			textAux.setTextColor(getResources().getColor(R.color.lightGray));
			textAux.setTypeface(FoxlifeApplication.getGothamLight());
			textAux.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainIngridient.getTextSize());
			
			procedureContainer.addView(textAux);
		}
		scroll.addView(procedureContainer);
		commentsFlipper.addView(scroll);
		
		WebView commentsView = new WebView(this);
		commentsView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// 20 px is taken off for horizontal padding; on a 720 px screen the widget gets width 700.
		int screenAvailable = FoxlifeApplication.getAppContext().getScreenWidth() - 20; //horizontal padding
		String html = HTML_TOLOAD.replace("@width", "" + screenAvailable);
		// The link is HTML-encoded because it goes inside a double-quoted attribute in the
		// template.
		html = html.replace("@link", TextUtils.htmlEncode(details.getLink()));
		WebSettings webSettings = commentsView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// The Facebook base URL gives the protocol-relative script source in the template a scheme
		// and host to resolve against.
		commentsView.loadDataWithBaseURL("http://www.facebook.com", html, "text/html", null, null);
		
		commentsFlipper.addView(commentsView);
	}
	
	
	// Always returns actionPerformed, the value dispatchTouchEvent ignores; all effects come from
	// the scrolling and flipping it does itself.
	public boolean onTouch(View view, MotionEvent event) {
		// Sizing waits for the first touch, when the header and filter bar have measured heights.
		if (headerHeight == 0) {
			headerHeight = findViewById(R.id.header_include).getMeasuredHeight();
			// Comments area height is screen height minus filter bar minus header, for example
			// 1280 − 80 − 100 = 1100 px.
			int flipperHeight = FoxlifeApplication.getAppContext().getScreenHeight()
					- commentsFilter.getMeasuredHeight() - headerHeight;
			
			LayoutParams commentsLp = (LayoutParams) commentsFlipper.getLayoutParams();
			commentsLp.height = flipperHeight;
			commentsFlipper.setLayoutParams(commentsLp);
		}
		// Inherited helpers set up velocity tracking for this event before the current scroll
		// offset is read.
		initScrollView(this);
		initVelocityTrackerIfNotExists();
		trackVelocity(event);
		currentOffset = getCurrentOffset();
		
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = event.getX();
			startY = event.getRawY();
			horizontalCommentsSwype = false;
			horizontalImageSwype = false;
			scrolling = false;
			actionPerformed = false;
			// Hit test in content coordinates: raw Y plus scroll offset is compared with the
			// flipper bounds shifted by the header height. With a 100 px header, flipper 0–400 and
			// offset 0, a touch at raw Y 250 falls between 100 and 500 and starts an image swipe.
			if (imagesFlipper.getBottom() + headerHeight > currentOffset + startY
					&& imagesFlipper.getTop() + headerHeight < currentOffset + startY) {
				horizontalImageSwype = true;
			}
			// Touches below the top of the comments flipper are left to its own children. Anything
			// above, including the image area, starts as a page scroll.
			if (commentsFlipper.getTop() + headerHeight < currentOffset + startY) {
				horizontalCommentsSwype = true;
			} else {
				scrolling = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int movementX = (int) (event.getX() - startX);
			 movementY = (int) (startY - event.getRawY());
			
			// Nothing is decided until the finger has moved at least 15 px on some axis. Gestures
			// in the comments area are never handled here.
			if (Math.abs(movementY) < 15 && Math.abs(movementX) < 15 || horizontalCommentsSwype) {
				//Wait until we can get the X or Y axis movement
				return false;
			} else if (horizontalImageSwype) {
				// A mainly horizontal move flips exactly one image per gesture; actionPerformed
				// blocks further flips until the next ACTION_DOWN.
				if (Math.abs(movementX) > Math.abs(movementY)) {
					scrolling = false;
					if (!actionPerformed) {
						// The finger moving right (positive X) shows the previous image; moving
						// left shows the next.
						if (movementX > 0) {
							swypeImageToRight();
						} else {
							swypeImageToLeft();
						}
						actionPerformed = true;
					}
				} else {
					// A mainly vertical move in the image area becomes a page scroll. Later moves
					// take the scrolling branch, since scrolling was also set on finger-down.
					horizontalImageSwype = false;
					if (currentOffset + movementY < 0) {
						detailsMainLayout.scrollTo(0, 0);
					} else {
						detailsMainLayout.scrollTo(0, (int) (currentOffset + movementY));
					}
					actionPerformed = true;
				}
			} else if (scrolling) {
				// Scrolling is clamped at the top, offset 0; no lower bound is applied here.
				if (currentOffset + movementY < 0) {
					detailsMainLayout.scrollTo(0, 0);
				} else {
					detailsMainLayout.scrollTo(0, (int) (currentOffset + movementY));
				}
				 actionPerformed = true;
			} 
			break;
		case MotionEvent.ACTION_UP:
			// After a vertical drag, the inherited scrollContinuous gets the current positions and
			// the last distance so it can continue the motion.
			if (scrolling && actionPerformed && !horizontalImageSwype) {
				scrollContinuous(this, detailsMainLayout, commentsFlipper.getTop(), commentsFilter.getTop(), currentOffset, movementY, headerHeight);
			}
			break;
		}
		
		return actionPerformed;
	}
	

	// Flipper height is 72% of the width left after parent and flipper padding. For example, 1080
	// − 20 − 20 = 1040, minus 10 + 10 gives 1020, and ×0.72 = 734 px.
	private void setUpImages() {
		RelativeLayout.LayoutParams imagesParams = (RelativeLayout.LayoutParams) imagesFlipper.getLayoutParams();
		int availableWidth = FoxlifeApplication.getAppContext().getScreenWidth();
		availableWidth -= ((View) imagesFlipper.getParent()).getPaddingLeft() + ((View) imagesFlipper.getParent()).getPaddingRight();
		// Image height is 72% of the available width
		imagesParams.height = (int) ((availableWidth - imagesFlipper.getPaddingLeft() - imagesFlipper.getPaddingRight()) * 0.72);
		
		imagesFlipper.setLayoutParams(imagesParams);
		
		// One extra slot is reserved for the video page so that dot indexes stay aligned with
		// flipper children.
		if (details.getVideoId() != null && !details.getVideoId().equals("")) {
			radioButtonIds = new int[details.getImages().size() + 1];
		} else {
			radioButtonIds = new int[details.getImages().size()];
		}
		
		int position = 0;
		
		imagesFlipper.removeAllViews();
		
		// The video page is built first so it sits at index 0; the first image, if any, serves as
		// its thumbnail.
		if (details.getVideoId() != null && !details.getVideoId().equals("")) {
			VideoItem videoItem = new VideoItem();
			if (details.getImages().size() > 0) {
				videoItem.setThumbUrl(details.getImages().get(0));
			}
			videoItem.setId(details.getVideoId());
			videoItem.setShowName(details.getShowName());
			videoItem.setTitle(details.getFullName());
			videoItem.setLength("-");
			
			if (videoItem.getReleaseUrl() == "" || videoItem.getReleaseUrl() == null) {
				videoItem.setReleaseUrl(details.getReleaseUrl());
			}

			LinearLayout videoContainer = new LinearLayout(this);
			cvp = new CreateVideoPlayer(this, videoContainer, videoItem);
			imagesFlipper.addView(videoContainer);
			
			final RadioButton button = new RadioButton(this);
			button.setButtonDrawable(getResources().getDrawable(R.drawable.red_circle));
			button.setGravity(Gravity.CENTER);
			
			// Dots are 12 dp with 2 dp margins; at density 2 that is 24 px and 4 px.
			float density = getResources().getDisplayMetrics().density;
			RadioGroup.LayoutParams radioParams = new RadioGroup.LayoutParams(
					(int) (12 * density), (int) (12 * density));
			int margin = (int) (2 * density);
			radioParams.setMargins(margin, margin, margin, margin);
			selectedRadio.addView(button, radioParams);
			radioButtonIds[position] = button.getId();
			position++;
		}

		if (details.getImages().size() > 0) {

			float density = getResources().getDisplayMetrics().density;
			RadioGroup.LayoutParams radioParams = new RadioGroup.LayoutParams(
					(int) (12 * density), (int) (12 * density));
			int margin = (int) (2 * density);
			radioParams.setMargins(margin, margin, margin, margin);
			
			for (String imageUrl : details.getImages()) {
				ImageView imageAux = new ImageView(this);
				imageAux.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				imageAux.setScaleType(ScaleType.FIT_XY);
				imageAux.setImageResource(R.drawable.default_img);
				imageAux.setTag(imageUrl);
				new DownloadImageTask(imageAux).execute(imageUrl);
				imagesFlipper.addView(imageAux);
				
				final RadioButton button = new RadioButton(this);
				button.setButtonDrawable(getResources().getDrawable(R.drawable.red_circle));
				button.setGravity(Gravity.CENTER);
				selectedRadio.addView(button, radioParams);
				radioButtonIds[position] = button.getId();
				position++;
			}
		}
		// The first dot is checked only when at least one page exists, which avoids indexing an
		// empty array.
		if (radioButtonIds.length > 0) {
			selectedRadio.check(radioButtonIds[0]);
		}
		// With fewer than two pages there is nothing to swipe to, so the dots are hidden.
		if (imagesFlipper.getChildCount() < 2) {
			selectedRadio.setVisibility(RadioGroup.GONE);
		} else {
			selectedRadio.setVisibility(RadioGroup.VISIBLE);
		}
	}

	// No-op with fewer than two pages. showNext wraps from the last page to the first, and the dot
	// follows the displayed child index.
	private void swypeImageToLeft() {
		if (imagesFlipper.getChildCount() >= 2) {
			imagesFlipper.showNext();
			selectedRadio.check(radioButtonIds[imagesFlipper.getDisplayedChild()]);
		}
	}

	private void swypeImageToRight() {
		if (imagesFlipper.getChildCount() >= 2) {
			imagesFlipper.showPrevious();
			selectedRadio.check(radioButtonIds[imagesFlipper.getDisplayedChild()]);
		}
	}

	// Remembers the ingredient row so that postIngridientsService can add it once the Facebook
	// login finishes.
	public void showFBPopUp(IngridientListItem item) {
		this.selectedIngridient = item;
		super.showFBPopUp();
	}
	
	// Posts the cook action and waits on the current thread for the reply. Success needs an "id"
	// in the JSON reply, parsed to a long, and registerCheckIn then hides the loading view. Every
	// failure path shows the error toast and hides the loading view.
	public void shareCooking(Bundle parameters) {
		showLoading();
		
		Facebook facebook = (Facebook) ApplicationContainer.getInstance()
				.getComponent(Facebook.class);
		try {
			String response = facebook.request("me/utilisima_com:cook", parameters, "POST");
			JSONObject jsonResult = new JSONObject(response);
			if (jsonResult.has("id")) {
				// A non-numeric id throws NumberFormatException, which the final catch handles
				// like any other failure.
				long facebookId = Long.valueOf(jsonResult.getString("id"));
				registerCheckIn(facebookId);
			} else {
				Toast.makeText(this, R.string.error_post, Toast.LENGTH_SHORT).show();
				hideLoading();
			}
		} catch (FileNotFoundException e) {
			Toast.makeText(this, R.string.error_post, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			hideLoading();
		} catch (MalformedURLException e) {
			Toast.makeText(this, R.string.error_post, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			hideLoading();
		} catch (IOException e) {
			Toast.makeText(this, R.string.error_post, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			hideLoading();
		} catch (JSONException e) {
			Toast.makeText(this, R.string.error_post, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			hideLoading();
		} catch (Exception e) {
			Toast.makeText(this, R.string.error_post, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			hideLoading();
		}
	}
	
	/*
	 * Registers a Facebook check in for this recipe
	 */
	protected void registerCheckIn(long facebookId) {
		// When offline, the loading view is hidden without any message. When online, the listener
		// shows the service's result or error text and hides the loading view.
		if (NetworkUtils.isOnline(FoxlifeApplication.getAppContext())) {
		
			UserService service = (UserService) ApplicationContainer.getInstance().getComponent(UserService.class);
			String token = FoxlifeApplication.getAppContext().getConnectedUser().getAccessToken();
			service.addCheckIns(new ServiceExecutionListener() {
				
				@Override
				public void onError(ServiceError error) {
					Toast.makeText(RecipeDetailsActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
					hideLoading();
				}
				
				@Override
				public void onCallComplete(Object parameters) {
					// The service's result object is shown to the user as it is, through
					// toString().
					String response = parameters.toString();
					Toast.makeText(RecipeDetailsActivity.this, response, Toast.LENGTH_SHORT).show();
					hideLoading();
				}
			}, token, details.getId(), facebookId);
		} else {
			hideLoading();
		}
	}
	
	// Copies six known keys into a new Bundle; a missing key is copied as null. The post goes to
	// the active session's feed on a background task, and the callback toasts based only on
	// whether the response carries an error.
	public void shareFacebook(Bundle bundle) {
		Bundle params = new Bundle();
		params.putString("name", bundle.getString("name"));
		params.putString("message", bundle.getString("message"));
		params.putString("caption", bundle.getString("caption"));
		params.putString("description", bundle.getString("description"));
		params.putString("link", bundle.getString("link"));
		params.putString("picture", bundle.getString("picture"));

		Request.Callback callback = new Request.Callback() {
			public void onCompleted(Response response) {
				if (response.getGraphObject() != null) {
					JSONObject graphResponse = response.getGraphObject().getInnerJSONObject();
					try {
						// The id is read only to log a JSON error when it is missing; it does not
						// change which toast is shown.
						graphResponse.getString("id");
					} catch (JSONException e) {
						Log.i(TAG, "JSON error " + e.getMessage());
					}
				}
				FacebookRequestError error = response.getError();
				if (error != null) {
					Toast.makeText(getApplicationContext(), R.string.error_to_share,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), R.string.thanks_for_share,
							Toast.LENGTH_LONG).show();
				}
			}
		};
		Session session = Session.getActiveSession();
		Request request = new Request(session, "me/feed", params, HttpMethod.POST, callback);
		RequestAsyncTask task = new RequestAsyncTask(request);
		task.execute();
	}
	
	// Runs inside ConnectTask, off the UI thread, so the login error toast is posted through
	// runOnUiThread. A fresh client with no access token is built to get a request token.
	// requestToken and twitter are kept for TwittInfoTask, and the login screen starts with
	// request code 0.
	protected void connectTwitter() {
		try {
			ConfigurationBuilder confbuilder = new ConfigurationBuilder();
			Configuration conf = confbuilder
					.setOAuthConsumerKey(Const.TWITTER_CONSUMER_KEY)
					.setOAuthConsumerSecret(
							Const.TWITTER_CONSUMER_SECRET).build();
			twitter = new TwitterFactory(conf).getInstance();
			twitter.setOAuthAccessToken(null);

			requestToken = twitter.getOAuthRequestToken("myapp://oauth");
			Intent intent = new Intent(this, TwitterLoginActivity.class);
			intent.putExtra("auth_url", requestToken.getAuthorizationURL());
			startActivityForResult(intent, 0);

		} catch (twitter4j.TwitterException te) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(RecipeDetailsActivity.this,
							getString(R.string.login_error), Toast.LENGTH_LONG)
							.show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Captures the first flipper page's drawing cache, writes it as a quality-100 JPEG to a folder
	// on external storage, and attaches it to the tweet only if the write succeeded. The post
	// itself runs on a new thread using the token saved by TwittInfoTask.
	@SuppressLint("SimpleDateFormat") public void updateTwitter(final String textToShare) {
    	savedImage = false;

    	View firstPage = imagesFlipper.getChildAt(0);
    	Bitmap bitmap = null;
    	if (firstPage != null) {
    		firstPage.setDrawingCacheEnabled(true);
    		bitmap = firstPage.getDrawingCache();
    	}
    	
    	String folderPath = Environment.getExternalStorageDirectory().toString() + "/Foxlife/";
		File dir = new File(folderPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
    	
    	//generate a filename
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		File imageFile = new File(folderPath, timeStamp + ".jpg");
    			
    	
        // try-with-resources closes the stream even when compress or flush throws; savedImage
        // turns true only after both succeed.
        try (FileOutputStream fos = new FileOutputStream(imageFile)) {
        	bitmap.compress(CompressFormat.JPEG, 100, fos);
        	fos.flush();
            savedImage = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
        // pathToShare keeps its previous value when the write fails, but the thread then skips
        // media because savedImage is false.
        if (savedImage) {
        	pathToShare = imageFile.getAbsolutePath();
        }

        Thread thread = new Thread(new Runnable(){
            @Override
            public void run() {
                ConfigurationBuilder confbuilder = new ConfigurationBuilder();
				Configuration conf = confbuilder
						.setOAuthConsumerKey(Const.TWITTER_CONSUMER_KEY)
						.setOAuthConsumerSecret(
								Const.TWITTER_CONSUMER_SECRET).build();
				twitter = new TwitterFactory(conf).getInstance();
				
				// The keys match those written by TwittInfoTask. If nothing was stored, both
				// default to empty strings.
				SharedPreferences pref = FoxlifeApplication.getAppContext().getSharedPreferences(Const.TWITTER_PREFERENCE_NAME, Context.MODE_PRIVATE);
				AccessToken twitterToken = new AccessToken(
						pref.getString("oauth_token", ""),
						pref.getString("oauth_token_secret", ""));
				twitter.setOAuthAccessToken(twitterToken);
            	try {
            		StatusUpdate status = new StatusUpdate(textToShare);
            		if (savedImage) {
	            		status.setMedia(new File(pathToShare));
            		}
					twitter.updateStatus(status);
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(RecipeDetailsActivity.this,
									getResources().getString(R.string.sucessfuly_post_tweet), Toast.LENGTH_LONG).show();
						}
					});
				} catch (TwitterException te) {
					// A duplicate-status error gets its own message; any other Twitter or general
					// failure shows the generic posting error.
					if (te.getErrorMessage() != null && te.getErrorMessage().contains("duplicate")){
						runOnUiThread(new Runnable() {
							public void run() {
								String msg = getResources().getString(R.string.duplicated_twitt);
								Toast.makeText(RecipeDetailsActivity.this, msg, Toast.LENGTH_LONG).show();
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(RecipeDetailsActivity.this,
										getResources().getString(R.string.error_post_tweet), Toast.LENGTH_LONG).show();
							}
						});
					}
				} catch (Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(RecipeDetailsActivity.this,
									getResources().getString(R.string.error_post_tweet), Toast.LENGTH_LONG).show();
						}
					});
				}
            }
        });
        thread.start();
    }
	
	// Starts the Twitter login flow: ConnectTask runs connectTwitter, the login screen's result
	// arrives in onActivityResult, and TwittInfoTask stores the token.
	public void connectToTwitterOrder() {
		ConnectTask connectTask = new ConnectTask();
		connectTask.execute();
	}
	
	
	// Only moves connectTwitter onto a background thread; it returns no result.
	public class ConnectTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			connectTwitter();
			return null;
		}
	}

	// Exchanges requestToken and the "oauth_verifier" extra for an access token, then stores the
	// token, its secret and a connected flag. It needs connectTwitter to have run on this activity
	// instance and twitterLogInData to be set. Any failure shows the login error on the UI thread.
	public class TwittInfoTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				AccessToken accessToken = twitter.getOAuthAccessToken(
						requestToken, twitterLogInData.getExtras()
								.getString("oauth_verifier"));
				
				SharedPreferences pref = FoxlifeApplication.getAppContext().getSharedPreferences(Const.TWITTER_PREFERENCE_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				editor.putString("oauth_token", accessToken.getToken());
		        editor.putString("oauth_token_secret", accessToken.getTokenSecret());
		        editor.putBoolean("connected", true);
		        editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(RecipeDetailsActivity.this, getString(R.string.login_error), Toast.LENGTH_LONG).show();
					}
				});
			}
			return null;
		}
	}
	
	//////////////	Videos implementation methods   //////////////
	
	@Override
	public void onPlayerCreate(){ }

	// The player callbacks are required by the interface; this screen takes no action on them.
	@Override
	public void onPlayerLoad(){ }

	@Override
	public void onPlayerPlay() { }

	@Override
	public void onPlayerPause() { }

	@Override
	public void onPlayerStop() { }

	@Override
	public void onPlayerForward() { }

	@Override
	public void onPlayerPrev() { }

	@Override
	public void onPlayerComplete() { }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 10 is handled. It is passed to super as RESULT_OK before the token
		// exchange starts; any other result is neither handled nor passed to super.
		if (resultCode == 10) {
			// Twitter Auth
			super.onActivityResult(requestCode, RESULT_OK, data);
			twitterLogInData = data;
			new TwittInfoTask().execute();
		}
	}
	
	@Override
	public void run(int progres){
	}

	@Override
	public void onPlayerResume(){
	}

	@Override
	public void startPlayBack(){
	}
	
	@Override
	public void onCompletion() {
		
	}
	
	@Override
	public void onPlayerError() {
		
	}

	@Override
	public void onPrepared() {
		
	}

	@Override
	public void onConnectionRetry() {
		// Clearing the flag lets the connection pop-up be shown again after a retry.
		showingConectionPopUp = false;
	}

    @Override
    public void onStart() {
        super.onStart();
        // Paired with activityStop in onStop, so the tracker records this activity's visible span.
        EasyTracker.getInstance(this).activityStart(this);
    }

    private void loadBannerAd() {
    }
    
    @Override
	public void onResume() {
		super.onResume();
		
		// cvp exists only when setUpImages built a video page, so it is null-checked before each
		// forwarded lifecycle call.
		if (cvp != null)
			cvp.onResume();
	}
    
    @Override
	public void onPause() {
		super.onPause();
		
		if (cvp != null)
			cvp.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		if (cvp != null)
			cvp.onStop();

        EasyTracker.getInstance(this).activityStop(this);
	}
}
