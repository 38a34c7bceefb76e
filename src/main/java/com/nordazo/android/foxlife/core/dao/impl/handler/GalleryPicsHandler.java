/*
 * Turns a gallery feed into a list of Gallery objects during a SAX parse. Text is gathered in one
 * buffer that every closing tag empties, so each close sees only the text since the previous
 * close. An imagePath element sets a prefix for the image names that follow, images accumulate in
 * urls, and the close of item hands the url list to the current gallery, stores it and starts a
 * fresh gallery and list. getGalleries returns null until startDocument has run.
 */
package com.nordazo.android.foxlife.core.dao.impl.handler;

import com.nordazo.android.foxlife.core.domain.Gallery;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GalleryPicsHandler extends DefaultHandler {
    private StringBuilder builder;
    private Gallery currentGallery;
    private ArrayList<Gallery> galleries;
    /**
     * Set by an image start tag marked as default and consumed by the next image end tag.
     */
    private boolean isDefaultNext;
    /**
     * Kept until the next imagePath element closes, so one prefix applies to every later image.
     */
    private String imagePath;
    private ArrayList<String> urls;

    public GalleryPicsHandler() {
        this.isDefaultNext = false;
    }

    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        this.builder.append(ch, start, length);
    }

    public void startDocument() throws SAXException {
        super.startDocument();
        this.builder = new StringBuilder();
        this.currentGallery = new Gallery();
        this.urls = new ArrayList<String>();
        this.galleries = new ArrayList<Gallery>();
    }

    public void startElement(String uri, String localName, String name, Attributes atts) throws SAXException {
        super.startElement(uri, localName, name, atts);
        if (name.equals("")) {
            name = localName;
        }
        if (name.equalsIgnoreCase("image")) {
            String defaultString = atts.getValue("default");
            // Only the exact lowercase value "true" marks the default; a missing attribute leaves
            // the flag unchanged.
            if (defaultString != null && defaultString.equals("true")) {
                this.isDefaultNext = true;
            }
        }
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (qName.equals("")) {
            qName = localName;
        }
        if (qName.equalsIgnoreCase("imagePath")) {
            this.imagePath = this.builder.toString().trim();
        }
        if (qName.equalsIgnoreCase("image")) {
            // Prefix and text are joined directly, e.g. prefix "pics/" and text "a.jpg" give
            // "pics/a.jpg".
            String imageName = this.imagePath + this.builder.toString().trim();
            if (this.isDefaultNext) {
                this.currentGallery.setDefaultImage(imageName);
                // Reset so that only this one image becomes the default.
                this.isDefaultNext = false;
            }
            this.urls.add(imageName);
        }
        if (qName.equalsIgnoreCase("title")) {
            this.currentGallery.setTitle(this.builder.toString().trim());
        }
        if (qName.equalsIgnoreCase("item")) {
            // The list object itself goes to the gallery, so a new list is created rather than
            // cleared, keeping each gallery's urls separate.
            this.currentGallery.setUrls(this.urls);
            this.urls = new ArrayList<String>();
            this.galleries.add(this.currentGallery);
            this.currentGallery = new Gallery();
        }
        // Emptying after every closing tag keeps text from earlier siblings out of the next value
        // read.
        this.builder.setLength(0);
    }

    public ArrayList<Gallery> getGalleries() {
        return this.galleries;
    }
}
