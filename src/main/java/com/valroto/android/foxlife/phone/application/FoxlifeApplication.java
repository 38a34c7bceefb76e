/*
 * Holds process-wide state for the app: the instance set in onCreate, lazily created typefaces, a
 * list of running image downloads, an image cache on disk, data already fetched, and values kept
 * in one private SharedPreferences file. The font getters read instance, so they work only after
 * onCreate has run. The connected user survives restarts by being serialized into Base64 text
 * under one key, which onCreate reads back.
 */
package com.valroto.android.foxlife.phone.application;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.valroto.android.foxlife.tablet.utils.DownloadImageTask;
import com.nordazo.android.foxlife.core.application.AndroidApplication;
import com.nordazo.android.foxlife.core.domain.FoxlifeProgram;
import com.nordazo.android.foxlife.core.domain.HomeServiceReturn;
import com.nordazo.android.foxlife.core.domain.Ingridient;
import com.nordazo.android.foxlife.core.domain.TvSpecial;
import com.nordazo.android.foxlife.core.domain.User;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * La aplicacion: fuentes, cola de descargas de imagenes, datos ya cargados y lo que se guarda del usuario.
 */
public class FoxlifeApplication extends AndroidApplication {

	private static final String PREFERENCES = "foxlife";
	private static final String USER = "user";
	private static final String LAST_VIEWED = "last_viewed";
	private static final String INGRIDIENTS = "ingridients";
	private static final String PURCHASED_INGRIDIENTS = "purchased_ingridients";
	/**
	 * Prefix of each alarm key; title A starting at 5000 is stored as "alarm|A|5000", with eventId
	 * as its value.
	 */
	private static final String ALARM = "alarm|";

	private static FoxlifeApplication instance;
	private static Typeface gothamLight;
	private static Typeface gothamBook;
	private static Typeface gothamBold;
	/**
	 * Every task started by insert stays here until cleanStack cancels and removes them all.
	 */
	private static ArrayList<DownloadImageTask> imageTasks = new ArrayList<DownloadImageTask>();

	public static DiskImageCache diskImageCache;

	private boolean tablet;
	private int screenWidth;
	private int screenHeight;
	private HomeServiceReturn homeInfo;
	private ArrayList<TvSpecial> shows;
	private String videoToken;
	private HashMap<String, ArrayList<FoxlifeProgram>> schedule;
	private ArrayList<FoxlifeProgram> foxlifePrograms;
	private boolean purchased;
	private User connectedUser;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		diskImageCache = new DiskImageCache(new File(getCacheDir(), "images"));
		String savedUser = getPreferences().getString(USER, null);
		if (savedUser != null) {
			// readUser gives null for any unreadable entry, which leaves the app with no connected
			// user.
			connectedUser = readUser(savedUser);
		}
	}

	public static FoxlifeApplication getAppContext() {
		return instance;
	}

	public static Typeface getGothamLight() {
		if (gothamLight == null) {
			// The first call loads the typeface from assets and later calls reuse it; instance
			// must already be set.
			gothamLight = Typeface.createFromAsset(instance.getAssets(), "fonts/Gotham-Light.otf");
		}
		return gothamLight;
	}

	public static Typeface getGothamBook() {
		if (gothamBook == null) {
			gothamBook = Typeface.createFromAsset(instance.getAssets(), "fonts/Gotham-Book.otf");
		}
		return gothamBook;
	}

	public static Typeface getGothamBold() {
		if (gothamBold == null) {
			gothamBold = Typeface.createFromAsset(instance.getAssets(), "fonts/Gotham-Bold.otf");
		}
		return gothamBold;
	}

	public static void insert(DownloadImageTask task) {
		task.setUseCache(true);
		imageTasks.add(task);
		// The URL comes from the image view's tag, so the tag must be set before the task is
		// inserted; the thread pool executor lets downloads run in parallel.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, task.getImage().getTag().toString());
	}

	public static void cleanStack() {
		for (DownloadImageTask task : imageTasks) {
			task.cancel(true);
		}
		imageTasks.clear();
	}

	public static void insertList(DownloadImageTask task) {
		insert(task);
	}

	public static void cleanList() {
		cleanStack();
	}

	public void detectTablet() {
		int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		// screenLayout masked to its size bits gives the size class, and large or extra-large
		// counts as a tablet; until this runs, isTablet returns false.
		tablet = screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public boolean isTablet() {
		return tablet;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public HomeServiceReturn getHomeInfo() {
		return homeInfo;
	}

	public void setHomeInfo(HomeServiceReturn homeInfo) {
		this.homeInfo = homeInfo;
	}

	public ArrayList<TvSpecial> getShows() {
		return shows;
	}

	public void setShows(ArrayList<TvSpecial> shows) {
		this.shows = shows;
	}

	public void setVideoToken(String videoToken) {
		this.videoToken = videoToken;
	}

	public HashMap<String, ArrayList<FoxlifeProgram>> getSchedule() {
		return schedule;
	}

	public void setSchedule(HashMap<String, ArrayList<FoxlifeProgram>> schedule) {
		this.schedule = schedule;
	}

	public ArrayList<FoxlifeProgram> getFoxlifePrograms() {
		return foxlifePrograms;
	}

	public void setFoxlifePrograms(ArrayList<FoxlifeProgram> foxlifePrograms) {
		this.foxlifePrograms = foxlifePrograms;
	}

	public boolean isPurchased() {
		return purchased;
	}

	public void setPurchased(Boolean purchased) {
		this.purchased = purchased;
	}

	public boolean isUserConnected() {
		return connectedUser != null;
	}

	public User getConnectedUser() {
		return connectedUser;
	}

	public void setConnectedUser(User user) {
		connectedUser = user;
		// The user is written to preferences at once so onCreate can restore it on the next
		// launch.
		getPreferences().edit().putString(USER, writeUser(user)).commit();
	}

	public void userDisconected() {
		connectedUser = null;
		getPreferences().edit().remove(USER).commit();
	}

	public ArrayList<String> getLastViewed() {
		String saved = getPreferences().getString(LAST_VIEWED, "");
		ArrayList<String> ids = new ArrayList<String>();
		// The guard matters because splitting an empty string yields one empty element, not an
		// empty list.
		if (saved.length() > 0) {
			ids.addAll(Arrays.asList(saved.split(",")));
		}
		return ids;
	}

	public void addLastViewedId(int id) {
		ArrayList<String> ids = getLastViewed();
		// An id already in the list is moved to the front rather than repeated: "3,7,9" plus 7
		// becomes "7,3,9".
		ids.remove(String.valueOf(id));
		ids.add(0, String.valueOf(id));
		getPreferences().edit().putString(LAST_VIEWED, TextUtils.join(",", ids)).commit();
	}

	public void addIngridient(Ingridient ingridient) {
		addToSet(INGRIDIENTS, ingridientKey(ingridient));
	}

	public void removeIngridient(Ingridient ingridient) {
		removeFromSet(INGRIDIENTS, ingridientKey(ingridient));
	}

	public boolean isIngridientSaved(Ingridient ingridient) {
		return getSet(INGRIDIENTS).contains(ingridientKey(ingridient));
	}

	public void addPurchasedIngridient(Ingridient ingridient) {
		addToSet(PURCHASED_INGRIDIENTS, ingridientKey(ingridient));
	}

	public void deletePurchasedIngridient(Ingridient ingridient) {
		removeFromSet(PURCHASED_INGRIDIENTS, ingridientKey(ingridient));
	}

	public boolean isIngridientPurchased(Ingridient ingridient) {
		return getSet(PURCHASED_INGRIDIENTS).contains(ingridientKey(ingridient));
	}

	public void addAlarm(long eventId, String title, String startMillis) {
		// The key is built the same way in all four alarm methods, so title and start must match
		// exactly to find an alarm.
		getPreferences().edit().putLong(ALARM + title + "|" + startMillis, eventId).commit();
	}

	public boolean isAlarmActive(String title, String startMillis) {
		return getPreferences().contains(ALARM + title + "|" + startMillis);
	}

	public long getAlarmId(String title, String startMillis) {
		// -1 is returned when no alarm is stored for the pair.
		return getPreferences().getLong(ALARM + title + "|" + startMillis, -1);
	}

	public void removeAlarm(String title, String startMillis) {
		getPreferences().edit().remove(ALARM + title + "|" + startMillis).commit();
	}

	private SharedPreferences getPreferences() {
		return getSharedPreferences(PREFERENCES, MODE_PRIVATE);
	}

	private static String ingridientKey(Ingridient ingridient) {
		// Recipe id and name form the key, so recipe 5 with "salt" is "5|salt"; the same name
		// under another recipe is a different entry.
		return ingridient.getRecipeId() + "|" + ingridient.getName();
	}

	private Set<String> getSet(String key) {
		// The stored set is copied because SharedPreferences forbids changing the instance
		// getStringSet returns; the add and remove helpers then write the whole copy back.
		return new HashSet<String>(getPreferences().getStringSet(key, new HashSet<String>()));
	}

	private void addToSet(String key, String value) {
		Set<String> values = getSet(key);
		values.add(value);
		getPreferences().edit().putStringSet(key, values).commit();
	}

	private void removeFromSet(String key, String value) {
		Set<String> values = getSet(key);
		values.remove(value);
		getPreferences().edit().putStringSet(key, values).commit();
	}

	private static String writeUser(User user) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(user);
			out.close();
			// NO_WRAP keeps the Base64 text on one line; a User that cannot be serialized ends up
			// as a RuntimeException.
			return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private static User readUser(String saved) {
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(saved, Base64.NO_WRAP)));
			User user = (User) in.readObject();
			in.close();
			return user;
		} catch (Exception e) {
			return null;
		}
	}

	/** Imagenes descargadas, en archivos del directorio de cache de la aplicacion. */
	public static class DiskImageCache {

		private File directory;

		public DiskImageCache(File directory) {
			this.directory = directory;
			// mkdirs creates the directory and any missing parents when they are absent.
			directory.mkdirs();
		}

		/**
		 * The key is the file's name inside the directory; a missing or undecodable file gives
		 * null.
		 */
		public Bitmap getBitmap(String key) {
			File file = new File(directory, key);
			return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
		}

		public void put(String key, Bitmap bitmap) {
			try {
				FileOutputStream out = new FileOutputStream(new File(directory, key));
				// PNG is lossless, so the quality of 100 changes nothing for it; a failed write is
				// logged and the entry is simply absent from the cache.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			} catch (IOException e) {
				Log.e("DiskImageCache", "No se pudo guardar la imagen " + key, e);
			}
		}
	}
}
