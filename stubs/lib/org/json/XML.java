/*
 * Stands in for org.json.XML of the org.json:json artifact, which would clash with Android's own
 * org.json classes. Only toJSONObject(String), the member TextUtil.xmlToJson calls, built on
 * Android's org.json and XmlPullParser. As in org.json: attributes and child elements become keys,
 * repeated names become a JSONArray, an element with only text becomes its text, text beside
 * attributes or children goes under "content". Values stay strings.
 */
package org.json;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.StringReader;

public class XML {

    public static JSONObject toJSONObject(String string) throws JSONException {
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(string));
            JSONObject root = new JSONObject();
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    root.accumulate(name, readElement(parser));
                }
                event = parser.next();
            }
            return root;
        } catch (XmlPullParserException | IOException e) {
            throw new JSONException(e.getMessage());
        }
    }

    // Reads the element the parser stands on, up to and including its end tag.
    private static Object readElement(XmlPullParser parser) throws XmlPullParserException, IOException, JSONException {
        JSONObject element = new JSONObject();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            element.accumulate(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        StringBuilder text = new StringBuilder();
        int event = parser.next();
        while (event != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                element.accumulate(name, readElement(parser));
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new JSONException("Unclosed tag " + parser.getName());
            }
            event = parser.next();
        }
        String content = text.toString().trim();
        if (element.length() == 0) {
            return content;
        }
        if (content.length() > 0) {
            element.accumulate("content", content);
        }
        return element;
    }
}
