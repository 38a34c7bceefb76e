package com.valroto.android.foxlife.phone.ui.activity;

import static com.nordazo.android.foxlife.core.service.StandIn.result;
import static com.nordazo.android.foxlife.core.service.StandIn.service;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nordazo.android.foxlife.core.service.GalleryService;
import com.nordazo.android.foxlife.core.service.StandIn;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.Screens;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A show's photo gallery full screen on a phone, started as a show's photos start it. */
@RunWith(RobolectricTestRunner.class)
public class FoxlifeGalleryTest {

	/** The next photo or the previous one, by the device's arrow keys; then the frames of the photos' scroll run. */
	private static void move(Gallery photos, boolean toTheNext) {
		int key = toTheNext ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;
		// A down event and an up event together make one whole press of the arrow key.
		photos.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		photos.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		Screens.frames();
	}

	@Test
	public void showsTheGallerysPhotosOneByOneWithItsTitlesThatATapHidesAndShows() throws Exception {
		JSONObject data = StandIn.find("shows", "id", 1).getJSONArray("galleries").getJSONObject(0);
		List<com.nordazo.android.foxlife.core.domain.Gallery> galleries = result(l -> service(GalleryService.class).getPictures(l, 1));
		// Taken before the start, so the wait below finds the photos' loads in it.
		List<String> requests = Screens.requests();
		Activity screen = Screens.start(new Intent(RuntimeEnvironment.getApplication(), FoxlifeGallery.class)
				.putExtra("gallery", galleries.get(0)).putExtra("show_name", "Cocina Express"));
		assertEquals(List.of("Cocina Express", data.getString("title")), Screens.texts(screen));

		// the photos, one by one: the next one and back, each loaded from its address
		Gallery photos = (Gallery) screen.findViewById(R.id.imageFlipper);
		assertEquals(data.getInt("images"), photos.getCount());
		// Done when every photo address was requested and no shown photo is still loading.
		Screens.waitFor("the photos", () -> requests.containsAll(galleries.get(0).getUrls()) && IntStream.range(0, photos.getChildCount())
				.allMatch(i -> ImageLoader.getInstance().getLoadingUriForView((ImageView) photos.getChildAt(i)) == null));
		List<Integer> shown = new ArrayList<Integer>();
		// Right, right, left: positions 0, 1, 2 and back to 1.
		for (boolean next : new boolean[] { true, true, false }) {
			shown.add(photos.getSelectedItemPosition());
			move(photos, next);
		}
		shown.add(photos.getSelectedItemPosition());
		assertEquals(List.of(0, 1, 2, 1), shown);

		// a tap on the photo hides the titles and the arrows, another shows them
		photos.performItemClick(photos.getSelectedView(), photos.getSelectedItemPosition(), 0);
		// The first tap hides the titles' container and both arrows; the second tap brings back
		// the titles and the right arrow.
		assertEquals(List.of(View.GONE, View.GONE, View.GONE), List.of(screen.findViewById(R.id.infoContainer).getVisibility(),
				screen.findViewById(R.id.leftArrow).getVisibility(), screen.findViewById(R.id.rightArrow).getVisibility()));
		photos.performItemClick(photos.getSelectedView(), photos.getSelectedItemPosition(), 0);
		assertEquals(List.of("Cocina Express", data.getString("title")), Screens.texts(screen));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.rightArrow).getVisibility());
	}
}
