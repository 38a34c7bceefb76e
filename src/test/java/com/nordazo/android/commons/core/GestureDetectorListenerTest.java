package com.nordazo.android.commons.core;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.nordazo.android.commons.core.ui.gesture.GestureDetectorListener;
import com.nordazo.android.commons.core.ui.gesture.OnFlingListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GestureDetectorListenerTest {

	@Test
	public void reportsEachFlingDirection() {
		final List<String> swipes = new ArrayList<String>();
		GestureDetectorListener listener = new GestureDetectorListener(new OnFlingListener() {
			public void swypeRightToLeft() {
				swipes.add("right to left");
			}

			public void swypeLeftToRight() {
				swipes.add("left to right");
			}
		});

		// Arguments are start, end, x velocity, y velocity. A move from x 400 to 100 is leftward,
		// reported as right to left.
		listener.onFling(event(400), event(100), -1000, 0);
		listener.onFling(event(100), event(400), 1000, 0);
		// A 30 px move gives no swipe, even at the same velocity.
		listener.onFling(event(100), event(130), 1000, 0);

		assertEquals(List.of("right to left", "left to right"), swipes);
	}

	private static MotionEvent event(float x) {
		// y stays at 200, so only horizontal distance differs between events.
		return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 200, 0);
	}
}
