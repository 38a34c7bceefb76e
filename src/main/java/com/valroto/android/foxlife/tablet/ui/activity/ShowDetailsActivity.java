/*
 * Shows one TV special on a tablet screen: its title, host, synopsis, hashtag, tune-in text, image
 * and next airings, plus four tabs for recipes, videos, pictures and tweets on the show's hashtag.
 * A tab click sets one of four flags, resets the shared list view and asks ShowDetailsController
 * for data. The controller answers through the delegate callbacks, which drop results for a tab
 * that is no longer selected. Recipes page by an incrementing page number and tweets by the id of
 * the last tweet loaded; addingRecipes and addingTweets tell the callbacks whether to append or
 * replace. Twitter sign-in runs as ConnectTask, then a login activity, then TwittInfoTask, in that
 * order, and stores the access token in shared preferences that the favorite, retweet and reply
 * actions read on their own threads.
 */
package com.valroto.android.foxlife.tablet.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.fsapp.core.CreateVideoPlayer;
import com.valroto.android.foxlife.fsapp.core.GoogleDfpPlayerFOXSportsM3U8HLS.VideoPlayerAdsManagerFOXSports;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.tablet.controller.ShowDetailsController;
import com.valroto.android.foxlife.tablet.delegate.ShowDetailsDelegate;
import com.valroto.android.foxlife.phone.ui.share.Const;
import com.valroto.android.foxlife.phone.ui.share.TwitterLoginActivity;
import com.valroto.android.foxlife.phone.ui.view.AlarmPopUp;
import com.valroto.android.foxlife.phone.ui.view.PullToRefreshListView;
import com.valroto.android.foxlife.tablet.utils.DownloadImageTask;
import com.valroto.android.foxlife.tablet.utils.RecipeListAdapter;
import com.valroto.android.foxlife.tablet.utils.RecipesListInterface;
import com.valroto.android.foxlife.tablet.utils.ShowPicsAdapter;
import com.valroto.android.foxlife.tablet.utils.ShowVideosAdapter;
import com.valroto.android.foxlife.tablet.utils.TwitterAdapter;
import com.google.analytics.tracking.android.EasyTracker;
import com.nordazo.android.foxlife.core.application.AndroidApplication;
import com.nordazo.android.foxlife.core.domain.Gallery;
import com.nordazo.android.foxlife.core.domain.Recipe;
import com.nordazo.android.foxlife.core.domain.TvEmission;
import com.nordazo.android.foxlife.core.domain.TvSpecial;
import com.nordazo.android.foxlife.core.domain.Tweet;
import com.nordazo.android.foxlife.core.domain.VideoItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Acts as the delegate for the controller and as the callback target for the recipe list, the
 * pull-to-refresh tweet list, the tweet adapter's paging and actions, and the video player.
 */
public class ShowDetailsActivity extends FoxlifeActivity implements ShowDetailsDelegate,RecipesListInterface,PullToRefreshListView.OnRefreshListener,
																	TwitterAdapter.EndlessScrollDelegate, VideoPlayerAdsManagerFOXSports.GoogleVideoPlayerCallbacks{


	/**
	 * Set once in onCreate from the serializable intent extra "show"; nearly every method reads
	 * it, so it must be present before findAndInitViews runs.
	 */
	protected TvSpecial show;	
	
	protected TextView recipesFilter;
	protected TextView videosFilter;
	protected TextView picsFilter;
	protected TextView twitterFilter;
	
	private ProgressBar progressBarShowDetails;
	protected ListView viewContentFiltered;
	protected LinearLayout viewFilterBackground;
	protected LinearLayout viewNextEmContainer;
	
	/**
	 * Latest next-airing list from the controller; null until the first answer arrives, and
	 * onClickAlarm asks for it again while it is null or empty.
	 */
	private ArrayList<TvEmission> emissions;

	protected PullToRefreshListView twitterList;
	private ArrayList<Tweet> tweetList;
	private TwitterAdapter twitterAdapter;
	/**
	 * Volatile because loadNextPage sets it on a worker thread and the Runnable in tweetsReady
	 * reads and clears it on the UI thread.
	 */
	private volatile boolean addingTweets = false;
	private ImageView showImage;
	
	/**
	 * Zero-based recipe page; every tab switch resets it to 0 and getMoreRecipes raises it by one
	 * before each request.
	 */
	private int pageSelected = 0;
	
	private ShowDetailsController controller;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Read before the controller and the views are set up, since findAndInitViews dereferences
		// show right away.
		show = (TvSpecial)getIntent().getSerializableExtra("show");
        
        controller = new ShowDetailsController();
        // The delegate must be in place before findAndInitViews, which already issues the recipes
        // and next-airings requests.
        controller.setDelegate(this);
        
        findAndInitViews();
        
        initMenu();

	}
	
	@Override
    protected void findAndInitViews(){
		FoxlifeApplication.cleanList();
		//AQUI PONGO LOS ATRIBUTOS CUSTOMIZADOS
		progressBarShowDetails = (ProgressBar)findViewById(R.id.progressBarShowDetails);
		viewFilterBackground = (LinearLayout)findViewById(R.id.viewFilterContainer);
		viewNextEmContainer = (LinearLayout)findViewById(R.id.viewNextEmitions);
		
		viewContentFiltered = (ListView)findViewById(R.id.contentListView);
		twitterList = (PullToRefreshListView)findViewById(R.id.tweetsListView);
		showImage = (ImageView)findViewById(R.id.show_async_image);
		
		recipesFilter = (TextView)findViewById(R.id.labelRecipesFilter);
		videosFilter = (TextView)findViewById(R.id.labelVideosFilter);
		picsFilter = (TextView)findViewById(R.id.labelPicturesFilter);
		twitterFilter = (TextView)findViewById(R.id.labelTwitterFilter);
		
		TextView title = (TextView)findViewById(R.id.labelNameAndChef);
		TextView labelHashtag = (TextView)findViewById(R.id.labelHashtag);
		TextView labelTuneIn = (TextView)findViewById(R.id.labelTuneIn);
		TextView labelSynopsisTitle = (TextView)findViewById(R.id.labelSinopsisTitle);
		TextView labelSynopsis = (TextView)findViewById(R.id.labelSinopsis);
		TextView labelNextEmitions = (TextView)findViewById(R.id.labelNextEmitions);	

        //Formatting name and author
        String titleString = "<b><font color=\"#" + getColorForHtmml(R.color.lightGray) + "\">" + show.getName() + "</font></b>" +
        		"<font color=\""+ "#" + getColorForHtmml(R.color.hintGray) +"\">" + 
				" "+ show.getHostName() + "</font>";
        title.setTypeface(FoxlifeApplication.getGothamBook());
        title.setText(Html.fromHtml(titleString));
        
      //SETEO CON LETRA LIGHT
		recipesFilter.setTypeface(FoxlifeApplication.getGothamLight());
		videosFilter.setTypeface(FoxlifeApplication.getGothamLight());
		picsFilter.setTypeface(FoxlifeApplication.getGothamLight());
		twitterFilter.setTypeface(FoxlifeApplication.getGothamLight());
		labelHashtag.setTypeface(FoxlifeApplication.getGothamLight());
		
		labelTuneIn.setTypeface(FoxlifeApplication.getGothamBook());
		labelSynopsisTitle.setTypeface(FoxlifeApplication.getGothamBook());
		labelNextEmitions.setTypeface(FoxlifeApplication.getGothamBook());
		labelSynopsis.setTypeface(FoxlifeApplication.getGothamBook());
		labelSynopsis.setText(show.getSynipsis());
		
		String hashtag = show.getHashtag();
		// A null or empty hashtag hides the label; onClickTwitter applies the same test to block
		// the tweets tab.
		if(hashtag != null && !hashtag.equals("")){
			labelHashtag.setText("#"+hashtag);
		}else{
			labelHashtag.setVisibility(View.GONE);
		}
		
		String tuneIn = show.getTuneIn();	
		if(tuneIn != null && !tuneIn.equals("")){
			labelTuneIn.setText(tuneIn);
			// The scrolling movement method lets long tune-in text scroll inside its label.
			labelTuneIn.setMovementMethod(new ScrollingMovementMethod());
		}else{
			labelTuneIn.setVisibility(View.GONE);
		}
		
		// Passing null opens the recipes tab by default; all four flags start false, so the guard
		// inside lets this first call through.
		onClickRecipesInterna(null);
		controller.getNextEmissions(show.getProgrammingObjectId());
		
		String imageUrl = show.getImageUrl();
        // Falls back to the thumbnail when the full image URL is null or empty.
        if(imageUrl == null || imageUrl.length() < 1){
        	imageUrl = show.getThumb();
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)showImage.getLayoutParams();
        double widthDouble = 0.45;
        // Width is 45% of the screen width minus the horizontal margins, and height is 65% of that
        // width: on a 1280 px screen with 16 px margins on each side, width is 576 - 32 = 544 and
        // height is (int)353.6 = 353.
        int width = ((int)(FoxlifeApplication.getAppContext().getScreenWidth()*widthDouble)) - layoutParams.leftMargin - layoutParams.rightMargin;
        layoutParams.height = (int)((width)*0.65);
        showImage.setLayoutParams(layoutParams);
        new DownloadImageTask(showImage).execute(imageUrl);
        
        twitterList.setOnRefreshListener(this);
        
        //TITLE
        setUpTitle(StringUtils.capitalize(show.getName()));
    }

	/**
	 * Opens the alarm pop-up with the cached airings; when none are cached it shows a toast and
	 * asks the controller again, so a later tap can succeed.
	 */
	public void onClickAlarm(View v){
		if(emissions != null && emissions.size() > 0){
		AlarmPopUp alarmPopUp = new AlarmPopUp(this, show.getName(), emissions);
		alarmPopUp.show();
		}else{
			//MENSAJE DE HORA ERROR
			Toast.makeText(this, "Horarios no disponibles", Toast.LENGTH_SHORT).show();
			controller.getNextEmissions(show.getProgrammingObjectId());
		}
	}
	
	/**
	 * Mark the active tab. Each tab click that passes its checks sets exactly one of them to true,
	 * and the ready callbacks drop data whose flag is false, so a late answer for an abandoned tab
	 * cannot overwrite the current one.
	 */
	private boolean shouldShowRecipes, shouldShowVideos, shouldShowPics, shouldShowTwitter;
	
	@Override
	public int makeView() {
		// Layout resource for this screen, handed to the base activity.
		return R.layout.show_details;
	}
	
	/**
	 * Recipe adapter; every tab switch swaps in an empty one so the previous tab's rows disappear
	 * while the new data loads.
	 */
	private RecipeListAdapter adapter;
	
	/**
	 * Does nothing when recipes are already shown; otherwise it highlights the first filter, shows
	 * the spinner, empties the list and requests page 0 by show id.
	 */
	public void onClickRecipesInterna(View v) {
		FoxlifeApplication.cleanList();
		if(!shouldShowRecipes){
			
			AndroidApplication.sendAnalitycs(this, "Evento", "Show / Recetas", show.getTitle());
			
			progressBarShowDetails.setVisibility(View.VISIBLE);
			viewFilterBackground.setBackgroundResource(R.drawable.shows_filter_a);
			recipesFilter.setTextColor(getResources().getColor(R.color.white));
			videosFilter.setTextColor(getResources().getColor(R.color.orange));
			picsFilter.setTextColor(getResources().getColor(R.color.orange));
			twitterFilter.setTextColor(getResources().getColor(R.color.orange));
			
			shouldShowRecipes = true;
			shouldShowVideos = false;
			shouldShowPics = false;
			shouldShowTwitter = false;
			
			adapter = new RecipeListAdapter(this,R.layout.recipe_cell_horizontal,new ArrayList<Recipe>());
			this.viewContentFiltered.setAdapter(adapter);
			viewContentFiltered.setVisibility(View.VISIBLE);
			twitterList.setVisibility(View.GONE);
			
			pageSelected = 0;
			
			Log.i("Show Details id: ",""+show.getShowId());
			controller.getShowRecipes(show.getShowId(),pageSelected);
		}
	}

	/**
	 * Performs the same tab switch as recipes, but requests videos by show name; they arrive in
	 * videosReady.
	 */
	public void onClickVideosInterna(View v) {
		FoxlifeApplication.cleanList();
		if(!shouldShowVideos){
			
			AndroidApplication.sendAnalitycs(this, "Evento", "Show / Videos", show.getTitle());

			
			progressBarShowDetails.setVisibility(View.VISIBLE);
			viewFilterBackground.setBackgroundResource(R.drawable.shows_filter_b);
			recipesFilter.setTextColor(getResources().getColor(R.color.orange));
			videosFilter.setTextColor(getResources().getColor(R.color.white));
			picsFilter.setTextColor(getResources().getColor(R.color.orange));
			twitterFilter.setTextColor(getResources().getColor(R.color.orange));
			
			shouldShowRecipes = false;
			shouldShowVideos = true;
			shouldShowPics = false;
			shouldShowTwitter = false;
			
			adapter = new RecipeListAdapter(this,R.layout.recipe_cell_horizontal,new ArrayList<Recipe>());
			this.viewContentFiltered.setAdapter(adapter);
			viewContentFiltered.setVisibility(View.VISIBLE);
			twitterList.setVisibility(View.GONE);
			
			pageSelected = 0;
			
			controller.getShowVideos(show.getName());

		}
	}

	/**
	 * Requests pictures by getId() rather than getShowId(); they arrive in picturesReady.
	 */
	public void onClickPictures(View v) {
		FoxlifeApplication.cleanList();
		if(!shouldShowPics){
			
			AndroidApplication.sendAnalitycs(this, "Evento", "Show / Fotos", show.getTitle());

			
			progressBarShowDetails.setVisibility(View.VISIBLE);
			viewFilterBackground.setBackgroundResource(R.drawable.shows_filter_c);
			recipesFilter.setTextColor(getResources().getColor(R.color.orange));
			videosFilter.setTextColor(getResources().getColor(R.color.orange));
			picsFilter.setTextColor(getResources().getColor(R.color.white));
			twitterFilter.setTextColor(getResources().getColor(R.color.orange));
			
			shouldShowRecipes = false;
			shouldShowVideos = false;
			shouldShowPics = true;
			shouldShowTwitter = false;
			
			adapter = new RecipeListAdapter(this,R.layout.recipe_cell_horizontal,new ArrayList<Recipe>());
			this.viewContentFiltered.setAdapter(adapter);
			viewContentFiltered.setVisibility(View.VISIBLE);
			twitterList.setVisibility(View.GONE);
			
			pageSelected = 0;
			
			controller.getShowPictures(show.getId());
		}
	}

	/**
	 * Requires a non-empty hashtag. When the stored "connected" flag is false, it starts the
	 * sign-in chain instead of switching tabs and leaves the flags untouched, so the call from
	 * TwittInfoTask after sign-in passes the guard.
	 */
	public void onClickTwitter(View v) {
		FoxlifeApplication.cleanList();
		if(!shouldShowTwitter){

			AndroidApplication.sendAnalitycs(this, "Evento", "Show / Twitter", show.getTitle());
	
			String hashtag = show.getHashtag();
			
			if(hashtag != null && !hashtag.equals("")){
			
				SharedPreferences pref = FoxlifeApplication.getAppContext().
						getSharedPreferences(Const.TWITTER_PREFERENCE_NAME,MODE_PRIVATE);
				
				boolean shouldConnectTwitter = pref.getBoolean("connected",false);
				
				if(!shouldConnectTwitter){
					// Runs on a background thread because fetching the OAuth request token is a
					// network call.
					ConnectTask connectTask = new ConnectTask();
					connectTask.execute();
				}else{
					
					viewFilterBackground.setBackgroundResource(R.drawable.shows_filter_d);
					recipesFilter.setTextColor(getResources().getColor(R.color.orange));
					videosFilter.setTextColor(getResources().getColor(R.color.orange));
					picsFilter.setTextColor(getResources().getColor(R.color.orange));
					twitterFilter.setTextColor(getResources().getColor(R.color.white));
					
					shouldShowRecipes = false;
					shouldShowVideos = false;
					shouldShowPics = false;
					shouldShowTwitter = true;
					
					adapter = new RecipeListAdapter(this,R.layout.recipe_cell_horizontal,new ArrayList<Recipe>());
					this.viewContentFiltered.setAdapter(adapter);
					viewContentFiltered.setVisibility(View.GONE);
					// Tweets use their own pull-to-refresh list, so the shared content list is
					// hidden rather than filled.
					twitterList.setVisibility(View.VISIBLE);
					
					// Id 0 asks for the newest tweets; paging passes the id of the last loaded
					// tweet instead.
					getTweetsForHashTag(0);
			
				}
				
			}else {
				Toast.makeText(ShowDetailsActivity.this, getResources().getString(R.string.no_hashtag), Toast.LENGTH_SHORT).show();
			}
			
		}
		
	}
	
	/**
	 * Runs the controller call on a new thread, so the request never blocks the UI thread.
	 */
	private void getTweetsForHashTag(final long tweetId){
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				controller.getTwitterUpdates(show.getHashtag(),tweetId);
			}
		}).start();
	}

	/**
	 * Turns a color resource into six hex digits for an HTML font tag by formatting the ARGB int
	 * in upper-case hex and dropping the two alpha digits: 0xFFCCCCCC gives "FFCCCCCC", which
	 * becomes "CCCCCC".
	 */
	protected String getColorForHtmml(int colorResource){
        int color = getResources().getColor(colorResource);
        return String.format("%X", color).substring(2);
    }

	@Override
	public void serviceError(String msg) {
		progressBarShowDetails.setVisibility(View.GONE);
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void nextEmissionsReady(ArrayList<TvEmission> emissions) {

		this.emissions = emissions;
		// Cleared first so that a repeated request does not append duplicate rows.
		viewNextEmContainer.removeAllViews();
		for (TvEmission emission : emissions) {
			TextView item = new TextView(ShowDetailsActivity.this);
			SimpleDateFormat sdf = new SimpleDateFormat("EEEE dd '|' HH:mm");
			item.setText(sdf.format(emission.getStartDate()));
			item.setTextColor(getResources().getColor(R.color.lightGray));
			item.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.home_rows_texts_size));
			item.setTypeface(FoxlifeApplication.getGothamBook());
			viewNextEmContainer.addView(item);
		}
	}

	@Override
	public void picturesReady(ArrayList<Gallery> urls) {
		progressBarShowDetails.setVisibility(View.GONE);
		if(shouldShowPics){
			ShowPicsAdapter adapter = new ShowPicsAdapter(this, R.layout.show_media_cell, urls);
			this.viewContentFiltered.setAdapter(adapter);
			viewContentFiltered.setDivider(null);
		}
	}

	@Override
	public void videosReady(ArrayList<VideoItem> videos) {
	
		progressBarShowDetails.setVisibility(View.GONE);
		if(shouldShowVideos){
			// The video adapter receives this activity as its callback target, along with the
			// current player in cvp.
			ShowVideosAdapter adapter = new ShowVideosAdapter(this, R.layout.show_media_cell, videos, this, this.cvp);
			this.viewContentFiltered.setAdapter(adapter);
			viewContentFiltered.setDivider(null);
		}		
	}
		
	/**
	 * The player callbacks from here through run(int) take no action on this screen.
	 */
	@Override
	public void onPlayerCreate() {
		
	}

	@Override
	public void onPlayerLoad() {
	}
	
	@Override
	public void onPlayerPlay() {
	}
	
	@Override
	public void onPlayerPause() {
	}
	
	@Override
	public void onPlayerStop() {
	}
	
	@Override
	public void onPlayerForward() {
	}
	
	@Override
	public void onPlayerPrev() {
	}
	
	@Override
	public void onPlayerComplete() {
		
	}
	
	@Override
	public void onPlayerError() {
		
	}

	@Override
	public void run(int milesegundos) {
	}

	@Override
	public void recipesReady(ArrayList<Recipe> recipes) {
		progressBarShowDetails.setVisibility(View.GONE);		
		if(shouldShowRecipes){
			if(addingRecipes){
				addingRecipes = false;
				adapter.addMoreRecipes(recipes);
			}else{
				adapter = new RecipeListAdapter(this, R.layout.recipe_cell_horizontal , recipes);
				this.viewContentFiltered.setAdapter(adapter);
				viewContentFiltered.setDivider(getResources().getDrawable(R.drawable.menu_separator));
			}
		}
	}

	@Override
	public void serviceListError() {
		progressBarShowDetails.setVisibility(View.GONE);
		Toast.makeText(this, getResources().getString(R.string.error_while_bringing_info), Toast.LENGTH_SHORT).show();
		
		if(!addingRecipes){
			adapter = new RecipeListAdapter(this,R.layout.recipe_cell_horizontal,new ArrayList<Recipe>());
			this.viewContentFiltered.setAdapter(adapter);
		}
		
	}
	
	/**
	 * True between getMoreRecipes and the next recipesReady, telling recipesReady to append
	 * instead of replace.
	 */
	private boolean addingRecipes = false;
	@Override
	public void getMoreRecipes() {
		pageSelected = pageSelected + 1;
		controller.getShowRecipes(show.getShowId(),pageSelected);
		addingRecipes = true;
	}

	@Override
	public void tweetsReady(final ArrayList<Tweet> tweets) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(addingTweets){
					addingTweets = false;
					// An empty extra page tells the adapter the end has been reached; a non-empty
					// one is appended to the shared list and the adapter is notified.
					if(tweets.size() > 0){
						tweetList.addAll(tweets);
						twitterAdapter.onDataReady();
					}else{
						twitterAdapter.noMoreTweets();
					}
				}else{
					// A first page or a refresh replaces both the list and the adapter, then ends
					// the pull-to-refresh animation.
					tweetList = tweets;
					twitterAdapter = new TwitterAdapter(ShowDetailsActivity.this, tweetList, R.layout.tweet_item,ShowDetailsActivity.this);
					twitterList.setAdapter(twitterAdapter);
					twitterList.onRefreshComplete();
				}
			}
		});
	}
	

	@Override
	public void onRefresh() {
		new Handler().postDelayed(new Runnable() {

		    @Override 
		    public void run() {
		    	getTweetsForHashTag(0);
		    }
		}, 500);
	}

	/** LOAD MORE TWEETS **/
	@Override
	public void loadNextPage(final String idLastTwitt) {
		Thread loadMore = new Thread(){
			public void run(){
				addingTweets = true;
				controller.getTwitterUpdates(show.getHashtag(), Long.parseLong(idLastTwitt));
			}
		};
		loadMore.start();
	}
	
	/** Twitter functionality **/
	private Twitter twitter;
	private RequestToken requestToken;
	/**
	 * Result intent from the login activity, carrying the "oauth_verifier" extra that
	 * TwittInfoTask reads.
	 */
	private Intent twitterLogInData;
	
	/**
	 * Runs connectTwitter off the UI thread.
	 */
	public class ConnectTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Void doInBackground(Void... v) {
			connectTwitter();
			return null;
		}
	}
	
	/**
	 * Builds a client from the app's consumer key and secret with no access token, fetches a
	 * request token for the app's callback URL, and opens TwitterLoginActivity with the
	 * authorization URL for a result. A Twitter error shows a login toast on the UI thread; any
	 * other error is only printed.
	 */
	protected void connectTwitter(){
		try {
			ConfigurationBuilder confbuilder = new ConfigurationBuilder();
			Configuration conf = confbuilder
					.setOAuthConsumerKey(Const.TWITTER_CONSUMER_KEY)
					.setOAuthConsumerSecret(Const.TWITTER_CONSUMER_SECRET)
					.build();
			
			twitter = new TwitterFactory(conf).getInstance();
			
			twitter.setOAuthAccessToken(null);
			
			requestToken = twitter.getOAuthRequestToken("myapp://oauth");
			
			Intent intent = new Intent(this, TwitterLoginActivity.class);
			intent.putExtra("auth_url", requestToken.getAuthorizationURL());
			startActivityForResult(intent, 0);	
			
		} catch (TwitterException e1) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(ShowDetailsActivity.this, getString(R.string.login_error), Toast.LENGTH_LONG).show();
				}
			});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 10 continues sign-in: it keeps the returned data and exchanges the
		// verifier in a background task. Any other result is ignored.
		if(resultCode == 10){
			super.onActivityResult(requestCode, RESULT_OK, data);
			twitterLogInData = data;
			TwittInfoTask task = new TwittInfoTask();
			task.execute((Void)null);
		}
	}
	
	/**
	 * Exchanges the verifier for an access token and saves the token, its secret and the
	 * "connected" flag. It then re-runs onClickTwitter on the UI thread so the tweets tab opens;
	 * any failure shows a login toast.
	 */
	public class TwittInfoTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Void doInBackground(Void... v) {
				AccessToken accessToken;
				try {
					accessToken = twitter.getOAuthAccessToken(requestToken,twitterLogInData.getExtras().getString("oauth_verifier"));
					
					SharedPreferences pref = FoxlifeApplication.getAppContext().
							getSharedPreferences(Const.TWITTER_PREFERENCE_NAME,MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();
					editor.putString("oauth_token" , accessToken.getToken());
					editor.putString("oauth_token_secret" , accessToken.getTokenSecret());
					editor.putBoolean("connected" , true);
					// commit writes the values before returning, so the flag is already stored
					// when onClickTwitter reads it.
					editor.commit();

					// Views may only be touched on the UI thread
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							onClickTwitter(null);
						}
					});
					
					
				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(ShowDetailsActivity.this, getString(R.string.login_error), Toast.LENGTH_LONG).show();
						}
					});
				}

			return null;
		}
		
	}


	@Override
	public void startPlayBack() {

	}

	/**
	 * Video player shared with the videos adapter; it may be null, so each lifecycle hook forwards
	 * to it only when it is set.
	 */
	public CreateVideoPlayer cvp;
	@Override
	public void onCompletion() {
		
	}
	@Override
	public void onPrepared() {
		
	}

	@Override
	public void onPlayerResume() {
		
	}
	@Override
	public void onStart(){
		super.onStart();
		// onStart and onStop report this screen to the analytics tracker.
		EasyTracker.getInstance(this).activityStart(this);
	}
	@Override
	public void onStop(){
		super.onStop();
		if(cvp != null){
			cvp.onStop();
		}
		EasyTracker.getInstance(this).activityStop(this);
	}
	@Override
	public void onResume(){
		super.onResume();
		if(cvp != null){
			cvp.onResume();
		}
	}
	@Override
	public void onPause(){
		super.onPause();
			if(cvp != null){
			cvp.onPause();
		}
	}
	
	@Override
	public void favoriteTwitt(final long tweetId) {
		Thread favThread = new Thread(){
			
			public void run(){
				
				ConfigurationBuilder confbuilder = new ConfigurationBuilder();
				Configuration conf = confbuilder
						.setOAuthConsumerKey(Const.TWITTER_CONSUMER_KEY)
						.setOAuthConsumerSecret(Const.TWITTER_CONSUMER_SECRET)
						.build();
				
				Twitter twitter = new TwitterFactory(conf).getInstance();
				
				SharedPreferences pref = FoxlifeApplication.getAppContext().
						getSharedPreferences(Const.TWITTER_PREFERENCE_NAME,MODE_PRIVATE);
				
				AccessToken twitterToken = new AccessToken(pref.getString("oauth_token", ""),
						                           pref.getString("oauth_token_secret", ""));
				twitter.setOAuthAccessToken(twitterToken);
				
				try {
					twitter.createFavorite(tweetId);
					
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(ShowDetailsActivity.this, getResources().getString(R.string.sucessfuly_fav), Toast.LENGTH_SHORT).show();
						} 
					});
					
				} catch (TwitterException e) {
					
					// An error message containing "already favorited" gets its own toast; any
					// other Twitter error shows the generic posting error.
					if(e.getErrorMessage() != null && e.getErrorMessage().contains("already favorited")){
						
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								String msg = getResources().getString(R.string.duplicated_fav);
								Toast.makeText(ShowDetailsActivity.this, msg, Toast.LENGTH_LONG).show();
							}
						});
						
					}else{
						
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(ShowDetailsActivity.this, getResources().getString(R.string.error_post_tweet), Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			}
		};
		favThread.start();
	}

	@Override
	public void doRetweet(final long tweetId) {
		Thread twittThread = new Thread(){
			
			public void run(){
				
				ConfigurationBuilder confbuilder = new ConfigurationBuilder();
				Configuration conf = confbuilder
						.setOAuthConsumerKey(Const.TWITTER_CONSUMER_KEY)
						.setOAuthConsumerSecret(Const.TWITTER_CONSUMER_SECRET)
						.build();
				
				Twitter twitter = new TwitterFactory(conf).getInstance();
				
				SharedPreferences pref = FoxlifeApplication.getAppContext().
						getSharedPreferences(Const.TWITTER_PREFERENCE_NAME,MODE_PRIVATE);
				
				AccessToken twitterToken = new AccessToken(pref.getString("oauth_token", ""),
						                           pref.getString("oauth_token_secret", ""));
				twitter.setOAuthAccessToken(twitterToken);
				
				
				try {
					
					twitter.retweetStatus(tweetId);
					
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(ShowDetailsActivity.this, getResources().getString(R.string.sucessfuly_post_tweet), Toast.LENGTH_SHORT).show();
						}
					});
					
				} catch (TwitterException e) {
					
					if(e.getErrorMessage() != null && e.getErrorMessage().contains("duplicate")){
						
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								String msg = getResources().getString(R.string.duplicated_twitt);
								Toast.makeText(ShowDetailsActivity.this, msg, Toast.LENGTH_LONG).show();
							}
						});
						
					}else{
						
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(ShowDetailsActivity.this, getResources().getString(R.string.error_post_tweet), Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			}
		};
		twittThread.start();
	}

	@Override
	public void doReply(final String message, final long tweetId) {

		Thread twittThread = new Thread(){
			
			public void run(){
				
				ConfigurationBuilder confbuilder = new ConfigurationBuilder();
				Configuration conf = confbuilder
						.setOAuthConsumerKey(Const.TWITTER_CONSUMER_KEY)
						.setOAuthConsumerSecret(Const.TWITTER_CONSUMER_SECRET)
						.build();
				
				Twitter twitter = new TwitterFactory(conf).getInstance();
				
				SharedPreferences pref = FoxlifeApplication.getAppContext().
						getSharedPreferences(Const.TWITTER_PREFERENCE_NAME,MODE_PRIVATE);
				
				AccessToken twitterToken = new AccessToken(pref.getString("oauth_token", ""),
						                           pref.getString("oauth_token_secret", ""));
				twitter.setOAuthAccessToken(twitterToken);
				
				
				try {
					
					StatusUpdate statusUpdate = new StatusUpdate(message);
					statusUpdate.setInReplyToStatusId(tweetId);
					
					twitter.updateStatus(statusUpdate);
					
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(ShowDetailsActivity.this, getResources().getString(R.string.sucessfuly_post_tweet), Toast.LENGTH_SHORT).show();
						}
					});
					
				} catch (TwitterException e) {
					
					if(e.getErrorMessage() != null && e.getErrorMessage().contains("duplicate")){
						
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {

								String msg = getResources().getString(R.string.duplicated_twitt);
								Toast.makeText(ShowDetailsActivity.this, msg, Toast.LENGTH_LONG).show();
							}
						});
						
					}else{
						
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {

								Toast.makeText(ShowDetailsActivity.this, getResources().getString(R.string.error_post_tweet), Toast.LENGTH_LONG).show();
							}
						});
					}
				} catch (Exception e){
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {

							Toast.makeText(ShowDetailsActivity.this, getResources().getString(R.string.error_post_tweet), Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		};
		twittThread.start();
		
	}

}
