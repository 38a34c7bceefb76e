/*
 * Inflates a layout and fills its letter container with 27 labels, "A-Z" followed by A through Z.
 * All labels are styled alike and share one click listener that passes the tapped label's text to
 * the delegate.
 */
package com.valroto.android.foxlife.phone.ui.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.activity.delegate.AlphabeticBarDelegate;

/**
 * Vertical bar with "A-Z" and the letters A to Z; a tap tells the delegate which one was chosen.
 */
public class AlphabeticBarView extends LinearLayout {

	private AlphabeticBarDelegate delegate;
	private LinearLayout lettersContainer;

	private View.OnClickListener letterListener = new View.OnClickListener() {

		public void onClick(View v) {
			// The label text is the value handed over, so the delegate receives either "A-Z" or a
			// single letter. setDelegate must be called before any tap, since delegate starts
			// null.
			delegate.letterSelected(((TextView) v).getText().toString());
		}
	};

	public AlphabeticBarView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.alphabetic_bar_view, this, true);
		lettersContainer = (LinearLayout) findViewById(R.id.LinearAlphabetic);

		addLetter("A-Z");
		for (char letter = 'A'; letter <= 'Z'; letter++) {
			addLetter(String.valueOf(letter));
		}
	}

	private void addLetter(String letter) {
		TextView label = new TextView(getContext());
		label.setText(letter);
		label.setGravity(Gravity.CENTER);
		// The dimension is already in pixels, so the unit is set to pixels to avoid scaling it a
		// second time.
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.alphabetic_bar_letter_size));
		label.setTextColor(getResources().getColor(R.color.orange));
		label.setTypeface(FoxlifeApplication.getGothamBook());
		label.setOnClickListener(letterListener);
		lettersContainer.addView(label);
	}

	public void setDelegate(AlphabeticBarDelegate delegate) {
		this.delegate = delegate;
	}
}
