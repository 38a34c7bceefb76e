/*
 * A dialog that pages through a gallery's images in a ViewFlipper, one AsyncImageView per URL in
 * list order, under the gallery title and a close button. Both the next and back buttons and
 * horizontal flings move the flipper. Flings reach it through a GestureDetector fed from
 * dispatchTouchEvent, which calls back into the OnFlingListener methods here.
 */
package com.valroto.android.foxlife.tablet.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.nordazo.android.commons.core.ui.gesture.GestureDetectorListener;
import com.nordazo.android.commons.core.ui.gesture.OnFlingListener;
import com.nordazo.android.commons.core.ui.view.AsyncImageView;
import com.nordazo.android.foxlife.core.domain.Gallery;

public class MediaGalleryPop extends Dialog implements OnFlingListener{

	private Gallery gallery;
	private Context context;
	private GestureDetector gestureDetector;
	/**
	 * Shared by the button handlers and the fling callbacks, so both paths move the same page
	 * position.
	 */
	private ViewFlipper imageFlipper;
	
	public MediaGalleryPop(Context context, Gallery gallery) {
		super(context, R.style.CustomDialogTheme);
		this.setContentView(R.layout.media_pop_up);
		
		this.gallery = gallery;
		this.context = context;

		findAndInitViews();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Super runs first so the close, next and back buttons still get their touches; the dialog
		// then reports whatever the detector returns.
		super.dispatchTouchEvent(ev);
		return gestureDetector.onTouchEvent(ev);
	}
	
	private void findAndInitViews() {
		imageFlipper = (ViewFlipper) findViewById(R.id.flipper_async_image);
		TextView title = (TextView) findViewById(R.id.labelTitle);
		ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
		
		title.setText(gallery.getTitle());
		title.setTypeface(FoxlifeApplication.getGothamBold());

		buttonClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// Created during construction, before any touch can reach dispatchTouchEvent, which uses
		// it unconditionally.
		gestureDetector = new GestureDetector(new GestureDetectorListener(this));

		// Each URL adds one page in list order; the first URL is the page shown when the dialog
		// opens.
		for(String url : gallery.getUrls()){
			AsyncImageView image = new AsyncImageView(context);
			image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Each image is requested at the popup's width and height dimensions and fit-centered,
			// so its aspect ratio is kept inside the page.
			image.loadImage(url, context.getResources().getDimensionPixelSize(R.dimen.media_pop_image_width), context.getResources().getDimensionPixelSize(R.dimen.media_pop_heigth));
			imageFlipper.addView(image);
		}
		
		ImageView next = (ImageView)findViewById(R.id.imageViewMediaNext);
		next.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The next button takes the same path as a right-to-left fling; ViewFlipper wraps
				// from the last page to the first.
				swypeRightToLeft();
			}
		});
		
		ImageView previous = (ImageView)findViewById(R.id.imageViewMediaBack);
		previous.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				swypeLeftToRight();
			}
		});
	}

	@Override
	public void swypeRightToLeft() {
		imageFlipper.showNext();
	}

	@Override
	public void swypeLeftToRight() {
		// showPrevious wraps from the first page to the last.
		imageFlipper.showPrevious();
	}
}
