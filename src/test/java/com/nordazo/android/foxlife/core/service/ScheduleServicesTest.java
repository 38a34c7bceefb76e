package com.nordazo.android.foxlife.core.service;

import static com.nordazo.android.foxlife.core.service.StandIn.find;
import static com.nordazo.android.foxlife.core.service.StandIn.list;
import static com.nordazo.android.foxlife.core.service.StandIn.result;
import static com.nordazo.android.foxlife.core.service.StandIn.service;
import static com.nordazo.android.foxlife.core.service.StandIn.strings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nordazo.android.foxlife.core.application.AndroidApplication;
import com.nordazo.android.foxlife.core.dao.impl.handler.EpisodeDetailsHandler;
import com.nordazo.android.foxlife.core.domain.FoxlifeEpisode;
import com.nordazo.android.foxlife.core.domain.FoxlifeProgram;
import com.nordazo.android.foxlife.core.domain.TvEmission;
import com.nordazo.android.foxlife.core.domain.TvSpecial;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.xml.parsers.SAXParserFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xml.sax.InputSource;

@RunWith(RobolectricTestRunner.class)
@Config(application = AndroidApplication.class)
public class ScheduleServicesTest {

	/**
	 * "yyyyMMdd" matches the schedule's day keys. These strings sort in date order.
	 */
	private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyyMMdd", Locale.US);
	private static final SimpleDateFormat TIME = new SimpleDateFormat("HH:mm", Locale.US);

	private static HashMap<String, ArrayList<FoxlifeProgram>> schedule() {
		return result(l -> service(ProgramationService.class).getProgramation(l, "15"));
	}

	@Test
	public void getProgramationGivesEveryShowsSlotsForFifteenDaysFromToday() throws Exception {
		HashMap<String, ArrayList<FoxlifeProgram>> schedule = schedule();
		// A TreeSet sorts the day keys, so first() is the earliest day and last() the latest.
		TreeSet<String> days = new TreeSet<String>(schedule.keySet());
		assertEquals(15, days.size());
		// "Today" is taken in the JVM's default time zone.
		assertEquals(DAY.format(new Date()), days.first());
		List<String> slots = new ArrayList<String>();
		for (JSONObject show : list("shows")) {
			slots.addAll(strings(show.getJSONArray("slots")));
		}
		List<FoxlifeProgram> day = schedule.get(days.last());
		// The last day holds every slot of every show, ordered by start time. "HH:mm" strings sort
		// in time order.
		assertEquals(slots.stream().sorted().collect(Collectors.toList()),
				day.stream().map(FoxlifeProgram::getStartTime).collect(Collectors.toList()));
		FoxlifeProgram first = day.get(0);
		JSONObject show = find("shows", "production", first.getProductionId());
		assertEquals(show.getString("name"), first.getTitle());
		// The quotes keep one episode id from matching as part of a longer one.
		assertTrue(show.getJSONArray("episodes").toString().contains("\"" + first.getCurrentEpisode() + "\""));
	}

	@Test
	public void getEpisodeDetailsGivesTheSynopsisAndTheEpisodesNextBroadcasts() throws Exception {
		JSONObject episode = find("shows", "production", 501).getJSONArray("episodes").getJSONObject(0);
		String id = episode.getString("id");
		FoxlifeEpisode details = result(l -> service(EpisodeDetailsService.class).getEpisodeDetails(l, "501", id));
		assertEquals(episode.getString("synopsis"), details.getDescription());
		// the same broadcasts as in the schedule, from now on
		String now = new SimpleDateFormat("yyyyMMdd HH:mm", Locale.US).format(new Date());
		List<String> expected = new ArrayList<String>();
		for (List<FoxlifeProgram> day : schedule().values()) {
			for (FoxlifeProgram program : day) {
				String start = program.getAirDate() + " " + program.getStartTime();
				if (program.getProductionId() == 501 && program.getCurrentEpisode().equals(id)
						&& start.compareTo(now) > 0) {
					expected.add(start);
				}
			}
		}
		assertEquals(expected.stream().sorted().collect(Collectors.toList()),
				details.getStringBroadcasts().stream().map(p -> p.first).collect(Collectors.toList()));
		// a feed where another element's text comes before the synopsis
		EpisodeDetailsHandler handler = new EpisodeDetailsHandler();
		SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(
				"<episode><title>Italia</title><synopsis sName=\"Italia\">Risotto y pasta fresca.</synopsis></episode>")), handler);
		// The title's text before the synopsis must not leak into the description.
		assertEquals("Risotto y pasta fresca.", handler.getEpisode().getDescription());
	}

	@Test
	public void getTvProgramDataGivesTheShowOfAProductionOrOfAChefsShowId() throws Exception {
		JSONObject show = find("shows", "production", 502);
		int showId = show.getInt("showId");
		// Looking up by showId and by production 502 must yield the same show.
		for (TvSpecial special : new TvSpecial[] { result(l -> service(ShowService.class).getTvProgramData(l, showId)),
				result(l -> service(EpisodeDetailsService.class).getTvProgramData(l, 502)) }) {
			assertEquals(show.getInt("id"), special.getId());
			assertEquals(show.getInt("showId"), special.getShowId());
			assertEquals(show.getString("hashtag"), special.getHashtag());
			assertEquals(show.getString("synopsis"), special.getSynipsis());
		}
	}

	@Test
	public void getTvEmissionsGivesTheShowsBroadcastsOfTheComingWeek() throws Exception {
		List<String> slots = strings(find("shows", "production", 501).getJSONArray("slots"));
		List<TvEmission> emissions = result(l -> service(EmissionsService.class).getTvEmissions(l, 501, 0));
		// A week from now holds at least 6 full days of slots, whatever part of today has already
		// passed.
		assertTrue(emissions.size() >= 6 * slots.size());
		// One minute back allows a broadcast that starts while the call runs.
		Date now = new Date(System.currentTimeMillis() - 60000);
		for (TvEmission emission : emissions) {
			assertTrue(slots.contains(TIME.format(emission.getStartDate())));
			assertTrue(emission.getStartDate().after(now));
			// Within 7 × 24 × 3600 × 1000 = 604,800,000 ms of now.
			assertTrue(emission.getStartDate().getTime() - now.getTime() < 7 * 24 * 3600 * 1000L);
		}
		// Emissions come back in ascending start order.
		assertEquals(emissions.stream().map(TvEmission::getStartDate).sorted().collect(Collectors.toList()),
				emissions.stream().map(TvEmission::getStartDate).collect(Collectors.toList()));
	}
}
