/*
 * Adapts a list of galleries to a grid, reusing GalleryItemCell views and handing each one its
 * gallery and a width of 45% of the screen.
 */
package com.valroto.android.foxlife.phone.ui.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.activity.ShowDetailActivity;
import com.valroto.android.foxlife.phone.ui.view.GalleryItemCell;
import com.nordazo.android.foxlife.core.domain.Gallery;

import java.util.ArrayList;

/**
 * Grid of a show's photo galleries; a cell opens its gallery.
 */
public class GalleryGridAdapter extends BaseAdapter {

	private ShowDetailActivity contextActivity;
	private ArrayList<Gallery> galleries;

	public GalleryGridAdapter(ShowDetailActivity contextActivity, ArrayList<Gallery> galleries) {
		this.contextActivity = contextActivity;
		this.galleries = galleries;
	}

	@Override
	public int getCount() {
		return galleries.size();
	}

	@Override
	public Gallery getItem(int position) {
		return galleries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new cell is made only when there is no recycled one. The item is set on every
			// call, since a recycled cell still shows its old gallery.
			convertView = new GalleryItemCell(contextActivity);
		}
		// The width is recomputed on each call; for example, a 1080 px screen gives 486 px.
		int cellWidth = (int) (FoxlifeApplication.getAppContext().getScreenWidth() * 0.45);
		((GalleryItemCell) convertView).setItem(galleries.get(position), cellWidth);
		return convertView;
	}
}
