/*
 * Builds a HomeServiceReturn from the home document: chefs from author elements, recipes from
 * recipe elements, specials from special elements, plus a recipe total and update text and link.
 * Three flags tell which section is open so shared tags such as image and title reach the right
 * object; each flag is set when an item opens and cleared only when its enclosing list element
 * closes. Each item joins its list when it closes, and the result object is built only when home
 * closes. getInformation therefore returns null until then.
 */
package com.nordazo.android.foxlife.core.dao.impl.handler;

import com.nordazo.android.foxlife.core.domain.Chef;
import com.nordazo.android.foxlife.core.domain.HomeServiceReturn;
import com.nordazo.android.foxlife.core.domain.Recipe;
import com.nordazo.android.foxlife.core.domain.TvSpecial;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HomeInfoHandler extends DefaultHandler {
    private StringBuilder builder;
    /**
     * Filled in document order as author elements close.
     */
    private ArrayList<Chef> chefList;
    private ArrayList<Recipe> recipeList;
    private ArrayList<TvSpecial> specialsList;
    /**
     * Set per author and cleared when authors closes, so it stays true between authors.
     */
    private boolean isChefOpened;
    private boolean isRecipeOpened;
    private boolean isTvOpened;
    private Chef currentChef;
    private Recipe currentRecipe;
    private TvSpecial currentSpecial;
    /**
     * Stays null until a home element closes.
     */
    private HomeServiceReturn information;
    /**
     * Kept as the raw total attribute text; null if no recipes element opens.
     */
    private String recipesCount;
    private String updateText;
    private String updateLink;

    public HomeInfoHandler() {
        this.isChefOpened = false;
        this.isRecipeOpened = false;
        this.isTvOpened = false;
        // Defaults to empty strings so the result carries non-null values when the document has no
        // text or link elements.
        this.updateText = "";
        this.updateLink = "";
    }

    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        this.builder.append(ch, start, length);
    }

    public void startDocument() throws SAXException {
        super.startDocument();
        this.chefList = new ArrayList<Chef>();
        this.recipeList = new ArrayList<Recipe>();
        this.specialsList = new ArrayList<TvSpecial>();
        this.builder = new StringBuilder();
    }

    public void startElement(String uri, String localName, String name, Attributes atts) throws SAXException {
        super.startElement(uri, localName, name, atts);
        if (name.equals("")) {
            name = localName;
        }
        if (name.equalsIgnoreCase("recipes")) {
            this.recipesCount = atts.getValue("total");
        }
        if (name.equalsIgnoreCase("author")) {
            this.currentChef = new Chef();
            this.isChefOpened = true;
            // A missing or non-numeric id makes Integer.valueOf throw NumberFormatException out of
            // the parse.
            this.currentChef.setId(Integer.valueOf(atts.getValue("id")));
        }
        if (name.equalsIgnoreCase("recipe")) {
            this.currentRecipe = new Recipe();
            this.isRecipeOpened = true;
            // the numeric recipe id follows a four-character prefix
            this.currentRecipe.setIdRecipe(Integer.valueOf(atts.getValue("id").substring(4)));
        }
        if (name.equalsIgnoreCase("special")) {
            this.currentSpecial = new TvSpecial();
            this.isTvOpened = true;
            this.currentSpecial.setId(Integer.valueOf(atts.getValue("id")));
        }
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (qName.equals("")) {
            qName = localName;
        }
        if (qName.equalsIgnoreCase("name")) {
            // Any name element is written to the current chef, whatever section it sits in.
            this.currentChef.setName(this.builder.toString().trim());
        }
        if (qName.equalsIgnoreCase("image")) {
            // Chef takes precedence: while the author flag is still true, an image never reaches a
            // recipe.
            if (this.isChefOpened) {
                this.currentChef.setImageUrl(this.builder.toString().trim());
            } else if (this.isRecipeOpened) {
                this.currentRecipe.setImageUrl(this.builder.toString().trim());
            }
        }
        // Specials take their picture from image-thumb rather than image.
        if (qName.equalsIgnoreCase("image-thumb") && this.isTvOpened) {
            this.currentSpecial.setImageUrl(this.builder.toString().trim());
        }
        if (qName.equalsIgnoreCase("thumb")) {
            this.currentChef.setThumb(this.builder.toString().trim());
        }
        if (qName.equalsIgnoreCase("recipes_count")) {
            // The text must be a plain integer, otherwise NumberFormatException propagates.
            this.currentChef.setRecipesAmount(Integer.valueOf(this.builder.toString().trim()));
        }
        if (qName.equalsIgnoreCase("title")) {
            // Recipe takes precedence over special when both flags are set.
            if (this.isRecipeOpened) {
                this.currentRecipe.setName(this.builder.toString().trim());
            } else if (this.isTvOpened) {
                this.currentSpecial.setName(this.builder.toString().trim());
            }
        }
        if (qName.equalsIgnoreCase("show_name")) {
            this.currentRecipe.setShowName(this.builder.toString().trim());
        }
        if (qName.equalsIgnoreCase("author")) {
            // The same chef object is added; a later author replaces the field before it is filled
            // again.
            this.chefList.add(this.currentChef);
        }
        if (qName.equalsIgnoreCase("recipe")) {
            this.recipeList.add(this.currentRecipe);
        }
        if (qName.equalsIgnoreCase("special")) {
            this.specialsList.add(this.currentSpecial);
        }
        // Flags are cleared only at list level, so after authors closes, image text goes to the
        // current recipe.
        if (qName.equalsIgnoreCase("authors")) {
            this.isChefOpened = false;
        }
        if (qName.equalsIgnoreCase("recipes")) {
            this.isRecipeOpened = false;
        }
        if (qName.equalsIgnoreCase("specials")) {
            this.isTvOpened = false;
        }
        if (qName.equalsIgnoreCase("name")) {
            this.currentChef.setName(this.builder.toString().trim());
        }
        if (qName.equalsIgnoreCase("text")) {
            this.updateText = this.builder.toString().trim();
        }
        if (qName.equalsIgnoreCase("link")) {
            this.updateLink = this.builder.toString().trim();
        }
        if (qName.equalsIgnoreCase("home")) {
            // The result holds the same list objects filled during the parse.
            this.information = new HomeServiceReturn(this.chefList, this.recipeList, this.specialsList, this.recipesCount, this.updateText, this.updateLink);
        }
        // Emptying after every closing tag means each element reads only its own text.
        this.builder.setLength(0);
    }

    public HomeServiceReturn getInformation() {
        return this.information;
    }
}
