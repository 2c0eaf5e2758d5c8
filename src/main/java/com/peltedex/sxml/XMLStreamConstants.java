/*
 * Event codes returned by XMLStreamReader.next and getEventType and checked by require; each value
 * from 1 to 7 is distinct.
 */
package com.peltedex.sxml;

@Deprecated
public class XMLStreamConstants {
    public static final String _REV_ID_="$Revision: 240111 $";
    public static final int START_ELEMENT=1;
    public static final int END_ELEMENT=2;
    public static final int START_DOCUMENT=3;
    public static final int END_DOCUMENT=4;
    public static final int CHARACTERS=5;
    public static final int CDATA=6;
    public static final int COMMENT=7;
    private XMLStreamConstants(){}
}
