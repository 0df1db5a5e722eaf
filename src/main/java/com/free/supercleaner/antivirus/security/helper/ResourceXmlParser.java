package com.free.supercleaner.antivirus.security.helper;

import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import com.free.supercleaner.antivirus.security.blacklist.VulnerabilityItem;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a resources document whose string-arrays each describe one vulnerability, keeping those
 * that match an Android version.
 */
public class ResourceXmlParser {
    // We don't use namespaces
    private static final String namespace = null;
    private static String logTag = "XML_PARSER";

    /**
     * Parses list of <item> elements nested in a <string-array></>
     *
     * @param parser
     * @return the list of items parsed
     * @throws XmlPullParserException
     * @throws IOException
     */
    private List<String> parseStringArray(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Throws unless the parser is on a string-array start tag.
        parser.require(XmlPullParser.START_TAG, namespace, "string-array");
        final List<String> items = new ArrayList<String>();
        // Stops at the string-array's own end tag, because parseItem and skipElement consume every
        // nested element.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // Starts by looking for the items
            if (name.equals("item")) {
                // An item without text adds null.
                items.add(parseItem(parser));
            } else {
                skipElement(parser);
            }
        }

        return items;
    }

    /**
     * Parses a <resources></> element containing <string-array></>
     *
     * @param parser
     * @throws IOException
     * @throws XmlPullParserException
     */
    private List<VulnerabilityItem> parseResources(XmlPullParser parser, int androidVersion) throws IOException, XmlPullParserException {
        List<String> items = new ArrayList<String>();
        String title = null;
        final List<VulnerabilityItem> vulnerabilityList = new ArrayList<VulnerabilityItem>();
        // Each string-array must list the lower version, the upper version and the text as its
        // first three items.
        parser.require(XmlPullParser.START_TAG, namespace, "resources");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // Starts by looking for the string-arrays
            if (name.equals("string-array")) {
                // The name attribute becomes the vulnerability title.
                title = parser.getAttributeValue(null, "name");
                Log.d(logTag, "Read string-array: " + title);
                items = parseStringArray(parser);
            } else {
                // Only a string-array makes an entry.
                skipElement(parser);
                continue;
            }
            try {
                // A non-numeric version logs and skips this entry, and the loop goes on.
                int lowerAndroidVersion = Integer.parseInt(items.get(0));
                int upperAndroidVersion = Integer.parseInt(items.get(1));
                String vulnerability = items.get(2);
                final VulnerabilityItem vulnerabilityItem = new VulnerabilityItem(title, vulnerability, lowerAndroidVersion, upperAndroidVersion);

                //Only add it to the list of vulnerabilities if the android version is within range.
                if ((androidVersion >= lowerAndroidVersion) && (androidVersion <= upperAndroidVersion)) {
                    // Bounds are inclusive: version 23 matches 21..23 but not 24..26.
                    vulnerabilityList.add(vulnerabilityItem);
                }
            } catch (NumberFormatException e) {
                System.out.println("Could not parse " + e);
            }
        }
        return vulnerabilityList;
    }

    /**
     * Parses an <item> element which has a string inside it
     *
     * @param parser
     * @return the text in the <item>
     * @throws IOException
     * @throws XmlPullParserException
     */
    private String parseItem(XmlPullParser parser) throws IOException, XmlPullParserException {
        String title = null;
        parser.require(XmlPullParser.START_TAG, namespace, "item");
        int eventType = parser.next();
        if (eventType == XmlPullParser.TEXT) {
            title = parser.getText();
            // Moves past the text to the closing tag, which the following require checks.
            parser.nextTag();
        }
        parser.require(XmlPullParser.END_TAG, namespace, "item");
        return title;
    }

    /**
     * Use to skip elements that should be ignored from parsing.
     *
     * @param parser
     * @throws XmlPullParserException
     * @throws IOException
     */
    private void skipElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Must start on a start tag, because the depth count relies on it.
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        int depth = 1;
        // Depth tracks nesting: <a><b/></a> goes 1, 2, 1, 0 and stops on a's end tag.
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

    /**
     * Parses the vulnerabilities that apply to the given Android version.
     *
     * @param in
     * @param androidVersion the Android version to match against each entry's range
     * @return List of vulnerabilities
     * @throws XmlPullParserException
     * @throws IOException
     */
    public List<VulnerabilityItem> parse(InputStream in, int androidVersion) throws XmlPullParserException, IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            // Namespaces are off, matching the null namespace passed to each require.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser detect it from the document.
            parser.setInput(in, null);
            // Moves to the root start tag, skipping the prolog and whitespace.
            parser.nextTag();
            return parseResources(parser, androidVersion);
        } finally {
            // The stream is closed even when parsing throws.
            in.close();
        }
    }
}
