/*
 * Orion deployment engine working on the local file system. The constructor canonicalizes the
 * application directory and parses META-INF/application.xml into one DOM that all later calls
 * share. deploy writes each jar's bytes into that directory and adds a module/ejb element for any
 * name not yet listed; undeploy removes matching modules but leaves the jar files. Both end by
 * serializing the whole DOM back over the descriptor, and the deployed list is built from the
 * DOM's ejb elements in document order.
 */
package com.ixnodor.deploy.java.orion;

import com.ixnodor.deploy.java.Deployer;
import com.ixnodor.deploy.java.DeployerDialog;
import com.ixnodor.deploy.java.DeploymentException;
import com.ixnodor.deploy.java.JarDetails;
import com.ixnodor.deploy.java.ServerInitializationException;
import com.ixnodor.transform.util.xml.DOM2XML;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Deployment Engine of the Orion Application Server. The jars are kept in the
 * Application Directory, and each is named by a <module><ejb>name.jar</ejb></module>
 * entry of its J2EE application descriptor, META-INF/application.xml.
 */
public class OrionDeployerImpl implements Deployer {

	public static final String MODULE_TAG = "module";

	public static final String EJB_TAG = "ejb";

	String applicationPath;

	File xmlfile;

	Document doc = null;

	public OrionDeployerImpl(Properties sp) throws ServerInitializationException {
		try {
			// A canonical path lets the prefix check in deploy compare like with like.
			applicationPath = new File(sp.getProperty(DeployerDialog.appPathStr)).getCanonicalPath();
			xmlfile = new File(applicationPath, "META-INF" + File.separator + "application.xml");
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// do not load the DTD nor resolve external entities from the application descriptor
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Parsing happens only here; a missing or malformed descriptor becomes
			// ServerInitializationException below.
			doc = dbf.newDocumentBuilder().parse(xmlfile);
		} catch (IOException | ParserConfigurationException | SAXException e) {
			throw new ServerInitializationException("Exception during deployer startup : " + e.getMessage());
		}
	}

	public void deploy(byte[][] jarsContent, String[] jars) throws DeploymentException {
		for (int i = 0; i < jars.length; i++) {
			try {
				File jar = new File(applicationPath, jars[i]);
				// Rejects names resolving outside the directory, e.g. ../escaped.jar canonicalizes
				// into the parent; the appended separator also rejects a sibling such as
				// /app2/x.jar when the directory is /app.
				if (!jar.getCanonicalPath().startsWith(applicationPath + File.separator))
					throw new DeploymentException("Exception while copying " + jars[i] + " : invalid file name");
				// An existing jar of the same name is overwritten.
				Files.write(jar.toPath(), jarsContent[i]);
			} catch (IOException ioe) {
				throw new DeploymentException("Exception while copying " + jars[i] + " : " + ioe.getMessage());
			}
			// Redeploying a listed jar only replaces its bytes, so no second module is added for
			// it.
			if (findModule(jars[i]) == null) {
				Element module = doc.createElement(MODULE_TAG);
				// Builds <module><ejb>name</ejb></module> and appends it as the last child of the
				// root element.
				module.appendChild(doc.createElement(EJB_TAG)).appendChild(doc.createTextNode(jars[i]));
				doc.getDocumentElement().appendChild(module);
			}
		}
		// Written once after the loop; if a jar fails, earlier DOM additions stay in memory and
		// reach the file on the next successful deploy or undeploy.
		writeToApplicationXml();
	}

	public void undeploy(String[] jars) throws DeploymentException {
		for (int i = 0; i < jars.length; i++) {
			Element module = findModule(jars[i]);
			// Names not listed are skipped; the jar file itself stays in the directory.
			if (module != null)
				module.getParentNode().removeChild(module);
		}
		writeToApplicationXml();
	}

	public List getDeployedJars() {
		Vector jars = new Vector();
		NodeList ejbs = doc.getElementsByTagName(EJB_TAG);
		for (int i = 0; i < ejbs.getLength(); i++)
			jars.add(JarDetails.getJarDetails(applicationPath, ejbs.item(i).getTextContent().trim()));
		return jars;
	}

	/**
	 * The module whose <ejb> names the jar, or null.
	 */
	Element findModule(String jarName) {
		List jars = getDeployedJars();
		// indexOf matches through JarDetails.equals; because the list keeps document order, the
		// index picks the same ejb element, e.g. a.jar as the second ejb gives index 1, and its
		// parent is the module.
		int index = jars.indexOf(JarDetails.getJarDetails(applicationPath, jarName));
		return index < 0 ? null : (Element) doc.getElementsByTagName(EJB_TAG).item(index).getParentNode();
	}

	void writeToApplicationXml() throws DeploymentException {
		StringBuffer sb = new StringBuffer();
		try {
			DOM2XML.convertDocToXml(doc, sb);
			// The whole document replaces the descriptor as UTF-8 text.
			Files.write(xmlfile.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException ioe) {
			throw new DeploymentException("Exception while writing " + xmlfile + " : " + ioe.getMessage());
		}
	}
}
