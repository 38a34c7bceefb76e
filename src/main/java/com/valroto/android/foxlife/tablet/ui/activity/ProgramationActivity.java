/*
 * Shows a TV schedule as a grid: one horizontal row per day, built from the date-keyed map the
 * controller delivers, with one item per program whose width is proportional to its duration. A
 * column of day labels and a header of hour labels scroll in step with the rows. The activity is
 * the controller's delegate: onCreate creates the controller, findAndInitViews requests the
 * schedule, and the success callbacks build the grid or fill the details panel. Touches on the
 * grid are sorted into drags, which move rows and headers through the shared scroll offsets, and
 * taps, which load details for whatever selectedProgram holds. After each successful load, a
 * cached schedule is requested once, two minutes later.
 */
package com.valroto.android.foxlife.tablet.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.tablet.controller.ProgramationController;
import com.valroto.android.foxlife.tablet.delegate.ProgramationDelegate;
import com.valroto.android.foxlife.tablet.ui.view.ScheduleGridItem;
import com.valroto.android.foxlife.tablet.utils.CalendarUtils;
import com.google.analytics.tracking.android.EasyTracker;
import com.nordazo.android.commons.core.ui.view.AsyncImageView;
import com.nordazo.android.foxlife.core.domain.FoxlifeEpisode;
import com.nordazo.android.foxlife.core.domain.FoxlifeProgram;
import com.nordazo.android.foxlife.core.domain.TvSpecial;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;

@SuppressLint("SimpleDateFormat")
public class ProgramationActivity extends FoxlifeActivity implements ProgramationDelegate, View.OnTouchListener{

	//Summon UI Elements
	protected LinearLayout daysContainer;
	/**
	 * Holds one horizontal row per day and is scrolled on both axes, so it must stay aligned with
	 * daysContainer vertically and hoursConainer horizontally.
	 */
	protected LinearLayout rowsContainer;
	/**
	 * Header of hour labels. The summed widths and margins of its children set the horizontal
	 * scroll limit.
	 */
	protected LinearLayout hoursConainer;
	protected LinearLayout gridContainer;
	protected ScrollView detailsContainer;
	
	protected TextView showTitle;
	protected TextView episodeTuneIn;
	protected TextView showGeneralDesc;
	protected TextView episodeDescription;
	protected TextView hashTagLabel;
	protected LinearLayout broadcastContainer;
	protected Button seeMoreButton;
	
	private AsyncImageView detailsImage;

	//CONTROLLER
	protected ProgramationController controller;
	
	/**
	 * Set only by onShowDetailsSuccess and handed to ShowDetailsActivity by the see-more button.
	 * It stays null until the first show details arrive.
	 */
	private TvSpecial selectedShow;
	/**
	 * Program whose details the panel shows. It is read on a tap, by the alarm button and by
	 * onShowDetailsSuccess.
	 */
	private FoxlifeProgram selectedProgram;

	/**
	 * Raw screen coordinates at ACTION_DOWN. Drag distances are measured from them rather than
	 * from the previous event.
	 */
	private float startX, startY;
	/**
	 * Committed scroll offsets, updated only when a drag ends. scrolledX is also set to the
	 * current program's position when the grid is built.
	 */
	private int scrolledX = 0, scrolledY = 0;
	/**
	 * Offset applied during a drag, copied into scrolledX/scrolledY on ACTION_UP. Locals in
	 * onTouch share these names, so the fields are reached there through this.
	 */
	private int movementX = 0, movementY = 0;

	
	/**
	 * Axis lock for the current gesture. If both are still false on ACTION_UP, the gesture is
	 * treated as a tap.
	 */
	private boolean horizontalScrolling=false, verticalScrolling=false;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The controller and its delegate must exist before findAndInitViews, because that method
		// already calls controller.getProgramation.
		controller = new ProgramationController();
		controller.setDelegate(this);

		initMenu();
		findAndInitViews();
	}

	@Override
	protected void findAndInitViews() {
		FoxlifeApplication.cleanList();

		//Summon UI Elements
		detailsContainer = (ScrollView) findViewById(R.id.sg_detailsScroll);
		daysContainer = (LinearLayout) findViewById(R.id.sg_daysContainer);
		rowsContainer = (LinearLayout) findViewById(R.id.sg_rowsContainer);
		hoursConainer = (LinearLayout) findViewById(R.id.sg_hoursContainer);
		gridContainer = (LinearLayout) findViewById(R.id.sg_gridContainer);
		showTitle = (TextView) findViewById(R.id.sg_detailsProgramName);
		episodeTuneIn = (TextView) findViewById(R.id.sg_detailsChaperDate);
		showGeneralDesc = (TextView) findViewById(R.id.sg_detailsShowDescription);
		// Kept local because it only needs a font.
		TextView nextChaptersTitle = (TextView) findViewById(R.id.nextChaptersTitle);
		episodeDescription = (TextView) findViewById(R.id.sg_detailsChapterDescription);
		seeMoreButton = (Button) findViewById(R.id.sg_buttonVerMas);
		detailsImage = (AsyncImageView) findViewById(R.id.sg_detailsImage);
		broadcastContainer = (LinearLayout) findViewById(R.id.sg_broadCastContainer);

		//Set Fonts
		Typeface gothamBook = FoxlifeApplication.getGothamBook();
		Typeface gothamBold = FoxlifeApplication.getGothamBold();
		Typeface episodeFont = FoxlifeApplication.getGothamBook();

		showTitle.setTypeface(gothamBold);
		showGeneralDesc.setTypeface(gothamBook);
		nextChaptersTitle.setTypeface(gothamBook);
		episodeDescription.setTypeface(episodeFont);
		episodeTuneIn.setTypeface(episodeFont);
		seeMoreButton.setTypeface(gothamBook);

		// Asynchronous Image View
		detailsImage.setCornerRadius(10);
		detailsImage.setAdjustViewBounds(true);
		detailsImage.setScaleType(ImageView.ScaleType.FIT_XY);
		detailsImage.setImageSize(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);


		//Set Listeners
		seeMoreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping before show details have arrived does nothing.
				if (selectedShow != null) {
					Intent i = new Intent(ProgramationActivity.this, ShowDetailsActivity.class);
					i.putExtra("show", selectedShow);
					i.putExtra("returnHome", false);
					startActivity(i);
				}
				
			}
		});
		
		//Set Labels
		setHoursContainer();

		//Get schedule from server
		showLoading();
		// The loading state is cleared by onProgramationServiceSuccess or by serviceError.
		controller.getProgramation();

	}


	@Override
	public int makeView() {
		return R.layout.schedule_grid;
	}
	//==============================================================================================================
	// Programation SERVICE Delegates
	//==============================================================================================================
	@SuppressWarnings("deprecation")
	@Override
	public void onProgramationServiceSuccess(HashMap<String, ArrayList<FoxlifeProgram>> programationMap) {
		// The touch listener is attached only once data exists, so no scrolling or tapping is
		// possible before the first schedule.
		gridContainer.setOnTouchListener(this);

		//Set schedule
		FoxlifeApplication.getAppContext().setSchedule(programationMap);

		// Views are cleared first so that a refreshed schedule replaces the days and rows instead
		// of appending to them.
		daysContainer.removeAllViews();
		rowsContainer.removeAllViews();

		// densityDpi divided by 160, for example 2.0 on a 320 dpi screen. It is used only for the
		// row width below.
		float pixelsPerOneDp  = getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT;

		FoxlifeApplication.getGothamBold();
		Collection<String> collection = programationMap.keySet();
		// Keys are yyyyMMdd strings, so lexical order is also chronological order.
		List<String> dateSet = asSortedList(collection);
		// Alternates the day-cell background from one day to the next, starting with the light
		// cell.
		boolean darkBg = false;
		//For every day of programation, create a row.
		for (String key : dateSet){
			//Set Day label
			final TextView dateLabel = new TextView(this);
			dateLabel.setTextAppearance(this, R.style.scheduleText);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)getResources().getDimension(R.dimen.schedule_day_width)-1, (int)getResources().getDimension(R.dimen.schedule_row_height));
			dateLabel.setLayoutParams(lp);
			dateLabel.setGravity(Gravity.CENTER_VERTICAL);
			dateLabel.setPadding(10, 0, 0, 0);


			dateLabel.setTypeface(FoxlifeApplication.getGothamBook());
			dateLabel.setTextColor(getResources().getColor(R.color.lightGray));

			Date date = new Date();
			Calendar today = Calendar.getInstance();
			Calendar programmDate = Calendar.getInstance();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
			// If parsing fails, date stays at now and programmDate at today, so the label falls
			// into the today branch.
			try {
				date = dateFormat.parse(key);
				programmDate.setTime(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			//Get difference in days
			int daysFromToday = programmDate.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR);
			if(darkBg){
				dateLabel.setBackgroundResource(R.drawable.day_cell_dark);
			}else{
				dateLabel.setBackgroundResource(R.drawable.day_cell_light);
			}

			
			if(!darkBg){
				darkBg = true;
			}else{
				darkBg = false;
			}

			//If this date is Today
			if(daysFromToday < 1 && daysFromToday>=0){
				dateFormat = new SimpleDateFormat("dd/MM");
				String dateString = StringUtils.capitalize(dateFormat.format(new Date()));
				dateLabel.setText("Hoy "+ dateString);

			}else{
				dateFormat = new SimpleDateFormat("EEEE dd/MM");
				String dateString = StringUtils.capitalize(dateFormat.format(date));
				dateLabel.setText(dateString);
			}

			daysContainer.addView(dateLabel);

			ArrayList<FoxlifeProgram> programList = programationMap.get(key);

			//For every program in this day
			LinearLayout row = new LinearLayout(this);
			// Row width covers a full day of 1440 minutes: the minute-width dimension times
			// pixelsPerOneDp times 1440.
			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams((int)(getResources().getDimension(R.dimen.schedule_minute_width)*pixelsPerOneDp)*1440, (int)getResources().getDimension(R.dimen.schedule_row_height));
			row.setLayoutParams(rowParams);
			row.setOrientation(LinearLayout.HORIZONTAL);
			// Accumulates the widths of the programs that come before the one airing now, so
			// scrolledX becomes the left edge of that program. For example, programs of 60 and 30
			// minutes at 2 px per minute give 180. If several days contain a current program, the
			// last one built wins.
			float offset = 0;
			for(FoxlifeProgram programAux:programList){
				int totalMinutes = getProgramDurationInMinutes(programAux);

				// Width is the duration times the minute width in pixels, for example 30 minutes
				// at 4 px gives 120 px.
				float itemWidth = totalMinutes*(getResources().getDimension(R.dimen.schedule_minute_width));
				final ScheduleGridItem itemToAdd = new ScheduleGridItem(this, programAux);
				//create a layout params object for your view
				LinearLayout.LayoutParams itemParams;

				//set the width param
				itemParams = new LinearLayout.LayoutParams((int)itemWidth, (int)getResources().getDimension(R.dimen.schedule_row_height));
				//set the layout params
				itemToAdd.setLayoutParams(itemParams);


				row.addView(itemToAdd);
				if(programAux.isNow()){
					scrolledX = (int)offset;
				}else{
					offset+=itemWidth;
				}

			}

			rowsContainer.addView(row);
		}

		
		daysContainer.setBackgroundColor(getResources().getColor(R.color.white));

		// Keeps the details panel drawn above the grid rows that were just added.
		detailsContainer.bringToFront();




		hideLoading();

		//Refresh the schedule once after 2 minutes
		Timer refreshTimer = new Timer();
		// A one-shot task: it runs once, 120000 ms later, on the timer's own thread. It skips the
		// request if the activity is finishing.
		refreshTimer.schedule (new TimerTask() {
		    @Override
			public void run() {
		    	if (!isFinishing()) controller.getCacheProgramation();
		    }
		}, 1000*60*2);

		
		// Applies scrolledX, the position of the current program, clamped to the scroll range, to
		// the rows and the hour header.
		horizontalScroll(0);

	}

	/**
	 * Parses air date plus start time and air date plus end time as yyyyMMdd HH:mm. If the end
	 * comes before the start, the show crosses midnight and the end moves one day later, so 23:30
	 * to 00:30 gives 60. A value whose parse fails keeps the current time from its initializer.
	 */
	@SuppressLint("SimpleDateFormat")
	private int getProgramDurationInMinutes(FoxlifeProgram program){
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd HH:mm");
		Date startDate = new Date();
		Date endDate = new Date();
		try {
			startDate = dateFormat.parse(program.getAirDate() +" "+program.getStartTime());
			endDate = dateFormat.parse(program.getAirDate() +" "+program.getEndTime());

		} catch (ParseException e) {
			e.printStackTrace();
		}
		if(startDate.after(endDate)){
			Calendar calAux = Calendar.getInstance();
			calAux.setTime(endDate);
			calAux.add(Calendar.DAY_OF_YEAR, 1);
			endDate = calAux.getTime();
		}

		// Integer division drops any leftover seconds.
		return (int) ((endDate.getTime() - startDate.getTime())/DateUtils.MINUTE_IN_MILLIS ); // Convert to minutes
	}

	/**
	 * Every header child is cast to TextView and given the width of 30 minutes, so each label
	 * spans half an hour of program width.
	 */
	private void setHoursContainer(){
		int childSize = hoursConainer.getChildCount();
		for(int i = 0;i<childSize;i++){
			TextView childView = (TextView)hoursConainer.getChildAt(i);

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) childView.getLayoutParams();
			lp.width = (int) (getResources().getDimension(R.dimen.schedule_minute_width)*30);
			childView.setLayoutParams(lp);
			childView.setTypeface(FoxlifeApplication.getGothamBook());
		}

	}

	/**
	 * The limit is the summed child widths and margins minus the visible width: children totalling
	 * 2880 px in a 1000 px view give 1880. scrolledX plus the drag is clamped to the range 0 to
	 * that limit, for example 1800 + 200 becomes 1880. The zero check comes last, so content
	 * narrower than the view stays at 0.
	 */
	protected void horizontalScroll(float scrollValue){

		int maxScroll = 0-hoursConainer.getWidth();
		int childSize = hoursConainer.getChildCount();
		for(int i = 0;i<childSize;i++){

			maxScroll+=hoursConainer.getChildAt(i).getWidth();
			maxScroll+=((LinearLayout.LayoutParams) hoursConainer.getChildAt(i).getLayoutParams()).leftMargin;
			maxScroll+=((LinearLayout.LayoutParams) hoursConainer.getChildAt(i).getLayoutParams()).rightMargin;
		}

		movementX = scrolledX+(int) scrollValue;
		if(movementX > maxScroll){
			movementX = maxScroll;
		}
		if(movementX < 0){
			movementX = 0;

		}
		// Rows keep their committed vertical offset while moving horizontally with the header.
		rowsContainer.scrollTo(movementX, scrolledY);
		hoursConainer.scrollTo(movementX , 0);
	}

	/**
	 * Vertical counterpart of horizontalScroll: the day labels bound the range, and rows keep
	 * scrolledX.
	 */
	protected void verticalScroll(float scrollValue){

		int maxScroll = 0-daysContainer.getHeight();
		int childSize = daysContainer.getChildCount();
		for(int i = 0;i<childSize;i++){

			maxScroll+=daysContainer.getChildAt(i).getHeight();
			maxScroll+=((LinearLayout.LayoutParams) daysContainer.getChildAt(i).getLayoutParams()).topMargin;
			maxScroll+=((LinearLayout.LayoutParams) daysContainer.getChildAt(i).getLayoutParams()).bottomMargin;
		}

		movementY = scrolledY+(int) scrollValue;
		if(movementY > maxScroll){
			movementY = maxScroll;
		}
		if(movementY < 0){
			movementY = 0;

		}
		rowsContainer.scrollTo(scrolledX, movementY);
		daysContainer.scrollTo(0, movementY);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean clicked = true;

		int action = event.getAction();
		switch (action & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:

			// Raw coordinates, so the views' own scrolling doesn't alter the measured distance.
			startY = event.getRawY();
			startX = event.getRawX();

			break;


		case MotionEvent.ACTION_MOVE:
			float movementY;
			float movementX;


			// Positive when the finger moves left or up, which scrolls the content right or down.
			movementX = startX - event.getRawX();
			movementY = startY - event.getRawY();

			// Moves within 15 px on both axes are ignored, so a slightly shaky tap still counts as
			// a tap.
			if (Math.abs(movementX) < 15 && Math.abs(movementY) < 15) {
				break;

			}

			// The axis is chosen once per gesture, from the larger movement at the first move past
			// the threshold, and held until ACTION_UP.
			if (!horizontalScrolling && !verticalScrolling) {

				if (Math.abs(movementX) > Math.abs(movementY)) {
					horizontalScrolling = true;
					verticalScrolling = false;
				} else {
					verticalScrolling = true;
					horizontalScrolling = false;

				}


			}
			if (horizontalScrolling && !verticalScrolling) {

				// Passes the total distance since ACTION_DOWN; horizontalScroll adds it to the
				// committed scrolledX.
				horizontalScroll(movementX);
			}
			if(verticalScrolling && !horizontalScrolling){
				verticalScroll(movementY);

			}
			break;

		case MotionEvent.ACTION_UP:
			if (horizontalScrolling == false && verticalScrolling == false) {
				clicked = false;

				// Uses whatever selectedProgram holds at that moment.
				getDetailsForClicked();

			} else {
				if (horizontalScrolling && !verticalScrolling) {

					// Commits the clamped drag position so the next gesture starts from it.
					scrolledX = this.movementX;
					this.movementX = 0;

				}

				if (verticalScrolling && !horizontalScrolling) {

					scrolledY = this.movementY;
					this.movementY = 0;

				}
				this.horizontalScrolling = false;
				this.verticalScrolling = false;

			}


			break;

		}

		return clicked;


	}

	/**
	 * Sorts a copy in natural order, leaving the given collection unchanged.
	 */
	public static <T extends Comparable<? super T>> List<T> asSortedList(Collection<T> c) {
		List<T> list = new ArrayList<T>(c);
		Collections.sort(list);
		return list;
	}

	/**
	 * Clears every field of the panel, then issues two controller requests. Their results arrive
	 * in onEpisodeDetailsSuccess and onShowDetailsSuccess, which fill the panel again.
	 */
	public void getDetailsForClicked(){
		if(selectedProgram!=null){
			showTitle.setText(selectedProgram.getTitle());
			episodeDescription.setText("");
			detailsImage.loadImage(null, detailsImage.getWidth(), detailsImage.getHeight());
			seeMoreButton.setVisibility(View.GONE);
			showGeneralDesc.setText("");
			episodeTuneIn.setText("");
			broadcastContainer.removeAllViews();

			controller.getEpisodeDetails(selectedProgram.getProductionId()+"", selectedProgram.getCurrentEpisode());
		 	controller.getShowDetails(selectedProgram.getProductionId());
		 	Log.i("Programmation Id", selectedProgram.getProductionId()+"");
			detailsContainer.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Records the program for later taps and for the alarm. Here production type 2 hides the
	 * see-more button. getDetailsForClicked hides it again, and onShowDetailsSuccess sets it once
	 * more.
	 */
	public void getDetailsFor(FoxlifeProgram clickedProgram,
			ScheduleGridItem item) {

		selectedProgram = clickedProgram;
		if (selectedProgram.getProductionType()==2){
			seeMoreButton.setVisibility(View.GONE);
		}
		else{
			seeMoreButton.setVisibility(View.VISIBLE);
		}
	}

	public void onClickCloseDetails(View v){
		hideDetails();
	}



	/**
	 * Adds a calendar event spanning the program's duration from its start. It refuses a start
	 * already in the past and skips an event that already exists with the same title and start.
	 */
	public void onClickAlarm(View v){
		if(selectedProgram != null){
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd HH:mm");
			try {
				Date startDate = dateFormat.parse(selectedProgram.getAirDate() +" "+selectedProgram.getStartTime());
				// The duration comes from getProgramDurationInMinutes, so a show that crosses
				// midnight gets an end on the following day.
				Date endDate = new Date(startDate.getTime() + getProgramDurationInMinutes(selectedProgram) * DateUtils.MINUTE_IN_MILLIS);

				if(startDate.before(new Date())){

					Toast.makeText(this, "No se puede agendar eventos al pasado", Toast.LENGTH_SHORT).show();
				}else if(!CalendarUtils.checkEventExists(this, selectedProgram.getTitle(),startDate)){
					CalendarUtils.addEvent(this, selectedProgram.getTitle(), startDate, endDate);
				}else{
					Toast.makeText(this, "Ya se agendó este evento", Toast.LENGTH_SHORT).show();
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}


		}
	}



	//--------------------------------------------------------------------------------------------------------------------------
	// Episode Details Delegates
	//--------------------------------------------------------------------------------------------------------------------------
	@SuppressWarnings("deprecation")
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onEpisodeDetailsSuccess(FoxlifeEpisode episode) {
		// parseFormat reads the broadcast strings. displayFormat writes the weekday, day, full
		// month name and 12-hour time with an AM/PM marker.
		SimpleDateFormat parseFormat = new SimpleDateFormat("yyyyMMdd HH:mm");
		SimpleDateFormat displayFormat = new SimpleDateFormat("EEEE dd 'de' MMMMM hh:mmaa");
		episodeDescription.setText(episode.getDescription());

		for(Pair<String, String> broadcast:episode.getStringBroadcasts()){
			Date auxDate = new Date();
			TextView auxView = new TextView(this);
			try {
				// A broadcast whose string fails to parse is shown with the current time.
				auxDate = parseFormat.parse(broadcast.first);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			auxView.setText(StringUtils.capitalize(displayFormat.format(auxDate)));

			auxView.setTypeface(FoxlifeApplication.getGothamBook());
			auxView.setTextColor(getResources().getColor(R.color.lightGray));
			// The size is given in pixels, because getDimensionPixelSize has already converted the
			// dimension.
			auxView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.recipe_detail_step_text));

			broadcastContainer.addView(auxView);

		}

	}

	/**
	 * Hides the panel and clears the episode text, image and broadcast list. The title and show
	 * description are left as they are.
	 */
	public void hideDetails(){
		detailsContainer.setVisibility(View.GONE);
		episodeDescription.setText("");
		detailsImage.loadImage("", detailsImage.getWidth(), detailsImage.getHeight());
		broadcastContainer.removeAllViews();
	}

	@Override
	public void serviceError(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		// The details panel is hidden only if a program was selected. The loading state is cleared
		// in every case.
		if(selectedProgram!=null){
			hideDetails();
		}
		hideLoading();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onShowDetailsSuccess(TvSpecial show) {
		selectedShow = show;
		
		showGeneralDesc.setText(show.getDescription());
		episodeTuneIn.setText(show.getTuneIn());

		String imageUrl = show.getImageUrl();
		// Falls back to the thumbnail when the image URL is null or empty.
		if(imageUrl == null || imageUrl.length()<1){
			imageUrl = show.getThumb();
		}

		// Reads selectedProgram without a null check, relying on the request having come from
		// getDetailsForClicked.
		if (selectedProgram.getProductionType()==2){
			seeMoreButton.setVisibility(View.VISIBLE);
		}
		else{
			seeMoreButton.setVisibility(View.GONE);
		}

		detailsImage.loadImage(imageUrl, detailsImage.getWidth(), detailsImage.getHeight());

	}
	//--------------------------------------------------------------------------------------------------------------
	//	 Google Analytics
	//--------------------------------------------------------------------------------------------------------------
	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop, so the screen is tracked while visible.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}


}
