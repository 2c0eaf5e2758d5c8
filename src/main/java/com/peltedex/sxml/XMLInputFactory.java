/*
 * Builds stream readers over DOM: a namespace-aware DocumentBuilderFactory parses the whole input
 * stream into a Document, and XMLStreamReader then walks that Document. setProperty changes the
 * shared factory, so it affects only readers created after the call.
 */
package com.peltedex.sxml;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

@Deprecated
public class XMLInputFactory {
    public static final String _REV_ID_="$Revision: 240111 $";
    public static final String IS_COALESCING="iscoalescing";
    
    public static final String IS_NAMESPACE_AWARE="isnamespaceaware";
    
    public static final String IS_VALIDATING="isvalidating";
    private DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    
    public static XMLInputFactory newInstance(){
        return new XMLInputFactory();
    }
    private XMLInputFactory(){
        // Namespace awareness lets the reader report local names and namespace URIs. If
        // setProperty turns it off, the reader falls back to node names.
        factory.setNamespaceAware(true);
        // do not resolve external entities
        try {
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        } catch (ParserConfigurationException e) {
            // feature not supported by this parser
        }
        try {
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            // feature not supported by this parser
        }
    }
    /**
     * The encoding argument is not used, so this call behaves exactly like the one-argument form.
     */
    public XMLStreamReader createXMLStreamReader(InputStream in,String enc) throws XMLStreamException{
        return createXMLStreamReader(in);
    }
    public XMLStreamReader createXMLStreamReader(InputStream in) throws XMLStreamException{
        try {
            // Each call makes a fresh DocumentBuilder. Any failure, whether from parsing, I/O or
            // configuration, is wrapped in XMLStreamException.
            Document doc = factory.newDocumentBuilder().parse(in);
            return new XMLStreamReader(doc);
        } catch (Exception e) {
            throw new XMLStreamException(e);
        }
    }
    
    /**
     * Set property like configuration of this parser
     * @param key "iscoalescing", "isvalidating", "isnamespaceaware" or feature. see documentation for {@link DocumentBuilderFactory}
     */
    public void setProperty(String key, boolean b) {
        if(IS_COALESCING.equals(key)){
            factory.setCoalescing(b);
        }else if(IS_VALIDATING.equals(key)){
            factory.setValidating(b);
        }else if(IS_NAMESPACE_AWARE.equals(key)){
            factory.setNamespaceAware(b);
        }else{
            // Any other key is passed as a feature URI, and a feature the parser rejects surfaces
            // as an unchecked RuntimeException.
            try {
                factory.setFeature(key, b);
            } catch (ParserConfigurationException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
