package com.valroto.android.foxlife.tablet;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;

import com.nordazo.android.foxlife.core.domain.Recipe;
import com.nordazo.android.foxlife.core.service.StandIn;
import com.valroto.android.foxlife.Screens;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.tablet.ui.activity.HomeActivity;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** The tablet app (tests run with @Config(qualifiers = "large-land")), started as the device starts it. */
public final class Tablet {

	/**
	 * Holds static helpers only; it is never instantiated.
	 */
	private Tablet() {
	}

	/**
	 * Starts the app from the launcher, through the phone's splash to the tablet's, and waits until the tablet's
	 * splash has kept what the screens share (the shows, the home info, the screen's size); gives Home's Intent.
	 */
	public static Intent splash() throws Exception {
		StandIn.data();
		Screens.start(Screens.launcher());
		// The phone's splash sends on to the tablet's splash.
		Screens.start(Screens.nextIntent());
		// The tablet's splash asks for Home, which is not started here.
		Intent home = Screens.nextIntent();
		// The shows being kept marks the tablet's splash as done.
		Screens.waitFor("the shows", () -> FoxlifeApplication.getAppContext().getShows() != null);
		return home;
	}

	/** Home, as the tablet's splash opens it. */
	public static Activity home() throws Exception {
		splash();
		return open(HomeActivity.class);
	}

	/** Starts a screen with the extras its caller puts (name, value pairs). */
	public static Activity open(Class<? extends Activity> screen, Object... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		// Extras go in name, value pairs. An odd count throws ArrayIndexOutOfBoundsException, and
		// a name that is not a String or a value that is not Serializable throws
		// ClassCastException.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra((String) extras[i], (Serializable) extras[i + 1]);
		}
		return Screens.start(intent);
	}

	/**
	 * The titles of the stand-in's recipes that pass a filter, in the order of a field of theirs as the lists sort
	 * it: "title" from A, "published", "votes" and "comments" from the highest (ties by id, as the server).
	 */
	public static List<String> recipes(Predicate<JSONObject> which, String field) throws Exception {
		// "published" compares as text, which matches time order only for same-format dates. Any
		// field other than title or published compares as an int, with 0 when absent.
		Comparator<JSONObject> order = field.equals("title") ? Comparator.comparing((JSONObject r) -> r.optString(field), String.CASE_INSENSITIVE_ORDER)
				: field.equals("published") ? Comparator.comparing((JSONObject r) -> r.optString(field))
				: Comparator.comparingInt((JSONObject r) -> r.optInt(field));
		order = order.thenComparingInt(r -> r.optInt("id"));
		// Only "title" goes ascending. The others are reversed with their tie-break, so ties put
		// the highest id first.
		return StandIn.list("recipes").stream().filter(which).sorted(field.equals("title") ? order : order.reversed())
				.map(r -> r.optString("title")).collect(Collectors.toList());
	}

	/** The names of the recipes a list or grid holds. */
	public static List<String> names(AdapterView<?> list) {
		// Every item must be a Recipe, or the cast fails.
		return IntStream.range(0, list.getAdapter().getCount())
				.mapToObj(i -> ((Recipe) list.getAdapter().getItem(i)).getName()).collect(Collectors.toList());
	}
}
