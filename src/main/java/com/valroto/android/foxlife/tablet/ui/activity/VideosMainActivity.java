/*
 * Tablet videos screen with a list of shows and a list of videos for the chosen show. The
 * controller does the fetching and calls back through MainVideosDelegate: readyShowList when show
 * names arrive, readyVideosList for each video request and serviceError on failure. Tapping a show
 * requests videos by that show's feed, and the search button requests them with the typed text.
 * The player callbacks of the ads manager interface do nothing here, while cvp, when set, gets the
 * pause, resume and stop lifecycle calls.
 */
package com.valroto.android.foxlife.tablet.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.fsapp.core.CreateVideoPlayer;
import com.valroto.android.foxlife.fsapp.core.GoogleDfpPlayerFOXSportsM3U8HLS.VideoPlayerAdsManagerFOXSports;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.tablet.controller.MainVideosController;
import com.valroto.android.foxlife.tablet.delegate.MainVideosDelegate;
import com.valroto.android.foxlife.tablet.utils.ShowMainVideosAdapter;
import com.valroto.android.foxlife.tablet.utils.VideosShowChooserAdapter;
import com.google.analytics.tracking.android.EasyTracker;
import com.nordazo.android.foxlife.core.domain.FoxlifeProgram;
import com.nordazo.android.foxlife.core.domain.VideoItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class VideosMainActivity extends FoxlifeActivity implements MainVideosDelegate, VideoPlayerAdsManagerFOXSports.GoogleVideoPlayerCallbacks{

	/**
	 * Created in onCreate with this activity as delegate, before findAndInitViews, which uses it
	 * at once.
	 */
	protected MainVideosController controller;
	private ListView listShowsName;
	private ProgressBar showsNameProgressBar;
	private ProgressBar videosProgressBar;
	/**
	 * The same sorted list that the show adapter displays, so a tapped position indexes straight
	 * into it.
	 */
	private ArrayList<FoxlifeProgram> shows;
	/**
	 * Never assigned in this class; onStop, onResume and onPause skip it while it is null, and
	 * readyVideosList passes it to each new adapter.
	 */
	public CreateVideoPlayer cvp; // for backgrounding purposes
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// initMenu and the controller must be ready before findAndInitViews, because that method
		// starts the show name request.
		initMenu();
		controller = new MainVideosController();
		controller.setDelegate(this);
		findAndInitViews();
	}
	

	@Override
	protected void findAndInitViews(){
		FoxlifeApplication.cleanList();
		
		setUpTitle(this.getString(R.string.videos_title));

        listShowsName = (ListView) findViewById(R.id.listShowsName);
        
        showsNameProgressBar = (ProgressBar) findViewById(R.id.showsNameProgressBar);
        
        videosProgressBar = (ProgressBar) findViewById(R.id.videosProgressBar);
        
        // Asynchronous; the answer arrives in readyShowList, which hides showsNameProgressBar.
        controller.getListShowsName();
        
        Button buscarVideo = (Button) findViewById(R.id.btnSearchVideo);
        buscarVideo.setOnClickListener(new View.OnClickListener() {
        	
        	public void onClick(View v) {
				EditText textoBuscado = (EditText)findViewById(R.id.textBuscarVideo);
				// The raw search text, even when empty, goes to the same controller call that a
				// show tap makes with the show's feed.
				loadVideos(textoBuscado.getText().toString());
			}
        	
        });
	}
	
	/**
	 * Hides the current video list and shows the spinner until readyVideosList or serviceError
	 * answers.
	 */
	protected void loadVideos(String foxlifeProgramTitle){
		ListView mainList = (ListView)findViewById(R.id.contentListView);
		mainList.setVisibility(View.GONE);
		videosProgressBar.setVisibility(View.VISIBLE);
		controller.getVideosForShow(foxlifeProgramTitle);
	}

	public int makeView() {
		return R.layout.video_grid;
	}
	
	/**
	 * Orders shows by title with String.compareTo, so case matters: "Zoo" sorts before "apple"
	 * because uppercase letters have lower char values.
	 */
	public class VideoListComparator implements Comparator<FoxlifeProgram> {

		@Override
		public int compare(FoxlifeProgram o1, FoxlifeProgram o2) {
			return o1.getTitle().compareTo(o2.getTitle());
		}
		
	}


	/**
	 * Hides both spinners, since the failure may come from either the show request or the video
	 * request.
	 */
	public void serviceError(String msg) {
		showsNameProgressBar.setVisibility(ProgressBar.GONE);
		videosProgressBar.setVisibility(ProgressBar.GONE);
		 Toast.makeText(this, msg,Toast.LENGTH_SHORT).show();
	}


	/**
	 * The player callbacks from here down to run have empty bodies, so player events change
	 * nothing on this screen.
	 */
	public void onPlayerCreate() {
		
	}


	public void onPlayerLoad() {
		
	}


	public void onPlayerPlay() {
		
	}


	public void onPlayerPause() {
		
	}


	public void onPlayerStop() {
		
	}


	public void onPlayerForward() {
		
	}


	public void onPlayerPrev() {
		
	}


	public void onPlayerComplete() {
		
	}


	public void onPlayerError() {
		
	}


	public void onCompletion() {
		
	}


	public void onPrepared() {
		
	}


	public void onPlayerResume() {
		
	}


	public void startPlayBack() {
		
	}


	public void run(int progres) {
		
	}


	/**
	 * Hides the spinner and the empty message first. A non-empty list then gets a new adapter and
	 * a visible list view, while null or an empty list hides the list and shows the empty message.
	 */
	public void readyVideosList(ArrayList<VideoItem> videosList) {
		videosProgressBar.setVisibility(View.GONE);
		TextView no_videos = (TextView) findViewById(R.id.no_videos_for_this_show_txt);
		no_videos.setVisibility(View.GONE);
		
		if (videosList != null && videosList.size() > 0) {
			ListView contentListView = (ListView)findViewById(R.id.contentListView);
			ShowMainVideosAdapter adapter = new ShowMainVideosAdapter(this, R.layout.show_media_cell, videosList, this, cvp);
			contentListView.setAdapter(adapter);
			// A null divider removes the separator lines between cells.
			contentListView.setDivider(null);
			contentListView.setVisibility(View.VISIBLE);
			}
		else{
			ListView contentListView = (ListView)findViewById(R.id.contentListView);
			contentListView.setVisibility(View.GONE);
			no_videos.setVisibility(View.VISIBLE);
		}
	}


	public void readyShowList(ArrayList<FoxlifeProgram> showsList) {
		// Sorts the given list in place, and that same object is then kept in shows.
		Collections.sort(showsList, new VideoListComparator());
		VideosShowChooserAdapter adapter = new VideosShowChooserAdapter(this, R.layout.video_grid_show_item, showsList);
		shows = showsList;
		listShowsName.setAdapter(adapter);
		listShowsName.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id){
				videosProgressBar.setVisibility(View.VISIBLE);
				// pos comes from the adapter built over the same list as shows, so it selects the
				// program that was tapped.
				controller.getVideosForShow(shows.get(pos).getFeed());
			}
		});
		
		showsNameProgressBar.setVisibility(View.GONE);
		
	}
	
	@Override
	public void onStart() { 
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}
	
	@Override
	public void onStop() {
	    super.onStop();
	    // The player is stopped before analytics stop; onResume and onPause likewise forward to
	    // the player only when cvp is set.
	    if (cvp != null) {
	    	cvp.onStop();
	    }
	    
	    EasyTracker.getInstance(this).activityStop(this);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		if(cvp != null)
			cvp.onResume();
	}
	
	@Override
	public void onPause(){
		super.onPause();
		if (cvp != null)
			cvp.onPause();
	}
}
