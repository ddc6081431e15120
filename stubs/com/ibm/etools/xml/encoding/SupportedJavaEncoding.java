/*
 * Stand-in for the host IDE's class of the same name, which no registry serves. It hands the
 * mapping of XML (IANA) encoding names to Java charset names on to java.nio.charset.Charset.
 */
package com.ibm.etools.xml.encoding;

import java.nio.charset.Charset;

public class SupportedJavaEncoding {

    /**
     * The Java charset name for an XML encoding name; null for null or an unknown name.
     */
    public static String getJavaConverterName(String xmlEncodingName) {
        if (xmlEncodingName == null) return null;
        try {
            return Charset.forName(xmlEncodingName).name();
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
