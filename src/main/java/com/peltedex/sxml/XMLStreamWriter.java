/*
 * Writes XML text through an OutputStreamWriter in the given encoding, keeping open element names
 * on a stack so end tags and writeEndDocument close them in reverse order. A start tag is left
 * open after its name so attributes can follow. The next start, text, CDATA or comment call closes
 * it with '>', while an end call with nothing in between writes '/>' instead. With PRETTY_PRINT,
 * tabs holds the nesting depth used to indent tags, and newlines follow the declaration, each
 * completed start tag and each end tag.
 */
package com.peltedex.sxml;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Set;

@Deprecated
public class XMLStreamWriter {

    public static final String _REV_ID_ = "$Revision: 253410 $";
    private Deque<String> stack = new ArrayDeque<>();
    private String encoding, defaultNamespace;
    private OutputStreamWriter out;
    /**
     * True while a start tag lacks its closing '>', which is the only time writeAttribute is
     * allowed.
     */
    private boolean openStart;

    /**
     * counts current indent
     */
    private int tabs = 0;
    private boolean isPrettyPrint;

    public XMLStreamWriter(OutputStream os, String enc) throws XMLStreamException {
        try {
            this.encoding = enc;
            // An unknown charset name fails here as UnsupportedEncodingException, which is wrapped
            // in XMLStreamException.
            out = new OutputStreamWriter(os, enc);
        } catch (UnsupportedEncodingException e) {
            throw new XMLStreamException(e);
        }
    }

    void setFlags(Set<String> flags) {
        // Flags are only ever switched on, and the set is not kept, so later changes to it have no
        // effect.
        if (flags.contains(XMLOutputFactory.PRETTY_PRINT)) {
            isPrettyPrint = true;
        }

    }

    private void newline() throws XMLStreamException {
        try {
            out.append('\n');
        } catch (IOException e) {
            throw new XMLStreamException(e);
        }
    }

    private void indent() throws IOException {
        for (int i = 0; i < tabs; i++) {
            out.append('\t');
        }
    }

    public void writeStartDocument() throws XMLStreamException {
        // Declares the encoding given to the constructor, so the declaration matches the bytes
        // written.
        writeStartDocument(encoding, "1.0");
    }

    public void writeStartDocument(String enc, String version) throws XMLStreamException {
        try {
            out.append("<?xml version='").append(version).append("' encoding='").append(enc).append("' ?>");
            if (isPrettyPrint) {
                newline();
            }
        } catch (IOException e) {
            throw new XMLStreamException(e);
        }
    }

    public void setDefaultNamespace(String nameSpace) {
        this.defaultNamespace = nameSpace;
    }

    public void writeEndDocument() throws XMLStreamException {
        while (!stack.isEmpty()) {
            writeEndElement();
        }
    }

    public void flush() throws XMLStreamException {
        try {
            out.flush();
        } catch (IOException e) {
            throw new XMLStreamException(e);
        }
    }

    public void close() throws XMLStreamException {
        try {
            out.flush();
        } catch (IOException e) {
            throw new XMLStreamException(e);
        }
    }

    public void writeStartElement(String local) throws XMLStreamException {
        writeStartElement(defaultNamespace, local);
    }

    public void writeCData(String data) throws XMLStreamException {
        closeStart();
        try {
            // CDATA and comment bodies are written verbatim, without escaping.
            out.append("<![CDATA[").append(data).append("]]>");
        } catch (IOException e) {
            throw new XMLStreamException(e);
        }
    }

    public void writeComment(String comment) throws XMLStreamException {
        closeStart();
        try {
            out.append("<!--").append(comment).append("-->");
        } catch (IOException e) {
            throw new XMLStreamException(e);
        }
    }

    public void writeStartElement(String namespace, String local) throws XMLStreamException {
        // With a default namespace set, only that namespace or the empty string is accepted, so
        // null is rejected as well. The namespace argument is never written to the output.
        if (defaultNamespace != null && !defaultNamespace.equals(namespace) && !"".equals(namespace)) {
            throw new XMLStreamException("Not default namespace");
        }
        closeStart();

        try {
            // The name is pushed before anything is written, so writeEndElement can pop it for the
            // end tag or '/>'.
            stack.push(local);
            if (isPrettyPrint) {
                indent();
                tabs++;
            }
            out.append("<").append(local);
            // The xmlns declaration goes only on an element opened while no other is open, that
            // is, the outermost one.
            if (stack.size() == 1 && defaultNamespace != null) {
                out.append(" xmlns=\"").append(defaultNamespace).append("\"");
            }
            openStart = true;

        } catch (IOException e) {
            throw new XMLStreamException(e);
        }
    }

    private void closeStart() throws XMLStreamException {
        // Called before any content so a pending start tag gets its '>'. It does nothing when no
        // tag is pending, which makes repeated calls harmless.
        if (openStart) {
            try {
                out.append(">");
                if (isPrettyPrint) {
                    newline();
                }
                openStart = false;
            } catch (IOException e) {
                throw new XMLStreamException(e);
            }
        }
    }

    public void writeCharacters(String chars) throws XMLStreamException {
        closeStart();
        addEscaped(chars);
    }

    public void writeAttribute(String nameSpace, String localPart, String value) throws XMLStreamException {
        if (!openStart) {
            throw new XMLStreamException("Element not opened");
        }
        try {

            // Only localPart is written, and the namespace argument does not appear in the output.
            out.append(" ").append(localPart).append("=\"");
            addEscapedAttribute(value);
            out.append("\"");

        } catch (IOException e) {
            throw new XMLStreamException(e);
        }
    }

    public void writeAttribute(String localPart, String value) throws XMLStreamException {
        writeAttribute(defaultNamespace, localPart, value);
    }

    /**
     * Values are written inside double quotes, so the double quote is escaped along with &, < and
     * >. For example, the value a"b&c is written as a&quot;b&amp;c.
     */
    private void addEscapedAttribute(String value) throws XMLStreamException {
        try {
            for (int i = 0; i < value.length(); i++) {
                char c = value.charAt(i);
                switch (c) {
                    case '&':
                        out.append("&amp;");
                        break;
                    case '<':
                        out.append("&lt;");
                        break;
                    case '>':
                        out.append("&gt;");
                        break;
                    case '"':
                        out.append("&quot;");
                        break;
                    default:
                        out.append(c);
                }
            }
        } catch (IOException e) {
            throw new XMLStreamException(e);
        }

    }

    /**
     * Text content escapes &, < and > but leaves quotes as they are.
     */
    private void addEscaped(String value) throws XMLStreamException {
        try {
            for (int i = 0; i < value.length(); i++) {
                char c = value.charAt(i);
                switch (c) {
                    case '&':
                        out.append("&amp;");
                        break;
                    case '<':
                        out.append("&lt;");
                        break;
                    case '>':
                        out.append("&gt;");
                        break;
                    default:
                        out.append(c);
                }
            }
        } catch (IOException e) {
            throw new XMLStreamException(e);
        }
    }

    public void writeEndElement() throws XMLStreamException {
        try {
            if (isPrettyPrint) {
                // Depth drops before the end tag is indented, so the end tag lines up with its
                // start tag.
                tabs--;
            }
            // Nothing was written since the start tag, so the element is closed as empty. With
            // PRETTY_PRINT, starting a, starting b and ending both gives <a>, a newline, a tab and
            // <b/>, a newline, then </a> and a newline.
            if (openStart) {
                out.append("/>");
                stack.pop();
                openStart = false;
            } else {
                closeStart();
                if (isPrettyPrint) {
                    indent();
                }

                out.append("</").append(stack.pop()).append(">");
            }
            if (isPrettyPrint) {
                newline();
            }

        } catch (IOException e) {
            throw new XMLStreamException(e);
        }
    }
}
