/*
 * Shows a screen where the user picks a program from a spinner or types a search term, and then
 * lists the matching videos. The activity builds a VideosMainController, registers itself as its
 * delegate and asks it for the program list. The controller answers through setVideosSpinnerInfo,
 * and after each getvideos request through showVideos or the error callbacks. Each load hides the
 * list and shows the progress layout, and showVideos reverses that once the results arrive.
 */
package com.valroto.android.foxlife.phone.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.activity.delegate.VideosMainDelegate;
import com.valroto.android.foxlife.phone.ui.controller.VideosMainController;
import com.valroto.android.foxlife.phone.ui.view.adapter.VideoListViewAdapter;
import com.google.analytics.tracking.android.EasyTracker;
import com.nordazo.android.foxlife.core.domain.FoxlifeProgram;
import com.nordazo.android.foxlife.core.domain.VideoItem;
import com.nordazo.android.foxlife.core.util.popup.AlertDelegate;
import com.nordazo.android.foxlife.core.util.popup.PopupHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the delegate callbacks so the controller can hand back program lists, video results
 * and errors to this screen.
 */
public class VideosActivity extends FoxlifeActivity implements VideosMainDelegate {

	
	private ListView videosList;
	private Spinner spinnerPrograms;
	private Button buscarVideo;
	public final static String VIDEO = "video";

	/**
	 * Created in onCreate and shared by loadVideos and loadSearchVideos, which both request videos
	 * through it.
	 */
	protected VideosMainController controller;
	
	
            
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initMenu();
		// The delegate is set before the spinner data is requested, because the answer comes back
		// through setVideosSpinnerInfo on this object.
		controller = new VideosMainController();
		controller.setDelegate(this);
		controller.getVideosSpinnerInfo();
		
		findAndInitViews();
	}
	
	@Override
	protected void findAndInitViews() {
		FoxlifeApplication.cleanStack();
		videosList = (ListView) findViewById(R.id.listViewVideosMain);
		
		buscarVideo = (Button) findViewById(R.id.btnBuscarVideo);
		buscarVideo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The field is read on each click, so the current text is used; an empty field
				// still starts a search.
				EditText textoBuscado = (EditText)findViewById(R.id.editTextBuscarVideo);
				loadSearchVideos(textoBuscado.getText().toString());	
			}
		});
		
		EditText textoBuscado = (EditText)findViewById(R.id.editTextBuscarVideo);
		textoBuscado.setTypeface(FoxlifeApplication.getGothamLight());
		// The search IME action together with single-line input gives the keyboard a search key,
		// and the listener below runs the same search as the button.
		textoBuscado.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		textoBuscado.setSingleLine(true);
		textoBuscado.setOnEditorActionListener(new OnEditorActionListener() {
		    @Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		    	if(actionId == EditorInfo.IME_ACTION_SEARCH){    
                   loadSearchVideos(v.getText().toString());
                   // Returning true consumes the search action; any other action returns false and
                   // gets the default handling.
                   return true;
		    	}
		    	return false;
		    }
		});		
		spinnerPrograms = (Spinner) findViewById(R.id.spinnerVideos);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	public int makeView() {
		
		return R.layout.video_list_activity;
	}

	@Override
	public void setVideosSpinnerInfo(final ArrayList<FoxlifeProgram> programsList) {
		// Looks the spinner up here instead of relying on the field, so this works even if the
		// callback arrives before findAndInitViews has run.
		spinnerPrograms = (Spinner) findViewById(R.id.spinnerVideos);
		
		List<String> list = new ArrayList<String>();
		
		for(FoxlifeProgram program : programsList){
			list.add(program.getTitle());
		}
		// Titles are sorted for display, so C, A, B becomes A, B, C, and spinner positions no
		// longer match indexes in programsList; loadVideos maps the choice back by title.
		Collections.sort(list);
		final List<String> sortedList = list;
		
		        // Creating adapter for spinner
		        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
		                android.R.layout.simple_spinner_item, list){

					/* (non-Javadoc)
					 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
					 */
					@Override
					public View getView(int position, View convertView,
							ViewGroup parent) {
						// Keeps the adapter's default text view and only changes its typeface;
						// drop-down rows get the same treatment below.
						View v = super.getView(position, convertView, parent);
						  ((TextView) v).setTypeface(FoxlifeApplication.getGothamLight());
						  return v;
					}

					/* (non-Javadoc)
					 * @see android.widget.ArrayAdapter#getDropDownView(int, android.view.View, android.view.ViewGroup)
					 */
					@Override
					public View getDropDownView(int position, View convertView,
							ViewGroup parent) {
						View v = super.getDropDownView(position, convertView, parent);
						((TextView) v).setTypeface(FoxlifeApplication.getGothamLight());
						return v;
					};
		                
		                 
		                
		        } ;
		
		        // Drop down layout style - list view with radio button
		        dataAdapter
		                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		 
		        // attaching data adapter to spinner
		        spinnerPrograms.setAdapter(dataAdapter);
		        // Android reports the spinner's initial selection after layout, so the first
		        // sorted title loads without any user input.
		        spinnerPrograms.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
						loadVideos(programsList, sortedList.get(position) );
				}

				@SuppressWarnings("rawtypes")
				@Override
				public void onNothingSelected(AdapterView parent) {
				
					
					
					
				}
			});
	}

	 /**
	  * Takes the first program whose title equals the selected one, so with duplicate titles the
	  * earlier entry in programsList wins, and then requests that program's feed.
	  */
	 protected void loadVideos(ArrayList<FoxlifeProgram> programsList, String selectedProgram) {
		FoxlifeApplication.cleanStack();
		
		FoxlifeProgram selectedFoxlifeProgram = null;
		String foxlifeProgramFeed;
		for(FoxlifeProgram program : programsList){
			 if(selectedProgram.equals(program.getTitle())){
				 selectedFoxlifeProgram = program;
				 break;
			 }
		}
		
		foxlifeProgramFeed = selectedFoxlifeProgram.getFeed();
		// Hides the previous results and shows progress until showVideos runs.
		videosList.setVisibility(View.GONE);
		RelativeLayout progressBar = (RelativeLayout)findViewById(R.id.progressBarMainVideosLayout);
		progressBar.setVisibility(View.VISIBLE);
		controller.getvideos(foxlifeProgramFeed);
	}
	 
	 protected void loadSearchVideos(String selectedProgram) {
			FoxlifeApplication.cleanStack();
			
			String foxlifeProgramFeed;
		
			// The term goes through Uri.encode, so "a b" becomes "a%20b" and reserved characters
			// cannot split the query; an empty term appends nothing.
			foxlifeProgramFeed = "http://feed.theplatform.com/f/flac/fod-latam-metadata/?byCustomValue={type}{clips}&form=mrss&count=true&range=1-20&q=pal+" + Uri.encode(selectedProgram);
			videosList.setVisibility(View.GONE);
			RelativeLayout progressBar = (RelativeLayout)findViewById(R.id.progressBarMainVideosLayout);
			progressBar.setVisibility(View.VISIBLE);
			controller.getvideos(foxlifeProgramFeed);
	}
	 

	@Override
	public void showVideos(final List<VideoItem> showVideos) {
		FoxlifeApplication.cleanStack();
		RelativeLayout progressBar = (RelativeLayout)findViewById(R.id.progressBarMainVideosLayout);
		progressBar.setVisibility(View.GONE);
		// Null items are dropped before the adapter is built, so [v1, null, v2] shows two rows; a
		// null or empty list shows the no-videos alert instead.
		if(showVideos!=null && showVideos.size()>0){
			List<VideoItem> auxVideos = new ArrayList<VideoItem>();
			for(VideoItem videoItem : showVideos){
				if(videoItem != null){
				auxVideos.add(videoItem);
				}
			}
			VideoListViewAdapter videoAdapter = new VideoListViewAdapter(this,auxVideos,this);
			videosList.setAdapter(videoAdapter);
			videosList.setVisibility(View.VISIBLE);
		}
		else{
			String noVideos = getString(R.string.no_videos_for_this_show);
			PopupHandler.getInstance().showAlertPopUp(noVideos, this, new AlertDelegate() {
				
				@Override
				public void onOk() {
					// On OK the list is hidden and its adapter cleared, so results from an earlier
					// program are not left on screen.
					videosList.setVisibility(View.GONE);
					videosList.setAdapter(null);
				}
			}).show();
		}
				
		
	}
	
	@Override
	public void serviceError(String msg) {
	
	// Shows the controller's message in a short toast.
	Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		
	}

	@Override
	public void noInternetError() {
		showConnectionPopUp();
	}

	@Override
	public void onConnectionRetry() {
		
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    // Analytics tracking starts and stops in step with the activity's visible lifetime.
	    EasyTracker.getInstance(this).activityStart(this); 
	}

	@Override
	public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this); 
	}
}
