/*
 * Tests the phone's recipe details screen. open builds the screen from details fetched through
 * RecipeDetailsService, as a list would. One test checks the data, media, ingredients, procedure
 * and comments of recipes 101 and 102, and the last-viewed record. The other two check that
 * favourite, cooking and the ingredient checkboxes open the purchase pop-up while unpaid. After
 * purchase() restarts the app paid, with a second account's token for the next login, they reach
 * that account's server lists. Each paid part runs inside try/finally with restore(), which clears
 * the purchase and resets the login token.
 */
package com.valroto.android.foxlife.phone.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.facebook.Session;
import com.nordazo.android.foxlife.core.domain.Ingridient;
import com.nordazo.android.foxlife.core.domain.RecipeDetails;
import com.nordazo.android.foxlife.core.service.RecipeDetailsService;
import com.nordazo.android.foxlife.core.service.StandIn;
import com.nordazo.android.foxlife.core.service.UserService;
import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.Screens;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.phone.ui.view.IngridientListItem;
import com.valroto.android.foxlife.phone.ui.view.PurchaseProPopUp;
import com.valroto.android.foxlife.phone.ui.view.SharePopUp;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.billing.BillingService;

/**
 * A recipe on a phone, opened as a list opens it, with its details from the server. After the purchase, juan
 * signs in: what the recipe adds (recipe 111, which no other test adds) goes to his lists.
 */
@RunWith(RobolectricTestRunner.class)
public class RecipeDetailsActivityTest {

	/** Opens a recipe as a list does, after the app's start. */
	public static Activity open(int id) {
		// Fetches the details for the id first and passes them in the intent under DETAILS.
		// returnHome false is the flag a list sets, so the screen does not treat itself as opened
		// from home.
		RecipeDetails details = StandIn.result(l -> StandIn.service(RecipeDetailsService.class).getDetailsForRecipe(l, id));
		return Screens.start(new Intent(RuntimeEnvironment.getApplication(), RecipeDetailsActivity.class)
				.putExtra(RecipeDetailsActivity.DETAILS, details).putExtra("returnHome", false));
	}

	/** The ingredient rows of a recipe's screen. */
	static List<IngridientListItem> ingredients(Activity recipe) {
		ViewGroup list = (ViewGroup) recipe.findViewById(R.id.rd_ingridients_list);
		List<IngridientListItem> items = new ArrayList<IngridientListItem>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Keeps only ingredient rows, skipping the title, the converter button and the
			// component headers that share the container.
			if (list.getChildAt(i) instanceof IngridientListItem) {
				items.add((IngridientListItem) list.getChildAt(i));
			}
		}
		return items;
	}

	@Test
	public void theRecipesDataMediaIngredientsProcedureAndCommentsShowAndItIsRecordedAsLastViewed() throws Exception {
		StandIn.data();
		Screens.splash();
		JSONObject data = StandIn.find("recipes", "id", 101);
		JSONObject show = StandIn.find("shows", "showId", data.getInt("show"));
		Activity recipe = open(101);

		List<String> texts = Screens.texts(recipe);
		// Some expected texts are derived. Visits use integer division by 1000, so 12345 visits
		// show as "12K". The rating is cast to float before concatenation, so a 4 in the data
		// reads "4.0/5".
		assertTrue(texts.toString(), texts.containsAll(List.of(show.getString("name").toUpperCase(), data.getString("title"),
				data.getString("category"), "Ingrediente principal: " + data.getString("main"),
				"Autor: " + StandIn.find("chefs", "id", data.getInt("chef")).getString("name"), "Porciones: " + data.getInt("serves"),
				"Valoración: " + (float) data.getDouble("rating") + "/5 (" + data.getInt("votes") + " votos)",
				"" + data.getInt("likes"), "" + data.getInt("comments"), data.getInt("visits") / 1000 + "K")));
		assertEquals(data.getDouble("rating"), ((RatingBar) recipe.findViewById(R.id.ratingBarRecipe)).getRating(), 0);

		// the video's player, then the pictures, each with its dot
		ViewFlipper media = (ViewFlipper) recipe.findViewById(R.id.recipeFlipper);
		// One flipper child for the video player comes first, followed by one per image. A recipe
		// with 3 images has 4 children.
		assertEquals(1 + data.getInt("images"), media.getChildCount());
		assertTrue(media.getChildAt(0) instanceof LinearLayout && ((ViewGroup) media.getChildAt(0)).getChildCount() > 0);
		assertTrue(media.getChildAt(1) instanceof ImageView);
		RadioGroup dots = (RadioGroup) recipe.findViewById(R.id.radioGallery);
		assertEquals(View.VISIBLE, dots.getVisibility());
		// The radio group holds one dot per flipper child, and the first dot is checked because
		// the first child is shown.
		assertEquals(media.getChildCount(), dots.getChildCount());
		assertEquals(dots.getChildAt(0).getId(), dots.getCheckedRadioButtonId());

		// the ingredients of each component, under its title
		assertEquals(ingredientTexts(data), Screens.texts(recipe.findViewById(R.id.rd_ingridients_list)));

		// the procedure, and the comments' tab
		ViewFlipper tabs = (ViewFlipper) recipe.findViewById(R.id.rd_filtered_content);
		JSONArray steps = data.getJSONArray("procedure");
		// The procedure tab puts a numbered "Paso n" label before each of the first three steps.
		assertEquals(List.of("Paso 1", steps.getString(0), "Paso 2", steps.getString(1), "Paso 3", steps.getString(2)),
				Screens.texts(tabs.getCurrentView()));
		recipe.findViewById(R.id.filterComments).performClick();
		// The comments tab is a WebView, and the procedure button returns the flipper to its first
		// child.
		assertTrue(tabs.getCurrentView() instanceof WebView);
		recipe.findViewById(R.id.filterProcedure).performClick();
		assertEquals(0, tabs.getDisplayedChild());

		// Opening a recipe records it at the head of the last-viewed list.
		assertEquals("101", FoxlifeApplication.getAppContext().getLastViewed().get(0));

		// without a video, the pictures alone, one with no dots; components' ingredients each under its title
		Activity other = open(102);
		ViewFlipper pictures = (ViewFlipper) other.findViewById(R.id.recipeFlipper);
		// Recipe 102 has no video, so the flipper holds a single image. With one child, no dots
		// are shown.
		assertTrue(pictures.getChildCount() == 1 && pictures.getChildAt(0) instanceof ImageView);
		assertEquals(View.GONE, other.findViewById(R.id.radioGallery).getVisibility());
		assertEquals(ingredientTexts(StandIn.find("recipes", "id", 102)),
				Screens.texts(other.findViewById(R.id.rd_ingridients_list)));
		// The newer recipe goes to the head of the last-viewed list, ahead of 101.
		assertEquals(List.of("102", "101"), FoxlifeApplication.getAppContext().getLastViewed().subList(0, 2));
	}

	/**
	 * The texts of a recipe's ingredients list: its title and the converter's button, then each component's title
	 * over its ingredients' rows.
	 */
	private static List<String> ingredientTexts(JSONObject recipe) throws Exception {
		List<String> texts = new ArrayList<String>(List.of("Ingredientes", "Conversor"));
		for (int c = 0; c < recipe.getJSONArray("components").length(); c++) {
			JSONObject component = recipe.getJSONArray("components").getJSONObject(c);
			texts.add(component.getString("title"));
			for (int i = 0; i < component.getJSONArray("ingredients").length(); i++) {
				// Each ingredient is a JSON array, and join(" ") quotes its strings, so the quotes
				// are stripped afterwards. For example, ["avena arrollada","200 g"] joins to
				// "avena arrollada" "200 g" with quotes and becomes avena arrollada 200 g.
				texts.add(component.getJSONArray("ingredients").getJSONArray(i).join(" ").replace("\"", ""));
			}
		}
		return texts;
	}

	/** Starts the app again after a test's own purchase, juan being the account that signs in next. */
	private static void purchase() {
		// The purchase has to be recorded before the splash runs, because the app reads it on
		// start. The token is set before any login so the next Facebook login uses that account.
		BillingService.recordPurchase("foxlife_recetas.phone");
		Session.setAccountToken("tok-juan");
		Screens.splash();
		Screens.waitFor("the purchase", FoxlifeApplication.getAppContext()::isPurchased);
	}

	private static void restore() {
		// Undoes purchase(): clears the purchases and sets the account token back for the next
		// login.
		BillingService.clearPurchases();
		Session.setAccountToken("tok-ana");
	}

	private static List<String> juans(String kind) {
		// The server's favourite or check-in ids for the account that purchase() sets up.
		return StandIn.result(l -> StandIn.service(UserService.class).getFavorites(l, "tok-juan", kind));
	}

	private static List<String> juansShopping() {
		// That account's server shopping list, reduced to ingredient names.
		List<Ingridient> list = StandIn.result(l -> StandIn.service(UserService.class).bringIngridients(l, "tok-juan"));
		return list.stream().map(Ingridient::getName).collect(Collectors.toList());
	}

	private static CheckBox checkbox(Activity recipe) {
		// The checkbox of the first ingredient row. Callers rely on row 0 of recipe 111.
		return (CheckBox) ingredients(recipe).get(0).findViewById(R.id.ingridient_checkbox);
	}

	@Test
	public void favouriteAndCookingOpenThePurchaseUnpaidThenReachTheServerForTheUserWhoSignsIn() throws Exception {
		StandIn.data();
		Screens.splash();
		Activity recipe = open(111);
		recipe.findViewById(R.id.rd_favorite).performClick();
		// While unpaid, each action opens the purchase pop-up.
		assertTrue(Screens.dialog() instanceof PurchaseProPopUp && Screens.dialog().isShowing());
		// The first pop-up is dismissed so the next check is about the pop-up the cooking tap
		// opens.
		Screens.dialog().dismiss();
		recipe.findViewById(R.id.rdBtnCoocking).performClick();
		assertTrue(Screens.dialog() instanceof PurchaseProPopUp && Screens.dialog().isShowing());
		// Unpaid taps reach no server list: 111 is in neither the favourites nor the check-ins.
		assertFalse(juans("favorite").contains("111") || juans("checkin").contains("111"));
		try {
			purchase();
			Activity paid = open(111);
			paid.findViewById(R.id.rd_favorite).performClick();
			// Once paid, the favourite needs a connected user, so the login pop-up appears.
			// Logging in lets the favourite go through, confirmed by its toast.
			MyProfileActivityTest.logIn();
			Screens.waitFor("the favourite", () -> paid.getString(R.string.sucessfuly_fav).equals(ShadowToast.getTextOfLatestToast()));
			assertTrue(juans("favorite").contains("111"));

			paid.findViewById(R.id.rdBtnCoocking).performClick();
			SharePopUp cooking = (SharePopUp) Screens.dialog();
			JSONObject data = StandIn.find("recipes", "id", 111);
			// The cooking pop-up pre-fills a share text made from the chef's name and the recipe
			// title.
			assertEquals(StandIn.find("chefs", "id", data.getInt("chef")).getString("name") + " te invita a preparar: " + data.getString("title"),
					((TextView) cooking.findViewById(R.id.inputShareText)).getText().toString());
			cooking.findViewById(R.id.btnSend).performClick();
			// Sending posts the cook action to Facebook, which the log under the Facebook tag
			// records, and records a check-in on the server. The toast carries the response
			// containing facebook_id.
			Screens.waitFor("the check-in", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("facebook_id"));
			assertTrue(ShadowLog.getLogsForTag("Facebook").stream().anyMatch(l -> l.msg.contains("POST me/utilisima_com:cook")));
			assertTrue(juans("checkin").contains("111"));
		} finally {
			restore();
		}
	}

	/** Taps the first ingredient's checkbox offline: it keeps its state, and the loading goes. */
	private static void offline(Activity recipe, boolean checked) {
		Screens.online(false);
		// The tap happens while offline, and the connection is back before the checks, so only the
		// failed request's effect is observed.
		checkbox(recipe).performClick();
		Screens.online(true);
		assertEquals(checked, checkbox(recipe).isChecked());
		assertEquals(View.GONE, recipe.findViewById(R.id.showLoading).getVisibility());
	}

	@Test
	public void anIngredientsCheckboxOpensThePurchaseThenTheLoginAddsItToTheShoppingListsAndUncheckedRemovesIt() throws Exception {
		StandIn.data();
		Screens.splash();
		Activity recipe = open(111);
		checkbox(recipe).performClick();
		// Unpaid, the tap leaves the box unchecked and opens the purchase pop-up.
		assertFalse(checkbox(recipe).isChecked());
		assertTrue(Screens.dialog() instanceof PurchaseProPopUp && Screens.dialog().isShowing());
		String name = "avena arrollada 200 g";
		FoxlifeApplication app = FoxlifeApplication.getAppContext();
		try {
			purchase();
			Activity paid = open(111);
			assertEquals(name, Screens.texts(ingredients(paid).get(0)).get(0));
			// kept with the recipe id of the details' ingredients
			Ingridient kept = new Ingridient(name, ingredients(paid).get(0).getIngridient().getRecipeId());
			checkbox(paid).performClick();
			MyProfileActivityTest.logIn();
			// Checking while paid asks for login first. The ingredient is then saved in the app
			// and on the server, and the box stays checked.
			Screens.waitFor("the ingredient in the app", () -> app.isIngridientSaved(kept));
			assertTrue(juansShopping().contains(name));
			assertTrue(checkbox(paid).isChecked());
			ViewGroup menu = (ViewGroup) paid.findViewById(R.id.ingridientsListContainer);
			// The ingredients container shows the saved list, which here is only this ingredient.
			Screens.waitFor("the menu's list", () -> Screens.texts(menu).equals(List.of(name)));
			offline(paid, true); // unchecked offline, it stays

			checkbox(paid).performClick();
			// Unchecking removes the ingredient from the app and from the server.
			Screens.waitFor("the ingredient out of the app", () -> !app.isIngridientSaved(kept));
			assertFalse(juansShopping().contains(name));
			assertFalse(checkbox(paid).isChecked());
			offline(paid, false); // checked offline, it is not added
		} finally {
			restore();
		}
	}
}
