/*
 * Shows the detail screen for the TV show passed in the launching intent: synopsis, hashtag,
 * tune-in text, upcoming air times and four tabs (recipes, videos, photos, Twitter) that share one
 * content area. Each completed tab switch sets one shouldShow flag, resets the grid and asks
 * ShowDetailsController for data. The controller answers through delegate callbacks, which drop
 * results for a tab no longer selected and append or replace depending on addingRecipes and
 * addingTweets. Twitter work runs on worker threads and reports back through runOnUiThread. Login
 * runs ConnectTask, then TwitterLoginActivity, onActivityResult and TwittInfoTask, which stores
 * the tokens and re-enters the Twitter tab. Every touch passes through onTouch, so the header
 * scrolls away when a drag starts above the grid.
 */
package com.valroto.android.foxlife.phone.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.activity.delegate.RecipesMainGridDelegate;
import com.valroto.android.foxlife.phone.ui.activity.delegate.ShowDetailsDelegate;
import com.valroto.android.foxlife.phone.ui.controller.ShowDetailsController;
import com.valroto.android.foxlife.phone.ui.share.Const;
import com.valroto.android.foxlife.phone.ui.share.TwitterLoginActivity;
import com.valroto.android.foxlife.phone.ui.view.AlarmPopUp;
import com.valroto.android.foxlife.phone.ui.view.PullToRefreshListView;
import com.valroto.android.foxlife.phone.ui.view.adapter.GalleryGridAdapter;
import com.valroto.android.foxlife.phone.ui.view.adapter.RecipesMainGridAdapter;
import com.valroto.android.foxlife.phone.ui.view.adapter.VideoGridAdapter;
import com.valroto.android.foxlife.phone.utils.TwitterAdapter;
import com.google.analytics.tracking.android.EasyTracker;
import com.nordazo.android.commons.core.ui.view.AsyncImageView;
import com.nordazo.android.foxlife.core.application.AndroidApplication;
import com.nordazo.android.foxlife.core.domain.Gallery;
import com.nordazo.android.foxlife.core.domain.Recipe;
import com.nordazo.android.foxlife.core.domain.RecipeDetails;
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
 * Show detail view
 * 
 */
public class ShowDetailActivity extends FoxlifeActivity implements ShowDetailsDelegate, View.OnTouchListener, TwitterAdapter.EndlessScrollDelegate, PullToRefreshListView.OnRefreshListener, RecipesMainGridDelegate {

	/**
	 * Read from the "show" intent extra in onCreate; every view and request on this screen is
	 * built from it.
	 */
	protected TvSpecial show;

	private ShowDetailsController controller;
	private View mainLayout;
	/**
	 * Zero means the header has not been measured yet; onTouch measures it lazily on the first
	 * touch after layout.
	 */
	private int headerHeight;
	private GridView dataGridView;
	private LinearLayout showDetailTabs;
	private LinearLayout emissionsLayout;

	private RecipesMainGridAdapter adapter;
	private GalleryGridAdapter galleryAdapter;
	private VideoGridAdapter videoAdapter;
	/**
	 * True while a gesture that began above the grid is dragging the header; also the value
	 * onTouch returns.
	 */
	private boolean scrolling = false;
	private AsyncImageView showImage;
	private ArrayList<TvEmission> emissions;
	/**
	 * Scroll offset of mainLayout at the current touch event, used as the base that lastMovement
	 * is added to.
	 */
	private float currentOffset = 0;
	/**
	 * At most one of the four shouldShow flags is true; callbacks check them so late results for
	 * another tab are ignored.
	 */
	private boolean shouldShowRecipes;
	private boolean shouldShowVideos;
	private boolean shouldShowPics;
	private boolean shouldShowTwitter;
	protected TextView recipesFilter;
	protected TextView videosFilter;
	protected TextView picsFilter;
	protected TextView twitterFilter;
	private TextView noDataText;
	private ImageView noDataImage;
	private RelativeLayout noDataContainer;

	private PullToRefreshListView twitterList;
	private TwitterAdapter twitterAdapter;
	private ArrayList<Tweet> tweetList;
	/**
	 * Volatile because loadNextPage sets it on a worker thread and tweetsReady reads and clears it
	 * on the UI thread.
	 */
	private volatile boolean addingTweets = false;
	/**
	 * Zero-based recipe page; reset to 0 on every tab switch and incremented by getMoreRecipes.
	 */
	private int pageSelected = 0;
	/**
	 * Created by connectTwitter and reused by TwittInfoTask, which needs the same client that
	 * issued requestToken.
	 */
	private Twitter twitter;
	private Intent twitterLogInData;

	private RequestToken requestToken;
	/**
	 * Set by getMoreRecipes so the next recipesReady appends to the current adapter instead of
	 * replacing it.
	 */
	private boolean addingRecipes = false;
	/**
	 * Pixels dragged since ACTION_DOWN, positive when the finger moves up; handed to
	 * scrollContinuous on release.
	 */
	private int lastMovement;
	private float startY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The controller must exist and have its delegate set before findAndInitViews, because
		// that method already requests emissions and recipes.
		show = (TvSpecial) getIntent().getSerializableExtra("show");
		controller = new ShowDetailsController();
		controller.setDelegate(this);
		initMenu();
		findAndInitViews();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event is sent to onTouch before normal dispatch, so header scrolling still sees
		// gestures that child views consume; its return value is ignored here and v is null.
		onTouch(null, ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void findAndInitViews() {
		// Also called on every tab click; its effect is defined in FoxlifeApplication.
		FoxlifeApplication.cleanStack();
		showImage = (AsyncImageView) findViewById(R.id.imgShow);
		recipesFilter = (TextView) findViewById(R.id.labelRecipes);
		videosFilter = (TextView) findViewById(R.id.labelVideos);
		picsFilter = (TextView) findViewById(R.id.labelPhotos);
		twitterFilter = (TextView) findViewById(R.id.labelTwitter);

		dataGridView = (GridView) findViewById(R.id.dataGridView);
		showDetailTabs = (LinearLayout) findViewById(R.id.showDetailTabs);
		emissionsLayout = (LinearLayout) findViewById(R.id.emissionsLayout);
		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		twitterList = (PullToRefreshListView) findViewById(R.id.twitterList);

		noDataContainer = (RelativeLayout) findViewById(R.id.noDataContainer);
		noDataText = (TextView) findViewById(R.id.noDataText);
		noDataImage = (ImageView) findViewById(R.id.noDataImage);

		/** BEGIN FONTS **/
		TextView labelSynopsisTitle = (TextView) findViewById(R.id.labelSynopsisTitle);
		TextView labelSynopsis = (TextView) findViewById(R.id.labelSynopsis);
		TextView labelNextEmitions = (TextView) findViewById(R.id.labelNextEmissions);
		TextView labelHashtag = (TextView) findViewById(R.id.labelHashTag);
		TextView labelTuneIn = (TextView) findViewById(R.id.labelTuneIn);

		recipesFilter.setTypeface(FoxlifeApplication.getGothamLight());
		videosFilter.setTypeface(FoxlifeApplication.getGothamLight());
		picsFilter.setTypeface(FoxlifeApplication.getGothamLight());
		twitterFilter.setTypeface(FoxlifeApplication.getGothamLight());
		noDataText.setTypeface(FoxlifeApplication.getGothamLight());

		labelHashtag.setTypeface(FoxlifeApplication.getGothamBook());
		labelTuneIn.setTypeface(FoxlifeApplication.getGothamBook());
		labelSynopsisTitle.setTypeface(FoxlifeApplication.getGothamBold());

		labelNextEmitions.setTypeface(FoxlifeApplication.getGothamBold());

		labelSynopsis.setTypeface(FoxlifeApplication.getGothamBook());
		/** END FONTS **/

		labelSynopsis.setText(show.getSynipsis());
		final String hashtagText = show.getHashtag();
		if (hashtagText != null && !hashtagText.equals("")) {
			labelHashtag.setText("#" + hashtagText);
		} else {
			labelHashtag.setVisibility(View.GONE);
		}
		final String tuneInString = show.getTuneIn();
		if (tuneInString != null && !tuneInString.equals("")) {
			labelTuneIn.setText(tuneInString);
			// A scrolling movement method lets long tune-in text scroll inside its own bounds.
			labelTuneIn.setMovementMethod(new ScrollingMovementMethod());
		} else {
			labelTuneIn.setVisibility(View.GONE);
		}

		// The answer arrives later in nextEmissionsReady, or noInternetError if offline.
		controller.getNextEmissions(show.getProgrammingObjectId());

		final String imageUrl = show.getImageUrl();
		// Falls back to the thumbnail when there is no full image; this must run before
		// setUpImages, which loads show.getImageUrl().
		if (imageUrl == null || imageUrl.length() < 1) {
			show.setImageUrl(show.getThumb());
		}

		twitterList.setOnRefreshListener(this);

		setUpTitle(StringUtils.capitalize(show.getName()));

		setUpImages();
		// shouldShowRecipes starts false, so this passes the guard in onClickShowRecipes and opens
		// the recipes tab with page 0.
		onClickShowRecipes(null);
	}

	private void setUpImages() {
		// Sizes the image to the full screen width minus its side margins, with a height of three
		// quarters of that width. For example, a 1080 px screen with 20 px margins gives 1040 x
		// 780.
		RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) showImage.getLayoutParams();
		int imageWidth = FoxlifeApplication.getAppContext().getScreenWidth();
		imageWidth -= imgParams.leftMargin + imgParams.rightMargin;
		// 4:3 aspect ratio
		int imageHeight = (int) (imageWidth * 0.75);
		imgParams.height = imageHeight;
		showImage.setLayoutParams(imgParams);
		showImage.setImageSize(imageWidth, imageHeight);
		showImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		showImage.loadImage(show.getImageUrl(), imageWidth, imageHeight);
	}

	@Override
	public int makeView() {
		return R.layout.show_detail;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void nextEmissionsReady(final ArrayList<TvEmission> emissions) {
		this.emissions = emissions;
		emissionsLayout.removeAllViews();
		// Label and alarm button are hidden first and shown again only if at least one emission
		// arrives, so an empty list leaves neither visible.
		TextView labelNextEmitions = (TextView) findViewById(R.id.labelNextEmissions);
		labelNextEmitions.setVisibility(View.GONE);
		findViewById(R.id.btnAlarm).setVisibility(View.GONE);
		for (TvEmission emission : emissions) {
			TextView item = new TextView(this);
			// Each row reads as the full weekday name, two-digit day, a literal pipe and 24-hour
			// time, such as "Monday 05 | 21:30". Day names follow the device locale.
			final SimpleDateFormat sdf = new SimpleDateFormat("EEEE dd '|' HH:mm");
			item.setText(sdf.format(emission.getStartDate()));
			item.setTextColor(getResources().getColor(R.color.lightGray));
			// The dimension is already in pixels, so the text size is set in COMPLEX_UNIT_PX to
			// avoid scaling it twice.
			item.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.show_detail_text_size));
			item.setTypeface(FoxlifeApplication.getGothamBook());
			emissionsLayout.addView(item);
		}
		if (emissions.size() > 0) {
			labelNextEmitions.setVisibility(View.VISIBLE);
			findViewById(R.id.btnAlarm).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void recipesReady(ArrayList<Recipe> recipes) {
		if (shouldShowRecipes) {
			// The append path is for pages requested by getMoreRecipes; any other result replaces
			// the grid contents.
			if (addingRecipes) {
				addingRecipes = false;
				adapter.addMoreRecipes(recipes);
			} else {
				adapter = new RecipesMainGridAdapter(this, this, recipes);
				dataGridView.setAdapter(adapter);
			}
		}
	}

	@Override
	public void getRecipeDetails(Recipe recipe) {
		showLoading();
		controller.getRecipeDetails(recipe);
	}

	@Override
	public void picturesReady(ArrayList<Gallery> galleries) {
		if (shouldShowPics) {
			// An empty list leaves the no-data placeholder showing that onClickShowGallery turned
			// on.
			if (!(galleries.size() == 0)) {
				noDataContainer.setVisibility(View.GONE);
				dataGridView.setVisibility(View.VISIBLE);
				galleryAdapter = new GalleryGridAdapter(this, galleries);
				dataGridView.setAdapter(galleryAdapter);
			}
		}
	}

	@Override
	public void videosReady(ArrayList<VideoItem> videos) {
		if (shouldShowVideos) {
			// As with photos, no videos keeps the placeholder set up by onClickShowVideos.
			if (!(videos.size() == 0)) {
				noDataContainer.setVisibility(View.GONE);
				dataGridView.setVisibility(View.VISIBLE);
				videoAdapter = new VideoGridAdapter(this, videos);
				dataGridView.setAdapter(videoAdapter);
			}
		}
	}

	@Override
	public void tweetsReady(final ArrayList<Tweet> tweets) {

		// The controller is called from background threads, so the list and adapter are only
		// touched on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (addingTweets) {
					addingTweets = false;
					// An empty follow-up page tells the adapter there is nothing more to load.
					if (tweets.size() > 0) {
						tweetList.addAll(tweets);
						twitterAdapter.onDataReady();
					} else {
						twitterAdapter.noMoreTweets();
					}
				} else {
					// A first load or refresh replaces the list with a new adapter and ends any
					// pull-to-refresh in progress.
					tweetList = tweets;
					twitterAdapter = new TwitterAdapter(ShowDetailActivity.this, tweetList, R.layout.tweet_item, ShowDetailActivity.this);
					twitterList.setAdapter(twitterAdapter);
					twitterList.onRefreshComplete();
				}
			}
		});
	}

	@Override
	public void loadNextPage(final String lastId) {
		// The request runs off the UI thread; tweetsReady is reached through the controller.
		Thread thread = new Thread() {
			@Override
			public void run() {
				// Setting the flag before the request makes tweetsReady append this page instead
				// of replacing the list.
				addingTweets = true;
				// lastId must be a decimal tweet id; Long.parseLong throws for anything else.
				controller.getTwitterUpdates(show.getHashtag(), Long.parseLong(lastId));
			}

		};
		thread.start();
	}

	@Override
	public void doRetweet(final long postId) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				// Each action builds its own client from the consumer credentials and the access
				// token saved by TwittInfoTask. If nothing is stored, both token parts fall back
				// to empty strings.
				ConfigurationBuilder confbuilder = new ConfigurationBuilder();

				Configuration conf = confbuilder.setOAuthConsumerKey(Const.TWITTER_CONSUMER_KEY).setOAuthConsumerSecret(Const.TWITTER_CONSUMER_SECRET).build();

				Twitter twitter = new TwitterFactory(conf).getInstance();

				// Retrieve the access token from storage.
				SharedPreferences pref = FoxlifeApplication.getAppContext().getSharedPreferences(Const.TWITTER_PREFERENCE_NAME, Context.MODE_PRIVATE);
				AccessToken twitterToken = new AccessToken(pref.getString("oauth_token", ""), pref.getString("oauth_token_secret", ""));
				twitter.setOAuthAccessToken(twitterToken);

				// Every outcome is shown as a toast posted back to the UI thread, because this
				// code runs on a worker thread.
				try {
					twitter.retweetStatus(postId);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ShowDetailActivity.this, getResources().getString(R.string.sucessfuly_post_tweet), Toast.LENGTH_SHORT).show();
						}
					});
				} catch (TwitterException e) {
					// An error message containing "duplicate" gets its own toast; any other
					// Twitter error gets the generic failure toast.
					if (e.getErrorMessage() != null && e.getErrorMessage().contains("duplicate")) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								String msg = getResources().getString(R.string.duplicated_twitt);
								Toast.makeText(ShowDetailActivity.this, msg, Toast.LENGTH_LONG).show();
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(ShowDetailActivity.this, getResources().getString(R.string.error_post_tweet), Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			}

		};
		thread.start();
	}

	@Override
	public void favoriteTwitt(final long postId) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				ConfigurationBuilder confbuilder = new ConfigurationBuilder();

				Configuration conf = confbuilder.setOAuthConsumerKey(Const.TWITTER_CONSUMER_KEY).setOAuthConsumerSecret(Const.TWITTER_CONSUMER_SECRET).build();

				Twitter twitter = new TwitterFactory(conf).getInstance();

				// Retrieve the access token from storage.
				SharedPreferences pref = FoxlifeApplication.getAppContext().getSharedPreferences(Const.TWITTER_PREFERENCE_NAME, Context.MODE_PRIVATE);
				AccessToken twitterToken = new AccessToken(pref.getString("oauth_token", ""), pref.getString("oauth_token_secret", ""));
				twitter.setOAuthAccessToken(twitterToken);

				try {
					twitter.createFavorite(postId);

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ShowDetailActivity.this, getResources().getString(R.string.sucessfuly_fav), Toast.LENGTH_SHORT).show();
						}
					});
				} catch (TwitterException e) {
					// Favoriting a tweet twice is recognised by "already favorited" in the error
					// message.
					if (e.getErrorMessage() != null && e.getErrorMessage().contains("already favorited")) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								String msg = getResources().getString(R.string.duplicated_fav);
								Toast.makeText(ShowDetailActivity.this, msg, Toast.LENGTH_LONG).show();
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(ShowDetailActivity.this, getResources().getString(R.string.error_post_tweet), Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			}

		};
		thread.start();
	}

	@Override
	public void doReply(final String message, final long postId) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				ConfigurationBuilder confbuilder = new ConfigurationBuilder();

				Configuration conf = confbuilder.setOAuthConsumerKey(Const.TWITTER_CONSUMER_KEY).setOAuthConsumerSecret(Const.TWITTER_CONSUMER_SECRET).build();

				Twitter twitter = new TwitterFactory(conf).getInstance();

				// Retrieve the access token from storage.
				SharedPreferences pref = FoxlifeApplication.getAppContext().getSharedPreferences(Const.TWITTER_PREFERENCE_NAME, Context.MODE_PRIVATE);
				AccessToken twitterToken = new AccessToken(pref.getString("oauth_token", ""), pref.getString("oauth_token_secret", ""));
				twitter.setOAuthAccessToken(twitterToken);

				try {
					// The reply is a normal status update linked to the original tweet by its
					// in-reply-to id.
					StatusUpdate latestStatus = new StatusUpdate(message);
					latestStatus.setInReplyToStatusId(postId);
					twitter.updateStatus(latestStatus);

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ShowDetailActivity.this, getResources().getString(R.string.sucessfuly_post_tweet), Toast.LENGTH_SHORT).show();
						}
					});
				} catch (TwitterException e) {
					if (e.getErrorMessage() != null && e.getErrorMessage().contains("duplicate")) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								String msg = getResources().getString(R.string.duplicated_twitt);
								Toast.makeText(ShowDetailActivity.this, msg, Toast.LENGTH_LONG).show();
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(ShowDetailActivity.this, getResources().getString(R.string.error_post_tweet), Toast.LENGTH_LONG).show();
							}
						});
					}
				} catch (Exception e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ShowDetailActivity.this, getResources().getString(R.string.error_post_tweet), Toast.LENGTH_LONG).show();
						}
					});
				}
			}

		};
		thread.start();
	}

	@Override
	public void returnRecipeDetails(RecipeDetails details) {
		// Closes the loading indicator opened by getRecipeDetails before opening the recipe
		// screen.
		hideLoading();
		Intent intent = new Intent(this, RecipeDetailsActivity.class);
		intent.putExtra("details", details);
		intent.putExtra("returnHome", false);
		startActivity(intent);
	}

	@Override
	public void serviceError(String msg) {
		hideLoading();
		// The controller's message is not shown; users always see the same service error text.
		Toast.makeText(this, R.string.service_error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void serviceListError() {
		hideLoading();
		// A failed list request leaves an empty recipes grid instead of stale content.
		adapter = new RecipesMainGridAdapter(this, this, new ArrayList<Recipe>());
		dataGridView.setAdapter(adapter);
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		// Content height is screen height minus tab bar and header, for example 1920 - 120 - 300 =
		// 1500. One params object is applied to the grid, tweet list and placeholder so all three
		// match.
		if (headerHeight == 0) {
			headerHeight = findViewById(R.id.header_include).getMeasuredHeight();
			int contentHeight = FoxlifeApplication.getAppContext().getScreenHeight() - showDetailTabs.getMeasuredHeight() - headerHeight;
			LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) dataGridView.getLayoutParams();
			contentParams.height = contentHeight;
			dataGridView.setLayoutParams(contentParams);
			twitterList.setLayoutParams(contentParams);
			noDataContainer.setLayoutParams(contentParams);
		}

		initScrollView(this);
		initVelocityTrackerIfNotExists();
		trackVelocity(ev);

		// Read on every event so MOVE computes positions from where the header actually sits.
		currentOffset = getCurrentOffset();

		switch (ev.getAction()) {
		case android.view.MotionEvent.ACTION_DOWN: {
			final int location[] = new int[2];
			dataGridView.getLocationInWindow(location);
			lastMovement = 0;
			// only scroll the header when the touch starts above the grid
			if (ev.getRawY() > location[1]) {
				scrolling = false;
			} else {
				startY = ev.getRawY();
				scrolling = true;
			}
			break;
		}
		case android.view.MotionEvent.ACTION_MOVE: {
			if (scrolling) {
				int layoutlocation[] = new int[2];
				mainLayout.getLocationInWindow(layoutlocation);
				lastMovement = (int) (startY - ev.getRawY());
				// Dragging down past the top is clamped: with offset 100 and movement -150 the sum
				// is -50, so the layout stays at 0.
				if (currentOffset + lastMovement < 0) {
					mainLayout.scrollTo(0, 0);
				} else {
					mainLayout.scrollTo(0, (int) (currentOffset + lastMovement));
				}
			}
			break;
		}
		case android.view.MotionEvent.ACTION_UP: {
			if (scrolling) {
				// On release the inherited scroll helper continues the motion, using the tab bar
				// position as its target.
				scrollContinuous(this, (LinearLayout) mainLayout, showDetailTabs.getTop(), showDetailTabs.getTop(), currentOffset, lastMovement, headerHeight);
			}
			break;
		}
		default:
			break;
		}
		return scrolling;
	}

	public void onClickAlarm(View v) {
		// With no emissions yet, the user is told the schedule is unavailable and a fresh request
		// is started so a later tap can work.
		if (emissions != null && emissions.size() > 0) {
			AlarmPopUp alarmPopUp = new AlarmPopUp(this, show.getName(), emissions);
			if (emissions.size() > 0) {
				alarmPopUp.show();
			}
		} else {
			Toast.makeText(this, R.string.schedule_not_available, Toast.LENGTH_SHORT).show();
			controller.getNextEmissions(show.getProgrammingObjectId());
		}
	}

	public void onClickShowRecipes(View v) {
		FoxlifeApplication.cleanStack();
		// Tapping the active tab does nothing, so its data is not reloaded.
		if (!shouldShowRecipes) {
			AndroidApplication.sendAnalitycs(this, "Evento", "Show / Recetas", show.getTitle());
			showDetailTabs.setBackgroundResource(R.drawable.shows_filter_a);
			recipesFilter.setTextColor(getResources().getColor(R.color.white));
			videosFilter.setTextColor(getResources().getColor(R.color.orange));
			picsFilter.setTextColor(getResources().getColor(R.color.orange));
			twitterFilter.setTextColor(getResources().getColor(R.color.orange));

			shouldShowRecipes = true;
			shouldShowVideos = false;
			shouldShowPics = false;
			shouldShowTwitter = false;
			twitterList.setVisibility(View.GONE);
			dataGridView.setVisibility(View.VISIBLE);
			noDataContainer.setVisibility(View.GONE);
			// The grid starts empty, so the previous tab's items never show while page 0 loads.
			adapter = new RecipesMainGridAdapter(this, this, new ArrayList<Recipe>());
			dataGridView.setAdapter(adapter);
			pageSelected = 0;
			Log.i("Show Details id: ", "" + show.getShowId());
			controller.getShowRecipes(show.getShowId(), pageSelected);
		}
	}

	public void onClickShowGallery(View v) {
		FoxlifeApplication.cleanStack();
		if (!shouldShowPics) {
			AndroidApplication.sendAnalitycs(this, "Evento", "Show / Fotos", show.getTitle());
			showDetailTabs.setBackgroundResource(R.drawable.shows_filter_c);
			recipesFilter.setTextColor(getResources().getColor(R.color.orange));
			videosFilter.setTextColor(getResources().getColor(R.color.orange));
			picsFilter.setTextColor(getResources().getColor(R.color.white));
			twitterFilter.setTextColor(getResources().getColor(R.color.orange));

			shouldShowRecipes = false;
			shouldShowVideos = false;
			shouldShowPics = true;
			shouldShowTwitter = false;
			twitterList.setVisibility(View.GONE);
			dataGridView.setVisibility(View.GONE);
			// The placeholder shows until picturesReady gets a non-empty list; the grid gets an
			// empty adapter so old items are dropped.
			noDataContainer.setVisibility(View.VISIBLE);
			noDataImage.setImageResource(R.drawable.no_photos);
			noDataText.setText(getResources().getString(R.string.no_pics_for_now));
			adapter = new RecipesMainGridAdapter(this, this, new ArrayList<Recipe>());
			dataGridView.setAdapter(adapter);
			pageSelected = 0;
			// Photos are requested by getId, unlike recipes, which use getShowId.
			controller.getShowPictures(show.getId());
		}
	}

	public void onClickShowVideos(View v) {
		FoxlifeApplication.cleanStack();
		if (!shouldShowVideos) {
			AndroidApplication.sendAnalitycs(this, "Evento", "Show / Videos", show.getTitle());
			showDetailTabs.setBackgroundResource(R.drawable.shows_filter_b);
			recipesFilter.setTextColor(getResources().getColor(R.color.orange));
			videosFilter.setTextColor(getResources().getColor(R.color.white));
			picsFilter.setTextColor(getResources().getColor(R.color.orange));
			twitterFilter.setTextColor(getResources().getColor(R.color.orange));

			shouldShowRecipes = false;
			shouldShowVideos = true;
			shouldShowPics = false;
			shouldShowTwitter = false;
			twitterList.setVisibility(View.GONE);
			dataGridView.setVisibility(View.GONE);
			noDataContainer.setVisibility(View.VISIBLE);
			noDataImage.setImageResource(R.drawable.no_videos);
			noDataText.setText(getResources().getString(R.string.no_videos_for_now));
			adapter = new RecipesMainGridAdapter(this, this, new ArrayList<Recipe>());
			dataGridView.setAdapter(adapter);
			pageSelected = 0;
			// Videos are looked up by the show's name.
			controller.getShowVideos(show.getName());
		}
	}

	public void onClickShowTwitter(View v) {
		FoxlifeApplication.cleanStack();
		if (!shouldShowTwitter) {
			AndroidApplication.sendAnalitycs(this, "Evento", "Show / Twitter", show.getTitle());
			String hashtag = show.getHashtag();
			// Without a hashtag there is nothing to search, so the tab is not switched and a toast
			// explains why.
			if (hashtag != null && !hashtag.equals("")) {
				// twitter auth
				boolean twitterConected = FoxlifeApplication.getAppContext().getSharedPreferences(Const.TWITTER_PREFERENCE_NAME, Context.MODE_PRIVATE).getBoolean("connected", false);
				// While not logged in, the tab does not switch; the login flow ends by calling
				// this method again once the "connected" flag is stored.
				if (!twitterConected) {
					new ConnectTask().execute();
				} else {
					showDetailTabs.setBackgroundResource(R.drawable.shows_filter_d);
					recipesFilter.setTextColor(getResources().getColor(R.color.orange));
					videosFilter.setTextColor(getResources().getColor(R.color.orange));
					picsFilter.setTextColor(getResources().getColor(R.color.orange));
					twitterFilter.setTextColor(getResources().getColor(R.color.white));
					shouldShowRecipes = false;
					shouldShowVideos = false;
					shouldShowPics = false;
					shouldShowTwitter = true;

					twitterList.setVisibility(View.VISIBLE);
					noDataContainer.setVisibility(View.GONE);
					dataGridView.setVisibility(View.GONE);

					adapter = new RecipesMainGridAdapter(this, this, new ArrayList<Recipe>());
					dataGridView.setAdapter(adapter);
					// A last id of 0 asks for the first page; without addingTweets set,
					// tweetsReady replaces the list.
					getTweetsForHashTag(0L);
				}
			} else {
				Toast.makeText(this, getResources().getString(R.string.no_hashtag), Toast.LENGTH_SHORT).show();
			}

		}
	}

	// requests an OAuth token and opens the Twitter login screen
	protected void connectTwitter() {

		try {
			ConfigurationBuilder confbuilder = new ConfigurationBuilder();

			Configuration conf = confbuilder.setOAuthConsumerKey(Const.TWITTER_CONSUMER_KEY).setOAuthConsumerSecret(Const.TWITTER_CONSUMER_SECRET).build();

			twitter = new TwitterFactory(conf).getInstance();
			// Clears any access token so a new request token can be obtained.
			twitter.setOAuthAccessToken(null);

			// The request token is kept in a field because TwittInfoTask must trade the same token
			// for an access token.
			requestToken = twitter.getOAuthRequestToken("myapp://oauth");
			Intent intent = new Intent(this, TwitterLoginActivity.class);
			intent.putExtra("auth_url", requestToken.getAuthorizationURL());
			// Request code 0; onActivityResult only looks at the result code.
			startActivityForResult(intent, 0);
		} catch (final TwitterException e) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(ShowDetailActivity.this, getString(R.string.login_error), Toast.LENGTH_LONG).show();
				}
			});
		} catch (final Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 10 is treated as a finished login; any other result, including cancel,
		// leaves the tab unchanged.
		switch (resultCode) {
		case 10:
			// Forwarded to the superclass as RESULT_OK, and the returned data is saved for
			// TwittInfoTask.
			super.onActivityResult(requestCode, RESULT_OK, data);
			twitterLogInData = data;

			new TwittInfoTask().execute();

			break;

		default:
			break;
		}
	}

	public class TwittInfoTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Trades the request token and the verifier returned by the login screen for an
				// access token, over the network and off the UI thread.
				AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, twitterLogInData.getExtras().getString("oauth_verifier"));
				SharedPreferences pref = FoxlifeApplication.getAppContext().getSharedPreferences(Const.TWITTER_PREFERENCE_NAME, Context.MODE_PRIVATE);

				// These keys are the ones read by the retweet, favorite and reply actions and by
				// the connected check in onClickShowTwitter; commit writes them synchronously.
				SharedPreferences.Editor editor = pref.edit();
				editor.putString("oauth_token", accessToken.getToken());
				editor.putString("oauth_token_secret", accessToken.getTokenSecret());
				editor.putBoolean("connected", true);
				editor.commit();

				// Re-enters the Twitter tab on the UI thread; the connected check now passes and
				// tweets load.
				runOnUiThread(() -> onClickShowTwitter(null));
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure in the exchange or storage ends with a login error toast and no
				// stored token.
				runOnUiThread(() -> Toast.makeText(ShowDetailActivity.this, getString(R.string.login_error), Toast.LENGTH_LONG).show());
			}
			return null;
		}
	}

	public class ConnectTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {
			// Keeps the request-token network call off the main thread.
			connectTwitter();
			return null;
		}
	}

	private void getTweetsForHashTag(final long lastId) {
		// The controller call blocks, so it runs on its own thread; results come back through
		// tweetsReady.
		new Thread(new Runnable() {

			@Override
			public void run() {
				controller.getTwitterUpdates(show.getHashtag(), lastId);

			}
		}).start();
	}

	@Override
	public void onRefresh() {
		// Reloads from the first page after 500 ms on the calling thread's looper.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getTweetsForHashTag(0L);
			}
		}, 500);

	}

	@Override
	public void getMoreRecipes() {
		// The page number goes up before the request; addingRecipes then makes recipesReady
		// append.
		pageSelected++;
		controller.getShowRecipes(show.getShowId(), pageSelected);
		addingRecipes = true;
	}

	public String getSeriesName() {
		return show.getTitle();
	}

	@Override
	public void noInternetError() {
		showConnectionPopUp();

	}

	@Override
	public void onConnectionRetry() {
		// Clears the inherited popup flag so a later connection error can show the popup again;
		// only the emissions request is retried.
		showingConectionPopUp = false;
		controller.getNextEmissions(show.getProgrammingObjectId());

	}

	@Override
	public void onStart() {
		super.onStart();
		// Activity start and stop are reported to analytics in pairs.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

}
