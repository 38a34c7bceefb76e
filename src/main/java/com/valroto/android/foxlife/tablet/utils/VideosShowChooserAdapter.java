/*
 * Shows a list of programs as rows of title text, backed by the list passed in. getCount and
 * getItem read that external list. getView inflates the given layout only when no recycled row is
 * supplied, then sets textViewShowName to the program's title.
 */
package com.valroto.android.foxlife.tablet.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valroto.android.foxlife.R;
import com.nordazo.android.foxlife.core.domain.FoxlifeProgram;

import java.util.ArrayList;

public class VideosShowChooserAdapter extends ArrayAdapter<FoxlifeProgram> {
	private ArrayList<FoxlifeProgram> shows;
	private int resView;
	
	public VideosShowChooserAdapter(Context context, int textViewResourceId, ArrayList<FoxlifeProgram> showsList) {
		// The superclass gets no items; the overrides below take the count and items from
		// showsList.
		super(context, textViewResourceId);
		shows = showsList;
		resView = textViewResourceId;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
	    // A recycled view is reused, and only its title text is reset.
	    if (view == null) {
	    	LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			view = inflater.inflate(resView, parent, false);
	    }
 
	    TextView textView = (TextView) view.findViewById(R.id.textViewShowName);
	    textView.setText(shows.get(position).getTitle());
 
	    return view;
	}
	@Override
	public int getCount() {
		return shows.size();
	}
	
	@Override
	public FoxlifeProgram getItem(int position) {
		return shows.get(position);
	}

}
