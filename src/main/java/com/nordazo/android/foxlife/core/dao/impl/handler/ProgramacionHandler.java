package com.nordazo.android.foxlife.core.dao.impl.handler;

import com.nordazo.android.foxlife.core.domain.FoxlifeProgram;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ProgramacionHandler extends DefaultHandler {
    private StringBuilder builder;
    private FoxlifeProgram currentElement;
    private ArrayList<FoxlifeProgram> currentList;
    private HashMap<String, ArrayList<FoxlifeProgram>> result;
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
            this.currentList = new ArrayList<FoxlifeProgram>();
            this.currentDate = atts.getValue("isodate");
        }
        if (name.equalsIgnoreCase("show")) {
            int length = atts.getLength();
            for (int i = 0; i < length; i++) {
                String qName = atts.getQName(i);
                if (qName.equals("")) {
                    qName = atts.getLocalName(i);
                }
                if (qName.equals("id_production")) {
                    this.currentElement.setProductionId(Integer.valueOf(atts.getValue(i)));
                } else if (qName.equals("id_production_type")) {
                    this.currentElement.setProductionType(Integer.valueOf(atts.getValue(i)));
                } else if (qName.equals("start_time")) {
                    this.currentElement.setStartTime(atts.getValue(i));
                } else if (qName.equals("end_time")) {
                    this.currentElement.setEndTime(atts.getValue(i));
                } else if (qName.equals("production_name")) {
                    this.currentElement.setTitle(atts.getValue(i));
                } else if (qName.equals("isodate")) {
                    this.currentElement.setAirDate(atts.getValue(i));
                } else if (qName.equals("id_episode")) {
                    this.currentElement.setCurrentEpisode(atts.getValue(i));
                } else if (qName.equals("show_description")) {
                    this.currentElement.setShortDescription(atts.getValue(i));
                } else if (qName.equals("Kind")) {
                    this.currentElement.setHasRecipes(atts.getValue(i).equals("recetas"));
                } else if (qName.equals("onNow")) {
                    this.currentElement.setNow(atts.getValue(i).equals("True"));
                }
            }
            this.currentList.add(this.currentElement);
            this.currentElement = new FoxlifeProgram();
        }
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if (qName.equals("")) {
            qName = localName;
        }
        if (qName.equalsIgnoreCase("shows")) {
            this.result.put(this.currentDate, this.currentList);
        }
    }

    public void startDocument() throws SAXException {
        super.startDocument();
        this.result = new HashMap<String, ArrayList<FoxlifeProgram>>();
        this.currentElement = new FoxlifeProgram();
        this.builder = new StringBuilder();
    }

    public HashMap<String, ArrayList<FoxlifeProgram>> getPrograms() {
        return this.result;
    }
}
