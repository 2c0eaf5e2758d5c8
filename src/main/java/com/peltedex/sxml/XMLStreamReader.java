/*
 * Presents a parsed DOM Document as a pull-style event stream: next walks the tree depth first
 * from the root element, keeping the node in current and the event in type. Element, text, CDATA
 * and comment nodes produce events, and every other node is skipped. An element reports
 * START_ELEMENT on the way down and END_ELEMENT after its last child. The accessors read whatever
 * node current holds, so for <a>x<b/></a> getEventType starts at START_DOCUMENT and next returns
 * START_ELEMENT a, CHARACTERS, START_ELEMENT b, END_ELEMENT b, END_ELEMENT a, END_DOCUMENT.
 */
package com.peltedex.sxml;

import static com.peltedex.sxml.XMLStreamConstants.CDATA;
import static com.peltedex.sxml.XMLStreamConstants.CHARACTERS;
import static com.peltedex.sxml.XMLStreamConstants.COMMENT;
import static com.peltedex.sxml.XMLStreamConstants.END_DOCUMENT;
import static com.peltedex.sxml.XMLStreamConstants.END_ELEMENT;
import static com.peltedex.sxml.XMLStreamConstants.START_DOCUMENT;
import static com.peltedex.sxml.XMLStreamConstants.START_ELEMENT;

import javax.xml.namespace.QName;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

@Deprecated
public class XMLStreamReader {

    public static final String _REV_ID_ = "$Revision: 240111 $";
    private Node current;
    private int type;

    /**
     * Create stream reader from document
     */
    public XMLStreamReader(Document doc) {
        // The reader starts on the root element rather than the Document node, so the first next
        // only changes the event to START_ELEMENT without moving.
        current = doc.getDocumentElement();
        type = START_DOCUMENT;
    }

    public boolean hasNext() throws XMLStreamException {
        return type != END_DOCUMENT;
    }

    public boolean hasText() throws XMLStreamException {
        return type == CHARACTERS || type == COMMENT || type == CDATA;
    }

    public String getText() {
        switch (current.getNodeType()) {
            case Node.TEXT_NODE:
            case Node.CDATA_SECTION_NODE:
            case Node.COMMENT_NODE:
                return current.getNodeValue();
            default:

        }
        throw new IllegalStateException(current.getNodeName() + " has no text");
    }

    public int getAttributeCount() {
        return current.getAttributes().getLength();
    }

    public String getAttributeLocalName(int index) {
        Node attribute = current.getAttributes().item(index);
        // The local name is null when the document was parsed without namespace awareness, so the
        // qualified node name is used instead.
        return attribute.getLocalName() != null ? attribute.getLocalName() : attribute.getNodeName();
    }

    public String getAttributeValue(int index) {
        return current.getAttributes().item(index).getNodeValue();
    }

    public int next() throws XMLStreamException {
        Node base = current;
        switch (type) {
            case START_DOCUMENT:
                type = START_ELEMENT;
                break;
            case START_ELEMENT:
                // child moves to the first accepted child and sets the event from it. An element
                // with no such child ends at once, so <b/> gives END_ELEMENT on b.
                child();
                if (current == null) {
                    current = base;
                    type = END_ELEMENT;
                }
                break;
            case END_ELEMENT:
                // When no sibling is accepted, sibling leaves current null and type still
                // END_ELEMENT, so stepping up to an element parent reports that parent's
                // END_ELEMENT. Reaching the Document node, or finding no parent, ends the
                // document.
                sibling();
                if (current == null) {
                    current = base.getParentNode();
                    if (current != null && current.getNodeType() != Node.DOCUMENT_NODE) {
                        break;
                    }
                    type = END_DOCUMENT;
                }
                break;
            case CDATA:
            case COMMENT:
            // Text-like nodes step to the next accepted sibling, or to the parent's END_ELEMENT
            // when none is left, or to END_DOCUMENT when the parent is the Document node. In the
            // END_DOCUMENT state nothing changes and the type stays END_DOCUMENT.
            case CHARACTERS:
                sibling();
                if (current == null) {
                    current = base.getParentNode();
                    type = current.getNodeType() != Node.DOCUMENT_NODE ? END_ELEMENT : END_DOCUMENT;
                }

        }

        return type;
    }

    private void sibling() {
        // Advances through following siblings until accept takes one, which also sets type. At the
        // end of the list current is null and type is left as it was.
        while (true) {
            current = current.getNextSibling();
            if (accept()) {
                break;
            }
            if (current == null) {
                return;
            }
        }
    }

    private void child() {
        current = current.getFirstChild();
        while (current != null) {
            if (accept()) {
                break;
            }
            current = current.getNextSibling();
        }
    }

    /**
     * Decides what kind of node this is
     * @return true if it should be stop at this node
     */
    private boolean accept() {
        if (current == null) {
            return false;
        }
        // Processing instructions and every other node type return false and are skipped without
        // changing type.
        switch (current.getNodeType()) {
            case Node.ELEMENT_NODE:
                type = START_ELEMENT;
                return true;
            case Node.TEXT_NODE:
                type = CHARACTERS;
                return true;
            case Node.CDATA_SECTION_NODE:
                type = CDATA;
                return true;
            case Node.COMMENT_NODE:
                type = COMMENT;
                return true;
            default:
                return false;

        }
    }

    /**
     * @return the type of the next event
     */
    public int nextTag() throws XMLStreamException {
        // No skipping takes place: text, CDATA and comment events come back just as next returns
        // them.
        return next();
    }

    public String getAttributeValue(String namespaceURI, String localName) {
        // DOM uses a null namespace for unqualified attributes, so an empty URI is mapped to null
        // before the lookup. A missing attribute gives null.
        if ("".equals(namespaceURI)) {
            namespaceURI = null;
        }
        Attr attribute = (Attr) current.getAttributes().getNamedItemNS(namespaceURI, localName);
        return attribute != null ? attribute.getValue() : null;
    }

    public String getElementText() throws XMLStreamException {
        // Returns the concatenated text of all descendants without moving the reader, so current
        // stays on the element.
        return current.getTextContent();
    }

    public String getLocalName() {
        return current.getLocalName();
    }

    public QName getName() {
        String localName = current.getLocalName();
        // A null namespace URI becomes the empty string inside QName.
        return new QName(current.getNamespaceURI(), localName != null ? localName : current.getNodeName());
    }

    
    public void require(int type, String namespaceURI, String localName) throws XMLStreamException{
        // A null namespaceURI or localName matches anything, but the event type must equal the
        // current one. A mismatch throws without a message.
        if(type == this.type
                &&
                (namespaceURI==null || namespaceURI.equals(current.getNamespaceURI()))
                &&
                (localName==null || localName.equals(current.getLocalName())) ){
            //all OK
        }else{
            throw new XMLStreamException();
        }
    }

    public Location getLocation() {
        return new Location(current.getLocalName());
    }

    public boolean isStartElement() {
        return type == START_ELEMENT;
    }

    public int getEventType() {
        return type;
    }

    public void close() throws XMLStreamException {
        current = null;
    }

    /**
     * Pointer to Location
     */
    public static class Location {
        private String text;

        public Location(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }
}
