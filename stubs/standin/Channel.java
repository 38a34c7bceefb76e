package standin;

import static standin.StandInServer.el;
import static standin.StandInServer.esc;
import static standin.StandInServer.find;
import static standin.StandInServer.objects;
import static standin.StandInServer.send;

import com.sun.net.httpserver.HttpExchange;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The channel's content server: home, shows, schedule, episodes, next emissions, galleries, the program
 * list, recipe lists and details, video tokens, the legal pages, and the log of the notifications users
 * opened (its user calls are in Users). XML where the app reads it with its SAX handlers, JSON elsewhere.
 * Broadcasts are laid out from each show's daily slots, from today; the data's slots fill each day, one program
 * after another.
 */
final class Channel {

	static final String RECIPE_PREFIX = "rec-";
	static final DateTimeFormatter ISO_DATE = DateTimeFormatter.ofPattern("yyyyMMdd");
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");

	/** One broadcast of an episode of a show. */
	record Airing(JSONObject show, JSONObject episode, LocalDateTime start, LocalDateTime end) {
	}

	private final StandInServer server;
	private final JSONObject data;
	private final Set<String> videoTokens = Collections.synchronizedSet(new HashSet<String>());
	private final List<String> notifications = new ArrayList<String>();

	Channel(StandInServer server) {
		this.server = server;
		this.data = server.data;
		server.route("/home", this::home);
		server.route("/shows", this::shows);
		server.route("/show", this::show);
		server.route("/show/recipes", this::showRecipes);
		server.route("/schedule", this::schedule);
		server.route("/episode", this::episode);
		server.route("/emissions", this::emissions);
		server.route("/galleries", this::galleries);
		server.route("/programs", this::programs);
		server.route("/recipes", this::recipes);
		server.route("/recipe", this::recipe);
		server.route("/video/token", this::videoToken);
		server.route("/video/url", this::videoUrl);
		server.route("/notifications", this::notifications);
		server.route("/legals/", this::legals);
	}

	/** Chefs with their recipe counts, the six newest recipes, the specials, and the update notice. */
	private void home(HttpExchange exchange, Map<String, String> query) throws Exception {
		StringBuilder xml = new StringBuilder("<home><authors>");
		for (JSONObject chef : objects(data.getJSONArray("chefs"))) {
			xml.append("<author id=\"").append(chef.getInt("id")).append("\">");
			el(xml, "name", chef.getString("name"));
			el(xml, "image", server.image("chef-" + chef.getInt("id")));
			el(xml, "thumb", server.image("chef-" + chef.getInt("id") + "-thumb"));
			el(xml, "recipes_count", select(Map.of("author", chef.optString("id"))).size()).append("</author>");
		}
		List<JSONObject> recipes = select(Map.of());
		recipes.sort(order("Publish_date", true));
		xml.append("</authors><recipes total=\"").append(recipes.size()).append("\">");
		for (JSONObject recipe : recipes.subList(0, Math.min(6, recipes.size()))) {
			xml.append("<recipe id=\"").append(RECIPE_PREFIX).append(recipe.getInt("id")).append("\">");
			el(xml, "title", recipe.getString("title"));
			el(xml, "image", server.image("recipe-" + recipe.getInt("id")));
			el(xml, "show_name", showOf(recipe).getString("name")).append("</recipe>");
		}
		xml.append("</recipes><specials>");
		for (JSONObject show : objects(data.getJSONArray("shows"))) {
			if (show.optBoolean("special")) {
				xml.append("<special id=\"").append(show.getInt("id")).append("\">");
				el(xml, "title", show.getString("name"));
				el(xml, "image-thumb", server.image("show-" + show.getInt("id") + "-thumb")).append("</special>");
			}
		}
		xml.append("</specials>");
		el(xml, "text", data.getJSONObject("update").getString("text"));
		el(xml, "link", data.getJSONObject("update").getString("link")).append("</home>");
		send(exchange, 200, "text/xml", xml.toString());
	}

	private void shows(HttpExchange exchange, Map<String, String> query) throws Exception {
		StringBuilder xml = new StringBuilder("<rss><channel>");
		for (JSONObject show : objects(data.getJSONArray("shows"))) {
			showFields(xml.append("<item>"), show, false).append("</item>");
		}
		send(exchange, 200, "text/xml", xml.append("</channel></rss>").toString());
	}

	/**
	 * One show, by its id (?id=), its Show_id, as in a chef's shows (?show=), or its production, the id of the
	 * schedule (?production=).
	 */
	private void show(HttpExchange exchange, Map<String, String> query) throws Exception {
		JSONObject show = query.containsKey("id") ? find(data.getJSONArray("shows"), "id", query.get("id"))
				: query.containsKey("show") ? find(data.getJSONArray("shows"), "showId", query.get("show"))
				: find(data.getJSONArray("shows"), "production", query.get("production"));
		if (show == null) {
			send(exchange, 404, "text/xml", "<error>No such show</error>");
		} else {
			send(exchange, 200, "text/xml", showFields(new StringBuilder("<show>"), show, true).append("</show>").toString());
		}
	}

	private StringBuilder showFields(StringBuilder xml, JSONObject show, boolean full) throws Exception {
		int id = show.getInt("id");
		el(xml, "guid", id);
		el(xml, "title", show.getString("name"));
		el(xml, "category", show.getString("category"));
		el(xml, "image_198x135", server.image("show-" + id + "-thumb"));
		el(xml, "showSynopsis", show.getString("synopsis"));
		el(xml, "tune_in", show.getString("tuneIn"));
		el(xml, "show_description", show.getString("description"));
		el(xml, "Kind", show.getString("kind"));
		if (full) {
			el(xml, "image_572x430", server.image("show-" + id));
			el(xml, "Image_600x360", server.image("show-" + id + "-big"));
			el(xml, "tvHost", show.getString("host"));
			el(xml, "hashtag", show.getString("hashtag"));
			el(xml, "Show_id", show.getInt("showId"));
			el(xml, "galleryId", id);
			el(xml, "showProgrammingObject", show.getInt("production"));
		}
		return xml;
	}

	/** The recipe ids of a show: a special's own list, else the recipes made in the show. */
	private void showRecipes(HttpExchange exchange, Map<String, String> query) throws Exception {
		JSONObject show = find(data.getJSONArray("shows"), "id", query.get("id"));
		if (show == null) {
			send(exchange, 404, "application/json", "{\"error\":\"No such show\"}");
			return;
		}
		JSONArray ids = new JSONArray();
		if (show.has("recipes")) {
			for (int i = 0; i < show.getJSONArray("recipes").length(); i++) {
				ids.put(show.getJSONArray("recipes").optString(i));
			}
		} else {
			for (JSONObject recipe : select(Map.of("show", show.optString("showId")))) {
				ids.put(recipe.optString("id"));
			}
		}
		send(exchange, 200, "application/json", new JSONObject().put("id", show.getInt("id")).put("recipes", ids).toString());
	}

	/** Every broadcast of the given number of days from today, by day (?days=). */
	private void schedule(HttpExchange exchange, Map<String, String> query) throws Exception {
		int days = Integer.parseInt(query.getOrDefault("days", "1"));
		LocalDateTime now = LocalDateTime.now();
		StringBuilder xml = new StringBuilder("<programacion>");
		for (int day = 0; day < days; day++) {
			LocalDate date = LocalDate.now().plusDays(day);
			xml.append("<shows isodate=\"").append(ISO_DATE.format(date)).append("\">");
			for (Airing airing : airings(date, date.plusDays(1))) {
				JSONObject show = airing.show();
				xml.append("<show id_production=\"").append(show.getInt("production"))
						.append("\" id_production_type=\"").append(show.getInt("productionType"))
						.append("\" start_time=\"").append(TIME.format(airing.start()))
						.append("\" end_time=\"").append(TIME.format(airing.end()))
						.append("\" production_name=\"").append(esc(show.getString("name")))
						.append("\" isodate=\"").append(ISO_DATE.format(date))
						.append("\" id_episode=\"").append(esc(airing.episode().getString("id")))
						.append("\" show_description=\"").append(esc(show.getString("description")))
						.append("\" Kind=\"").append(esc(show.getString("kind")))
						.append("\" onNow=\"").append(!now.isBefore(airing.start()) && now.isBefore(airing.end()) ? "True" : "False")
						.append("\"/>");
			}
			xml.append("</shows>");
		}
		send(exchange, 200, "text/xml", xml.append("</programacion>").toString());
	}

	/** An episode's synopsis and its next broadcasts over the coming two weeks (?production=&episode=). */
	private void episode(HttpExchange exchange, Map<String, String> query) throws Exception {
		JSONObject show = find(data.getJSONArray("shows"), "production", query.get("production"));
		JSONObject episode = show == null ? null : find(show.getJSONArray("episodes"), "id", query.get("episode"));
		if (episode == null) {
			send(exchange, 404, "text/xml", "<error>No such episode</error>");
			return;
		}
		StringBuilder xml = new StringBuilder("<episode><synopsis sName=\"").append(esc(episode.getString("title")))
				.append("\">").append(esc(episode.getString("synopsis"))).append("</synopsis><next-emissions>");
		for (Airing airing : upcoming(show, 15)) {
			if (airing.episode() == episode) {
				xml.append("<show iso_date=\"").append(ISO_DATE.format(airing.start()))
						.append("\" start_time=\"").append(TIME.format(airing.start()))
						.append("\" end_time=\"").append(TIME.format(airing.end())).append("\"/>");
			}
		}
		send(exchange, 200, "text/xml", xml.append("</next-emissions></episode>").toString());
	}

	/** A show's broadcasts over the coming week (?production=). */
	private void emissions(HttpExchange exchange, Map<String, String> query) throws Exception {
		JSONObject show = find(data.getJSONArray("shows"), "production", query.get("production"));
		JSONArray emissions = new JSONArray();
		for (Airing airing : show == null ? new ArrayList<Airing>() : upcoming(show, 7)) {
			emissions.put(new JSONObject().put("iso_date", ISO_DATE.format(airing.start()))
					.put("start_time", TIME.format(airing.start())).put("end_time", TIME.format(airing.end()))
					.put("id_episode", airing.episode().getString("id")).put("episode", airing.episode().getString("title")));
		}
		send(exchange, 200, "application/json", new JSONObject().put("emissions", emissions).toString());
	}

	/** The broadcasts of every show from one day up to another, in time order. */
	private List<Airing> airings(LocalDate from, LocalDate to) throws Exception {
		List<Airing> airings = new ArrayList<Airing>();
		for (LocalDate date = from; date.isBefore(to); date = date.plusDays(1)) {
			for (JSONObject show : objects(data.getJSONArray("shows"))) {
				JSONArray slots = show.getJSONArray("slots");
				JSONArray episodes = show.getJSONArray("episodes");
				for (int i = 0; i < slots.length(); i++) {
					LocalDateTime start = date.atTime(LocalTime.parse(slots.getString(i)));
					// the episodes take turns, slot after slot and day after day
					JSONObject episode = episodes.getJSONObject((int) ((date.toEpochDay() + i) % episodes.length()));
					airings.add(new Airing(show, episode, start, start.plusMinutes(show.getInt("minutes"))));
				}
			}
		}
		airings.sort(Comparator.comparing(Airing::start));
		return airings;
	}

	/** A show's broadcasts that have not started yet, over the given number of days. */
	private List<Airing> upcoming(JSONObject show, int days) throws Exception {
		LocalDateTime now = LocalDateTime.now();
		List<Airing> upcoming = new ArrayList<Airing>();
		for (Airing airing : airings(LocalDate.now(), LocalDate.now().plusDays(days))) {
			if (airing.show() == show && airing.start().isAfter(now)) {
				upcoming.add(airing);
			}
		}
		return upcoming;
	}

	/** A show's picture galleries (?show=, the show's id); the image names follow the image path. */
	private void galleries(HttpExchange exchange, Map<String, String> query) throws Exception {
		JSONObject show = find(data.getJSONArray("shows"), "id", query.get("show"));
		StringBuilder xml = new StringBuilder("<galleries>");
		el(xml, "imagePath", server.base + "/img/");
		List<JSONObject> galleries = show == null ? new ArrayList<JSONObject>() : objects(show.getJSONArray("galleries"));
		for (int g = 0; g < galleries.size(); g++) {
			el(xml.append("<item>"), "title", galleries.get(g).getString("title"));
			for (int i = 1; i <= galleries.get(g).getInt("images"); i++) {
				xml.append(i == 1 ? "<image default=\"true\">" : "<image>").append("show-").append(show.getInt("id"))
						.append("-g").append(g + 1).append('-').append(i).append(".png</image>");
			}
			xml.append("</item>");
		}
		send(exchange, 200, "text/xml", xml.append("</galleries>").toString());
	}

	/** The shows that have videos, each with the address of its thePlatform feed. */
	private void programs(HttpExchange exchange, Map<String, String> query) throws Exception {
		JSONArray programs = new JSONArray();
		for (JSONObject show : objects(data.getJSONArray("shows"))) {
			if (find(data.getJSONArray("videos"), "show", show.getInt("id")) != null) {
				programs.put(new JSONObject().put("title", show.getString("name"))
						.put("id_production", show.getInt("production"))
						.put("feed", ThePlatform.feed(server, "showname", show.getString("name"))));
			}
		}
		send(exchange, 200, "application/json", new JSONObject().put("programs", programs).toString());
	}

	/**
	 * Recipe lists. Filters: author, show (the show's showId), letter, q (search words), ids (comma-separated);
	 * sort (title, Publish_date, votes or fb_comments; by default title, or the order of ids) and order
	 * (asc/desc); page (from 0) and size (all by default). "item" is one object when the page holds one
	 * recipe, and is left out when there is none.
	 */
	private void recipes(HttpExchange exchange, Map<String, String> query) throws Exception {
		List<JSONObject> recipes = select(query);
		if (query.containsKey("sort") || !query.containsKey("ids")) {
			recipes.sort(order(query.getOrDefault("sort", "title"), "desc".equals(query.get("order"))));
		}
		int size = Integer.parseInt(query.getOrDefault("size", String.valueOf(recipes.size())));
		int from = Math.min(recipes.size(), Integer.parseInt(query.getOrDefault("page", "0")) * size);
		List<JSONObject> page = recipes.subList(from, Math.min(recipes.size(), from + size));
		JSONObject channel = new JSONObject().put("items_count", String.valueOf(recipes.size()));
		JSONArray items = new JSONArray();
		for (JSONObject recipe : page) {
			items.put(listItem(recipe));
		}
		if (items.length() == 1) {
			channel.put("item", items.get(0));
		} else if (items.length() > 1) {
			channel.put("item", items);
		}
		send(exchange, 200, "application/json", new JSONObject().put("channel", channel).toString());
	}

	/** The recipes that pass the filters of a query, in the order of ids if it has them. */
	private List<JSONObject> select(Map<String, String> query) throws Exception {
		List<String> ids = query.containsKey("ids") ? Arrays.asList(query.get("ids").split(",")) : null;
		String[] words = query.getOrDefault("q", "").toLowerCase().trim().split("\\s+");
		List<JSONObject> selected = new ArrayList<JSONObject>();
		for (JSONObject recipe : objects(data.getJSONArray("recipes"))) {
			String text = recipe.getString("title") + " " + recipe.getString("category") + " " + recipe.getString("main");
			for (JSONObject component : objects(recipe.getJSONArray("components"))) {
				for (int i = 0; i < component.getJSONArray("ingredients").length(); i++) {
					text += " " + component.getJSONArray("ingredients").getJSONArray(i).getString(0);
				}
			}
			boolean found = true;
			for (String word : words) {
				found &= text.toLowerCase().contains(word);
			}
			if (found && (ids == null || ids.contains(recipe.optString("id")))
					&& (!query.containsKey("author") || query.get("author").equals(recipe.optString("chef")))
					&& (!query.containsKey("show") || query.get("show").equals(recipe.optString("show")))
					&& (!query.containsKey("letter") || recipe.getString("title").toLowerCase()
							.startsWith(query.get("letter").toLowerCase()))) {
				selected.add(recipe);
			}
		}
		if (ids != null) {
			selected.sort(Comparator.comparingInt(recipe -> ids.indexOf(recipe.optString("id"))));
		}
		return selected;
	}

	/** The order of a sort field, ties broken by id. */
	static Comparator<JSONObject> order(String sort, boolean descending) {
		Comparator<JSONObject> order;
		if (sort.equals("Publish_date")) {
			order = Comparator.comparing(recipe -> recipe.optString("published"));
		} else if (sort.equals("votes") || sort.equals("fb_comments")) {
			String field = sort.equals("votes") ? "votes" : "comments";
			order = Comparator.comparingInt(recipe -> recipe.optInt(field));
		} else {
			order = Comparator.comparing(recipe -> recipe.optString("title"), String.CASE_INSENSITIVE_ORDER);
		}
		order = order.thenComparingInt(recipe -> recipe.optInt("id"));
		return descending ? order.reversed() : order;
	}

	private JSONObject listItem(JSONObject recipe) throws Exception {
		JSONObject chef = find(data.getJSONArray("chefs"), "id", recipe.getInt("chef"));
		String shows = chef.getJSONArray("shows").join(",");
		return new JSONObject().put("contentid", RECIPE_PREFIX + recipe.getInt("id"))
				.put("title", recipe.getString("title")).put("image", server.image("recipe-" + recipe.getInt("id")))
				.put("category", recipe.getString("category")).put("rating", Math.round(recipe.getDouble("rating")))
				.put("votes", recipe.getInt("votes")).put("comments", recipe.getInt("comments"))
				.put("visits", recipe.getInt("visits")).put("shares", recipe.getInt("shares"))
				.put("showname", showOf(recipe).getString("name")).put("author", chef.getString("name"))
				.put("authorinfo", new JSONObject().put("author_description", chef.getString("description"))
						.put("author_omnix_shows_ids", shows));
	}

	/** A recipe's details (?id=). */
	private void recipe(HttpExchange exchange, Map<String, String> query) throws Exception {
		JSONObject recipe = find(data.getJSONArray("recipes"), "id", query.get("id"));
		if (recipe == null) {
			send(exchange, 404, "application/json", "{\"error\":\"No such recipe\"}");
			return;
		}
		int id = recipe.getInt("id");
		JSONArray images = new JSONArray();
		for (int i = 1; i <= recipe.getInt("images"); i++) {
			images.put(new JSONObject().put("image", "recipe-" + id + "-" + i + ".png"));
		}
		JSONArray components = new JSONArray();
		for (JSONObject component : objects(recipe.getJSONArray("components"))) {
			JSONArray ingredients = new JSONArray();
			for (int i = 0; i < component.getJSONArray("ingredients").length(); i++) {
				JSONArray ingredient = component.getJSONArray("ingredients").getJSONArray(i);
				ingredients.put(new JSONObject().put("title", ingredient.getString(0))
						.put("description", ingredient.getString(1)).put("quantity", ingredient.getString(2)));
			}
			components.put(new JSONObject().put("title", component.getString("title")).put("ingredients", ingredients));
		}
		JSONArray procedure = new JSONArray();
		for (int i = 0; i < recipe.getJSONArray("procedure").length(); i++) {
			procedure.put(new JSONObject().put("title", "Paso " + (i + 1))
					.put("description", recipe.getJSONArray("procedure").getString(i))
					.put("image", "recipe-" + id + "-step-" + (i + 1) + ".png"));
		}
		JSONObject details = new JSONObject().put("id", id).put("title", recipe.getString("title"))
				.put("rating", String.valueOf(recipe.getDouble("rating"))).put("show", showOf(recipe).getString("name"))
				.put("author", find(data.getJSONArray("chefs"), "id", recipe.getInt("chef")).getString("name"))
				.put("url", server.base + "/recetas/" + id).put("main_ingredient", recipe.getString("main"))
				.put("serves", recipe.getInt("serves")).put("fbcomments", recipe.getInt("comments"))
				.put("fblikes", recipe.getInt("likes")).put("visits", recipe.getInt("visits"))
				.put("total_votes", recipe.getInt("votes")).put("category", recipe.getString("category"))
				.put("videoid", recipe.isNull("video") ? "null" : recipe.getString("video"))
				.put("img_path", server.base + "/img/").put("images", images).put("components", components)
				.put("procedure", procedure);
		send(exchange, 200, "application/json", details.toString());
	}

	private JSONObject showOf(JSONObject recipe) throws Exception {
		return find(data.getJSONArray("shows"), "showId", recipe.getInt("show"));
	}

	/** A new token for the video calls. */
	private void videoToken(HttpExchange exchange, Map<String, String> query) throws Exception {
		String token = UUID.randomUUID().toString();
		videoTokens.add(token);
		send(exchange, 200, "application/json", new JSONObject().put("token", token).toString());
	}

	/** The release URL of a video (?id=) for a token this server gave (?token=). */
	private void videoUrl(HttpExchange exchange, Map<String, String> query) throws Exception {
		JSONObject video = find(data.getJSONArray("videos"), "id", query.get("id"));
		JSONObject answer = !videoTokens.contains(query.get("token")) ? new JSONObject().put("error", "Token de video inválido")
				: video == null ? new JSONObject().put("error", "Video inexistente")
				: new JSONObject().put("url", ThePlatform.releaseUrl(server, video));
		send(exchange, 200, "application/json", answer.toString());
	}

	/** The push notifications that users opened: ?id= logs one; with no id, the logged ids, oldest first. */
	private synchronized void notifications(HttpExchange exchange, Map<String, String> query) throws Exception {
		if (query.containsKey("id")) {
			notifications.add(query.get("id"));
			send(exchange, 200, "application/json", new JSONObject().put("code", "1").put("msg", "").toString());
		} else {
			send(exchange, 200, "application/json", new JSONObject().put("notifications", new JSONArray(notifications)).toString());
		}
	}

	/** The legal pages of the app's menu: /legals/terms and /legals/privacy. */
	private void legals(HttpExchange exchange, Map<String, String> query) throws Exception {
		String page = exchange.getRequestURI().getPath().substring("/legals/".length());
		String title = page.equals("terms") ? "Términos y condiciones" : page.equals("privacy") ? "Política de privacidad" : null;
		if (title == null) {
			send(exchange, 404, "text/html", "<html><body>No such page</body></html>");
		} else {
			send(exchange, 200, "text/html", "<html><body><h1>" + title + "</h1></body></html>");
		}
	}
}
