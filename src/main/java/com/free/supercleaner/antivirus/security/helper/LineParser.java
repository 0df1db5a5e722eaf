/*
 * Splits a UTF-8 stream into trimmed, non-blank lines, kept in file order and with duplicates
 * intact.
 */
package com.free.supercleaner.antivirus.security.helper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a blacklist file: one entry per non-empty line, surrounding spaces trimmed.
 */
public class LineParser {

    public List<String> parse(InputStream in) throws IOException {
        List<String> entries = new ArrayList<String>();
        // The stream stays open after parse returns, so closing it is left to the caller.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        String line;
        while ((line = reader.readLine()) != null) {
            // For example, "  a.apk \n\n" yields the single entry "a.apk", and a line of only
            // spaces is dropped.
            line = line.trim();
            if (line.length() > 0) {
                entries.add(line);
            }
        }
        return entries;
    }
}
