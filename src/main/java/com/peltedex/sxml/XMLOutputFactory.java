/*
 * Creates XMLStreamWriter instances and keeps boolean properties as a set of enabled names; the
 * writer reads only PRETTY_PRINT from it.
 */
package com.peltedex.sxml;

import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

@Deprecated
public class XMLOutputFactory {
    public static final String _REV_ID_ = "$Revision: 240111 $";
    public static final String PRETTY_PRINT = "PRETTY_PRINT";
    private Set<String> flags = new HashSet<>();

    public static XMLOutputFactory newInstance() {
        return new XMLOutputFactory();
    }

    private XMLOutputFactory() {
    }

    public XMLStreamWriter createXMLStreamWriter(OutputStream os, String enc) throws XMLStreamException {
        XMLStreamWriter writer = new XMLStreamWriter(os, enc);
        // The writer reads the flags once here, so later setProperty calls do not change writers
        // already created.
        writer.setFlags(flags);
        return writer;
    }

    public void setProperty(String key, boolean b) {
        if (b) {
            flags.add(key);
        } else {
            flags.remove(key);
        }
    }

}
