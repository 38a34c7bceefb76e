/*
 * Robolectric tests that call each show, gallery and program service through StandIn.result and
 * compare its answer with the same StandIn data the service reads. Expected values are derived
 * from the JSON lists "shows", "recipes", "videos" and "chefs" rather than written out, so the
 * tests follow edits to the data. Most checks compare whole lists, so both content and order must
 * match.
 */
package com.nordazo.android.foxlife.core.service;

import static com.nordazo.android.foxlife.core.service.StandIn.BASE;
import static com.nordazo.android.foxlife.core.service.StandIn.find;
import static com.nordazo.android.foxlife.core.service.StandIn.list;
import static com.nordazo.android.foxlife.core.service.StandIn.result;
import static com.nordazo.android.foxlife.core.service.StandIn.service;
import static com.nordazo.android.foxlife.core.service.StandIn.strings;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.util.Pair;

import com.nordazo.android.foxlife.core.application.AndroidApplication;
import com.nordazo.android.foxlife.core.domain.Chef;
import com.nordazo.android.foxlife.core.domain.FoxlifeProgram;
import com.nordazo.android.foxlife.core.domain.Gallery;
import com.nordazo.android.foxlife.core.domain.HomeServiceReturn;
import com.nordazo.android.foxlife.core.domain.Recipe;
import com.nordazo.android.foxlife.core.domain.TvSpecial;
import com.nordazo.android.foxlife.core.domain.VideoItem;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = AndroidApplication.class)
public class ShowServicesTest {

	/**
	 * Keeps the order of the service's list, so comparing with videoTitles also checks order.
	 */
	private static List<String> titles(List<VideoItem> videos) {
		return videos.stream().map(VideoItem::getTitle).collect(Collectors.toList());
	}

	/**
	 * find throws AssertionError when no show has that name; optInt gives 0 for a video with no
	 * "show" field, so such a video matches only a show with id 0.
	 */
	private static List<String> videoTitles(String showName) throws Exception {
		int show = find("shows", "name", showName).getInt("id");
		return list("videos").stream().filter(v -> v.optInt("show") == show).map(v -> v.optString("title"))
				.collect(Collectors.toList());
	}

	@Test
	public void getHomeInfoGivesChefsNewestRecipesAndSpecials() throws Exception {
		// result turns a ServiceError into a failing AssertionError, so each test below reaches
		// its asserts only on success.
		HomeServiceReturn home = result(l -> service(HomeService.class).getHomeInfo(l));
		List<JSONObject> chefs = list("chefs");
		assertEquals(chefs.size(), home.getChefList().size());
		// Index 1 needs at least two chefs in the data, in the same order the service gives them.
		Chef chef = home.getChefList().get(1);
		assertEquals(chefs.get(1).getString("name"), chef.getName());
		// The expected count is derived by counting recipes whose "chef" equals this chef's id,
		// e.g. three such recipes must give getRecipesAmount 3.
		assertEquals(list("recipes").stream().filter(r -> r.optInt("chef") == chef.getId()).count(), chef.getRecipesAmount());
		// The service gives the total as a String, so the expected size is turned into one.
		assertEquals(String.valueOf(list("recipes").size()), home.getRecipesCount());
		// Sorts by the "published" text in reverse string order and keeps six ids; the sort is
		// stable, so recipes with equal text stay in data order.
		assertEquals(list("recipes").stream().sorted(Comparator.comparing(r -> r.optString("published"),
				Comparator.reverseOrder())).limit(6).map(r -> r.optInt("id")).collect(Collectors.toList()),
				home.getRecipeList().stream().map(Recipe::getIdRecipe).collect(Collectors.toList()));
		// Specials are the shows whose "special" is true, in data order; a missing field counts as
		// false.
		assertEquals(list("shows").stream().filter(s -> s.optBoolean("special")).map(s -> s.optString("name"))
				.collect(Collectors.toList()), home.getSpecialsList().stream().map(TvSpecial::getName).collect(Collectors.toList()));
		assertEquals(StandIn.data().getJSONObject("update").getString("text"), home.getUpdateText());
	}

	@Test
	public void getAllShowsGivesEveryShow() throws Exception {
		List<TvSpecial> shows = result(l -> service(ShowService.class).getAllShows(l));
		assertEquals(list("shows").stream().map(s -> s.optInt("id")).collect(Collectors.toList()),
				shows.stream().map(TvSpecial::getId).collect(Collectors.toList()));
		// A show counts as a recipes program only when "kind" is exactly "recetas"; a missing kind
		// reads as "" and gives false.
		assertEquals(list("shows").stream().map(s -> s.optString("kind").equals("recetas")).collect(Collectors.toList()),
				shows.stream().map(TvSpecial::isRecipesProgram).collect(Collectors.toList()));
		// Index 2 needs at least three shows.
		assertEquals(list("shows").get(2).getString("tuneIn"), shows.get(2).getTuneIn());
	}

	@Test
	public void getTvSpecialDataGivesTheSpecialAndItsRecipeIds() throws Exception {
		// find compares string forms, so 4 matches an id stored as 4 or "4".
		JSONObject special = find("shows", "id", 4);
		Pair<TvSpecial, ArrayList<String>> answer = result(l -> service(SpecialService.class).getTvSpecialData(l, 4));
		assertEquals(special.getString("host"), answer.first.getHostName());
		assertEquals(special.getInt("production"), answer.first.getProgrammingObjectId());
		// Recipe ids are compared as strings, the form the service gives in its second value.
		assertEquals(strings(special.getJSONArray("recipes")), answer.second);
	}

	@Test
	public void searchTheseRecipesOfASpecialSortsThem() throws Exception {
		List<String> ids = strings(find("shows", "id", 4).getJSONArray("recipes"));
		// The ids are copied into an ArrayList, the type searchTheseRecipes takes.
		List<Recipe> recipes = result(l -> service(SpecialService.class).searchTheseRecipes(l, new ArrayList<String>(ids),
				"fb_comments", "desc"));
		// Negating "comments" sorts in descending order, e.g. 12 and 30 give 30 then 12; ties keep
		// data order.
		assertEquals(list("recipes").stream().filter(r -> ids.contains(r.optString("id")))
				.sorted(Comparator.comparingInt(r -> -r.optInt("comments"))).map(r -> r.optInt("id"))
				.collect(Collectors.toList()), recipes.stream().map(Recipe::getIdRecipe).collect(Collectors.toList()));
	}

	@Test
	public void getPicturesGivesTheShowsGalleriesOfPlaceholderImages() throws Exception {
		JSONObject show = find("shows", "id", 1);
		List<Gallery> galleries = result(l -> service(GalleryService.class).getPictures(l, 1));
		assertEquals(show.getJSONArray("galleries").length(), galleries.size());
		assertEquals(show.getJSONArray("galleries").getJSONObject(1).getString("title"), galleries.get(1).getTitle());
		// A gallery must have as many URLs as its "images" count says.
		assertEquals(show.getJSONArray("galleries").getJSONObject(1).getInt("images"), galleries.get(1).getUrls().size());
		assertEquals(galleries.get(1).getUrls().get(0), galleries.get(1).getDefaultImage());
		// The image is really fetched, so the check fails if the URL does not answer with a PNG.
		try (InputStream image = new URL(galleries.get(1).getDefaultImage()).openStream()) {
			// These are the first four bytes of the PNG file signature.
			assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, Arrays.copyOf(image.readAllBytes(), 4));
		}
	}

	@Test
	public void getVideosGivesTheShowsVideosFromItsFeed() throws Exception {
		List<VideoItem> videos = result(l -> service(GalleryService.class).getVideos(l, "Sabores del Mundo"));
		assertEquals(videoTitles("Sabores del Mundo"), titles(videos));
		VideoItem video = videos.get(0);
		assertEquals("Sabores del Mundo", video.getShowName());
		// Release, thumb and big thumb URLs are all built from BASE and the video id.
		assertEquals(BASE + "/s/foxlife/" + video.getId() + "?mbr=true", video.getReleaseUrl());
		assertEquals(BASE + "/img/video-" + video.getId() + "-thumb.png", video.getThumbUrl());
		assertEquals(BASE + "/img/video-" + video.getId() + ".png", video.getBigThumbUrl());
	}

	@Test
	public void getProgramasGivesTheShowsWithVideosAndTheirFeeds() throws Exception {
		List<FoxlifeProgram> programs = result(l -> service(FoxlifeProgramService.class).getProgramas(l));
		List<JSONObject> videos = list("videos");
		// Programs are the shows that have at least one video, in show order.
		assertEquals(list("shows").stream().filter(s -> videos.stream().anyMatch(v -> v.optInt("show") == s.optInt("id")))
				.map(s -> s.optString("name")).collect(Collectors.toList()),
				programs.stream().map(FoxlifeProgram::getTitle).collect(Collectors.toList()));
	}

	@Test
	public void getProgramVideosReadsAProgramsFeedOrThePhonesSearchFeed() throws Exception {
		List<FoxlifeProgram> programs = result(l -> service(FoxlifeProgramService.class).getProgramas(l));
		// Index 1 needs at least two programs.
		FoxlifeProgram program = programs.get(1);
		List<VideoItem> videos = result(l -> service(FoxlifeProgramService.class).getProgramVideos(l, program.getFeed()));
		assertEquals(videoTitles(program.getTitle()), titles(videos));
		// VideosActivity's search, at feed.theplatform.com (through the proxy setting)
		String search = "http://feed.theplatform.com/f/flac/fod-latam-metadata/?byCustomValue={type}{clips}&form=mrss"
				+ "&count=true&range=1-20&q=pal+chocolate";
		videos = result(l -> service(FoxlifeProgramService.class).getProgramVideos(l, search));
		// Expected are the videos whose "type" is "clips" and whose title contains "chocolate",
		// case-sensitive, in data order.
		assertEquals(list("videos").stream().filter(v -> v.optString("type").equals("clips")
				&& v.optString("title").contains("chocolate")).map(v -> v.optString("title")).collect(Collectors.toList()),
				titles(videos));
	}
}
