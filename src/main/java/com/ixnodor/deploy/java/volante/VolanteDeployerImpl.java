/*
 * Keeps META-INF/volante-application.xml as a DOM tree in memory and serves deploy, undeploy and
 * listing requests against it, locally or as an RMI remote object. The constructor parses the
 * descriptor once. After that the tree in doc is the working copy, and the file is rewritten from
 * it only at the end of each deploy or undeploy. Deploy writes each jar into the canonical
 * application directory and adds a module entry unless an equal JarDetails is already listed;
 * undeploy removes entries by jar name but leaves the files on disk. The public operations are
 * synchronized, so calls on one instance run one at a time over the shared tree.
 */
package com.ixnodor.deploy.java.volante;

import com.ixnodor.deploy.java.Deployer;
import com.ixnodor.deploy.java.DeploymentException;
import com.ixnodor.deploy.java.JarDetails;
import com.ixnodor.deploy.java.ServerInitializationException;
import com.ixnodor.transform.util.log.Log;
import com.ixnodor.transform.util.log.LogFactory;
import com.ixnodor.transform.util.xml.DOM2XML;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class VolanteDeployerImpl extends UnicastRemoteObject implements Deployer {

    protected static final Log log = LogFactory.getLog("com.ixnodor.transform.deploy.java.tplusruntime");

    String xmlfile;

    String relativeEjbJarPath;

    /**
     * Canonical form of applicationPath; jars are written here, and every location is resolved
     * against it through JarDetails.
     */
    String ejbjarPath;

    String applicationPath;

    /**
     * Set by parseXmlFile during construction, then mutated in place by deploy and undeploy.
     */
    Document doc = null;

    public static final String APPLICATION_TAG = "volante-application";

    public static final String MODULE_TAG = "module";

    public static final String LOCATION_TAG = "location";

    public VolanteDeployerImpl(Properties sp)
            throws ServerInitializationException, RemoteException {
        try {
            // The directory comes from the ApplicationPath property and must contain
            // META-INF/volante-application.xml, or parsing fails with an IOException that is
            // reported below.
            applicationPath = sp.getProperty("ApplicationPath");
            File f = new File(applicationPath);
            ejbjarPath = f.getCanonicalPath();
            xmlfile = applicationPath + File.separator
                    + "META-INF" + File.separator + "volante-application.xml";
            parseXmlFile(xmlfile);
        } catch (ParserConfigurationException pce) {
            // Parser, SAX and I/O failures each become a ServerInitializationException carrying
            // only the cause's message.
            throw new ServerInitializationException("Exception during deployer startup : "
                    + pce.getMessage());
        } catch (SAXException se) {
            throw new ServerInitializationException("Exception during deployer startup : "
                    + se.getMessage());
        } catch (IOException ioe) {
            throw new ServerInitializationException("Exception during deployer startup : "
                    + ioe.getMessage());
        }
    }

    void parseXmlFile(String xmlfile)
            throws IOException, ParserConfigurationException, SAXException {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // do not resolve external entities from the application descriptor
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        DocumentBuilder db = dbf.newDocumentBuilder();
        doc = db.parse(new InputSource(new FileReader(new File(xmlfile))));
        // normalize merges adjacent text nodes, so each location's text is read later as the
        // single first child of its element.
        doc.getDocumentElement().normalize();
    }

    public synchronized void deploy(byte[][] filebytes, String[] filenames)
            throws RemoteException, DeploymentException {
        try {
            // filebytes and filenames pair by index, so filebytes needs at least filenames.length
            // entries. The descriptor is written once, after the loop. If a copy fails partway,
            // earlier jars stay on disk and in doc, but the file keeps its old content until a
            // later deploy or undeploy writes it.
            for (int i = 0; i < filenames.length; i++) {
                copyToApplicationLocation(filebytes[i], filenames[i]);
                updateApplicationModule(filenames[i]);
            }
            writeToApplicationXml();
        } catch (IOException ioe) {
            log.warn("Server Exception while deploying : " + ioe.getMessage());
            throw new DeploymentException("Server Exception while deploying : "
                    + ioe.getMessage());
        }
    }

    void copyToApplicationLocation(byte[] filecontent, String filename)
            throws DeploymentException {
        try {
            String filepath = ejbjarPath + File.separator + filename;
            File f = new File(filepath);
            // Example: with ejbjarPath "/apps/x", "a.jar" gives "/apps/x/a.jar" and passes.
            // "../x2/a.jar" gives "/apps/x2/a.jar" and fails, because basePath ends in a
            // separator; the bare prefix "/apps/x" would have matched it.
            String basePath = ejbjarPath.endsWith(File.separator)
                    ? ejbjarPath : ejbjarPath + File.separator;
            // Names that resolve outside the application directory are rejected before any file is
            // opened.
            if (!f.getCanonicalPath().startsWith(basePath)) {
                log.warn("Server Exception while copying "
                        + filename + " to deployment location : invalid file name");
                throw new DeploymentException("Server Exception while copying "
                        + filename + " to deployment location : invalid file name");
            }
            // An existing jar with the same name is overwritten.
            FileOutputStream fout = new FileOutputStream(f);
            fout.write(filecontent);
            fout.close();
        } catch (IOException ioe) {
            log.warn("Server Exception while copying "
                    + filename + " to deployment location : " + ioe.getMessage());
            throw new DeploymentException("Server Exception while copying "
                    + filename + " to deployment location : " + ioe.getMessage());
        }
    }

    void updateApplicationModule(String filename)
            throws DeploymentException {
        try {
            // Redeploying a jar already listed replaces its file but adds no second module entry.
            if (!checkDeployed(filename)) {
                addModule(filename);
            }
        } catch (DOMException de) {
            log.warn("Server Exception while deploying "
                    + filename + " : " + de.getMessage());
            throw new DeploymentException("Server Exception while deploying "
                    + filename + " : " + de.getMessage());
        }
    }

    void addModule(String moduleLocation)
            throws DOMException {
        // The entry goes under the first volante-application element as module/location, with the
        // bare file name as its text.
        NodeList nl = doc.getElementsByTagName(APPLICATION_TAG);
        Node appnode = nl.item(0);
        Element modnode = doc.createElement(MODULE_TAG);
        Element locnode = doc.createElement(LOCATION_TAG);
        appnode.appendChild(modnode);
        modnode.appendChild(locnode);
        locnode.appendChild(doc.createTextNode(moduleLocation));
    }

    void writeToApplicationXml()
            throws IOException {
        // Serialises the whole tree and replaces the descriptor's content, since FileWriter
        // truncates the file on open.
        FileWriter fw = new FileWriter(xmlfile);
        StringBuffer sb = new StringBuffer();
        DOM2XML.convertDocToXml(doc, sb);
        fw.write(sb.toString());
        fw.flush();
        fw.close();
    }

    boolean checkDeployed(String filename) {
        // Two jars count as the same when their JarDetails, both resolved against ejbjarPath, are
        // equal; modules without exactly one location element are skipped.
        JarDetails jd = JarDetails.getJarDetails(ejbjarPath, filename);
        NodeList nl = doc.getElementsByTagName(MODULE_TAG);
        for (int i = 0; i < nl.getLength(); i++) {
            Element node = (Element) nl.item(i);
            NodeList nl2 = node.getElementsByTagName(LOCATION_TAG);
            if (nl2.getLength() == 1) {
                String loc = nl2.item(0).getFirstChild().getNodeValue().trim();
                JarDetails jar = JarDetails.getJarDetails(ejbjarPath, loc);
                if (jar.equals(jd)) {
                    return true;
                }
            }
        }
        return false;
    }

    public synchronized void undeploy(String[] deployments)
            throws RemoteException, DeploymentException {
        for (int i = 0; i < deployments.length; i++) {
            try {
                String filename = deployments[i];
                // Each requested name removes at most the first module whose location resolves to
                // that jar name; names with no match are ignored.
                NodeList appnl = doc.getElementsByTagName(APPLICATION_TAG);
                Node appnode = appnl.item(0);

                NodeList nl = doc.getElementsByTagName(MODULE_TAG);
                for (int j = 0; j < nl.getLength(); j++) {
                    Element node = (Element) nl.item(j);
                    NodeList nl2 = node.getElementsByTagName(LOCATION_TAG);
                    if (nl2.getLength() == 1) {
                        String loc = nl2.item(0).getFirstChild().getNodeValue().trim();
                        JarDetails jar = JarDetails.getJarDetails(ejbjarPath, loc);
                        if (jar.getJarName().equals(filename)) {
                            // A module that is not a direct child of the application element makes
                            // removeChild throw a DOMException, handled below. Breaking at once
                            // avoids walking the live NodeList after it shrank.
                            appnode.removeChild(node);
                            break;
                        }
                    }
                }
            } catch (DOMException de) {
                log.warn("Server Exception while undeploying : "
                        + deployments[i] + " : " + de.getMessage());
                // Failing here skips the write below, so removals already made for earlier names
                // exist only in doc.
                throw new DeploymentException("Server Exception while undeploying : "
                        + deployments[i] + " : " + de.getMessage());
            }
        }
        try {
            // The jar files themselves stay on disk; only the descriptor changes.
            writeToApplicationXml();
        } catch (IOException ioe) {
            log.warn("Server Exception while undeploying : "
                    + ioe.getMessage());
            throw new DeploymentException("Server Exception while undeploying : "
                    + ioe.getMessage());
        }
    }

    public synchronized List getDeployedJars() throws RemoteException {
        // Holds one JarDetails per module with exactly one location, in document order.
        Vector v = new Vector();
        NodeList nl = doc.getElementsByTagName(MODULE_TAG);
        for (int i = 0; i < nl.getLength(); i++) {
            Element node = (Element) nl.item(i);
            NodeList nl2 = node.getElementsByTagName(LOCATION_TAG);
            if (nl2.getLength() == 1) {
                String loc = nl2.item(0).getFirstChild().getNodeValue().trim();
                JarDetails jar = JarDetails.getJarDetails(ejbjarPath, loc);
                v.add(jar);
            }
        }
        return v;
    }

    public static void main(String[] args) throws RemoteException {
        try {
            // Reads application.properties from the working directory, which must therefore set
            // ApplicationPath.
            FileInputStream fis = new FileInputStream(System.getProperty("user.dir")
                    + File.separator + "application.properties");
            Properties props = new Properties();
            props.load(fis);
            fis.close();
            // rebind replaces any object already bound under this name in the registry at Naming's
            // default host and port.
            Naming.rebind("TPlusRuntimeDeployer",
                    new VolanteDeployerImpl(props));
            log.info("Deployer Started");
        } catch (ServerInitializationException sie) {
            // Startup, URL and file errors print a trace and exit with status 0; a RemoteException
            // is rethrown instead.
            sie.printStackTrace();
            System.exit(0);
        } catch (MalformedURLException mal) {
            mal.printStackTrace();
            System.exit(0);
        } catch (RemoteException re) {
            re.printStackTrace();
            throw re;
        } catch (IOException ioe) {
            ioe.printStackTrace();
            System.exit(0);
        }
    }

}
