/* Stand-in for the host's XML library: writes a DOM document with the JDK's transformer. */
package com.ixnodor.transform.util.xml;

import java.io.IOException;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;

public class DOM2XML {
	/** Appends the document, with its document type if it has one, to sb as XML. */
	public static void convertDocToXml(Document doc, StringBuffer sb) throws IOException {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			DocumentType doctype = doc.getDoctype();
			if (doctype != null && doctype.getSystemId() != null) {
				transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, doctype.getSystemId());
				if (doctype.getPublicId() != null)
					transformer.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, doctype.getPublicId());
			}
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(doc), new StreamResult(writer));
			sb.append(writer);
		} catch (TransformerException te) {
			throw new IOException(te.getMessage(), te);
		}
	}
}
