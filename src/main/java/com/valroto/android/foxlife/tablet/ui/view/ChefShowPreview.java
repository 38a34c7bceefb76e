/*
 * One of a chef's shows, shown in the chef's detail screen. The constructor inflates the layout
 * into this view and requests the show's data; only when it arrives are the texts, image and tap
 * filled in and the preview added to the activity through addShowRadio. On error the message is
 * only logged, so that preview is never added. The image comes from the disk cache when present,
 * otherwise a default image is shown and a download task is queued.
 */
package com.valroto.android.foxlife.tablet.ui.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.tablet.ui.activity.ChefDetailActivity;
import com.valroto.android.foxlife.tablet.ui.activity.ShowDetailsActivity;
import com.valroto.android.foxlife.tablet.utils.DownloadImageTask;
import com.nordazo.android.commons.core.application.container.ApplicationContainer;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.foxlife.core.domain.TvSpecial;
import com.nordazo.android.foxlife.core.service.ShowService;

/** One of a chef's shows: loads the show and then adds itself to the chef's flipper; a tap opens the show. */
public class ChefShowPreview extends LinearLayout{

	private ChefDetailActivity context;
	private TvSpecial show;

	/**
	 * showId selects the show to load; the view stays empty and unadded until the answer comes.
	 */
	public ChefShowPreview(ChefDetailActivity context, int showId) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.chef_show_preview, this, true);
		this.context = context;

		ShowService service = (ShowService) ApplicationContainer.getInstance().getComponent(ShowService.class);
		service.getTvProgramData(new ServiceExecutionListener() {
			@Override
			public void onError(ServiceError error) {
				Log.e("ChefShowPreview", error.getMessage());
			}

			@Override
			public void onCallComplete(Object parameters) {
				// show is set before the views read it and before the preview is handed to the
				// activity.
				show = (TvSpecial) parameters;
				findAndInitViews();
				// Previews are added in the order their answers arrive, not the order they were
				// made.
				ChefShowPreview.this.context.addShowRadio(ChefShowPreview.this);
			}
		}, showId);
	}

	private void findAndInitViews() {
		TextView showName = (TextView) findViewById(R.id.labelShowName);
		TextView showTime = (TextView) findViewById(R.id.labelShowTime);
		TextView showDescription = (TextView) findViewById(R.id.labelShowDescription);
		ImageView showImage = (ImageView) findViewById(R.id.cell_async_image);

		showName.setText(show.getName());
		showTime.setText(show.getTuneIn());
		showDescription.setText(show.getSynipsis());

		showName.setTypeface(FoxlifeApplication.getGothamBook());
		showTime.setTypeface(FoxlifeApplication.getGothamLight());
		showDescription.setTypeface(FoxlifeApplication.getGothamLight());

		String imageUrl = show.getImageUrl();
		// A null or empty image URL falls back to the show's thumbnail.
		if(imageUrl == null || imageUrl.length() < 1){
			imageUrl = show.getThumb();
		}
		// The default image shows until the cached or downloaded one replaces it.
		showImage.setImageResource(R.drawable.default_img);
		// The URL is kept in the view's tag, set before the view is handed to DownloadImageTask.
		showImage.setTag(imageUrl);
		// The cache is keyed by the encoded URL, not the raw one.
		Bitmap bitmap = FoxlifeApplication.diskImageCache.getBitmap(DownloadImageTask.encodeURL(imageUrl));
		if(bitmap==null){
			FoxlifeApplication.insertList(new DownloadImageTask(showImage));
		}else{
			showImage.setImageBitmap(bitmap);
		}

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ShowDetailsActivity.class);
				intent.putExtra("show", show);
				// The opened show screen is told not to return to home.
				intent.putExtra("returnHome", false);
				context.startActivity(intent);
			}
		});
	}
}
