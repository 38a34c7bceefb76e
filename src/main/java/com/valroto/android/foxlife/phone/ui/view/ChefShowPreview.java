/*
 * Inflates a show preview layout, then asks the shared ShowService for the show with the given id.
 * On success the result is cast to TvSpecial, the labels and image are filled, and only then does
 * the view add itself to the activity through addShowRadio. On failure the activity's
 * showRadioError is called instead and the view is never added. The result arrives later through
 * the listener, so the constructor returns an empty preview.
 */
package com.valroto.android.foxlife.phone.ui.view;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.activity.ChefsDetailActivity;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.commons.core.ui.view.AsyncImageView;
import com.nordazo.android.foxlife.core.domain.TvSpecial;
import com.nordazo.android.foxlife.core.service.ShowService;

/**
 * Preview of one of a chef's shows: loads the show, then adds itself to the chef's shows flipper.
 */
@SuppressLint("ViewConstructor")
public class ChefShowPreview extends LinearLayout {

	/**
	 * The activity is kept so the service callbacks, which arrive after construction, can report
	 * back to it.
	 */
	private ChefsDetailActivity contextActivity;

	public ChefShowPreview(ChefsDetailActivity context, int showId) {
		super(context);
		contextActivity = context;
		LayoutInflater.from(context).inflate(R.layout.chef_show_preview, this, true);

		ShowService service = (ShowService) ApplicationContainer.getInstance().getComponent(ShowService.class);
		service.getTvProgramData(new ServiceExecutionListener() {

			@Override
			public void onError(ServiceError error) {
				contextActivity.showRadioError();
			}

			@Override
			public void onCallComplete(Object parameters) {
				// Filling before adding means the activity never receives a half-filled preview.
				fillWithShow((TvSpecial) parameters);
				contextActivity.addShowRadio(ChefShowPreview.this);
			}
		}, showId);
	}

	private void fillWithShow(TvSpecial show) {
		AsyncImageView image = (AsyncImageView) findViewById(R.id.cell_async_image);
		TextView labelName = (TextView) findViewById(R.id.labelShowName);
		TextView labelTime = (TextView) findViewById(R.id.labelShowTime);
		TextView labelDescription = (TextView) findViewById(R.id.labelShowDescription);

		labelName.setTypeface(FoxlifeApplication.getGothamBook());
		labelTime.setTypeface(FoxlifeApplication.getGothamLight());
		labelDescription.setTypeface(FoxlifeApplication.getGothamLight());

		labelName.setText(show.getName());
		labelTime.setText(show.getTuneIn());
		labelDescription.setText(show.getSynipsis());

		// The same pixel size is given to the view and to the loader, so the image is fetched at
		// the size it is drawn, and FIT_XY stretches it to exactly that box.
		int imageWidth = getResources().getDimensionPixelSize(R.dimen.chef_show_pic_width);
		int imageHeight = getResources().getDimensionPixelSize(R.dimen.chef_show_pic_heigth);
		image.setImageSize(imageWidth, imageHeight);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.loadImage(show.getImage(), imageWidth, imageHeight);
	}
}
