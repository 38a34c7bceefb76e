/*
 * Draws one schedule program as a grid cell showing its title. A program airing now gets white
 * text and the highlighted background. Any touch passes the program and this cell to
 * ProgramationActivity.getDetailsFor, and setTextColorResource lets a caller recolor the title
 * later.
 */
package com.valroto.android.foxlife.tablet.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.tablet.ui.activity.ProgramationActivity;
import com.nordazo.android.foxlife.core.domain.FoxlifeProgram;

public class ScheduleGridItem extends LinearLayout{
    private Context context;
    private FoxlifeProgram program;

    public ScheduleGridItem(Context context, FoxlifeProgram program) {
        super(context);
        setPadding(1, 1, 1, 1);
        LayoutInflater.from(context).inflate(R.layout.schedule_grid_item, this);
        this.context = context;
        this.program = program;
        findAndInitViews();
    }

    private void findAndInitViews() {
        TextView title = (TextView)findViewById(R.id.sgi_title);
        LinearLayout background = (LinearLayout)findViewById(R.id.sgi_background);

        title.setTypeface(FoxlifeApplication.getGothamBook());
        title.setText(program.getTitle());
        if(program.isNow()){
            title.setTextColor(getResources().getColor(R.color.white));
            background.setBackgroundResource(R.drawable.programation_cell_on);
        }
        // Runs for every touch event (down, move, up), so one tap can call getDetailsFor several
        // times. Returning false leaves the event unconsumed. The context must be a
        // ProgramationActivity.
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((ProgramationActivity)context).getDetailsFor(program, ScheduleGridItem.this);
                return false;
            }
        });
    }

    /**
     * resid is a color resource id, which is resolved through getColor.
     */
    public void setTextColorResource(int resid){
        TextView title = (TextView)findViewById(R.id.sgi_title);
        title.setTextColor(getResources().getColor(resid));
    }
}
