package com.valroto.android.foxlife.tablet.ui.activity;

import static com.nordazo.android.foxlife.core.service.StandIn.find;
import static com.nordazo.android.foxlife.core.service.StandIn.result;
import static com.nordazo.android.foxlife.core.service.StandIn.service;
import static com.valroto.android.foxlife.tablet.ui.activity.HomeActivityTest.assertOpens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.facebook.Session;
import com.nordazo.android.foxlife.core.domain.Ingridient;
import com.nordazo.android.foxlife.core.domain.RecipeDetails;
import com.nordazo.android.foxlife.core.domain.VideoItem;
import com.nordazo.android.foxlife.core.service.RecipeDetailsService;
import com.nordazo.android.foxlife.core.service.UserService;
import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.Screens;
import com.valroto.android.foxlife.fsapp.core.VideoActivityTablet;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.share.Const;
import com.valroto.android.foxlife.phone.ui.share.TwitterLoginActivity;
import com.valroto.android.foxlife.tablet.Tablet;
import com.valroto.android.foxlife.tablet.ui.view.PurchaseProPopUp;
import com.valroto.android.foxlife.tablet.ui.view.SharePopUp;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.billing.BillingService;

/** A recipe on the tablet, opened with the details its caller brought (a list, Home or the search). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large-land")
public class RecipeDetailsActivityTest {

	private static final int RECIPE = 110;

	static Activity open(int recipe) {
		RecipeDetails details = result(l -> service(RecipeDetailsService.class).getDetailsForRecipe(l, recipe));
		return Tablet.open(RecipeDetailsActivity.class, "details", details, "returnHome", false);
	}

	/**
	 * kind is "favorite" or "checkin" in these tests, the same kinds the profile screen's tabs
	 * read.
	 */
	private static List<String> list(String kind) {
		return result(l -> service(UserService.class).getFavorites(l, "tok-juan", kind));
	}

	private static List<String> shopping() {
		// Only names are compared, since the screen's rows are matched by their text.
		List<Ingridient> list = result(l -> service(UserService.class).bringIngridients(l, "tok-juan"));
		return list.stream().map(Ingridient::getName).collect(Collectors.toList());
	}

	private static CheckBox box(Activity screen, int row) {
		// The test pairs row 1 with ingredients.get(1), the first ingredient after the first
		// component's title.
		return (CheckBox) ((ViewGroup) screen.findViewById(R.id.viewIngridientsContainer)).getChildAt(row).findViewById(R.id.ingridient_checkbox);
	}

	private static void waitForToast(Activity screen, int text) {
		// Toasts follow asynchronous server answers, so this waits; the toast's text also labels
		// the wait.
		Screens.waitFor(screen.getString(text), () -> screen.getString(text).equals(ShadowToast.getTextOfLatestToast()));
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void theRecipeItsPicturesVideoIngredientsTabsConverterFavouriteCookingAndSharing() throws Exception {
		// Both are set before the splash so the app starts already bought and the login finds the
		// user behind this token.
		BillingService.recordPurchase("foxlife_recetas.tablet");
		Session.setAccountToken("tok-juan");
		try {
			Tablet.splash();
			JSONObject recipe = find("recipes", "id", RECIPE);
			JSONObject chef = find("chefs", "id", recipe.getInt("chef"));
			String show = find("shows", "showId", recipe.getInt("show")).getString("name");
			Activity screen = open(RECIPE);
			RecipeDetails details = (RecipeDetails) screen.getIntent().getSerializableExtra("details");
			// The visits are shown in thousands with integer division, so 12345 visits read "12K";
			// the rating keeps Java's double text, such as "4.5".
			assertTrue(Screens.texts(screen).containsAll(List.of(show.toUpperCase(), recipe.getString("title"), recipe.getString("category"),
					"Ingrediente principal: " + recipe.getString("main"), "Autor: " + chef.getString("name"), "Porciones: " + recipe.getInt("serves"),
					"Valoración: " + recipe.getDouble("rating") + "/5 (" + recipe.getInt("votes") + " votos)", recipe.getInt("likes") + "",
					recipe.getInt("comments") + "", recipe.getInt("visits") / 1000 + "K")));
			// Opening the recipe puts it first in the last-viewed list.
			assertEquals(String.valueOf(RECIPE), FoxlifeApplication.getAppContext().getLastViewed().get(0));

			// the video's cell, then the pictures, each with its dot; a swipe turns them; the video opens its player
			ViewFlipper pictures = (ViewFlipper) screen.findViewById(R.id.pics_flipper);
			RadioGroup dots = (RadioGroup) screen.findViewById(R.id.flipperIndex);
			// One cell for the video plus one per image, and one dot per cell.
			assertEquals(1 + recipe.getInt("images"), pictures.getChildCount());
			assertEquals(pictures.getChildCount(), dots.getChildCount());
			Screens.swipe(screen, pictures, true);
			// A swipe in the true direction shows child 1 and checks its dot; the opposite swipe
			// goes back to dot 0.
			assertEquals(1, pictures.getDisplayedChild());
			assertEquals(dots.getChildAt(1).getId(), dots.getCheckedRadioButtonId());
			Screens.swipe(screen, pictures, false);
			assertEquals(dots.getChildAt(0).getId(), dots.getCheckedRadioButtonId());
			Screens.startedIntent(100); // a swipe that starts on the video's cell taps it too (left as it is)
			pictures.getChildAt(0).performClick();
			// assertOpens returns the started intent; the player's item must carry the record's
			// video, title and show name and the details' release URL.
			VideoItem video = (VideoItem) assertOpens(VideoActivityTablet.class).getSerializableExtra(VideoActivityTablet.VIDEO);
			assertEquals(List.of(recipe.getString("video"), recipe.getString("title"), show, details.getReleaseUrl()),
					List.of(video.getId(), video.getTitle(), video.getShowName(), video.getReleaseUrl()));

			// a favourite asks for the login first, then goes to the server, once
			screen.findViewById(R.id.buttonFavorite).performClick();
			// A favourite without a logged user shows the Facebook pop-up, and the favourite is
			// sent only after that login.
			Screens.dialog().findViewById(R.id.facebook_btn).performClick();
			Screens.waitFor("the favourite", () -> list("favorite").contains(String.valueOf(RECIPE)));
			screen.findViewById(R.id.buttonFavorite).performClick();
			// The second click gets the duplicated_fav toast rather than a second favourite.
			waitForToast(screen, R.string.duplicated_fav);

			// the ingredients under their components' titles; a box puts one on the shopping list, which can delete it
			List<String> ingredients = new ArrayList<String>();
			for (int c = 0; c < recipe.getJSONArray("components").length(); c++) {
				JSONObject component = recipe.getJSONArray("components").getJSONObject(c);
				ingredients.add(component.getString("title"));
				for (int i = 0; i < component.getJSONArray("ingredients").length(); i++) {
					JSONArray ingredient = component.getJSONArray("ingredients").getJSONArray(i);
					// The first two entries are joined and trimmed, so an empty second entry
					// leaves no trailing space before the third: ["1", "", "huevo"] gives "1
					// huevo".
					ingredients.add((ingredient.getString(0) + " " + ingredient.getString(1)).trim() + " " + ingredient.getString(2));
				}
			}
			assertEquals(ingredients, Screens.texts(screen.findViewById(R.id.viewIngridientsContainer)));
			box(screen, 1).performClick();
			// The box first reaches the server's shopping list and only then shows as checked, so
			// each has its own wait.
			Screens.waitFor("the shopping list", () -> shopping().contains(ingredients.get(1)));
			Screens.waitFor("the box", () -> box(screen, 1).isChecked());
			ViewGroup panel = (ViewGroup) screen.findViewById(R.id.ingridientsListContainer);
			screen.findViewById(R.id.buttonIngridients).performClick();
			Screens.waitFor("the panel", () -> Screens.texts(panel).contains(ingredients.get(1)));
			// The panel row is found by its text, since its position need not match the
			// ingredients container.
			View item = panel.getChildAt(Screens.texts(panel).indexOf(ingredients.get(1)));
			item.performClick();
			item.findViewById(R.id.btn_image_close).performClick();
			// Deleting from the panel removes the item from the server and unchecks the recipe's
			// box as well.
			Screens.waitFor("the deletion", () -> !shopping().contains(ingredients.get(1)));
			Screens.waitFor("the box", () -> !box(screen, 1).isChecked());
			screen.findViewById(R.id.buttonIngridients).performClick();

			// the procedure, and the Facebook comments of the recipe's page
			View middle = screen.findViewById(R.id.viewMiddleColum);
			assertEquals("Paso 1", Screens.texts(middle).get(0));
			assertEquals(recipe.getJSONArray("procedure").getString(0), Screens.texts(middle).get(1));
			screen.findViewById(R.id.labelCommentsFilter).performClick();
			// The comments filter replaces the middle column's first child with a WebView whose
			// loaded data embeds the comments of the recipe's link.
			WebView comments = (WebView) ((ViewGroup) middle).getChildAt(0);
			assertTrue(shadowOf(comments).getLastLoadDataWithBaseURL().data.contains("fb:comments href=\"" + details.getLink() + "\""));
			screen.findViewById(R.id.labelProcedureFilter).performClick();
			assertEquals("Paso 1", Screens.texts(middle).get(0));

			// the units converter
			screen.findViewById(R.id.ingridientsImage).performClick();
			Dialog converter = Screens.dialog();
			((EditText) converter.findViewById(R.id.inputEnteredValue)).setText("180");
			// The expected text uses the same %.2f in the default locale, so the decimal separator
			// matches what the screen writes.
			assertEquals(String.format("%.2f", 356.0), text(converter, R.id.labelTransformationResult));
			((EditText) converter.findViewById(R.id.inputEnteredValue)).setText("."); // a value typed from its point
			((EditText) converter.findViewById(R.id.inputEnteredValue)).append("5");
			assertEquals(String.format("%.2f", 32.9), text(converter, R.id.labelTransformationResult));
			converter.findViewById(R.id.btnTable).performClick();
			assertEquals(View.VISIBLE, converter.findViewById(R.id.layoutTableContainer).getVisibility());
			converter.findViewById(R.id.labelWeigthFilter).performClick();
			((EditText) converter.findViewById(R.id.inputEnteredValue)).setText("1500");
			// After the weight filter the same field converts by that table, so 1500 gives 1.50.
			assertEquals(String.format("%.2f", 1.5), text(converter, R.id.labelTransformationResult));
			converter.findViewById(R.id.buttonClose).performClick();

			// "I'm cooking": the invitation posted on Facebook, and the check-in at the server
			screen.findViewById(R.id.buttonImCooking).performClick();
			SharePopUp cooking = (SharePopUp) Screens.dialog();
			// The cooking invitation hides the Facebook button and fills the text from the chef's
			// name and the recipe's title.
			assertEquals(View.GONE, cooking.findViewById(R.id.fbShareBtn).getVisibility());
			assertEquals(chef.getString("name") + " te invita a preparar: " + recipe.getString("title"), text(cooking, R.id.inputShareText));
			cooking.findViewById(R.id.btnSend).performClick();
			// Sending it records a check-in for the recipe on the server.
			Screens.waitFor("the check-in", () -> list("checkin").contains(String.valueOf(RECIPE)));

			// sharing: Facebook, chosen at once for a logged user
			screen.findViewById(R.id.buttonShare).performClick();
			Dialog share = Screens.dialog();
			assertEquals(recipe.getString("title"), text(share, R.id.labelTitle));
			((EditText) share.findViewById(R.id.inputShareText)).setText("¡Riquísimo!");
			share.findViewById(R.id.btnSend).performClick();
			waitForToast(screen, R.string.thanks_for_share);
			// Twitter, after its login (the browser's part played here), with the first picture
			screen.findViewById(R.id.buttonShare).performClick();
			share = Screens.dialog();
			share.findViewById(R.id.fbShareBtn).performClick();
			share.findViewById(R.id.twitterShareBtn).performClick();
			Intent login = assertOpens(TwitterLoginActivity.class);
			HttpURLConnection page = (HttpURLConnection) new URL(login.getStringExtra("auth_url")).openConnection();
			// Redirects are not followed so the Location header, which carries the oauth_verifier,
			// stays readable.
			page.setInstanceFollowRedirects(false);
			Intent verified = new Intent().putExtra("oauth_verifier", Uri.parse(page.getHeaderField("Location")).getQueryParameter("oauth_verifier"));
			// The verifier is handed back as the login activity's result, as the browser's
			// redirect would give it.
			shadowOf(screen).receiveResult(login, 10, verified);
			SharedPreferences account = FoxlifeApplication.getAppContext().getSharedPreferences(Const.TWITTER_PREFERENCE_NAME, 0);
			// Twitter counts as connected once the app's Twitter preferences hold connected =
			// true.
			Screens.waitFor("the Twitter account", () -> account.getBoolean("connected", false));
			share.findViewById(R.id.twitterShareBtn).performClick();
			assertTrue(text(share, R.id.inputShareText).startsWith("Recetas | " + recipe.getString("title") + " | Foxlife.tv "));
			share.findViewById(R.id.btnSend).performClick();
			waitForToast(screen, R.string.sucessfuly_post_tweet);
			// both networks at once
			screen.findViewById(R.id.buttonShare).performClick();
			Dialog both = Screens.dialog();
			both.findViewById(R.id.twitterShareBtn).performClick();
			((EditText) both.findViewById(R.id.inputShareText)).setText("¡A cocinar!");
			// Clears earlier toasts, so the wait below sees only this send's toasts; showedToast
			// looks at every toast, not just the latest.
			ShadowToast.reset();
			both.findViewById(R.id.btnSend).performClick();
			Screens.waitFor("the post and the tweet", () -> ShadowToast.showedToast(screen.getString(R.string.thanks_for_share))
					&& ShadowToast.showedToast(screen.getString(R.string.sucessfuly_post_tweet)));
		} finally {
			BillingService.clearPurchases();
			Session.setAccountToken("tok-ana");
		}
	}

	@Test
	public void withoutTheProVersionTheVideoFavouriteCookingAndShoppingListAskForIt() throws Exception {
		Tablet.splash();
		Activity screen = open(RECIPE);
		View lock = ((ViewFlipper) screen.findViewById(R.id.pics_flipper)).getChildAt(0).findViewById(R.id.imageViewvideoBlock);
		for (View view : List.of(lock, screen.findViewById(R.id.buttonFavorite), screen.findViewById(R.id.buttonImCooking), box(screen, 1))) {
			// The dialog from before each click is kept so a pop-up left from an earlier view
			// cannot pass the check.
			Dialog before = Screens.dialog();
			view.performClick();
			assertTrue(Screens.dialog() != before && Screens.dialog() instanceof PurchaseProPopUp && Screens.dialog().isShowing());
			// Dismissed so the next view must open a pop-up of its own.
			Screens.dialog().dismiss();
		}
		assertFalse(box(screen, 1).isChecked());
		// No player intent was started, so the lock stopped the video.
		assertNull(Screens.startedIntent(100));
	}

	@Test
	public void withoutAVideoThePicturesAloneWithDotsOnlyForMoreThanOne() throws Exception {
		Tablet.splash();
		for (int id : new int[] { 108, 102 }) {
			int images = find("recipes", "id", id).getInt("images");
			// Both recipes have no video, so the flipper holds only their pictures and starts with
			// an ImageView.
			assertTrue(find("recipes", "id", id).isNull("video"));
			Activity screen = open(id);
			ViewFlipper pictures = (ViewFlipper) screen.findViewById(R.id.pics_flipper);
			assertEquals(images, pictures.getChildCount());
			assertTrue(pictures.getChildAt(0) instanceof ImageView);
			// Dots show only with more than one picture.
			assertEquals(images > 1 ? View.VISIBLE : View.GONE, screen.findViewById(R.id.flipperIndex).getVisibility());
		}
		// nor pictures: an empty flipper, no dots
		RecipeDetails none = result(l -> service(RecipeDetailsService.class).getDetailsForRecipe(l, 102));
		// Emptying the images after the fetch gives details with neither video nor pictures.
		none.setImages(new ArrayList<String>());
		Activity screen = Tablet.open(RecipeDetailsActivity.class, "details", none, "returnHome", false);
		assertEquals(0, ((ViewFlipper) screen.findViewById(R.id.pics_flipper)).getChildCount());
		assertEquals(View.GONE, screen.findViewById(R.id.flipperIndex).getVisibility());
	}
}
