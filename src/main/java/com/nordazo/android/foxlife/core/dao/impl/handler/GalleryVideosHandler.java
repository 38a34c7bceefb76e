/*
 * Collects VideoItem objects from a media feed during a SAX parse. Fields come from the trimmed
 * text of elements that close inside an item, and the two thumbnail urls come from media:thumbnail
 * attributes. Closing an item stores the current video and starts a new one, and the text buffer
 * is emptied after every closing tag. getVideos returns null until startDocument has run.
 */
package com.nordazo.android.foxlife.core.dao.impl.handler;

import com.nordazo.android.foxlife.core.domain.VideoItem;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GalleryVideosHandler extends DefaultHandler {
    private StringBuilder builder;
    /**
     * Filled by tags as they close and replaced with a fresh object once its item closes.
     */
    private VideoItem currentVideo;
    private ArrayList<VideoItem> videos;

    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        this.builder.append(ch, start, length);
    }

    public void startDocument() throws SAXException {
        super.startDocument();
        this.builder = new StringBuilder();
        this.currentVideo = new VideoItem();
        this.videos = new ArrayList<VideoItem>();
    }

    public void startElement(String uri, String localName, String name, Attributes atts) throws SAXException {
        super.startElement(uri, localName, name, atts);
        if (name.equals("")) {
            name = localName;
        }
        // Prefixed names like this one match only when the parser reports qualified names; a local
        // name alone arrives without the prefix.
        if (name.equalsIgnoreCase("media:thumbnail")) {
            // a height of 90 marks the small thumbnail, anything else is the big one
            if (atts.getValue("height").equals("90")) {
                this.currentVideo.setThumbUrl(atts.getValue("url"));
            } else {
                this.currentVideo.setBigThumbUrl(atts.getValue("url"));
            }
        }
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (qName.equals("")) {
            qName = localName;
        }
        if (qName.equalsIgnoreCase("guid")) {
            // Removes every occurrence of "video" from the trimmed guid, e.g. "video123" becomes
            // "123".
            this.currentVideo.setId(this.builder.toString().trim().replace("video", ""));
        }
        if (qName.equalsIgnoreCase("mf:episodetitle")) {
            this.currentVideo.setTitle(this.builder.toString().trim());
        }
        if (qName.equalsIgnoreCase("mf:showname")) {
            this.currentVideo.setShowName(this.builder.toString().trim());
        }
        if (qName.equalsIgnoreCase("link")) {
            this.currentVideo.setLink(this.builder.toString().trim());
        }
        if (qName.equalsIgnoreCase("mf:duration")) {
            this.currentVideo.setLength(this.builder.toString().trim());
        }
        if (qName.equalsIgnoreCase("mf:descriptionlong")) {
            this.currentVideo.setShowDescription(this.builder.toString().trim());
        }
        // Case-insensitive comparison also matches other capitalisations of the prefixed name.
        if (qName.equalsIgnoreCase("pl:releaseUrl")) {
            this.currentVideo.setReleaseUrl(this.builder.toString().trim());
        }
        if (qName.equalsIgnoreCase("item")) {
            // The filled object is stored and a new one replaces it, so later tags never alter a
            // video already listed.
            this.videos.add(this.currentVideo);
            this.currentVideo = new VideoItem();
        }
        // Emptying after every closing tag means each element reads only its own text.
        this.builder.setLength(0);
    }

    public ArrayList<VideoItem> getVideos() {
        return this.videos;
    }
}
