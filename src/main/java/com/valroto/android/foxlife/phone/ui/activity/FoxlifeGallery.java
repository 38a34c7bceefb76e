/*
 * Shows a full-screen, swipeable set of images from a serialized Gallery passed in the launching
 * Intent, with the show name as the title and the gallery's own title as the subtitle. onCreate
 * reads the gallery, builds the display options and initializes the ImageLoader singleton, then
 * wires the views. The adapter draws on the same gallery object and options, so both must be set
 * before the adapter is attached. Tapping the centred image toggles the arrow buttons and info
 * panel together.
 */
package com.valroto.android.foxlife.phone.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.google.analytics.tracking.android.EasyTracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class FoxlifeGallery extends Activity {

	public static final String SHOWNAME = "show_name";
	public static final String GALLERY = "gallery";

	private Gallery galleryFlipper;
	private ImageView backButton;
	private ImageView leftBtn;
	private ImageView rightBtn;

	private LinearLayout infoContainer;

	/**
	 * Read from the GALLERY extra in onCreate; the activity cannot start without it, since
	 * getExtras() and getUrls() are dereferenced with no null check.
	 */
	private com.nordazo.android.foxlife.core.domain.Gallery galleryItem;

	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_activity);

		// RECIBO EL OBJETO GALLERY POR BUNDLE
		galleryItem = (com.nordazo.android.foxlife.core.domain.Gallery) getIntent()
				.getExtras().getSerializable(GALLERY);

		// Every image shows default_img while loading, for an empty URI and on failure. RGB_565
		// uses 2 bytes per pixel instead of 4, so memory and disc caching hold twice as many
		// pixels for the same space.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_img)
				.showImageForEmptyUri(R.drawable.default_img)
				.showImageOnFail(R.drawable.default_img).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).build();

		// Must run before the adapter's getView calls displayImage, which is why it comes before
		// findAndInitViews.
		ImageLoader.getInstance().init(config);

		findAndInitViews();
	}

	private void findAndInitViews() {
		FoxlifeApplication.cleanStack();

		galleryFlipper = (Gallery) findViewById(R.id.imageFlipper);
		backButton = (ImageView) findViewById(R.id.btn_back);
		leftBtn = (ImageView) findViewById(R.id.leftArrow);
		rightBtn = (ImageView) findViewById(R.id.rightArrow);
		infoContainer = (LinearLayout) findViewById(R.id.infoContainer);
		TextView title = (TextView) findViewById(R.id.galleryTitle);
		TextView subtitle = (TextView) findViewById(R.id.gallerySubtitle);

		title.setTypeface(FoxlifeApplication.getGothamBook());
		subtitle.setTypeface(FoxlifeApplication.getGothamLight());

		title.setText(getIntent().getExtras().getString(SHOWNAME));
		subtitle.setText(galleryItem.getTitle());

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// CARGO LOS DATOS EN EL GALLERY
		galleryFlipper.setAdapter(new ImageGalleryAdapter());
		galleryFlipper.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only a tap on the item that is already centred toggles the overlay; taps on
				// neighbouring items are ignored here.
				if (position == galleryFlipper.getSelectedItemPosition()) {

					if (infoContainer.getVisibility() == View.VISIBLE) {
						hideInterface();
						
					} else {
						showInterface();
					}

				}
			}
		});

		// ImageView alpha runs from 0 to 255, so 100 is roughly 40 percent opaque. showInterface
		// and hideInterface both keep this button GONE.
		backButton.setAlpha(100);
		backButton.setVisibility(View.GONE);

	}

	private void showInterface() {
		backButton.setVisibility(View.GONE);
		leftBtn.setVisibility(View.VISIBLE);
		rightBtn.setVisibility(View.VISIBLE);
		infoContainer.setVisibility(View.VISIBLE);
	}

	private void hideInterface() {
		backButton.setVisibility(View.GONE);
		leftBtn.setVisibility(View.GONE);
		rightBtn.setVisibility(View.GONE);
		infoContainer.setVisibility(View.GONE);
	}
	
	
	/**
	 * Adapter del Gallery con el que se muestran todas las imagenes
	 */

	private class ImageGalleryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One page per URL; an empty list gives an empty gallery.
			return galleryItem.getUrls().size();
		}

		@Override
		public Object getItem(int position) {
			// No separate item object exists, so the position (boxed to an Integer) serves as the
			// item.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused as-is and only a new one gets FIT_XY, which stretches each
			// image to the view bounds and ignores its aspect ratio. displayImage then swaps in
			// the stub and loads the URL for this position, so a recycled view never keeps its old
			// picture.
			ImageView imageView = (ImageView) convertView;
			if (convertView == null) {
				imageView = new ImageView(FoxlifeGallery.this);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			 ImageLoader.getInstance().displayImage(galleryItem.getUrls().get(position), imageView, options);
			return imageView;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Analytics session tracking is paired with onStop so each visible period of the activity
		// is reported.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
