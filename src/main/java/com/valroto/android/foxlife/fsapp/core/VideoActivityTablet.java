/*
 * Tablet screen that receives a VideoItem through an intent extra, shows its title line and a
 * close button, and embeds a CreateVideoPlayer in tablet mode. The player is created on the first
 * onResume instead of in onCreate, so the layout from setContentView is already in place. Later
 * resumes, pauses and stops are passed on to that player. Analytics tracking starts in onStart and
 * stops in onStop. The player callback methods have empty bodies.
 */
package com.valroto.android.foxlife.fsapp.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.fsapp.core.GoogleDfpPlayerFOXSportsM3U8HLS.VideoPlayerAdsManagerFOXSports;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.google.analytics.tracking.android.EasyTracker;
import com.nordazo.android.foxlife.core.application.AndroidApplication;
import com.nordazo.android.foxlife.core.domain.VideoItem;

/**
 * Tablet activity that shows a video with its title in a pop-up layout.
 */
public class VideoActivityTablet extends Activity implements VideoPlayerAdsManagerFOXSports.GoogleVideoPlayerCallbacks {
    /**
     * Extra key written by goToVideoPlayerTablet and read back in onCreate.
     */
    public static final String VIDEO = "video";
	    public VideoItem video;    
	    public CreateVideoPlayer cvp;
	    /**
	     * Because onCreate reads the extra with getSerializableExtra, the VideoItem must travel as
	     * a Serializable.
	     */
	    public static void goToVideoPlayerTablet(Context contextActivity, VideoItem video){
	        Intent intent = new Intent(contextActivity, VideoActivityTablet.class);
	        intent.putExtra(VIDEO, video);                 
	        contextActivity.startActivity(intent);    
	    }
	   
	@Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.media_video_pop_up);
	        video = (VideoItem) getIntent().getSerializableExtra(VIDEO);
	    }

	    @Override
	    public void onStart() {
	        EasyTracker.getInstance(this).activityStart(this);
	        super.onStart();
	    }

	    @Override
	    public void onResume() {
	    	
	        super.onResume();
	        // On the first resume the CreateVideoPlayer constructor already calls showVideo, so
	        // cvp.onResume is skipped to avoid a second pass. On later resumes the existing player
	        // restores its position instead.
	        if(cvp==null)
	        	findAndInitViews();
	        else if(cvp!=null)
	        	cvp.onResume();
	    }

		@Override
	    public void onPause() {
	        super.onPause();
	        if(cvp!=null)
	        cvp.onPause();
	    }

	    @Override
	    public void onStop() {
	        super.onStop(); 
	        if(cvp!=null)
	        cvp.onStop(); 
	        // The player saves its position before tracking stops.
	        EasyTracker.getInstance(this).activityStop(this);
	    }

	    @Override
	    public void onBackPressed() {
	        super.onBackPressed();
	    }

	    protected void findAndInitViews() {
	    	System.out.println("load Video");
	        TextView labelTitle = (TextView) findViewById(R.id.labelTitle);
	        labelTitle.setTypeface(FoxlifeApplication.getGothamBook());
	        // Example: show "Cook", title "Soup", length "3:20" becomes "<b>Cook</b> - Soup
	        // (3:20)", and Html.fromHtml renders the show name in bold.
	        String informacionVideo = "<b>"+video.getShowName() + "</b> - " + video.getTitle() +" ("+ video.getLength()+")"; 
	        ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
	        labelTitle.setText(Html.fromHtml(informacionVideo));
	        buttonClose.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View arg0) {
	                VideoActivityTablet.this.finish();
	            }
	        });
	  
	        // An id that is an empty string falls back to the last path segment of the link, so
	        // ".../videos/abc" gives "abc". A link with no '/' gives lastIndexOf -1, so the whole
	        // link is used.
	        String MediaID_EXPORT = !"".equals(video.getId())?video.getId():video.getLink().substring(video.getLink().lastIndexOf("/") + 1);
	        String countrycode = AndroidApplication.getCountryCode();
	        String url_to_share = "http://www.videosite.example/"+ countrycode+ "/apps/recetas/videos/" + MediaID_EXPORT;
	        boolean isTablet = true;
	        // Passing this works as the handler because this activity is an Activity, which
	        // CreateVideoPlayer needs for its activity field. The player is placed in
	        // videoContainerTablet from media_video_pop_up.
	        cvp = new CreateVideoPlayer(this, (LinearLayout)findViewById(R.id.videoContainerTablet),video,isTablet);
	    }

	  

	    /**
	     * The player created above is built with this activity as its handler, so these bodies
	     * receive its player events.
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
		public void onCompletion() {
		}

		@Override
		public void onPrepared() {
		}

		@Override
		public void onPlayerResume() {
		}

		@Override
		public void startPlayBack() {
		}

		@Override
		public void run(int progres) {
		}
}
