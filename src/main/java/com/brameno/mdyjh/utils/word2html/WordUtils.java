/*
 * Each instance holds one BasicSet. word2html() picks the reader by the file's extension, builds
 * the whole page as a string and writes it as UTF-8 to <name>.html in the output folder. For .doc,
 * POI's converter builds a DOM, the pictures manager saves its pictures into the <name> folder and
 * links them, and a Transformer serializes the DOM as HTML. For .docx, document.xml is parsed with
 * namespaces on and walked by appendBlocks, which writes paragraphs as escaped text and tables as
 * rows and cells, so formatting and pictures are dropped.
 */
package com.brameno.mdyjh.utils.word2html;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.converter.WordToHtmlConverter;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Turns a Word file into an HTML page for the web view: .doc through POI's converter (pictures go
 * to a folder beside the page), .docx from its document.xml (paragraph text and tables).
 */
public class WordUtils {
    /**
     * WordprocessingML namespace; elements are matched by this URI plus their local name, so the
     * prefixes used in the file don't matter.
     */
    private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
    private final BasicSet set;

    private WordUtils(BasicSet set) {
        this.set = set;
    }

    public static WordUtils getInstance(BasicSet set) {
        return new WordUtils(set);
    }

    /**
     * @return the path of the page written, or null when the file can't be read
     */
    public String word2html() {
        File html = new File(set.outDir, set.name + ".html");
        try {
            String text;
            // Any other extension, including none, goes to the .doc reader.
            if (set.filePath.toLowerCase().endsWith(".docx")) {
                text = docx2html();
            } else {
                text = doc2html();
            }
            try (OutputStream out = new FileOutputStream(html)) {
                out.write(text.getBytes(StandardCharsets.UTF_8));
            }
            return html.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private String doc2html() throws Exception {
        final File pictures = new File(set.outDir, set.name);
        try (InputStream in = new FileInputStream(set.filePath)) {
            HWPFDocument word = new HWPFDocument(in);
            WordToHtmlConverter converter = new WordToHtmlConverter(
                    DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument());
            // Called by the converter for each picture. The returned path is what the page's img
            // points to; it is relative because the page and the picture folder both sit in
            // outDir.
            converter.setPicturesManager((content, type, suggestedName, widthInches, heightInches) -> {
                // The folder is made only when a picture appears, so a page without pictures
                // leaves no folder.
                pictures.mkdirs();
                try (OutputStream out = new FileOutputStream(new File(pictures, suggestedName))) {
                    out.write(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The link is returned even when saving failed, so such a picture shows as broken.
                return set.name + "/" + suggestedName;
            });
            converter.processDocument(word);
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.setOutputProperty(OutputKeys.METHOD, "html");
            java.io.StringWriter writer = new java.io.StringWriter();
            transformer.transform(new DOMSource(converter.getDocument()), new StreamResult(writer));
            return writer.toString();
        }
    }

    private String docx2html() throws Exception {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"/></head><body>");
        try (ZipFile zip = new ZipFile(set.filePath)) {
            ZipEntry entry = zip.getEntry("word/document.xml");
            if (entry == null) {
                throw new IllegalArgumentException("no word/document.xml");
            }
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Needed for getElementsByTagNameNS and getNamespaceURI to match W; without it they
            // find nothing.
            factory.setNamespaceAware(true);
            Document document;
            DocumentBuilder builder = factory.newDocumentBuilder();
            // A DTD or external entity the file names is read as empty, never from its address.
            builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            try (InputStream in = zip.getInputStream(entry)) {
                document = builder.parse(in);
            }
            NodeList bodies = document.getElementsByTagNameNS(W, "body");
            if (bodies.getLength() > 0) {
                // Only the first body is walked; a file without one gives an empty page.
                appendBlocks((Element) bodies.item(0), html);
            }
        }
        return html.append("</body></html>").toString();
    }

    private void appendBlocks(Element parent, StringBuilder html) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            // Only direct p and tbl children are written. Anything else here, including other w
            // elements such as section properties, is skipped along with everything it holds.
            if (!(node instanceof Element) || !W.equals(node.getNamespaceURI())) {
                continue;
            }
            Element element = (Element) node;
            if ("p".equals(element.getLocalName())) {
                html.append("<p>").append(escape(text(element))).append("</p>");
            } else if ("tbl".equals(element.getLocalName())) {
                html.append("<table border=\"1\" style=\"border-collapse:collapse\">");
                for (Element row : children(element, "tr")) {
                    html.append("<tr>");
                    for (Element cell : children(row, "tc")) {
                        html.append("<td>");
                        // A cell holds its own paragraphs and tables, so the walk recurses and
                        // nests tables as deep as the file does.
                        appendBlocks(cell, html);
                        html.append("</td>");
                    }
                    html.append("</tr>");
                }
                html.append("</table>");
            }
        }
    }

    private static java.util.List<Element> children(Element parent, String localName) {
        java.util.List<Element> list = new java.util.ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            // Matches by local name only, not by namespace, and only among direct children.
            if (node instanceof Element && localName.equals(node.getLocalName())) {
                list.add((Element) node);
            }
        }
        return list;
    }

    private static String text(Element paragraph) {
        StringBuilder text = new StringBuilder();
        // Every w element at any depth under the paragraph, in document order, so text inside
        // nested runs such as hyperlinks is kept.
        NodeList runs = paragraph.getElementsByTagNameNS(W, "*");
        for (int i = 0; i < runs.getLength(); i++) {
            Node node = runs.item(i);
            if ("t".equals(node.getLocalName())) {
                text.append(node.getTextContent());
            } else if ("tab".equals(node.getLocalName())) {
                text.append('\t');
            } else if ("br".equals(node.getLocalName())) {
                text.append('\n');
            }
        }
        return text.toString();
    }

    private static String escape(String text) {
        // & is replaced first so the entities added afterwards aren't escaped again; for example,
        // "a<b" becomes "a&lt;b", not "a&amp;lt;b".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\n", "<br/>");
    }
}
