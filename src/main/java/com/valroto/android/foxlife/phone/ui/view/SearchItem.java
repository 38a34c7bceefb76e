/*
 * Row view for one search result. The constructor stores the HomeItem and the delegate, inflates
 * the layout and fills the title and subtitle, and a tap anywhere on the row hands the item to the
 * delegate. The image is not fetched during construction: loadImage must be called separately,
 * after the image view has been measured.
 */
package com.valroto.android.foxlife.phone.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.activity.delegate.SearchItemDelegate;
import com.nordazo.android.commons.core.ui.view.AsyncImageView;
import com.nordazo.android.foxlife.core.domain.HomeItem;

@SuppressLint("ViewConstructor")
public class SearchItem extends LinearLayout{

	private HomeItem currentItem;
	private TextView labelTitle, labelSubtitle;
	private AsyncImageView itemImage;
	private SearchItemDelegate delegate;
		
	public SearchItem(Context context, HomeItem itemSearch, SearchItemDelegate delegate) {
		super(context);
		currentItem = itemSearch;
		this.delegate = delegate;
		LayoutInflater.from(context).inflate(R.layout.search_item, this, true);
		findAndInitViews();
	}
	
	private void findAndInitViews(){
		labelTitle = (TextView) findViewById(R.id.searchItemTitle);
		labelSubtitle = (TextView) findViewById(R.id.searchItemSubtitle);
		itemImage = (AsyncImageView) findViewById(R.id.searchItemImage);
		labelTitle.setText(currentItem.getTitle());
		// An empty subtitle falls back to a fixed label, while a null subtitle would throw here.
		if(!currentItem.getSubtitle().equals("")){
			labelSubtitle.setText(currentItem.getSubtitle());
		}else{
			labelSubtitle.setText("Recetas");
		}
		
		labelTitle.setTypeface(FoxlifeApplication.getGothamLight());
		labelSubtitle.setTypeface(FoxlifeApplication.getGothamLight());
		itemImage.setScaleType(ImageView.ScaleType.FIT_XY);

		setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View view) {
				delegate.onClickSearchItem(currentItem);
			}
		});
		
	}
	
	
	public void loadImage(){
		//Get Image Size
		int imageHeight = itemImage.getHeight();
		int imageWidth = itemImage.getWidth();
		itemImage.loadImage(currentItem.getImage(), imageWidth, imageHeight, delegate);	
		
	}
}
