/*
 * Collects TvSpecial objects from a list of shows during a SAX parse. Text gathered since the
 * previous closing tag fills a field of the current special when its tag closes, then the buffer
 * is emptied. Closing an item appends the current special and starts a new one. getShows returns
 * null until startDocument has run.
 */
package com.nordazo.android.foxlife.core.dao.impl.handler;

import com.nordazo.android.foxlife.core.domain.TvSpecial;

import java.util.ArrayList;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ShowsHandler extends DefaultHandler {
    private StringBuilder builder;
    private ArrayList<TvSpecial> shows;
    private TvSpecial special;

    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        this.builder.append(ch, start, length);
    }

    public void startDocument() throws SAXException {
        super.startDocument();
        this.builder = new StringBuilder();
        this.shows = new ArrayList<TvSpecial>();
        this.special = new TvSpecial();
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (qName.equals("")) {
            qName = localName;
        }
        if (qName.equalsIgnoreCase("guid")) {
            // A non-numeric guid throws NumberFormatException out of the parse.
            this.special.setId(Integer.valueOf(this.builder.toString().trim()));
        }
        if (qName.equalsIgnoreCase("title")) {
            this.special.setName(this.builder.toString().trim());
        }
        if (qName.equalsIgnoreCase("category")) {
            this.special.setCategory(this.builder.toString().trim());
        }
        if (qName.equalsIgnoreCase("image_198x135")) {
            // Set even when the trimmed text is empty, so a blank tag overwrites an earlier thumb.
            this.special.setThumb(this.builder.toString().trim());
        }
        if (qName.equalsIgnoreCase("showSynopsis")) {
            this.special.setSynipsis(this.builder.toString().trim());
        }
        if (qName.equalsIgnoreCase("tune_in")) {
            this.special.setTuneIn(this.builder.toString().trim());
        }
        if (qName.equalsIgnoreCase("item")) {
            // The filled object is listed and a new one replaces it, so later tags never alter a
            // show already listed.
            this.shows.add(this.special);
            this.special = new TvSpecial();
        }
        if (qName.equalsIgnoreCase("show_description")) {
            this.special.setDescription(this.builder.toString().trim());
        }
        if (qName.equalsIgnoreCase("Kind")) {
            // True only when the trimmed text is exactly "recetas".
            this.special.setRecipesProgram(this.builder.toString().trim().equals("recetas"));
        }
        // Emptying after every closing tag means each element reads only its own text.
        this.builder.setLength(0);
    }

    public ArrayList<TvSpecial> getShows() {
        return this.shows;
    }
}
