/*
 * Stand-in for the host IDE's class of the same name, which no registry serves. It reads the
 * encoding named in the XML declaration at the start of a stream; only what DDModel calls is here.
 */
package com.ibm.etools.b2b.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EncodingHelper {

    private static final Pattern ENCODING_DECLARATION =
        Pattern.compile("^<\\?xml\\s[^>]*encoding\\s*=\\s*[\"']([^\"']+)[\"']");

    private String encodingTag;

    /**
     * Reads the start of the stream, up to the end of the XML declaration; the caller closes it.
     */
    public EncodingHelper(InputStream in) throws IOException {
        StringBuffer start = new StringBuffer();
        int b;
        while (start.length() < 1024 && (b = in.read()) >= 0) {
            start.append((char) b);
            if (b == '>') break;
        }
        Matcher matcher = ENCODING_DECLARATION.matcher(start);
        if (matcher.find()) encodingTag = matcher.group(1);
    }

    /**
     * The encoding the XML declaration names; when it names none, UTF-8 (XML's default) if
     * useDefault, else null.
     */
    public String getEncodingTag(boolean useDefault) {
        if (encodingTag != null) return encodingTag;
        return useDefault ? "UTF-8" : null;
    }
}
