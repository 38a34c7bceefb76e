/*
 * Shows the detail screen for one episode of a TV show. The show arrives as a serialized extra and
 * the episode id as a string extra; onCreate reads both and asks ScheduleController for the
 * episode details before building the views. Fixed show fields fill the header and image straight
 * away. The controller answers through the ScheduleDelegate methods: onEpisodeDetailsSuccess fills
 * the description and a list of broadcast times into views found in findAndInitViews, a service
 * error closes the screen, and a lost connection shows a popup whose retry repeats the request.
 */
package com.valroto.android.foxlife.phone.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.activity.delegate.ScheduleDelegate;
import com.valroto.android.foxlife.phone.ui.controller.ScheduleController;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Log;
import com.nordazo.android.commons.core.ui.view.AsyncImageView;
import com.nordazo.android.foxlife.core.application.AndroidApplication;
import com.nordazo.android.foxlife.core.domain.FoxlifeEpisode;
import com.nordazo.android.foxlife.core.domain.FoxlifeProgram;
import com.nordazo.android.foxlife.core.domain.TvSpecial;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

@SuppressLint("SimpleDateFormat")
public class ScheduleDetailsActivity extends FoxlifeActivity implements ScheduleDelegate {

	/**
	 * Extra keys for reading the intent; SHOW is also used to forward the show to
	 * ShowDetailActivity.
	 */
	public static final String EPISODEID = "episode_details";
	public static final String SHOW = "show";

	private TextView episodeDescription;
	private ScheduleController controller;
	private LinearLayout broadcastContainer;
	/**
	 * The show passed in by the caller. Its programming object id, together with episodeId,
	 * identifies the details request made here and on retry.
	 */
	private TvSpecial showFromService;
	private String episodeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		showFromService = ((TvSpecial) getIntent().getExtras().getSerializable(SHOW));
		episodeId = getIntent().getExtras().getString(EPISODEID);
		controller = new ScheduleController();
		controller.setDelegate(this);
		// The numeric id is turned into a String by concatenating it with an empty string. The
		// episode callback writes into episodeDescription and broadcastContainer, which are only
		// assigned in findAndInitViews below.
		controller.getEpisodeDetails("" + showFromService.getProgrammingObjectId(), episodeId);
		initMenu();		
	    findAndInitViews();
	}

	@Override
	protected void findAndInitViews() {
		FoxlifeApplication.cleanStack();
		
		Button seeMore = (Button) findViewById(R.id.sg_buttonVerMas);		
		AsyncImageView programImg = (AsyncImageView) findViewById(R.id.sg_detailsImage);
		broadcastContainer = (LinearLayout) findViewById(R.id.sg_broadCastContainer);
		TextView title = (TextView) findViewById(R.id.sg_detailsProgramName);
		TextView episodeName = (TextView) findViewById(R.id.sg_detailsShowDescription);
		TextView date = (TextView) findViewById(R.id.sg_detailsChaperDate);
		episodeDescription = (TextView) findViewById(R.id.sg_detailsChapterDescription);
		
		TextView nextChapterTitle = (TextView) findViewById(R.id.nextChaptersTitle);
		
		
		/** SETING DATA TO VIEWS **/
		title.setText(showFromService.getTitle());
		AndroidApplication.sendAnalitycs(this, "Evento", "Show", showFromService.getTitle());
		date.setText(showFromService.getTuneIn());
		episodeName.setText(showFromService.getDescription());
		/** SETING TYPE FACE TO VIEWS **/
		nextChapterTitle.setTypeface(FoxlifeApplication.getGothamBold());
		
		episodeName.setTypeface(FoxlifeApplication.getGothamBook());
		title.setTypeface(FoxlifeApplication.getGothamBook());
		
		episodeDescription.setTypeface(FoxlifeApplication.getGothamLight());
		date.setTypeface(FoxlifeApplication.getGothamLight());
		
		seeMore.setTypeface(FoxlifeApplication.getGothamBook());
		seeMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Replaces this screen with the show detail screen, passing returnHome as false;
				// finish() removes this screen from the back stack.
				Intent intent = new Intent(ScheduleDetailsActivity.this, ShowDetailActivity.class);
				intent.putExtra(SHOW, showFromService);
				intent.putExtra("returnHome", false);
				startActivity(intent);
				finish();
			}
		});
		
		// The see-more button appears only for recipe programs.
		if (showFromService.isRecipesProgram()) {
			seeMore.setVisibility(View.VISIBLE);
		} else {
			seeMore.setVisibility(View.GONE);
		}
		
		setUpImage(programImg);
	}
	
	private void setUpImage(AsyncImageView imageView) {
		LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
		// The image width is the screen width minus the parent's horizontal padding and the
		// image's own side margins, and the height is 70% of that width. For example, a 720 px
		// screen with 10 px paddings and 20 px margins gives an image of 660 by 462.
		int imgWidth = FoxlifeApplication.getAppContext().getScreenWidth()
				- ((View) imageView.getParent()).getPaddingLeft() - ((View) imageView.getParent()).getPaddingRight()
				- imgParams.leftMargin - imgParams.rightMargin;
		int calculatedHeight = (int) (imgWidth * 0.7);
		imgParams.height = calculatedHeight;
		imageView.setLayoutParams(imgParams);
		imageView.setImageSize(imgWidth, calculatedHeight);
		String imageUrl = showFromService.getImageUrl();
		// Falls back to the thumbnail when the main image URL is null or empty.
		if (imageUrl == null || imageUrl.length() < 1)
			imageUrl = showFromService.getThumb();
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.loadImage(imageUrl, imgWidth, calculatedHeight);
	}

	@Override
	public int makeView() {
		return R.layout.schedule_details;
	}

	@Override
	public void serviceError(String msg) {
		// Any service failure shows a toast and closes the screen.
		Toast.makeText(this, R.string.service_error, Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void onProgramationServiceSuccess(HashMap<String, ArrayList<FoxlifeProgram>> programationMap) {

	}

	@Override
	public void onShowDetailsSuccess(TvSpecial show) {
	}

	@Override
	public void onEpisodeDetailsSuccess(FoxlifeEpisode episode) {
		// Broadcast strings are parsed as an eight-digit date, a space and a 24-hour time. They
		// are then reformatted in the default locale with the full day and month names and a
		// 12-hour clock with an AM/PM marker, so 21:30 becomes 09:30 followed by the PM marker.
		SimpleDateFormat preFormat = new SimpleDateFormat("yyyyMMdd HH:mm");
		SimpleDateFormat labelFormat = new SimpleDateFormat("EEEE dd 'de' MMMMM hh:mmaa");

		ProgressBar progress = (ProgressBar) findViewById(R.id.progressBarSchedule);
		if (progress != null)
			progress.setVisibility(View.GONE);

		Log.i("FL-onEpisodeDetailsSuccess");

		Log.i("" + episode.getDescription());

		episodeDescription.setText(episode.getDescription());
		Log.i("" + episode.toString());

		TextView nextChapterTitle = (TextView) findViewById(R.id.nextChaptersTitle);
		// The header is hidden first and shown again below only when at least one broadcast
		// exists, so a null or empty list leaves it hidden.
		nextChapterTitle.setVisibility(View.GONE);

		TextView broadcastView;

		String broadcastText;
		if (episode.getStringBroadcasts() != null) {
			Log.i("" + episode.getStringBroadcasts());

			for (Pair<String, String> broadcast : episode.getStringBroadcasts()) {

				// Starts as the current time; if parsing fails, that current time is what gets
				// displayed.
				Date broadcastDate = new Date();

				broadcastView = new TextView(this);
				try {
					// Only the first value of each pair is used, as the date string.
					broadcastDate = preFormat.parse(broadcast.first);
				} catch (ParseException e) {

					e.printStackTrace();
				}

				broadcastText = labelFormat.format(broadcastDate);
				// capitalize uppercases only the first character, which is the start of the day
				// name.
				broadcastView.setText(StringUtils.capitalize(broadcastText));
				broadcastView.setTypeface(FoxlifeApplication.getGothamLight());
				broadcastView.setTextColor(getResources().getColor(R.color.lightGray));
				broadcastContainer.addView(broadcastView);

			}

			if (episode.getStringBroadcasts().size() > 0)
				nextChapterTitle.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public void noInternetError() {
		showConnectionPopUp();
	}

	@Override
	public void onConnectionRetry() {
		// Resets the inherited popup flag, then repeats the same request made in onCreate.
		showingConectionPopUp = false;
		controller.getEpisodeDetails("" + showFromService.getProgrammingObjectId(), episodeId);
	}   
	
	@Override
    public void onStart() {
        super.onStart();
        // EasyTracker start and stop calls are paired with the activity's visible lifetime.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

}
