/*
 * JUnit tests for the stream reader. Each test parses an inline string through the read helpers
 * and walks its events with expect, which asserts that hasNext holds, that next returns the wanted
 * type and, when a name is given, the local name. The tests cover event order, rejection of
 * malformed input, names and attributes, text access, require, and the coalescing and
 * namespace-awareness factory properties. The last test checks that an external entity's file
 * contents never reach element text.
 */
package com.peltedex.sxml;

import static com.peltedex.sxml.XMLStreamConstants.CDATA;
import static com.peltedex.sxml.XMLStreamConstants.CHARACTERS;
import static com.peltedex.sxml.XMLStreamConstants.COMMENT;
import static com.peltedex.sxml.XMLStreamConstants.END_DOCUMENT;
import static com.peltedex.sxml.XMLStreamConstants.END_ELEMENT;
import static com.peltedex.sxml.XMLStreamConstants.START_ELEMENT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

import org.junit.Test;

public class XMLStreamReaderTest {

    private static XMLStreamReader read(XMLInputFactory factory, String xml) throws XMLStreamException {
        // Encodes the string as UTF-8 bytes so the reader parses a byte stream, as it would a
        // file.
        return factory.createXMLStreamReader(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    private static XMLStreamReader read(String xml) throws XMLStreamException {
        return read(XMLInputFactory.newInstance(), xml);
    }

    private static void expect(XMLStreamReader reader, int type, String name) throws XMLStreamException {
        assertTrue(reader.hasNext());
        assertEquals(type, reader.next());
        // Callers pass null for events without a name, such as text, CDATA, comments and document
        // end.
        if (name != null) {
            assertEquals(name, reader.getLocalName());
        }
    }

    @Test
    public void walksDocumentInOrder() throws XMLStreamException {
        // The expected sequence has no event for the XML declaration or for the processing
        // instruction, while the self-closing empty element yields both a start and an end event.
        XMLStreamReader reader = read("<?xml version='1.0'?><root><a>text</a><![CDATA[c]]><!--note-->"
                + "<?pi data?><empty/></root>");
        expect(reader, START_ELEMENT, "root");
        expect(reader, START_ELEMENT, "a");
        expect(reader, CHARACTERS, null);
        expect(reader, END_ELEMENT, "a");
        expect(reader, CDATA, null);
        expect(reader, COMMENT, null);
        expect(reader, START_ELEMENT, "empty");
        expect(reader, END_ELEMENT, "empty");
        expect(reader, END_ELEMENT, "root");
        expect(reader, END_DOCUMENT, null);
        assertFalse(reader.hasNext());

        // A comment after the root element is still reported, before END_DOCUMENT.
        reader = read("<root/><!--after-->");
        expect(reader, START_ELEMENT, "root");
        expect(reader, END_ELEMENT, "root");
        expect(reader, COMMENT, null);
        expect(reader, END_DOCUMENT, null);
        assertFalse(reader.hasNext());
    }

    @Test
    public void malformedInputFails() {
        // The end tag for root arrives while a is still open, and the exception is expected from
        // creating the reader itself, before any call to next.
        assertThrows(XMLStreamException.class, () -> read("<root><a></root>"));
    }

    @Test
    public void namesAndAttributes() throws XMLStreamException {
        XMLStreamReader reader = read("<p:root xmlns:p='urn:p'><item id='7' name='n'/></p:root>");
        reader.next();
        assertEquals("root", reader.getLocalName());
        // The p prefix resolves to urn:p, and the QName carries that URI, not the prefix.
        assertEquals(new QName("urn:p", "root"), reader.getName());
        reader.next();
        assertEquals(2, reader.getAttributeCount());
        Map<String, String> attributes = new HashMap<>();
        // Attribute order is not asserted, so the values are compared through a map keyed by local
        // name.
        for (int i = 0; i < reader.getAttributeCount(); i++) {
            attributes.put(reader.getAttributeLocalName(i), reader.getAttributeValue(i));
        }
        assertEquals("7", attributes.get("id"));
        assertEquals("n", attributes.get("name"));
        // An empty namespace URI matches an unprefixed attribute, and an absent attribute gives
        // null, not an exception.
        assertEquals("7", reader.getAttributeValue("", "id"));
        assertNull(reader.getAttributeValue("", "missing"));
    }

    @Test
    public void text() throws XMLStreamException {
        XMLStreamReader reader = read("<r>t<![CDATA[<c>]]><!--m--><s>a<u>b</u></s></r>");
        reader.next();
        // On a start element there is no text, so hasText is false and getText throws
        // IllegalStateException.
        assertFalse(reader.hasText());
        assertThrows(IllegalStateException.class, reader::getText);
        expect(reader, CHARACTERS, null);
        assertTrue(reader.hasText());
        assertEquals("t", reader.getText());
        expect(reader, CDATA, null);
        // CDATA content comes back raw and without its markers, so "<c>" stays literal.
        assertEquals("<c>", reader.getText());
        expect(reader, COMMENT, null);
        assertEquals("m", reader.getText());
        expect(reader, START_ELEMENT, "s");
        // getElementText joins the text of nested children, "a" plus "b" giving "ab".
        assertEquals("ab", reader.getElementText());
    }

    @Test
    public void require() throws XMLStreamException {
        XMLStreamReader reader = read("<x:r xmlns:x='urn:x'/>");
        reader.next();
        reader.require(START_ELEMENT, "urn:x", "r");
        // Null namespace and name leave those parts unchecked, so only the event type must match.
        reader.require(START_ELEMENT, null, null);
        // A wrong local name fails, and so does a wrong event type even when the names match.
        assertThrows(XMLStreamException.class, () -> reader.require(START_ELEMENT, null, "other"));
        assertThrows(XMLStreamException.class, () -> reader.require(END_ELEMENT, "urn:x", "r"));
    }

    @Test
    public void coalescingStaysWithItsFactory() throws XMLStreamException {
        String xml = "<r>a<![CDATA[b]]></r>";
        XMLInputFactory coalescing = XMLInputFactory.newInstance();
        // With coalescing on, "a" and the CDATA "b" merge into a single CHARACTERS event "ab",
        // followed directly by END_ELEMENT.
        coalescing.setProperty(XMLInputFactory.IS_COALESCING, true);
        XMLStreamReader joined = read(coalescing, xml);
        joined.next();
        expect(joined, CHARACTERS, null);
        assertEquals("ab", joined.getText());
        expect(joined, END_ELEMENT, "r");

        // A reader from a fresh factory is unaffected by the other factory's setting and keeps the
        // text and the CDATA as separate events.
        XMLStreamReader apart = read(xml);
        apart.next();
        expect(apart, CHARACTERS, null);
        assertEquals("a", apart.getText());
        expect(apart, CDATA, null);
    }

    @Test
    public void namespaceAwarenessOff() throws XMLStreamException {
        XMLInputFactory factory = XMLInputFactory.newInstance();
        factory.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, false);
        XMLStreamReader reader = read(factory, "<r/>");
        reader.next();
        // With namespace awareness off, getLocalName is null, yet getName still carries "r" as its
        // local part.
        assertNull(reader.getLocalName());
        assertEquals("r", reader.getName().getLocalPart());
    }

    @Test
    public void unknownFeatureFails() {
        XMLInputFactory factory = XMLInputFactory.newInstance();
        // An unrecognised property name makes setProperty throw.
        assertThrows(RuntimeException.class, () -> factory.setProperty("urn:no-such-feature", true));
    }

    @Test
    public void externalEntityIsNotRead() throws Exception {
        // A temporary file holds a marker string, and the DOCTYPE declares an external entity
        // pointing at that file's URI.
        File secret = File.createTempFile("sxml", ".txt");
        secret.deleteOnExit();
        Files.write(secret.toPath(), "SECRET".getBytes(StandardCharsets.UTF_8));
        XMLStreamReader reader = read("<!DOCTYPE r [<!ENTITY ext SYSTEM '" + secret.toURI() + "'>]><r>[&ext;]</r>");
        reader.next();
        // The test passes whatever &ext; becomes, as long as the marker text is absent from the
        // element text.
        assertFalse(reader.getElementText().contains("SECRET"));
    }
}
