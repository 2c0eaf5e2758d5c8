/*
 * Builds a small XML document in memory with a pretty-printing writer and prints it. It then
 * parses the same bytes with a stream reader and prints one line per start element reached, with
 * its attributes and trimmed text. The writer must be closed before the buffer is read, so the
 * reader sees the complete document.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import com.peltedex.sxml.XMLInputFactory;
import com.peltedex.sxml.XMLOutputFactory;
import com.peltedex.sxml.XMLStreamConstants;
import com.peltedex.sxml.XMLStreamReader;
import com.peltedex.sxml.XMLStreamWriter;

/**
 * Writes a small document, prints it, then reads it back and prints each element.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        XMLOutputFactory outputFactory = XMLOutputFactory.newInstance();
        outputFactory.setProperty(XMLOutputFactory.PRETTY_PRINT, true);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        XMLStreamWriter writer = outputFactory.createXMLStreamWriter(bytes, "UTF-8");
        writer.writeStartDocument();
        writer.writeStartElement("library");
        writer.writeStartElement("book");
        writer.writeAttribute("id", "42");
        writer.writeStartElement("title");
        writer.writeCharacters("XML & Java");
        // No end-element calls are made, because writeEndDocument closes title, book and library,
        // which are all still open at this point.
        writer.writeEndDocument();
        writer.close();
        System.out.println(bytes.toString("UTF-8"));

        XMLStreamReader reader = XMLInputFactory.newInstance()
                .createXMLStreamReader(new ByteArrayInputStream(bytes.toByteArray()));
        while (reader.hasNext()) {
            // The result of next() is the new event's type, so only start elements are reported
            // and text, end and document events are skipped.
            if (reader.next() == XMLStreamConstants.START_ELEMENT) {
                StringBuilder line = new StringBuilder(reader.getLocalName());
                // The attributes are read by index, from zero up to getAttributeCount, while the
                // reader still sits on the start element.
                for (int i = 0; i < reader.getAttributeCount(); i++) {
                    line.append(' ').append(reader.getAttributeLocalName(i))
                            .append("=").append(reader.getAttributeValue(i));
                }
                System.out.println(line.append(": ").append(reader.getElementText().trim()));
            }
        }
    }
}
