/*
 * Shows one TV special: its image, its name with the count of its recipes, and a list of those
 * recipes under four sort filters. The special arrives as the serialized intent extra special.
 * onCreate asks the controller for its details, and detailsReady stores the recipe ids, sizes and
 * loads the image, writes the title, then opens the most-recent filter. Each filter handler clears
 * the list and asks the controller for the stored ids in a given order. Results come back through
 * onRecipesReady, which replaces the list, or through recipesError; getMoreRecipes does nothing.
 */
package com.valroto.android.foxlife.tablet.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.tablet.controller.SpecialDetailsController;
import com.valroto.android.foxlife.tablet.delegate.SpecialDetailsDelegate;
import com.valroto.android.foxlife.tablet.utils.DownloadImageTask;
import com.valroto.android.foxlife.tablet.utils.RecipeListAdapter;
import com.valroto.android.foxlife.tablet.utils.RecipesListInterface;
import com.google.analytics.tracking.android.EasyTracker;
import com.nordazo.android.foxlife.core.application.AndroidApplication;
import com.nordazo.android.foxlife.core.domain.Recipe;
import com.nordazo.android.foxlife.core.domain.TvSpecial;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class SpecialDetailActivity extends FoxlifeActivity implements SpecialDetailsDelegate, RecipesListInterface {

	/**
	 * Read from the intent in onCreate and used for its id, its name and the analytics labels, so
	 * the extra must be present.
	 */
	private TvSpecial special;
	/**
	 * Ids of the special's recipes, set only in detailsReady. Every filter handler passes them to
	 * the controller, so the filters work only after the details have arrived.
	 */
	private ArrayList<String> recipesId;
	private LinearLayout viewFiltersContainer;
	private TextView labelRecent, labelMostVoted, labelMostComented, labelAlphabetic;
	private ListView recipesListView;
	private View selectedLetter;
	private SpecialDetailsController controller;
	private ImageView specialImage;
	private HorizontalScrollView lettersScroll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initMenu();
		controller = new SpecialDetailsController();
		controller.setDelegate(this);
		// findAndInitViews reads the special's name for the title, so the special must be loaded
		// before that call.
		special = (TvSpecial) getIntent().getSerializableExtra("special");

		findAndInitViews();

		// The reply comes to detailsReady, which goes on to load the first recipe list.
		controller.getSpecialDetails(special.getId());
	}

	@Override
	protected void findAndInitViews() {

		FoxlifeApplication.cleanList();

		recipesListView = (ListView) findViewById(R.id.recipesListView);

		viewFiltersContainer = (LinearLayout) findViewById(R.id.viewFilterContainer);

		lettersScroll = (HorizontalScrollView) findViewById(R.id.scrollLetters);

		specialImage = (ImageView) findViewById(R.id.special_async_image);

		labelRecent = (TextView) findViewById(R.id.labelRecentFilter);
		labelMostVoted = (TextView) findViewById(R.id.labelMostVotedFilter);
		labelMostComented = (TextView) findViewById(R.id.labelMostCommentedFilter);
		labelAlphabetic = (TextView) findViewById(R.id.labelAlphabeticFilter);

		labelRecent.setTypeface(FoxlifeApplication.getGothamLight());
		labelMostVoted.setTypeface(FoxlifeApplication.getGothamLight());
		labelMostComented.setTypeface(FoxlifeApplication.getGothamLight());
		labelAlphabetic.setTypeface(FoxlifeApplication.getGothamLight());

		// Title is the special's name with its first letter upper-cased.
		setUpTitle(StringUtils.capitalize(special.getName()));

		setUpLettersLabels();
	}

	@Override
	public int makeView() {
		return R.layout.special_details;
	}

	public void onClickLetter(View v) {

		FoxlifeApplication.cleanList();

		if (selectedLetter != null) {
			selectedLetter.setBackgroundColor(this.getResources().getColor(R.color.clear_color));
		}

		// Only the previous letter's background is cleared before the new one is marked; the
		// letters' text colors are not changed.
		selectedLetter = v;

		selectedLetter.setBackgroundResource(R.drawable.chef_selector_letter);

		String letter = ((TextView) v).getText().toString();
		String orderPlusLetter = "title";

		// A letter B gives title&letter=B, while TODAS sends plain title and gets its own selected
		// background. Alphabetical lists are always requested ascending.
		if (!letter.equals("TODAS")) {
			orderPlusLetter += "&letter=" + letter;
		} else {
			selectedLetter.setBackgroundResource(R.drawable.chef_selector_all);
		}
		controller.getTheseRecipes(recipesId, orderPlusLetter, "asc");
	}

	public void onClickRecent(View v) {

		FoxlifeApplication.cleanList();

		AndroidApplication.sendAnalitycs(this, "Evento", "Especiales / Ultimas recetas", special.getName());

		labelRecent.setTextColor(this.getResources().getColor(R.color.white));
		labelMostVoted.setTextColor(this.getResources().getColor(R.color.orange));
		labelMostComented.setTextColor(this.getResources().getColor(R.color.orange));
		labelAlphabetic.setTextColor(this.getResources().getColor(R.color.orange));
		viewFiltersContainer.setBackgroundResource(R.drawable.cooks_detail_filter_a);

		lettersScroll.setVisibility(View.GONE);

		// A new empty adapter clears the old list while the controller fetches the recipes for
		// this order.
		RecipeListAdapter adapter = new RecipeListAdapter(SpecialDetailActivity.this, R.layout.recipe_cell_horizontal,
				new ArrayList<Recipe>());
		recipesListView.setAdapter(adapter);

		controller.getTheseRecipes(recipesId, "Publish_date", "desc");
	}

	public void onClickMostVoted(View v) {

		FoxlifeApplication.cleanList();

		AndroidApplication.sendAnalitycs(this, "Evento", "Especiales / +Votadas", special.getName());

		labelRecent.setTextColor(this.getResources().getColor(R.color.orange));
		labelMostVoted.setTextColor(this.getResources().getColor(R.color.white));
		labelMostComented.setTextColor(this.getResources().getColor(R.color.orange));
		labelAlphabetic.setTextColor(this.getResources().getColor(R.color.orange));
		viewFiltersContainer.setBackgroundResource(R.drawable.cooks_detail_filter_b);

		lettersScroll.setVisibility(View.GONE);

		RecipeListAdapter adapter = new RecipeListAdapter(SpecialDetailActivity.this, R.layout.recipe_cell_horizontal,
				new ArrayList<Recipe>());
		recipesListView.setAdapter(adapter);

		controller.getTheseRecipes(recipesId, "votes", "desc");
	}

	public void onClickMostCommented(View v) {

		FoxlifeApplication.cleanList();

		AndroidApplication.sendAnalitycs(this, "Evento", "Especiales / +Comentadas", special.getName());

		labelRecent.setTextColor(this.getResources().getColor(R.color.orange));
		labelMostVoted.setTextColor(this.getResources().getColor(R.color.orange));
		labelMostComented.setTextColor(this.getResources().getColor(R.color.white));
		labelAlphabetic.setTextColor(this.getResources().getColor(R.color.orange));
		viewFiltersContainer.setBackgroundResource(R.drawable.cooks_detail_filter_c);

		lettersScroll.setVisibility(View.GONE);

		RecipeListAdapter adapter = new RecipeListAdapter(SpecialDetailActivity.this, R.layout.recipe_cell_horizontal,
				new ArrayList<Recipe>());
		recipesListView.setAdapter(adapter);

		controller.getTheseRecipes(recipesId, "fb_comments", "desc");
	}

	public void onClickAlphabetic(View v) {
		FoxlifeApplication.cleanList();

		AndroidApplication.sendAnalitycs(this, "Evento", "Especiales / Orden A-Z", special.getName());

		labelRecent.setTextColor(this.getResources().getColor(R.color.orange));
		labelMostVoted.setTextColor(this.getResources().getColor(R.color.orange));
		labelMostComented.setTextColor(this.getResources().getColor(R.color.orange));
		labelAlphabetic.setTextColor(this.getResources().getColor(R.color.white));
		viewFiltersContainer.setBackgroundResource(R.drawable.cooks_detail_filter_d);

		lettersScroll.setVisibility(View.VISIBLE);

		RecipeListAdapter adapter = new RecipeListAdapter(SpecialDetailActivity.this, R.layout.recipe_cell_horizontal,
				new ArrayList<Recipe>());
		recipesListView.setAdapter(adapter);
		((LinearLayout) lettersScroll.getChildAt(0)).getChildAt(0).performClick();
	}

	/**
	 * Returns the color as hex digits without its alpha byte, for use in HTML. For example, an
	 * opaque 0xFF336699 prints as FF336699 and becomes 336699.
	 */
	protected String getColorForHtmml(final int colorResource) {
		int color = this.getResources().getColor(colorResource);
		return String.format("%X", color).substring(2);
	}

	@Override
	public void serviceError(String msg) {
		// A failed details request shows the controller's message as given.
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

	}

	@Override
	public void recipesError(String msg) {
		// A failed recipe request empties the list, logs the message and shows the generic
		// no-results text.
		RecipeListAdapter adapter = new RecipeListAdapter(this, R.layout.recipe_cell_horizontal, new ArrayList<Recipe>());
		recipesListView.setAdapter(adapter);
		Log.e("error: ", msg);
		Toast.makeText(this, this.getResources().getString(R.string.no_results_found), Toast.LENGTH_SHORT).show();

	}

	/**
	 * Requests for more recipes are ignored; each list is replaced whole by onRecipesReady.
	 */
	@Override
	public void getMoreRecipes() {

	}

	private void setUpLettersLabels() {

		// The letters are the TextView children of the scroll view's only row. The row is made
		// transparent so the scroll view's background shows through.
		LinearLayout lettersLayout = (LinearLayout) lettersScroll.getChildAt(0);
		lettersLayout.setBackgroundResource(R.color.clear_color);
		lettersScroll.setBackgroundResource(R.drawable.chef_az_back);

		for (int i = 0; i < lettersLayout.getChildCount(); i++) {
			TextView letter = (TextView) lettersLayout.getChildAt(i);
			letter.setTypeface(FoxlifeApplication.getGothamBold());
		}
	}

	@Override
	public void detailsReady(Pair<TvSpecial, ArrayList<String>> result) {

		recipesId = result.second;

		FrameLayout frame = (FrameLayout) findViewById(R.id.special_aasync_frame);
		// Fits the largest box whose height is 1.25 times its width inside the frame's current
		// size. For 400 by 600 the height is cut to 500; for 600 by 400 the width is cut to 320
		// and the height stays 400.
		int avWidth = frame.getWidth();
		int avHeight = frame.getHeight();
		if (avWidth * 1.25 > avHeight) {
			avWidth = (int) (avHeight / 1.25);
		}
		if (avHeight / 1.25 > avWidth) {
			avHeight = (int) (avWidth * 1.25);
		}

		// The cast requires the frame's parent to be a RelativeLayout.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) frame.getLayoutParams();

		params.width = avWidth;
		params.height = avHeight;

		frame.setLayoutParams(params);

		// A placeholder shows until the real image is set.
		specialImage.setImageResource(R.drawable.default_img);

		String cacheKey = DownloadImageTask.encodeURL(result.first.getImageBigUrl());
		// A disk-cache hit is shown at once; on a miss the image is downloaded with caching
		// enabled. Both paths tag the view with the image URL.
		Bitmap bitmap = FoxlifeApplication.diskImageCache.getBitmap(cacheKey);
		if (bitmap == null) {
			specialImage.setTag(result.first.getImageBigUrl());
			DownloadImageTask downloadImageTask = new DownloadImageTask(specialImage);
			downloadImageTask.setUseCache(true);
			downloadImageTask.execute(result.first.getImageBigUrl());
		} else {
			specialImage.setTag(result.first.getImageBigUrl());
			specialImage.setImageBitmap(bitmap);
		}

		TextView nameAndRecipes = (TextView) findViewById(R.id.labelNameAndRecipes);

		// The name in bold light gray, followed by the recipe count in hint gray, for example Name
		// (12 recetas).
		String titleString = "<b><font color=\"#" + getColorForHtmml(R.color.lightGray) + "\">" + special.getName()
				+ "</font></b><font color=\"#" + getColorForHtmml(R.color.hintGray) + "\"> (" + recipesId.size()
				+ " recetas)</font>";
		nameAndRecipes.setText(Html.fromHtml(titleString));
		nameAndRecipes.setTypeface(FoxlifeApplication.getGothamBook());

		// With recipesId now set, the most-recent filter loads the first list.
		onClickRecent(null);

	}

	@Override
	public void onRecipesReady(ArrayList<Recipe> recipes) {

		// Each result set replaces the list with a fresh adapter.
		RecipeListAdapter adapter = new RecipeListAdapter(SpecialDetailActivity.this, R.layout.recipe_cell_horizontal,
				recipes);

		recipesListView.setAdapter(adapter);

	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so EasyTracker records when this screen starts and
		// ends.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
