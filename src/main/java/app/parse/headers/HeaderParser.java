/*
 * Parses a raw header string into a map with KeyValueParser and keeps that map only when a
 * required key is present. Lookups made before any accepted parse, or for keys that are absent,
 * return an empty string instead of null.
 */
package app.parse.headers;

import com.android.lib.string.decrypt.HexDecryptUtils;

import base.common.parse.util.KeyValueParser;

import java.util.HashMap;

public class HeaderParser {

    public HashMap<String, String> headers = null;

    /**
     * A rejected parse leaves the previously accepted map in place.
     */
    public boolean parse(String rawHeaders) {
        HashMap<String, String> parsedHeaders = KeyValueParser.parse(rawHeaders);

        // Only accept the parsed map when it contains the required key.
        if (parsedHeaders.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 235))) {
            headers = parsedHeaders;
            return true;
        }

        return false;
    }

    public String getFirstValue() {
        return getValue(HexDecryptUtils.decrypt(new byte[]{}, 126));
    }

    public String getSecondValue() {
        return getValue(HexDecryptUtils.decrypt(new byte[]{}, 143));
    }

    public String getValue(String headerName) {
        String value = headers != null ? headers.get(headerName) : null;
        return value == null ? "" : value;
    }
}
