/*
 * Reads a single TvSpecial from a show document during a SAX parse. Each closing tag maps its name
 * to a field using the trimmed text gathered since the previous close, then empties the buffer.
 * The three image fields are written only when their text is non-empty. Three numeric ids are
 * parsed inside a try, so a bad id is logged and parsing goes on. getSpecial returns null until
 * startDocument has run.
 */
package com.nordazo.android.foxlife.core.dao.impl.handler;

import android.util.Log;

import com.nordazo.android.foxlife.core.domain.TvSpecial;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ShowHandler extends DefaultHandler {
    private StringBuilder builder;
    private TvSpecial special;

    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        this.builder.append(ch, start, length);
    }

    public void startDocument() throws SAXException {
        super.startDocument();
        this.builder = new StringBuilder();
        this.special = new TvSpecial();
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (qName.equals("")) {
            qName = localName;
        }
        if (qName.equalsIgnoreCase("guid")) {
            // Parsed outside the try, so a non-numeric guid throws NumberFormatException out of
            // the parse.
            this.special.setId(Integer.valueOf(this.builder.toString().trim()));
        }
        if (qName.equalsIgnoreCase("title")) {
            this.special.setName(this.builder.toString().trim());
        }
        if (qName.equalsIgnoreCase("category")) {
            this.special.setCategory(this.builder.toString().trim());
        }
        if (qName.equalsIgnoreCase("image_198x135")) {
            String thumbString = this.builder.toString().trim();
            // Blank image text keeps any value already set, e.g. when the tag appears more than
            // once.
            if (thumbString.length() > 0) {
                this.special.setThumb(thumbString);
            }
        }
        if (qName.equalsIgnoreCase("image_572x430")) {
            String imageString = this.builder.toString().trim();
            if (imageString.length() > 0) {
                this.special.setImageUrl(imageString);
            }
        }
        // equalsIgnoreCase lets this capitalised name match any capitalisation in the document.
        if (qName.equalsIgnoreCase("Image_600x360")) {
            String imageString = this.builder.toString().trim();
            if (imageString.length() > 0) {
                this.special.setImageBigUrl(imageString);
            }
        }
        if (qName.equalsIgnoreCase("showSynopsis")) {
            this.special.setSynipsis(this.builder.toString().trim());
        }
        if (qName.equalsIgnoreCase("tune_in")) {
            this.special.setTuneIn(this.builder.toString().trim());
        }
        if (qName.equalsIgnoreCase("tvHost")) {
            this.special.setHostName(this.builder.toString().trim());
        }
        if (qName.equalsIgnoreCase("hashtag")) {
            this.special.setHashtag(this.builder.toString().trim());
        }
        if (qName.equalsIgnoreCase("show_description")) {
            this.special.setDescription(this.builder.toString().trim());
        }
        if (qName.equalsIgnoreCase("Kind")) {
            // True only when the trimmed text is exactly "recetas".
            this.special.setRecipesProgram(this.builder.toString().trim().equals("recetas"));
        }
        // Empty text skips parsing; a non-numeric value jumps to the catch, leaving that id unset
        // and skipping the later checks for this tag.
        try {
            if (qName.equalsIgnoreCase("Show_id") && this.builder.toString().trim().length() > 0) {
                this.special.setShowId(Integer.valueOf(this.builder.toString().trim()));
            }
            if (qName.equalsIgnoreCase("galleryId") && this.builder.toString().trim().length() > 0) {
                this.special.setGalleryId(Integer.valueOf(this.builder.toString().trim()));
            }
            if (qName.equalsIgnoreCase("showProgrammingObject") && this.builder.toString().trim().length() > 0) {
                this.special.setProgrammingObjectId(Integer.valueOf(this.builder.toString().trim()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ShowHandler", "uno de Show_id, Gallery_id o programming obbject no llega como int");
        }
        // Placed after the try, so the buffer is emptied even when parsing an id failed.
        this.builder.setLength(0);
    }

    public TvSpecial getSpecial() {
        return this.special;
    }
}
