/*
 * Parses an XML stream into a list of provinces, each holding cities, each holding areas. Every
 * element is added to the most recently started element of the level above it, so the tree follows
 * document order and not nesting. getProvinceModel runs a new handler for each stream and returns
 * its list.
 */
package com.teltatia.launcher.weather.city;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

/**
 * Reads city.xml: &lt;province name&gt; → &lt;city name&gt; → &lt;area name weatherCode&gt;.
 */
public class CitySaxParseHandler extends DefaultHandler {
    private final ArrayList<ProvinceModel> provinces = new ArrayList<>();

    public static ArrayList<ProvinceModel> getProvinceModel(InputStream input) throws Exception {
        CitySaxParseHandler handler = new CitySaxParseHandler();
        SAXParserFactory.newInstance().newSAXParser().parse(input, handler);
        return handler.provinces;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // The name is read for every element and is null when the attribute is missing.
        String name = attributes.getValue("name");
        // qName is the raw tag name; every other tag is ignored.
        switch (qName) {
            case "province":
                provinces.add(new ProvinceModel(name));
                break;
            case "city":
                // A city that comes before any province makes lastProvince call get(-1), which
                // throws IndexOutOfBoundsException and stops the parse.
                lastProvince().getCityModels().add(new CityModel(name));
                break;
            case "area":
                ArrayList<CityModel> cities = lastProvince().getCityModels();
                // An area inside a province that has no city yet fails in the same way, through
                // cities.get(-1).
                cities.get(cities.size() - 1).getAreaModels().add(new AreaModel(name, attributes.getValue("weatherCode")));
                break;
            default:
                break;
        }
    }

    private ProvinceModel lastProvince() {
        return provinces.get(provinces.size() - 1);
    }
}
