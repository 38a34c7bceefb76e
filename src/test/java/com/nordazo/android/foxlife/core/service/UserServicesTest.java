/*
 * Robolectric tests of the user services through StandIn: log-in, favorite and check-in lists, the
 * shopping list, and the video token. Expected reads come from the "users" data of the "tok-ana"
 * token. Changes go to "tok-juan" and are checked by reading back through the same services. Write
 * calls answer with JSON whose "code" field is compared as text. The server is started once per
 * JVM, so what a test adds stays there for later tests.
 */
package com.nordazo.android.foxlife.core.service;

import static com.nordazo.android.foxlife.core.service.StandIn.BASE;
import static com.nordazo.android.foxlife.core.service.StandIn.find;
import static com.nordazo.android.foxlife.core.service.StandIn.result;
import static com.nordazo.android.foxlife.core.service.StandIn.service;
import static com.nordazo.android.foxlife.core.service.StandIn.strings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nordazo.android.foxlife.core.application.AndroidApplication;
import com.nordazo.android.foxlife.core.domain.Ingridient;
import com.nordazo.android.foxlife.core.domain.User;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Reads go to ana, whose lists no test changes; what is added goes to juan. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AndroidApplication.class)
public class UserServicesTest {

	private static UserService users() {
		return service(UserService.class);
	}

	/**
	 * The kind selects the list, "favorite" or "checkin", as
	 * getFavoritesGivesTheRecipeIdsOfEachList uses them.
	 */
	private static List<String> favorites(String token, String kind) {
		return result(l -> users().getFavorites(l, token, kind));
	}

	private static List<String> shoppingList(String token) {
		List<Ingridient> list = result(l -> users().bringIngridients(l, token));
		// Joins name and recipe id, e.g. "arroz carnaroli 320 g/109", so a contains check matches
		// both together.
		return list.stream().map(i -> i.getName() + "/" + i.getRecipeId()).collect(Collectors.toList());
	}

	private static String code(Object answer) throws Exception {
		// The answer's text must parse as a JSON object with a "code" field.
		return new JSONObject(answer.toString()).getString("code");
	}

	@Test
	public void logInGivesTheUsersProfile() throws Exception {
		JSONObject ana = find("users", "token", "tok-ana");
		User user = result(l -> users().logIn(l, "tok-ana"));
		assertEquals("tok-ana", user.getAccessToken());
		assertEquals(ana.getString("email"), user.getEmail());
		assertEquals(ana.getString("city"), user.getCity());
		assertEquals(ana.getString("facebookId"), user.getFacebookId());
	}

	@Test
	public void getFavoritesGivesTheRecipeIdsOfEachList() throws Exception {
		JSONObject ana = find("users", "token", "tok-ana");
		assertEquals(strings(ana.getJSONArray("favorites")), favorites("tok-ana", "favorite"));
		assertEquals(strings(ana.getJSONArray("checkins")), favorites("tok-ana", "checkin"));
	}

	@Test
	public void addFavoriteAddsARecipeOnce() throws Exception {
		// Precondition: recipe 109 is not yet a favorite of this user.
		assertFalse(favorites("tok-juan", "favorite").contains("109"));
		assertEquals("1", code(result(l -> users().addFavorite(l, "tok-juan", 109))));
		assertTrue(favorites("tok-juan", "favorite").contains("109"));
		// Adding the same recipe again is expected to give code "-4" rather than "1".
		assertEquals("-4", code(result(l -> users().addFavorite(l, "tok-juan", 109))));
	}

	@Test
	public void bringIngridientsGivesTheShoppingList() throws Exception {
		JSONObject item = find("users", "token", "tok-ana").getJSONArray("shopping").getJSONObject(0);
		assertEquals(List.of(item.getString("name") + "/" + item.getInt("recipe")), shoppingList("tok-ana"));
	}

	@Test
	public void addIngridientsAddsToAndRemovesFromTheShoppingList() throws Exception {
		Ingridient rice = new Ingridient("arroz carnaroli 320 g", 109);
		// "s" adds the ingredient; a second "s" gives "-4", and "r" then removes it with code "1".
		assertEquals("1", code(result(l -> users().addIngridients(l, "tok-juan", rice, "s"))));
		assertTrue(shoppingList("tok-juan").contains("arroz carnaroli 320 g/109"));
		assertEquals("-4", code(result(l -> users().addIngridients(l, "tok-juan", rice, "s"))));
		assertEquals("1", code(result(l -> users().addIngridients(l, "tok-juan", rice, "r"))));
		assertFalse(shoppingList("tok-juan").contains("arroz carnaroli 320 g/109"));
	}

	@Test
	public void addCheckInsAddsTheRecipeToTheCheckIns() throws Exception {
		// Adds a check-in, then reads it back from the "checkin" list.
		assertEquals("1", code(result(l -> users().addCheckIns(l, "tok-juan", 113, 5550001L))));
		assertTrue(favorites("tok-juan", "checkin").contains("113"));
	}

	@Test
	public void getVideoTokenGivesATokenThatGetVideoUrlAccepts() throws Exception {
		// The token is passed on as the text of the first answer.
		String token = result(l -> service(VideoTokenedService.class).getVideoToken(l)).toString();
		String url = result(l -> service(VideoTokenedService.class).getVideoUrl(l, token, "1003"));
		// The URL has the same form as a video's release URL, built from BASE and the id.
		assertEquals(BASE + "/s/foxlife/1003?mbr=true", url);
	}
}
