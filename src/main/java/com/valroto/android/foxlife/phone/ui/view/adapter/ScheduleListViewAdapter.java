/*
 * Turns a list of FoxlifeProgram entries into schedule rows inflated from schedule_cell, using a
 * view holder. A new row has its child views looked up once by createViewHolderFromConvertView and
 * stored as the row's tag, and a recycled row reuses that holder. fillHolderFromItem then writes
 * the program's time and title, styles the row by whether the program is on now, and wires the
 * calendar icon. Taps on the icon go to the delegate given through setDelegate; the constructor
 * does not set one.
 */
package com.valroto.android.foxlife.phone.ui.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.activity.delegate.ScheduleListDelegate;
import com.nordazo.android.foxlife.core.domain.FoxlifeProgram;

import java.util.ArrayList;

public class ScheduleListViewAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<FoxlifeProgram> programs;
	private ScheduleListDelegate delegate;

	public ScheduleListViewAdapter(Context context, ArrayList<FoxlifeProgram> programs) {
		this.context = context;
		this.programs = programs;
	}

	@Override
	public int getCount() {
		return programs.size();
	};

	@Override
	public Object getItem(int position) {
		return programs.get(position);
	};

	@Override
	public long getItemId(int position) {
		return position;
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ScheduleCellViewHolder holder;
        if (convertView == null) {
            // The context is cast to Activity to reach its layout inflater, so the adapter has to
            // be built with an Activity.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.schedule_cell, null);            
            holder = createViewHolderFromConvertView(convertView);
            // Storing the holder as the tag is what lets the else branch recover it when the list
            // hands this row back for reuse.
            convertView.setTag(holder);
        } else {
            holder = (ScheduleCellViewHolder)convertView.getTag();
        }

        // An OutOfMemoryError while filling is logged, and the row is returned as it stands, which
        // for a recycled row can still show the previous program.
        try {

            FoxlifeProgram item = programs.get(position);
            fillHolderFromItem(item, holder);
        } catch (OutOfMemoryError e) {			
			//Handle this more gracefully
			Log.e("ScheduleListViewAdapter", "Out of memory creating imageview. Using empty view.", e);
		}
		return convertView;
	} 

    private void fillHolderFromItem(FoxlifeProgram item, ScheduleCellViewHolder holder) {

			holder.lblHour.setText(item.getStartTime());
			holder.lblShowName.setText(item.getTitle());
			// The program rides on the icon's tag, so the click listener reads it from the clicked
			// view instead of capturing the position; rebinding a recycled row overwrites it with
			// the new program.
			holder.imgAddToCalendar.setTag(item);

            holder.lblHour.setTypeface(FoxlifeApplication.getGothamLight());
            holder.lblShowName.setTypeface(FoxlifeApplication.getGothamBook());

			// Both branches set the background, icon and both text colours, so a recycled row
			// never keeps the styling of the program it showed before; only the current program's
			// hour is replaced by "Ahora".
			if(item.isNow()){
				
				holder.linearBackground.setBackgroundDrawable( context.getResources().getDrawable(R.drawable.uti_programacion_background_today) );
				holder.imgAddToCalendar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable._programacion_icon_check));
				holder.lblHour.setText("Ahora");
				holder.lblHour.setTextColor(context.getResources().getColor(R.color.white));
				holder.lblShowName.setTextColor(context.getResources().getColor(R.color.white));
			}else{
				holder.linearBackground.setBackgroundDrawable( context.getResources().getDrawable(R.drawable.uti_programacion_cell) );
				holder.imgAddToCalendar.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.fox_iphone_pop_up_bt_alarm));
				holder.lblHour.setTextColor(context.getResources().getColor(R.color.gray));
				holder.lblShowName.setTextColor(context.getResources().getColor(R.color.gray));
			}
			
			// A new listener replaces the old one on every bind, and it looks up the delegate at
			// click time through getDelegate.
			holder.imgAddToCalendar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					FoxlifeProgram program = (FoxlifeProgram)v.getTag();
					getDelegate().onClickCalendar(program);
				}
			});

    }

    private ScheduleCellViewHolder createViewHolderFromConvertView(View view) {
        ScheduleCellViewHolder holder = new ScheduleCellViewHolder();

        holder.lblHour = TextView.class.cast(view.findViewById(R.id.scLblHour));
        holder.lblShowName = TextView.class.cast(view.findViewById(R.id.scLblShowName));
        holder.linearBackground = LinearLayout.class.cast(view.findViewById(R.id.scLinearLayout));
        holder.imgAddToCalendar = ImageView.class.cast(view.findViewById(R.id.scImgAddToCalendar));

        return holder;
    }

	public ScheduleListDelegate getDelegate() {
		return delegate;
	}

	public void setDelegate(ScheduleListDelegate delegate) {
		this.delegate = delegate;
	}
	
	/**
	 * Holds the child views of one row so findViewById runs once per inflated row rather than on
	 * every bind.
	 */
	public class ScheduleCellViewHolder {
		public TextView lblHour;
		public TextView lblShowName;
        public LinearLayout linearBackground;
        public ImageView imgAddToCalendar;

		private FoxlifeProgram program;

		public void setProgram(FoxlifeProgram program) {
			this.program = program;
		}

		public FoxlifeProgram getProgram() {
			return program;
		}

	}
}
