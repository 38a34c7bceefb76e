package standin;

import static standin.StandInServer.find;
import static standin.StandInServer.objects;
import static standin.StandInServer.send;

import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** The user calls of the channel's server; what users add is kept in the data while the server runs. */
final class Users {

	private final JSONObject data;

	Users(StandInServer server) {
		this.data = server.data;
		server.route("/user/", this::user);
	}

	/**
	 * A user's calls, by the user's access token. /user/login: the profile. /user/list?kind=favorite|checkin:
	 * recipe ids. /user/favorite?recipe_id=: adds a favourite. /user/shopping: the shopping list, or with
	 * op=s (add) or op=r (remove), recipe_id and name, changes it. /user/checkin?recipe_id=&facebook_id=: adds
	 * a check-in. Answers carry "code" ("1" done, "-4" already there, other negatives errors) and "msg".
	 */
	private synchronized void user(HttpExchange exchange, Map<String, String> query) throws Exception {
		String call = exchange.getRequestURI().getPath().substring("/user/".length());
		JSONObject user = find(data.getJSONArray("users"), "token", query.get("token"));
		JSONObject answer;
		if (user == null) {
			answer = answer("-2", "Usuario no registrado");
		} else if (call.equals("login")) {
			answer = answer("1", "Bienvenido").put("user", new JSONObject().put("access_token", user.getString("token"))
					.put("username", user.getString("userName")).put("first_name", user.getString("firstName"))
					.put("last_name", user.getString("lastName")).put("email", user.getString("email"))
					.put("birth_date", user.getString("birthDate")).put("state", user.getString("state"))
					.put("city", user.getString("city")).put("operator", user.getString("operator"))
					.put("phone", user.getString("phone")).put("facebook_id", user.getString("facebookId")));
		} else if (call.equals("list")) {
			String kind = query.get("kind");
			JSONArray list = user.optJSONArray("favorite".equals(kind) ? "favorites" : "checkin".equals(kind) ? "checkins" : "-");
			JSONArray ids = new JSONArray();
			for (int i = 0; list != null && i < list.length(); i++) {
				ids.put(list.optString(i));
			}
			answer = list == null ? answer("-3", "Lista desconocida: " + kind) : answer("1", "").put("items", ids);
		} else if (call.equals("favorite") || call.equals("checkin")) {
			answer = addRecipe(user.getJSONArray(call.equals("favorite") ? "favorites" : "checkins"), query.get("recipe_id"));
			if (call.equals("checkin")) {
				answer.put("facebook_id", query.get("facebook_id"));
			}
		} else if (call.equals("shopping")) {
			answer = shopping(user.getJSONArray("shopping"), query);
		} else {
			answer = answer("-3", "Llamada desconocida: " + call);
		}
		send(exchange, 200, "application/json", answer.toString());
	}

	private JSONObject addRecipe(JSONArray list, String recipeId) throws Exception {
		if (find(data.getJSONArray("recipes"), "id", recipeId) == null) {
			return answer("-3", "Receta inexistente: " + recipeId);
		}
		for (int i = 0; i < list.length(); i++) {
			if (list.optString(i).equals(recipeId)) {
				return answer("-4", "La receta ya estaba en la lista");
			}
		}
		list.put(Integer.parseInt(recipeId));
		return answer("1", "Receta agregada");
	}

	private JSONObject shopping(JSONArray list, Map<String, String> query) throws Exception {
		String op = query.get("op");
		String name = query.get("name");
		String recipeId = query.get("recipe_id");
		int index = -1;
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.getJSONObject(i);
			if (item.getString("name").equals(name) && item.optString("recipe").equals(recipeId)) {
				index = i;
			}
		}
		if (op == null) {
			JSONArray items = new JSONArray();
			for (JSONObject item : objects(list)) {
				items.put(new JSONObject().put("name", item.getString("name")).put("recipe_id", item.optString("recipe")));
			}
			return answer("1", "").put("items", items);
		} else if (op.equals("s")) {
			if (index >= 0) {
				return answer("-4", "El ingrediente ya estaba en la lista");
			}
			list.put(new JSONObject().put("name", name).put("recipe", Integer.parseInt(recipeId)));
			return answer("1", "Ingrediente agregado");
		} else if (op.equals("r")) {
			if (index < 0) {
				return answer("-5", "El ingrediente no estaba en la lista");
			}
			list.remove(index);
			return answer("1", "Ingrediente eliminado");
		}
		return answer("-3", "Operación desconocida: " + op);
	}

	private static JSONObject answer(String code, String msg) throws Exception {
		return new JSONObject().put("code", code).put("msg", msg);
	}
}
