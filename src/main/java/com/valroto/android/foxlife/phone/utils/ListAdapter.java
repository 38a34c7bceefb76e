/*
 * Base adapter over a list that inflates rowLayout once per row view and stores the holder built
 * by the subclass in the view's tag. On reuse it takes the holder back from the tag before the
 * subclass fills it with the item.
 */
package com.valroto.android.foxlife.phone.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Adapter de una lista de items que se muestran con el layout rowLayout y un ViewHolder.
 */
public abstract class ListAdapter<T, VH> extends BaseAdapter {

	private Activity activity;
	private ArrayList<T> items;
	private int rowLayout;

	public ListAdapter(Activity activity, ArrayList<T> items, int rowLayout) {
		this.activity = activity;
		this.items = items;
		this.rowLayout = rowLayout;
	}

	protected abstract void fillHolderFromItem(T item, VH holder);

	protected abstract VH createViewHolderFromConvertView(View convertView);

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VH holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(rowLayout, parent, false);
			holder = createViewHolderFromConvertView(convertView);
			// Storing the holder in the tag is what lets recycled views skip the view lookups. The
			// unchecked cast below relies on every row view coming from this branch.
			convertView.setTag(holder);
		} else {
			holder = (VH) convertView.getTag();
		}
		fillHolderFromItem(getItem(position), holder);
		return convertView;
	}
}
