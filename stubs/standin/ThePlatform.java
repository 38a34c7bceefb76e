/*
 * Serves two route prefixes from the shared data's "videos" and "shows" arrays. feed answers
 * either one video, by the id after FEED, or a filtered and ranged list of videos; smil answers
 * the release document for the id after RELEASE. A video's show name is looked up by its numeric
 * "show" id in every match, entry and SMIL, so a video whose show is missing fails the request
 * with a 500 from the route's handler. The static feed and releaseUrl build this server's
 * addresses for the two routes, and nothing is stored: every answer is recomputed per request.
 */
package standin;

import static standin.StandInServer.el;
import static standin.StandInServer.esc;
import static standin.StandInServer.find;
import static standin.StandInServer.objects;
import static standin.StandInServer.send;

import com.sun.net.httpserver.HttpExchange;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * thePlatform's video feeds: the program feeds as MRSS (or JSON), one video's release metadata as JSON, and a
 * release URL's SMIL, which names the media to play. The paths are thePlatform's, so that the addresses of
 * feed.theplatform.com that the app names itself are answered when they arrive through the proxy setting.
 */
final class ThePlatform {

	static final String FEED = "/f/flac/fod-latam-metadata/";
	static final String RELEASE = "/s/foxlife/";

	private static final Pattern CUSTOM_VALUE = Pattern.compile("\\{(\\w+)\\}\\{([^}]*)\\}");

	private final StandInServer server;
	private final JSONObject data;

	ThePlatform(StandInServer server) {
		this.server = server;
		this.data = server.data;
		server.route(FEED, this::feed);
		server.route(RELEASE, this::smil);
	}

	/** The MRSS feed of the videos whose custom field has the given value. */
	static String feed(StandInServer server, String field, String value) {
		return server.base + FEED + "?form=mrss&byCustomValue="
				+ URLEncoder.encode("{" + field + "}{" + value + "}", StandardCharsets.UTF_8);
	}

	static String releaseUrl(StandInServer server, JSONObject video) {
		return server.base + RELEASE + video.optString("id") + "?mbr=true";
	}

	/**
	 * FEED + id: the video's metadata (form=json). FEED alone: the videos that match byCustomValue
	 * ({showname}{NAME}, {type}{clips|episodes}; one or more) and q ("pal WORDS", "pal" naming the keyword
	 * search: every word in the title, description or show name), within range (from-to, from 1), as MRSS or,
	 * with form=json, as JSON entries.
	 */
	private void feed(HttpExchange exchange, Map<String, String> query) throws Exception {
		String id = exchange.getRequestURI().getPath().substring(FEED.length());
		if (!id.isEmpty()) {
			JSONObject video = find(data.getJSONArray("videos"), "id", id);
			if (video == null) {
				send(exchange, 404, "application/json", new JSONObject().put("isException", true).put("responseCode", 404)
						.put("title", "ObjectNotFoundException").put("description", "No media with id " + id).toString());
			} else {
				send(exchange, 200, "application/json", entry(video).toString());
			}
			return;
		}
		List<String> words = new ArrayList<String>(Arrays.asList(query.getOrDefault("q", "").toLowerCase().trim().split("\\s+")));
		if (words.get(0).equals("pal")) {
			words.remove(0);
		}
		List<JSONObject> videos = new ArrayList<JSONObject>();
		for (JSONObject video : objects(data.getJSONArray("videos"))) {
			String text = (video.getString("title") + " " + video.getString("description") + " " + showName(video)).toLowerCase();
			boolean match = true;
			for (String word : words) {
				match &= text.contains(word);
			}
			Matcher custom = CUSTOM_VALUE.matcher(query.getOrDefault("byCustomValue", ""));
			while (custom.find()) {
				String value = custom.group(1).equals("showname") ? showName(video) : video.optString(custom.group(1));
				match &= value.equalsIgnoreCase(custom.group(2));
			}
			if (match) {
				videos.add(video);
			}
		}
		int total = videos.size();
		String[] range = query.getOrDefault("range", "1-" + total).split("-");
		videos = videos.subList(Math.min(total, Integer.parseInt(range[0]) - 1), Math.min(total, Integer.parseInt(range[1])));
		if ("json".equals(query.get("form"))) {
			JSONArray entries = new JSONArray();
			for (JSONObject video : videos) {
				entries.put(entry(video));
			}
			send(exchange, 200, "application/json", new JSONObject().put("totalResults", total)
					.put("entryCount", videos.size()).put("entries", entries).toString());
			return;
		}
		StringBuilder xml = new StringBuilder("<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\"")
				.append(" xmlns:pl=\"http://xml.theplatform.com/data/object\" xmlns:mf=\"urn:foxlife:media\"")
				.append(" xmlns:opensearch=\"http://a9.com/-/spec/opensearch/1.1/\"><channel>");
		el(xml, "title", "fod-latam-metadata");
		el(xml, "opensearch:totalResults", total);
		for (JSONObject video : videos) {
			String videoId = video.getString("id");
			int seconds = video.getInt("seconds");
			el(xml.append("<item>"), "title", video.getString("title"));
			el(xml, "guid", "video" + videoId);
			el(xml, "link", server.base + RELEASE + videoId);
			el(xml, "mf:episodetitle", video.getString("title"));
			el(xml, "mf:showname", showName(video));
			el(xml, "mf:duration", String.format("%02d:%02d", seconds / 60, seconds % 60));
			el(xml, "mf:descriptionlong", video.getString("description"));
			el(xml, "pl:releaseUrl", releaseUrl(server, video));
			xml.append("<media:thumbnail url=\"").append(esc(server.image("video-" + videoId + "-thumb")))
					.append("\" width=\"160\" height=\"90\"/><media:thumbnail url=\"")
					.append(esc(server.image("video-" + videoId))).append("\" width=\"640\" height=\"360\"/></item>");
		}
		send(exchange, 200, "application/rss+xml", xml.append("</channel></rss>").toString());
	}

	private JSONObject entry(JSONObject video) throws Exception {
		return new JSONObject().put("guid", "video" + video.getString("id")).put("title", video.getString("title"))
				.put("description", video.getString("description")).put("pl1$showName", showName(video))
				.put("media$content", new JSONArray().put(new JSONObject().put("plfile$url", releaseUrl(server, video))
						.put("plfile$duration", video.getInt("seconds")).put("plfile$format", "M3U")));
	}

	/** A release's SMIL: the video to play, or a ref that says why there is none. */
	private void smil(HttpExchange exchange, Map<String, String> query) throws Exception {
		String id = exchange.getRequestURI().getPath().substring(RELEASE.length());
		JSONObject video = find(data.getJSONArray("videos"), "id", id);
		StringBuilder xml = new StringBuilder("<smil xmlns=\"http://www.w3.org/2005/SMIL21/Language\"><head><meta base=\"")
				.append(esc(server.base)).append("\"/></head><body><seq>");
		if (video == null) {
			xml.append("<ref src=\"").append(esc(server.base)).append("/media/Unavailable.m3u8\" title=\"Unavailable\"")
					.append(" abstract=\"This content is not available.\"/>");
		} else {
			xml.append("<video src=\"").append(esc(server.base + "/media/" + id + ".m3u8")).append("\" guid=\"video")
					.append(esc(id)).append("\" title=\"").append(esc(video.getString("title")))
					.append("\" categories=\"").append(esc(showName(video))).append("\" channel=\"Fox Life\"")
					.append(" type=\"application/x-mpegURL\" dur=\"").append(video.getInt("seconds")).append("s\"/>");
		}
		send(exchange, 200, "application/smil+xml", xml.append("</seq></body></smil>").toString());
	}

	private String showName(JSONObject video) throws Exception {
		return find(data.getJSONArray("shows"), "id", video.getInt("show")).getString("name");
	}
}
