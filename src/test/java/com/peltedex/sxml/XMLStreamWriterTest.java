/*
 * JUnit tests for the stream writer. Every writer writes into one shared byte buffer, and
 * written() closes the writer, decodes the buffer as UTF-8 and then resets it, so one test can
 * produce several documents in turn. The tests compare exact output for escaping, namespaces and
 * encoding, read the results back with the reader, check failing calls, and show that pretty
 * printing is fixed when a writer is created.
 */
package com.peltedex.sxml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class XMLStreamWriterTest {

    /**
     * JUnit 4 makes a new test instance per test method, so each test starts with an empty buffer.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private XMLStreamWriter writer(XMLOutputFactory factory, String encoding) throws XMLStreamException {
        return factory.createXMLStreamWriter(out, encoding);
    }

    private String written(XMLStreamWriter writer) throws XMLStreamException {
        writer.close();
        String text = new String(out.toByteArray(), StandardCharsets.UTF_8);
        // Resetting empties the buffer, so the next writer in the same test starts from zero
        // bytes.
        out.reset();
        return text;
    }

    @Test
    public void writesDocumentAndReadsItBack() throws XMLStreamException {
        XMLStreamWriter writer = writer(XMLOutputFactory.newInstance(), "UTF-8");
        writer.writeStartDocument();
        // Setting the default namespace before the root start makes root carry xmlns="urn:d", and
        // item, in that namespace, is then written with no prefix.
        writer.setDefaultNamespace("urn:d");
        writer.writeStartElement("root");
        writer.writeAttribute("a", "\"<&>");
        writer.writeStartElement("urn:d", "item");
        writer.writeCharacters("1 < 2 & \"3\" > 0");
        writer.writeCData("<raw & \"x\">");
        writer.writeComment("c & <d>");
        // An empty namespace URI still yields a plain empty tag with no namespace declaration, and
        // reading back places it in urn:d.
        writer.writeStartElement("", "empty");
        writer.writeEndElement();
        writer.writeEndDocument();
        String xml = written(writer);
        // In the attribute, the quote, <, & and > are all escaped. In text, <, & and > are escaped
        // but quotes stay literal. CDATA and comment content are written raw.
        assertEquals("<?xml version='1.0' encoding='UTF-8' ?><root xmlns=\"urn:d\" a=\"&quot;&lt;&amp;&gt;\">"
                + "<item>1 &lt; 2 &amp; \"3\" &gt; 0<![CDATA[<raw & \"x\">]]><!--c & <d>--><empty/></item></root>",
                xml);

        // Reading the output back restores each original string, so the escaping round-trips.
        XMLStreamReader reader = XMLInputFactory.newInstance()
                .createXMLStreamReader(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        reader.next();
        reader.require(XMLStreamConstants.START_ELEMENT, "urn:d", "root");
        assertEquals("\"<&>", reader.getAttributeValue("", "a"));
        reader.next();
        reader.require(XMLStreamConstants.START_ELEMENT, "urn:d", "item");
        reader.next();
        assertEquals("1 < 2 & \"3\" > 0", reader.getText());
        reader.next();
        assertEquals("<raw & \"x\">", reader.getText());
        reader.next();
        assertEquals("c & <d>", reader.getText());
        reader.next();
        reader.require(XMLStreamConstants.START_ELEMENT, "urn:d", "empty");
    }

    @Test
    public void writesInItsEncoding() throws XMLStreamException {
        XMLStreamWriter writer = writer(XMLOutputFactory.newInstance(), "ISO-8859-1");
        writer.writeStartDocument();
        writer.writeStartElement("e");
        // In ISO-8859-1 this character is a single byte, and the expected bytes are built by
        // encoding the same string in that charset.
        writer.writeCharacters("\u00e9");
        writer.writeEndDocument();
        writer.close();
        byte[] bytes = out.toByteArray();
        assertArrayEquals("<?xml version='1.0' encoding='ISO-8859-1' ?><e>\u00e9</e>".getBytes(StandardCharsets.ISO_8859_1),
                bytes);
        XMLStreamReader reader = XMLInputFactory.newInstance().createXMLStreamReader(new ByteArrayInputStream(bytes));
        reader.next();
        // Reading the bytes back yields the character again, so the reader honours the declared
        // encoding.
        assertEquals("\u00e9", reader.getElementText());
    }

    @Test
    public void errorPaths() throws XMLStreamException {
        XMLStreamWriter writer = writer(XMLOutputFactory.newInstance(), "UTF-8");
        writer.writeStartElement("r");
        writer.writeCharacters("text");
        // An attribute written after character content in the same element fails.
        assertThrows(XMLStreamException.class, () -> writer.writeAttribute("a", "v"));

        writer.setDefaultNamespace("urn:d");
        // Once urn:d is the default namespace, starting an element in a namespace with no binding
        // fails.
        assertThrows(XMLStreamException.class, () -> writer.writeStartElement("urn:other", "x"));

        // An unknown encoding name fails when the writer is created, before anything is written.
        assertThrows(XMLStreamException.class, () -> writer(XMLOutputFactory.newInstance(), "no-such-encoding"));
    }

    @Test
    public void prettyPrintStaysWithItsWriter() throws XMLStreamException {
        XMLOutputFactory factory = XMLOutputFactory.newInstance();
        factory.setProperty(XMLOutputFactory.PRETTY_PRINT, true);
        XMLStreamWriter pretty = writer(factory, "UTF-8");
        // The property is switched off only after pretty was created, yet pretty still indents, so
        // each writer keeps the setting in force at its creation.
        factory.setProperty(XMLOutputFactory.PRETTY_PRINT, false);
        pretty.writeStartDocument();
        pretty.writeStartElement("root");
        pretty.writeStartElement("a");
        pretty.writeStartElement("b");
        pretty.writeEndDocument();
        // The expected output has a newline after the declaration, one tab per nesting depth, b
        // written as an empty tag because it has no content, and a trailing newline.
        assertEquals("<?xml version='1.0' encoding='UTF-8' ?>\n<root>\n\t<a>\n\t\t<b/>\n\t</a>\n</root>\n", written(pretty));

        XMLStreamWriter plain = writer(factory, "UTF-8");
        plain.writeStartElement("root");
        plain.writeStartElement("a");
        plain.writeEndDocument();
        assertEquals("<root><a/></root>", written(plain));
    }
}
