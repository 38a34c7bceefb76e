package com.nordazo.android.foxlife.core.service;

import static com.nordazo.android.foxlife.core.service.StandIn.BASE;
import static com.nordazo.android.foxlife.core.service.StandIn.error;
import static com.nordazo.android.foxlife.core.service.StandIn.find;
import static com.nordazo.android.foxlife.core.service.StandIn.list;
import static com.nordazo.android.foxlife.core.service.StandIn.result;
import static com.nordazo.android.foxlife.core.service.StandIn.service;
import static com.nordazo.android.foxlife.core.service.StandIn.strings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.nordazo.android.commons.core.exception.ErrorGetExternalResourceException;
import com.nordazo.android.commons.core.service.ServiceError;
import com.nordazo.android.foxlife.core.application.AndroidApplication;
import com.nordazo.android.foxlife.core.domain.Chef;
import com.nordazo.android.foxlife.core.domain.Component;
import com.nordazo.android.foxlife.core.domain.Recipe;
import com.nordazo.android.foxlife.core.domain.RecipeDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.w3c.dom.Element;

@RunWith(RobolectricTestRunner.class)
@Config(application = AndroidApplication.class)
public class RecipeServicesTest {

	/**
	 * Title order ignores case, which is what the "title" sort is expected to produce.
	 */
	private static final Comparator<JSONObject> BY_TITLE = Comparator.comparing(r -> r.optString("title"),
			String.CASE_INSENSITIVE_ORDER);

	/** The ids of the stand-in's recipes that pass a filter, in an order, one page of them. */
	private static List<Integer> expected(Predicate<JSONObject> filter, Comparator<JSONObject> order, int size, int page)
			throws Exception {
		// Ties are broken by id so the expected order is fixed. Paging skips page × size entries:
		// size 5, page 1 gives the 6th to 10th. The long cast keeps the product from overflowing
		// int.
		return list("recipes").stream().filter(filter).sorted(order.thenComparingInt(r -> r.optInt("id")))
				.skip((long) page * size).limit(size).map(r -> r.optInt("id")).collect(Collectors.toList());
	}

	private static List<Integer> ids(List<Recipe> recipes) {
		return recipes.stream().map(Recipe::getIdRecipe).collect(Collectors.toList());
	}

	private static List<Recipe> recipes(String sortedBy, int size, int page, boolean desc) {
		return result(l -> service(RecipesService.class).getRecipes(l, sortedBy, size, page, desc));
	}

	@Test
	public void getRecipesSortsFiltersByLetterOrShowAndPages() throws Exception {
		// "votes" with desc true means the most voted recipe comes first.
		assertEquals(expected(r -> true, Comparator.<JSONObject>comparingInt(r -> r.optInt("votes")).reversed(), 5, 0),
				ids(recipes("votes", 5, 0, true)));
		// Publication dates are compared as strings, so the data's "published" values must sort as
		// text in date order.
		assertEquals(expected(r -> true, Comparator.comparing(r -> r.optString("published")), 5, 1),
				ids(recipes("Publish_date", 5, 1, false)));
		// Extra query parameters travel inside sortedBy, such as "&letter=P" here and "&show=22"
		// below.
		assertEquals(expected(r -> r.optString("title").startsWith("P"), BY_TITLE, 30, 0),
				ids(recipes("title&letter=P", 30, 0, false)));
		List<Recipe> show = recipes("title&show=22", 20, 0, false);
		assertEquals(expected(r -> r.optInt("show") == 22, BY_TITLE, 20, 0), ids(show));
		// Each recipe listed for a show carries that show's name, taken from the "shows" data.
		assertEquals(find("shows", "showId", 22).getString("name"), show.get(0).getShowName());
	}

	@Test
	public void getRecipesForChefGivesTheChefAndAPageOfRecipes() throws Exception {
		JSONObject chef = find("chefs", "id", 1);
		Pair<Chef, ArrayList<Recipe>> answer = result(
				l -> service(RecipesService.class).getRecipesForChef(l, 1, "title", 3, 0, false));
		assertEquals(chef.getString("description"), answer.first.getDescription());
		assertEquals(strings(chef.getJSONArray("shows")), answer.first.getShows());
		// getRecipesAmount counts all of the chef's recipes, not just the page returned.
		assertEquals(list("recipes").stream().filter(r -> r.optInt("chef") == 1).count(), answer.first.getRecipesAmount());
		assertEquals(expected(r -> r.optInt("chef") == 1, BY_TITLE, 3, 0), ids(answer.second));
		assertEquals(chef.getString("name"), answer.second.get(0).getAuthorName());
		// the last page, which holds one recipe
		int size = answer.first.getRecipesAmount() - 1;
		Pair<Chef, ArrayList<Recipe>> last = result(l -> service(RecipesService.class).getRecipesForChef(l, 1, "title", size, 1, false));
		assertEquals(expected(r -> r.optInt("chef") == 1, BY_TITLE, size, 1), ids(last.second));
		assertEquals(1, last.second.size());
	}

	@Test
	public void searchRecipesFindsTheWordInTitlesAndIngredients() throws Exception {
		Pair<String, ArrayList<Recipe>> answer = result(l -> service(RecipesService.class).searchRecipes(l, "chocolate"));
		// The answer echoes the word that was searched for.
		assertEquals("chocolate", answer.first);
		// The quoted match finds an ingredient named exactly "chocolate", not one that merely
		// contains the word. A page of 99 stands for all hits.
		assertEquals(expected(r -> r.optString("title").contains("chocolate")
				|| r.optString("components").contains("\"chocolate\""), BY_TITLE, 99, 0), ids(answer.second));
	}

	@Test
	public void searchTheseRecipesKeepsTheOrderOfTheIds() {
		List<Recipe> recipes = result(l -> service(RecipesService.class).searchTheseRecipes(l,
				new ArrayList<String>(Arrays.asList("112", "101", "106"))));
		// Recipes come back in the order of the ids given, not sorted.
		assertEquals(Arrays.asList(112, 101, 106), ids(recipes));
		// of two ids only one is known
		assertEquals(Arrays.asList(101), ids(result(l -> service(RecipesService.class).searchTheseRecipes(l,
				new ArrayList<String>(Arrays.asList("101", "999"))))));
	}

	@Test
	public void aSearchWithNoHitsIsAnErrorOfNoResults() {
		ServiceError error = error(l -> service(RecipesService.class).searchRecipes(l, "zzz"));
		// The server's message sits two causes deep inside the ServiceError.
		assertEquals("No se encontraron resultados", error.getCause().getCause().getMessage());
		// a word with a reserved character reaches the server as it is
		error = error(l -> service(RecipesService.class).searchRecipes(l, "chocolate 70%"));
		// The "%" must not turn the call into a different failure; the answer must still be the
		// no-results error.
		assertEquals("No se encontraron resultados", error.getCause().getCause().getMessage());
	}

	@Test
	public void getDetailsForRecipeGivesTheDetailsAndThePlayableReleaseUrl() throws Exception {
		JSONObject recipe = find("recipes", "id", 104);
		JSONObject video = find("videos", "id", recipe.getString("video"));
		RecipeDetails details = result(l -> service(RecipeDetailsService.class).getDetailsForRecipe(l, 104));
		assertEquals(recipe.getString("title"), details.getFullName());
		assertEquals(recipe.getDouble("rating"), details.getRating(), 0.001);
		assertEquals(find("chefs", "id", recipe.getInt("chef")).getString("name"), details.getAuthorsName());
		assertEquals(recipe.getInt("serves"), details.getPortions());
		assertEquals(recipe.getInt("images"), details.getImages().size());
		// Image paths come back as absolute URLs on BASE.
		assertTrue(details.getImages().get(0).startsWith(BASE + "/img/"));
		Component mass = details.getComponents().get(0);
		assertEquals(recipe.getJSONArray("components").getJSONObject(0).getJSONArray("ingredients").length(),
				mass.getIngridients().size());
		assertEquals("chocolate", mass.getIngridients().get(0).getName());
		assertEquals(recipe.getJSONArray("procedure").getString(1), details.getPreparations().get(1).getProcedure());
		// the release URL comes from feed.theplatform.com (through the proxy setting); its SMIL names the video
		assertEquals(BASE + "/s/foxlife/" + video.getString("id") + "?mbr=true", details.getReleaseUrl());
		// Fetching the release URL with the SMIL query added needs the server at BASE to answer.
		Element smil = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(details.getReleaseUrl() + "&manifest=m3u&format=SMIL&formats=MPEG4%2CMP3")
				.getElementsByTagName("video").item(0);
		assertEquals(video.getString("title"), smil.getAttribute("title"));
	}

	@Test
	public void aListenerGetsAServiceErrorWhenTheServerIsDown() throws Exception {
		StandIn.whileDown(() -> {
			ServiceError error = error(l -> service(RecipesService.class).getRecipes(l, "title", 30, 0, false));
			// With the server stopped, the root cause is ErrorGetExternalResourceException rather
			// than an empty result.
			assertTrue(error.getCause().getCause() instanceof ErrorGetExternalResourceException);
		});
	}
}
