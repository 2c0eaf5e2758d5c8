/*
 * Checked exception through which the readers, writers and factories report parse, I/O and state
 * errors.
 */
package com.peltedex.sxml;

@Deprecated
public class XMLStreamException extends Exception {
    public static final String _REV_ID_ = "$Revision: 240111 $";

    public XMLStreamException() {
        super();
    }

    public XMLStreamException(Exception e) {
        super(e);
    }

    public XMLStreamException(String message) {
        super(message);
    }

    /**
     * Only the message is kept, and the location is not stored.
     */
    public XMLStreamException(String message, XMLStreamReader.Location loc) {
        super(message);
    }
}
