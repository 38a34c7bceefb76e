/*
 * Fetches one recipe's detail JSON from a configured URL and maps it onto a RecipeDetails,
 * including its images, ingredient groups and preparation steps. getDetailsForRecipe builds the
 * URL, reads the whole response into a string and requires a non-empty title. It then copies the
 * scalar fields and walks the images, components and procedure arrays in that order. Along the way
 * it calls getReleaseUrl with the video id to look up a media file URL in a second feed, and that
 * lookup turns its failures into an empty string. Both methods read through getExternalResource
 * from AbstractDao with a 10000 timeout.
 */
package com.nordazo.android.foxlife.core.dao.impl;

import com.nordazo.android.commons.core.dao.AbstractDao;
import com.nordazo.android.foxlife.core.dao.RecipeDetailsDao;
import com.nordazo.android.foxlife.core.domain.Component;
import com.nordazo.android.foxlife.core.domain.Ingridient;
import com.nordazo.android.foxlife.core.domain.RecipeDetails;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecipeDetailsDaoImpl extends AbstractDao<RecipeDetails> implements
		RecipeDetailsDao {

	@Override
	public RecipeDetails getDetailsForRecipe(int recipeId) {
		RecipeDetails result = new RecipeDetails();
		
		//url
		StringBuilder url = new StringBuilder();
		// recipeId is the only argument passed to the configured pattern, and Locale.US keeps its
		// digit formatting independent of the device locale.
		Formatter formatter = new Formatter(url, Locale.US);
		formatter.format(configuration.getValue("recipe.details.url"),
				recipeId);

		InputStream stream = null;
		try {
			System.out.println("recipe.details.url: "+url.toString());
			stream = getExternalResource(url.toString(), 10000);
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream,
					"UTF8"));
			StringBuilder total = new StringBuilder();
			String line;
			// readLine strips line breaks, so the lines are joined with no separator between them;
			// the JSON parse does not depend on newlines between tokens.
			while ((line = reader.readLine()) != null) {
				total.append(line);
			}

			JSONObject responseJson = new JSONObject(total.toString());

			// compruebo q el resultado contenga algo (titulo como referencia)
			if (responseJson.optString("title", "").equals("")) {
				// This RuntimeException is not one of the caught types, so it leaves the method as
				// thrown, after finally has closed the stream and the formatter.
				throw new RuntimeException("details not found");
			}

			// asigno id receta
			result.setId(responseJson.optInt("id"));
			// asigno rating
			result.setRating(Float.valueOf(responseJson.optString("rating", "0.0")));
			// asigno show name
			result.setShowName(responseJson.optString("show", ""));
			// asigno author name
			result.setAuthorsName(responseJson.optString("author"));
			// asigno title
			result.setFullName(responseJson.optString("title"));
			// asigno link
			result.setLink(responseJson.optString("url"));
			// asigno main ingrident
			result.setMainIngridient(responseJson.optString("main_ingredient"));
			
			// These counters fall back to 0 when the key is missing or cannot be read as a number.
			result.setPortions(responseJson.optInt("serves", 0));
			result.setComments(responseJson.optInt("fbcomments", 0));
			result.setLikes(responseJson.optInt("fblikes", 0));
			result.setVisits(responseJson.optInt("visits", 0));
			result.setVotesAmount(responseJson.optInt("total_votes", 0));
			result.setCategory(responseJson.optString("category", ""));
			
			
			String videoId = responseJson.optString("videoid", "");
			// A JSON null comes back from optString as the text "null", so it is turned into the
			// same empty string that a missing key produces.
			if(videoId.equals("null")){
				videoId = "";
			}
			result.setVideoId(videoId);
			
			// The normalised id is passed even when empty; getReleaseUrl absorbs its own lookup
			// failures and returns "", so this step does not abort the detail load.
			String releaseUrl = this.getReleaseUrl(videoId);
			System.out.println("ReleaseUrl "+releaseUrl);
			result.setReleaseUrl(releaseUrl);
			
			
			//get the images
			String imgsPath = responseJson.optString("img_path", "http://cdn.recipes.example/img/recetas/");
			// getJSONArray throws JSONException when images is absent, which surfaces as a
			// RuntimeException carrying only the message. Each entry's image name is appended to
			// the base path, so a base ending in "img/" plus "a.jpg" gives a path ending in
			// "img/a.jpg".
			JSONArray imagesJson = responseJson.getJSONArray("images");
			ArrayList<String> imagePaths = new ArrayList<String>();
			JSONObject imageItem;
			String path;
			for(int i = 0; i<imagesJson.length();++i){
				//obtengo imagen
				imageItem = (JSONObject) imagesJson.get(i);
				path = imgsPath+imageItem.optString("image"); 
				imagePaths.add(path);
			}
			
			result.setImages(imagePaths);
			
			// get the components
			JSONArray componentsJson = responseJson.getJSONArray("components");
			ArrayList<Component> componentsList = new ArrayList<Component>();
			JSONObject item;
			JSONObject ingJson;
			Component component;
			Ingridient ingridient;
			for (int j = 0; j < componentsJson.length(); ++j) {
				item = (JSONObject) componentsJson.get(j);

				// obtengo los componentes
				component = new Component();
				component.setName(item.optString("title", ""));
				
				// Every component must carry its own ingredients array; a missing one aborts the
				// whole load through the JSONException handler.
				JSONArray ingridientsJson = item
						.getJSONArray("ingredients");
				ArrayList<Ingridient> ingridientsList = new ArrayList<Ingridient>();
				for (int g = 0; g < ingridientsJson.length(); ++g) {
					ingJson = (JSONObject) ingridientsJson.get(g);
					// Ingredient fields default to empty strings, so a partly filled entry still
					// yields an Ingridient.
					ingridient = new Ingridient(ingJson.optString("title", ""),
							ingJson.optString("description", ""),
							ingJson.optString("quantity", ""));
					ingridientsList.add(ingridient);
				}
				component.setIngridients(ingridientsList);

				componentsList.add(component);
			}

			result.setComponents(componentsList);

			// get the preparation procedures
			JSONArray preparationsJson = responseJson.getJSONArray("procedure");
			// Preparation steps reuse Component, with the step title as its name and the trimmed
			// description as its procedure text.
			ArrayList<Component> preparationList = new ArrayList<Component>();
			for (int h = 0; h < preparationsJson.length(); ++h) {
				item = (JSONObject) preparationsJson.get(h);

				//obtengo los procedimientos de preparación
				component = new Component();
				component.setName(item.optString("title", ""));
				component.setProcedure(item.optString("description", "").trim());
				// Only image names longer than one character get a full path: "" or "x" leave the
				// step without an image, while "p1.jpg" becomes the base path plus "p1.jpg".
				if(item.optString("image", "").length() > 1){
					component.setImage(imgsPath+item.optString("image", ""));
				}
				
				preparationList.add(component);
			}

			result.setPreparations(preparationList);

		} catch (JSONException e) {
			throw new RuntimeException(e.getMessage());
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e.getMessage());
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage());
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (formatter != null) {
				formatter.close();
			}
		}

		return result;
	}

	//obtiene el url del video de la receta
	public String getReleaseUrl(String videoId) {
		// The method builds the metadata feed URL from videoId, requires a non-empty title in the
		// response, and returns plfile$url from the first media$content entry.
		String url = "";

		// url
		StringBuilder urlSb = new StringBuilder();
		Formatter formatter = new Formatter(urlSb, Locale.US);

		InputStream stream = null;
		try {
			url = "http://feed.theplatform.com/f/flac/fod-latam-metadata/"+videoId+"?form=json";
			stream = getExternalResource(url, 10000);
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream,
					"UTF8"));
			StringBuilder total = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				total.append(line);
			}

			JSONObject responseJson = new JSONObject(total.toString());

			// compruebo q el resultado contenga algo (titulo como referencia)
			if (responseJson.optString("title", "").equals("")) {
				throw new RuntimeException("details not found");
			}

			// The following cases all land in the catch below and end as an empty string: a
			// missing key, an empty media array, a network or parse failure, or the title check
			// above.
			return responseJson.getJSONArray("media$content")
					.getJSONObject(0).getString("plfile$url");

		} catch (Exception e) {
			// sin video: se devuelve cadena vacia
		}

		return "";
	}

}
