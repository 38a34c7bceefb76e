/*
 * Builds one FoxlifeEpisode from a SAX parse of an episode-details document. startDocument creates
 * the episode and the text buffer, so getEpisode returns null until a parse has started with this
 * handler. The synopsis element supplies the title from its sName attribute when it opens and the
 * trimmed text as the description when it closes. Show elements are recorded as broadcasts only
 * between the opening and closing of next-emissions, which a flag tracks.
 */
package com.nordazo.android.foxlife.core.dao.impl.handler;

import com.nordazo.android.foxlife.core.domain.FoxlifeEpisode;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class EpisodeDetailsHandler extends DefaultHandler {
    private StringBuilder builder;
    private FoxlifeEpisode episode;
    private boolean isNextEmissions;

    /**
     * Appends every chunk because SAX may split one element's text across several calls; the
     * buffer is emptied only when a synopsis opens.
     */
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        this.builder.append(ch, start, length);
    }

    public void startElement(String uri, String localName, String name, Attributes atts) throws SAXException {
        super.startElement(uri, localName, name, atts);
        // When the parser reports no qualified name, the local name is compared instead.
        if (name.equals("")) {
            name = localName;
        }
        if (name.equalsIgnoreCase("synopsis")) {
            this.builder.setLength(0);
            this.episode.setTitle(atts.getValue("sName"));
        }
        if (name.equalsIgnoreCase("next-emissions")) {
            this.isNextEmissions = true;
        }
        // Show elements outside next-emissions are ignored because the flag is false there.
        if (name.equalsIgnoreCase("show") && this.isNextEmissions) {
            // Each broadcast pairs date and time joined by one space, e.g. iso_date D with
            // start_time S and end_time E gives "D S" and "D E".
            this.episode.addBroadcast(atts.getValue("iso_date") + " " + atts.getValue("start_time"), atts.getValue("iso_date") + " " + atts.getValue("end_time"));
        }
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (qName.equals("")) {
            qName = localName;
        }
        if (qName.equalsIgnoreCase("synopsis")) {
            // The description holds all text appended since synopsis opened, including text of any
            // nested child elements.
            this.episode.setDescription(this.builder.toString().trim());
        }
        if (qName.equalsIgnoreCase("next-emissions")) {
            this.isNextEmissions = false;
        }
    }

    public void startDocument() throws SAXException {
        super.startDocument();
        this.episode = new FoxlifeEpisode();
        this.builder = new StringBuilder();
    }

    public FoxlifeEpisode getEpisode() {
        return this.episode;
    }
}
