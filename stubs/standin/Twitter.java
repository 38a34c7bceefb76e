/*
 * Holds Twitter's accounts and tweets from the shared data and answers the OAuth and REST routes
 * it registers. Every handler is synchronized on this instance, so the data's arrays and the token
 * and media maps change one request at a time. Sign-in runs requestToken, authorize, then
 * accessToken, which drops the request token and gives the account a token the first time; each
 * REST call then finds its account through viewer. post appends tweets, mark adds screen names to
 * a tweet's lists, and media keeps uploaded bytes by tweet id. status rebuilds a tweet's JSON on
 * every answer, counting lists and parsing entities afresh.
 */
package standin;

import static standin.StandInServer.find;
import static standin.StandInServer.form;
import static standin.StandInServer.objects;
import static standin.StandInServer.send;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Twitter's OAuth 1.0a and REST API 1.1, as far as twitter4j calls them for the app (twitter4j finds them through
 * src/main/resources/twitter4j.properties): request token, the authorize page, access token, search, status
 * updates with and without media (replies too), retweet and favourite. Accounts and tweets come from the data
 * ("twitterUsers", "tweets"); what is posted, retweeted or favourited is kept while the server runs.
 *
 * Signatures are not checked, tokens are: a request token is authorized on the authorize page (by the account
 * named by screen_name, else the first one), which redirects the browser to the app's callback with a verifier;
 * an access token is handed out only for that verifier, and API calls need an access token the stand-in handed
 * out or the data holds. Errors are Twitter's: {"errors":[{"code":..,"message":..}]}, as TwitterException reads them.
 */
final class Twitter {

	static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);

	private static final Pattern HEADER_PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");
	private static final Pattern HASHTAG =
			Pattern.compile("(?<![\\p{L}\\p{N}_&])[#＃]([\\p{L}\\p{N}_]*[\\p{L}_][\\p{L}\\p{N}_]*)");
	private static final Pattern MENTION = Pattern.compile("(?<![\\p{L}\\p{N}_])[@＠](\\w{1,15})");
	private static final Pattern LINK = Pattern.compile("https?://\\S+");
	private static final int LINK_LENGTH = 23;

	/** A request token: its secret and the app's callback; once authorized, the account and the verifier. */
	private static final class RequestToken {
		String secret, callback, verifier;
		JSONObject account;
	}

	/** A part of a multipart body: the file name (null for a field) and the content. */
	private record Part(String filename, byte[] bytes) {
		String text() {
			return new String(bytes, StandardCharsets.UTF_8);
		}
	}

	private final StandInServer server;
	private final JSONArray accounts;
	private final JSONArray tweets;
	private final Map<String, RequestToken> requestTokens = new HashMap<String, RequestToken>();
	private final Map<Long, byte[]> media = new HashMap<Long, byte[]>();
	private final SecureRandom random = new SecureRandom();

	Twitter(StandInServer server) {
		this.server = server;
		this.accounts = server.data.optJSONArray("twitterUsers");
		this.tweets = server.data.optJSONArray("tweets");
		server.route("/oauth/request_token", this::requestToken);
		server.route("/oauth/authorize", this::authorize);
		server.route("/oauth/authenticate", this::authorize);
		server.route("/oauth/access_token", this::accessToken);
		server.route("/1.1/search/tweets.json", this::search);
		server.route("/1.1/statuses/update.json", this::update);
		server.route("/1.1/statuses/update_with_media.json", this::update);
		server.route("/1.1/statuses/retweet/", this::retweet);
		server.route("/1.1/favorites/create.json", this::favorite);
		server.route("/media/", this::media);
	}

	/** A new request token for the consumer, remembering its oauth_callback. */
	private synchronized void requestToken(HttpExchange exchange, Map<String, String> query) throws Exception {
		Map<String, String> oauth = oauth(exchange, query);
		// Any consumer key passes as long as one is sent, whereas Twitter accepts only the key of
		// a registered app.
		if (oauth.get("oauth_consumer_key") == null) {
			send(exchange, 401, "text/plain", "Failed to validate oauth signature and token");
			return;
		}
		RequestToken token = new RequestToken();
		token.secret = secret();
		token.callback = oauth.getOrDefault("oauth_callback", "oob");
		String key = secret();
		requestTokens.put(key, token);
		send(exchange, 200, "text/html", "oauth_token=" + key + "&oauth_token_secret=" + token.secret
				+ "&oauth_callback_confirmed=true");
	}

	/** The authorize page, as if the user signed in and allowed the app: a redirect to the callback. */
	private synchronized void authorize(HttpExchange exchange, Map<String, String> query) throws Exception {
		String key = query.get("oauth_token");
		RequestToken token = key == null ? null : requestTokens.get(key);
		JSONObject account = query.containsKey("screen_name") ? find(accounts, "screenName", query.get("screen_name"))
				: accounts.optJSONObject(0);
		if (token == null || account == null) {
			send(exchange, 403, "text/html", "<html><body><h2>Este pedido ya no es válido.</h2></body></html>");
			return;
		}
		token.account = account;
		token.verifier = secret();
		String location = token.callback + (token.callback.contains("?") ? "&" : "?") + "oauth_token=" + enc(key)
				+ "&oauth_verifier=" + enc(token.verifier);
		exchange.getResponseHeaders().set("Location", location);
		send(exchange, 302, "text/html", "<html><body><a href=\"" + StandInServer.esc(location)
				+ "\">Volver a la aplicación</a></body></html>");
	}

	/** The account's access token, for an authorized request token and its verifier (401 otherwise). */
	private synchronized void accessToken(HttpExchange exchange, Map<String, String> query) throws Exception {
		Map<String, String> oauth = oauth(exchange, query);
		String key = oauth.get("oauth_token");
		RequestToken token = key == null ? null : requestTokens.get(key);
		if (token == null || token.verifier == null) {
			send(exchange, 401, "text/plain", "Invalid request token.");
			return;
		}
		if (!token.verifier.equals(oauth.get("oauth_verifier"))) {
			send(exchange, 401, "text/plain", "Error processing your OAuth request: Invalid oauth_verifier parameter");
			return;
		}
		requestTokens.remove(key);
		JSONObject account = token.account;
		if (account.optString("token").isEmpty()) {
			account.put("token", account.getLong("id") + "-" + secret()).put("secret", secret());
		}
		send(exchange, 200, "text/html", "oauth_token=" + account.getString("token") + "&oauth_token_secret="
				+ account.getString("secret") + "&user_id=" + account.getLong("id") + "&screen_name="
				+ account.getString("screenName"));
	}

	/**
	 * Search (q, max_id, since_id, count, default 15), newest first. Every word of q must match: #tag a hashtag,
	 * @name a mention or the author, from:name the author, any other word a word of the text; case is ignored.
	 */
	private synchronized void search(HttpExchange exchange, Map<String, String> query) throws Exception {
		JSONObject viewer = viewer(exchange);
		if (viewer == null) {
			return;
		}
		String q = query.getOrDefault("q", "").trim();
		if (q.isEmpty()) {
			error(exchange, 400, 25, "Query parameters are missing.");
			return;
		}
		int count = Math.max(1, Math.min(100, Integer.parseInt(query.getOrDefault("count", "15"))));
		long maxId = Long.parseLong(query.getOrDefault("max_id", String.valueOf(Long.MAX_VALUE)));
		long sinceId = Long.parseLong(query.getOrDefault("since_id", "0"));
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject tweet : objects(tweets)) {
			long id = tweet.getLong("id");
			if (id <= maxId && id > sinceId && matches(tweet, q.split("\\s+"))) {
				found.add(tweet);
			}
		}
		found.sort(Comparator.comparingLong((JSONObject tweet) -> tweet.optLong("id")).reversed());
		JSONArray statuses = new JSONArray();
		for (JSONObject tweet : found.subList(0, Math.min(count, found.size()))) {
			statuses.put(status(tweet, viewer));
		}
		long top = found.isEmpty() ? 0 : found.get(0).getLong("id");
		// completed_in is fixed at 0.01, whereas Twitter reports the time the search took.
		JSONObject metadata = new JSONObject().put("completed_in", 0.01).put("max_id", top)
				.put("max_id_str", String.valueOf(top)).put("query", enc(q)).put("count", count)
				.put("since_id", sinceId).put("since_id_str", String.valueOf(sinceId))
				.put("refresh_url", "?since_id=" + top + "&q=" + enc(q) + "&include_entities=1");
		if (found.size() > count) {
			metadata.put("next_results", "?max_id=" + (found.get(count - 1).getLong("id") - 1) + "&q=" + enc(q)
					+ "&count=" + count + "&include_entities=1");
		}
		send(exchange, 200, "application/json", new JSONObject().put("statuses", statuses)
				.put("search_metadata", metadata).toString());
	}

	private boolean matches(JSONObject tweet, String[] words) throws Exception {
		String text = tweet.getString("text");
		String author = tweet.getString("user");
		for (String word : words) {
			String lower = word.toLowerCase(Locale.ROOT);
			boolean match;
			if (lower.startsWith("#") && lower.length() > 1) {
				match = all(HASHTAG, text).contains(lower.substring(1));
			} else if (lower.startsWith("@") && lower.length() > 1) {
				match = all(MENTION, text).contains(lower.substring(1)) || author.equalsIgnoreCase(lower.substring(1));
			} else if (lower.startsWith("from:")) {
				match = author.equalsIgnoreCase(lower.substring(5));
			} else {
				match = List.of(text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}_]+")).contains(lower);
			}
			if (!match) {
				return false;
			}
		}
		return true;
	}

	/** The lower-cased first groups of a pattern's matches in a text. */
	private static List<String> all(Pattern pattern, String text) {
		List<String> found = new ArrayList<String>();
		for (Matcher matcher = pattern.matcher(text); matcher.find();) {
			found.add(matcher.group(1).toLowerCase(Locale.ROOT));
		}
		return found;
	}

	/**
	 * A new status (status, in_reply_to_status_id) by the signed-in account; with media (update_with_media, a
	 * multipart body with media[]) the image is kept and served, and its link ends the text. Refused as Twitter
	 * did: missing text, over 140 characters (each link counts 23, the media link too), the same text again.
	 */
	private synchronized void update(HttpExchange exchange, Map<String, String> query) throws Exception {
		JSONObject viewer = viewer(exchange);
		if (viewer == null) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>(query);
		Part file = null;
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			for (Map.Entry<String, Part> part : multipart(exchange, type).entrySet()) {
				if (part.getValue().filename() == null) {
					params.put(part.getKey(), part.getValue().text());
				} else if (part.getKey().equals("media[]")) {
					file = part.getValue();
				}
			}
		} else {
			params.putAll(form(StandInServer.body(exchange)));
		}
		String text = params.get("status");
		if (text == null || text.isBlank()) {
			error(exchange, 400, 170, "Missing required parameter: status.");
			return;
		}
		String counted = LINK.matcher(text).replaceAll("x".repeat(LINK_LENGTH))
				+ (file != null ? " " + "x".repeat(LINK_LENGTH) : "");
		if (counted.codePointCount(0, counted.length()) > 140) {
			error(exchange, 403, 186, "Status is over 140 characters.");
			return;
		}
		for (JSONObject tweet : objects(tweets)) {
			if (tweet.getString("user").equals(viewer.getString("screenName")) && tweet.getString("text").equals(text)
					&& !tweet.has("retweetOf")) {
				error(exchange, 403, 187, "Status is a duplicate.");
				return;
			}
		}
		JSONObject tweet = post(viewer, text);
		JSONObject repliedTo = find(tweets, "id", params.getOrDefault("in_reply_to_status_id", "-"));
		if (repliedTo != null) {
			tweet.put("replyTo", repliedTo.getLong("id"));
		}
		if (file != null) {
			String name = file.filename().toLowerCase(Locale.ROOT);
			media.put(tweet.getLong("id"), file.bytes());
			tweet.put("media", name.endsWith(".png") ? "png" : name.endsWith(".gif") ? "gif" : "jpg");
		}
		send(exchange, 200, "application/json", status(tweet, viewer).toString());
	}

	/** statuses/retweet/ID.json: a retweet by the signed-in account (of the original, for a retweet). */
	private synchronized void retweet(HttpExchange exchange, Map<String, String> query) throws Exception {
		JSONObject viewer = viewer(exchange);
		if (viewer == null) {
			return;
		}
		String id = exchange.getRequestURI().getPath().substring("/1.1/statuses/retweet/".length()).replace(".json", "");
		JSONObject original = original(find(tweets, "id", id));
		if (original == null) {
			error(exchange, 404, 144, "No status found with that ID.");
		} else if (!mark(original, "retweetedBy", viewer)) {
			error(exchange, 403, 327, "You have already retweeted this Tweet.");
		} else {
			JSONObject tweet = post(viewer, "RT @" + original.getString("user") + ": " + original.getString("text"));
			send(exchange, 200, "application/json", status(tweet.put("retweetOf", original.getLong("id")), viewer).toString());
		}
	}

	/** favorites/create.json?id=ID: the tweet (the original, for a retweet) favourited by the signed-in account. */
	private synchronized void favorite(HttpExchange exchange, Map<String, String> query) throws Exception {
		JSONObject viewer = viewer(exchange);
		if (viewer == null) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>(query);
		params.putAll(form(StandInServer.body(exchange)));
		JSONObject original = original(find(tweets, "id", params.getOrDefault("id", "-")));
		if (original == null) {
			error(exchange, 404, 144, "No status found with that ID.");
		} else if (!mark(original, "favoritedBy", viewer)) {
			error(exchange, 403, 139, "You have already favorited this status.");
		} else {
			send(exchange, 200, "application/json", status(original, viewer).toString());
		}
	}

	/** The images posted with statuses: /media/ID.jpg (or .png, .gif). */
	private synchronized void media(HttpExchange exchange, Map<String, String> query) throws Exception {
		String name = exchange.getRequestURI().getPath().substring("/media/".length());
		byte[] bytes = name.contains(".") ? media.get(Long.parseLong(name.substring(0, name.indexOf('.')))) : null;
		if (bytes == null) {
			send(exchange, 404, "text/plain", "Not found: " + name);
		} else {
			String type = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif" : "image/jpeg";
			send(exchange, 200, type, bytes);
		}
	}

	/** Adds a new tweet of the account, with the next id. */
	private JSONObject post(JSONObject account, String text) throws Exception {
		// Ids run on from the highest one held, by 1, so a new tweet after ids 5 and 9 gets 10;
		// Twitter's ids are snowflake ids spread by time and machine.
		long id = 0;
		for (JSONObject tweet : objects(tweets)) {
			id = Math.max(id, tweet.getLong("id"));
		}
		JSONObject tweet = new JSONObject().put("id", id + 1).put("user", account.getString("screenName"))
				.put("created", Instant.now().toString()).put("retweets", 0).put("favorites", 0).put("text", text);
		tweets.put(tweet);
		return tweet;
	}

	private JSONObject original(JSONObject tweet) {
		return tweet == null || !tweet.has("retweetOf") ? tweet : find(tweets, "id", tweet.optLong("retweetOf"));
	}

	/** Adds the account to a tweet's list (retweetedBy, favoritedBy); false if it was there. */
	private static boolean mark(JSONObject tweet, String list, JSONObject account) throws Exception {
		if (marked(tweet, list, account)) {
			return false;
		}
		if (!tweet.has(list)) {
			tweet.put(list, new JSONArray());
		}
		tweet.getJSONArray(list).put(account.getString("screenName"));
		return true;
	}

	private static boolean marked(JSONObject tweet, String list, JSONObject account) {
		JSONArray names = tweet.optJSONArray(list);
		for (int i = 0; names != null && i < names.length(); i++) {
			if (names.optString(i).equals(account.optString("screenName"))) {
				return true;
			}
		}
		return false;
	}

	/** A tweet as Twitter's status JSON, as seen by the signed-in account (favorited, retweeted). */
	private JSONObject status(JSONObject tweet, JSONObject viewer) throws Exception {
		long id = tweet.getLong("id");
		JSONObject author = find(accounts, "screenName", tweet.getString("user"));
		String text = tweet.getString("text");
		String mediaLink = tweet.has("media") ? "http://t.co/" + Long.toString(id, 36) : null;
		if (mediaLink != null) {
			text += " " + mediaLink;
		}
		JSONObject repliedTo = tweet.has("replyTo") ? find(tweets, "id", tweet.getLong("replyTo")) : null;
		JSONObject repliedToAuthor = repliedTo == null ? null : find(accounts, "screenName", repliedTo.getString("user"));
		boolean retweeted = marked(tweet, "retweetedBy", viewer)
				|| tweet.has("retweetOf") && tweet.getString("user").equals(viewer.getString("screenName"));
		// source is always "web" and lang always "es", whereas Twitter gives the posting client
		// and the language it detects in each tweet.
		JSONObject status = new JSONObject().put("created_at", date(tweet.getString("created"))).put("id", id)
				.put("id_str", String.valueOf(id)).put("text", text).put("source", "web").put("truncated", false)
				.put("in_reply_to_status_id", repliedTo == null ? JSONObject.NULL : repliedTo.getLong("id"))
				.put("in_reply_to_status_id_str", repliedTo == null ? JSONObject.NULL : repliedTo.getString("id"))
				.put("in_reply_to_user_id", repliedToAuthor == null ? JSONObject.NULL : repliedToAuthor.getLong("id"))
				.put("in_reply_to_user_id_str", repliedToAuthor == null ? JSONObject.NULL : repliedToAuthor.getString("id"))
				.put("in_reply_to_screen_name",
						repliedToAuthor == null ? JSONObject.NULL : repliedToAuthor.getString("screenName"))
				.put("user", user(author)).put("entities", entities(text, id, mediaLink, tweet.optString("media")))
				.put("retweet_count", tweet.optInt("retweets") + count(tweet, "retweetedBy"))
				.put("favorite_count", tweet.optInt("favorites") + count(tweet, "favoritedBy"))
				.put("favorited", marked(tweet, "favoritedBy", viewer)).put("retweeted", retweeted).put("lang", "es");
		JSONObject original = tweet.has("retweetOf") ? original(tweet) : null;
		if (original != null) {
			status.put("retweeted_status", status(original, viewer));
		}
		return status;
	}

	private static int count(JSONObject tweet, String list) {
		JSONArray names = tweet.optJSONArray(list);
		return names == null ? 0 : names.length();
	}

	private JSONObject user(JSONObject account) throws Exception {
		String screenName = account.getString("screenName");
		String image = server.image("tw-" + screenName + "_normal");
		int statuses = 0;
		for (JSONObject tweet : objects(tweets)) {
			statuses += tweet.getString("user").equals(screenName) ? 1 : 0;
		}
		// followers_count and friends_count are fixed at 0, location and description are empty,
		// and the profile image is this server's placeholder, whereas Twitter gives the account's
		// own values.
		return new JSONObject().put("id", account.getLong("id")).put("id_str", account.getString("id"))
				.put("name", account.getString("name")).put("screen_name", screenName).put("location", "")
				.put("description", "").put("url", JSONObject.NULL).put("protected", false).put("verified", false)
				.put("followers_count", 0).put("friends_count", 0).put("statuses_count", statuses)
				.put("profile_image_url", image).put("profile_image_url_https", image).put("lang", "es");
	}

	/** Hashtags, mentions of known accounts, links and the media link, with code point indices. */
	private JSONObject entities(String text, long id, String mediaLink, String mediaType) throws Exception {
		JSONArray hashtags = new JSONArray();
		JSONArray mentions = new JSONArray();
		JSONArray urls = new JSONArray();
		JSONArray mediaList = new JSONArray();
		for (Matcher matcher = HASHTAG.matcher(text); matcher.find();) {
			hashtags.put(new JSONObject().put("text", matcher.group(1)).put("indices", indices(text, matcher)));
		}
		for (Matcher matcher = MENTION.matcher(text); matcher.find();) {
			JSONObject account = find(accounts, "screenName", matcher.group(1));
			if (account != null) {
				mentions.put(new JSONObject().put("screen_name", account.getString("screenName"))
						.put("name", account.getString("name")).put("id", account.getLong("id"))
						.put("id_str", account.getString("id")).put("indices", indices(text, matcher)));
			}
		}
		for (Matcher matcher = LINK.matcher(text); matcher.find();) {
			if (matcher.group().equals(mediaLink)) {
				String url = server.base + "/media/" + id + "." + mediaType;
				// Every size below reports the uploaded image's own width and height with resize
				// "fit" (0 x 0 if it can't be read), whereas Twitter scales each size down and
				// crops the thumb.
				int[] size = size(media.get(id));
				JSONObject sizes = new JSONObject();
				for (String name : new String[] { "thumb", "small", "medium", "large" }) {
					sizes.put(name, new JSONObject().put("w", size[0]).put("h", size[1]).put("resize", "fit"));
				}
				mediaList.put(new JSONObject().put("id", id).put("id_str", String.valueOf(id)).put("type", "photo")
						.put("media_url", url).put("media_url_https", url).put("url", mediaLink)
						.put("display_url", "pic.twitter.com/" + Long.toString(id, 36))
						.put("expanded_url", server.base + "/media/" + id + "." + mediaType).put("sizes", sizes)
						.put("indices", indices(text, matcher)));
			} else {
				String link = matcher.group();
				urls.put(new JSONObject().put("url", link).put("expanded_url", link)
						.put("display_url", link.replaceFirst("^https?://", "")).put("indices", indices(text, matcher)));
			}
		}
		JSONObject entities = new JSONObject().put("hashtags", hashtags).put("symbols", new JSONArray())
				.put("user_mentions", mentions).put("urls", urls);
		return mediaList.length() > 0 ? entities.put("media", mediaList) : entities;
	}

	private static JSONArray indices(String text, Matcher matcher) {
		return new JSONArray().put(text.codePointCount(0, matcher.start())).put(text.codePointCount(0, matcher.end()));
	}

	/** Width and height of an image, or 0 x 0 if it can't be read. */
	private static int[] size(byte[] bytes) {
		try {
			BufferedImage image = bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
			return image == null ? new int[2] : new int[] { image.getWidth(), image.getHeight() };
		} catch (Exception e) {
			return new int[2];
		}
	}

	/** The signed-in account, by the access token of the Authorization header; null, once answered 401, if none. */
	private JSONObject viewer(HttpExchange exchange) throws Exception {
		String token = header(exchange).get("oauth_token");
		JSONObject account = token == null || token.isEmpty() ? null : find(accounts, "token", token);
		if (account == null) {
			error(exchange, 401, token == null ? 215 : 89,
					token == null ? "Bad Authentication data." : "Invalid or expired token.");
		}
		return account;
	}

	/** The OAuth parameters of a request: those of the Authorization header, the query and a form body. */
	private static Map<String, String> oauth(HttpExchange exchange, Map<String, String> query) throws Exception {
		Map<String, String> params = new HashMap<String, String>(query);
		params.putAll(form(StandInServer.body(exchange)));
		params.putAll(header(exchange));
		return params;
	}

	private static Map<String, String> header(HttpExchange exchange) {
		Map<String, String> params = new HashMap<String, String>();
		String header = exchange.getRequestHeaders().getFirst("Authorization");
		if (header != null && header.startsWith("OAuth ")) {
			for (Matcher matcher = HEADER_PARAM.matcher(header); matcher.find();) {
				params.put(matcher.group(1), URLDecoder.decode(matcher.group(2), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	/** The parts of a multipart/form-data body, by name. */
	private static Map<String, Part> multipart(HttpExchange exchange, String type) throws Exception {
		byte[] bytes;
		try (InputStream in = exchange.getRequestBody()) {
			bytes = in.readAllBytes();
		}
		String body = new String(bytes, StandardCharsets.ISO_8859_1);
		String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
		Map<String, Part> parts = new HashMap<String, Part>();
		for (String part : body.split(Pattern.quote(boundary))) {
			int blank = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(blank < 0 ? "" : part.substring(0, blank));
			if (name.find()) {
				Matcher filename = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, blank));
				String content = part.substring(blank + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
				parts.put(name.group(1), new Part(filename.find() ? filename.group(1) : null,
						content.getBytes(StandardCharsets.ISO_8859_1)));
			}
		}
		return parts;
	}

	private static void error(HttpExchange exchange, int status, int code, String message) throws Exception {
		send(exchange, status, "application/json", new JSONObject().put("errors",
				new JSONArray().put(new JSONObject().put("code", code).put("message", message))).toString());
	}

	private static String date(String instant) {
		return DATE.format(Instant.parse(instant).atOffset(ZoneOffset.UTC));
	}

	private static String enc(String text) {
		return URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20");
	}

	private String secret() {
		StringBuilder secret = new StringBuilder();
		for (int i = 0; i < 32; i++) {
			secret.append("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".charAt(random.nextInt(62)));
		}
		return secret.toString();
	}
}
