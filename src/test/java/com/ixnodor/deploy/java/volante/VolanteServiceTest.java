/*
 * Runs the Volante engine as a standalone RMI service and drives it through a client stub. The
 * test writes the properties file naming the application directory into a service folder, points
 * user.dir at that folder, creates a registry and calls VolanteDeployerImpl.main. It then deploys,
 * lists and undeploys one jar through the registry name, checking the copied bytes, the listed
 * name and date, and the descriptor entry. The finally block restores user.dir and unexports the
 * registry so that port 1099 is free again.
 */
package com.ixnodor.deploy.java.volante;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixnodor.deploy.java.DeployerDialog;
import com.ixnodor.deploy.java.DeployerDialogTest;
import com.ixnodor.deploy.java.JarDetails;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VolanteServiceTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void serviceStartedByMainServesAClientThroughTheRegistry() throws Exception {
		File app = DeployerDialogTest.applicationDir(tmp, "volante-application.xml", "<volante-application></volante-application>");
		File service = tmp.newFolder("service");
		Properties props = new Properties();
		props.setProperty(DeployerDialog.appPathStr, app.getPath());
		try (FileOutputStream out = new FileOutputStream(new File(service, DeployerDialog.configFile))) {
			props.store(out, null);
		}
		File jar = tmp.newFile("x.jar");
		Files.writeString(jar.toPath(), "jar");

		// The registry runs inside this JVM on the default RMI port 1099.
		Registry registry = LocateRegistry.createRegistry(1099);
		String userDir = System.getProperty("user.dir");
		try {
			System.setProperty("user.dir", service.getPath());
			VolanteDeployerImpl.main(new String[0]);

			VolanteDeployerClientStub client = new VolanteDeployerClientStub("rmi://localhost/TPlusRuntimeDeployer");
			client.deploy(new String[] {jar.getPath()});
			assertEquals("jar", Files.readString(new File(app, "x.jar").toPath()));
			List jars = client.getDeployedJars();
			JarDetails details = (JarDetails) jars.get(0);
			assertEquals("x.jar", details.getJarName());
			// The listed date must equal the copied file's modification time in milliseconds.
			assertEquals(new File(app, "x.jar").lastModified(), details.getLastModifiedDate().getTime());
			assertTrue(Files.readString(new File(app, "META-INF/volante-application.xml").toPath()).contains("<location>x.jar</location>"));
			client.undeploy(new String[] {"x.jar"});
			// Undeploying the only jar leaves the list empty.
			assertTrue(client.getDeployedJars().isEmpty());
		} finally {
			System.setProperty("user.dir", userDir);
			UnicastRemoteObject.unexportObject(registry, true);
		}
	}
}
