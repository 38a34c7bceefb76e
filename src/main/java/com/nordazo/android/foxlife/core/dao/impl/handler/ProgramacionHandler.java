/*
 * Groups a schedule document into lists of FoxlifeProgram keyed by date string. A shows element
 * opens a new list tagged with its isodate attribute. Each show element is built entirely from its
 * attributes and appended at its start tag, and closing shows puts the list into the map under
 * that date. A second shows element with the same isodate replaces the earlier list in the map.
 */
package com.nordazo.android.foxlife.core.dao.impl.handler;

import com.nordazo.android.foxlife.core.domain.FoxlifeProgram;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ProgramacionHandler extends DefaultHandler {
    private StringBuilder builder;
    private FoxlifeProgram currentProgram;
    private ArrayList<FoxlifeProgram> currentList;
    /**
     * Date string to the programs listed for that date, in document order.
     */
    private HashMap<String, ArrayList<FoxlifeProgram>> result;
    /**
     * Key taken from the isodate attribute of the shows element currently open.
     */
    private String currentDate;

    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        this.builder.append(ch, start, length);
    }

    public void startElement(String uri, String localName, String name, Attributes atts) throws SAXException {
        super.startElement(uri, localName, name, atts);
        if (name.equals("")) {
            name = localName;
        }
        if (name.equalsIgnoreCase("shows")) {
            // A fresh list per shows element keeps each date's programs apart.
            this.currentList = new ArrayList<FoxlifeProgram>();
            this.currentDate = atts.getValue("isodate");
        }
        if (name.equalsIgnoreCase("show")) {
            // Walks every attribute and sets the matching field; names are compared
            // case-sensitively, unlike element names, and unknown ones are ignored.
            int length = atts.getLength();
            for (int i = 0; i < length; i++) {
                String qName = atts.getQName(i);
                // Falls back to the local name when the parser reports no qualified attribute
                // name.
                if (qName.equals("")) {
                    qName = atts.getLocalName(i);
                }
                if (qName.equals("id_production")) {
                    // Both id attributes are parsed as int; non-numeric text throws
                    // NumberFormatException out of the parse.
                    this.currentProgram.setProductionId(Integer.valueOf(atts.getValue(i)));
                } else if (qName.equals("id_production_type")) {
                    this.currentProgram.setProductionType(Integer.valueOf(atts.getValue(i)));
                } else if (qName.equals("start_time")) {
                    this.currentProgram.setStartTime(atts.getValue(i));
                } else if (qName.equals("end_time")) {
                    this.currentProgram.setEndTime(atts.getValue(i));
                } else if (qName.equals("production_name")) {
                    this.currentProgram.setTitle(atts.getValue(i));
                } else if (qName.equals("isodate")) {
                    this.currentProgram.setAirDate(atts.getValue(i));
                } else if (qName.equals("id_episode")) {
                    this.currentProgram.setCurrentEpisode(atts.getValue(i));
                } else if (qName.equals("show_description")) {
                    this.currentProgram.setShortDescription(atts.getValue(i));
                } else if (qName.equals("Kind")) {
                    // True only for the exact text "recetas".
                    this.currentProgram.setHasRecipes(atts.getValue(i).equals("recetas"));
                } else if (qName.equals("onNow")) {
                    // Only a capitalised "True" sets the flag; "true" gives false.
                    this.currentProgram.setNow(atts.getValue(i).equals("True"));
                }
            }
            // Show elements must sit inside a shows element, since currentList is created there; a
            // new program replaces the stored one for the next show.
            this.currentList.add(this.currentProgram);
            this.currentProgram = new FoxlifeProgram();
        }
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (qName.equals("")) {
            qName = localName;
        }
        if (qName.equalsIgnoreCase("shows")) {
            // HashMap.put replaces any list already stored under the same date.
            this.result.put(this.currentDate, this.currentList);
        }
    }

    public void startDocument() throws SAXException {
        super.startDocument();
        this.result = new HashMap<String, ArrayList<FoxlifeProgram>>();
        // Created up front because each show fills currentProgram before a new one replaces it.
        this.currentProgram = new FoxlifeProgram();
        this.builder = new StringBuilder();
    }

    public HashMap<String, ArrayList<FoxlifeProgram>> getPrograms() {
        return this.result;
    }
}
