/*
 * Runs one set of rules against both deployment engines, each started through a constructor
 * reference: deploying the same jar twice yields one listed jar and one module in the descriptor,
 * a name that resolves outside the application directory is refused without the file being
 * written, and a directory lacking the descriptor fails to start.
 */
package com.ixnodor.deploy.java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.ixnodor.deploy.java.orion.OrionDeployerImpl;
import com.ixnodor.deploy.java.volante.VolanteDeployerImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EngineRulesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	interface Engine {
		Deployer start(Properties props) throws Exception;
	}

	/**
	 * The same jar deployed twice gives one module, a name leaving the directory is refused,
	 * and a directory without the descriptor does not start.
	 */
	void assertRules(String descriptor, String xml, Engine engine) throws Exception {
		File app = DeployerDialogTest.applicationDir(tmp, descriptor, xml);
		Properties props = new Properties();
		props.setProperty(DeployerDialog.appPathStr, app.getPath());
		Deployer deployer = engine.start(props);
		byte[][] content = {{1, 2}};
		deployer.deploy(content, new String[] {"a.jar"});
		deployer.deploy(content, new String[] {"a.jar"});
		assertEquals(1, deployer.getDeployedJars().size());
		// Splitting on <module> gives two pieces only when the text holds exactly one module, e.g.
		// x<module>y gives x and y.
		assertEquals(2, Files.readString(new File(app, "META-INF/" + descriptor).toPath()).split("<module>").length);

		try {
			deployer.deploy(content, new String[] {"../escaped.jar"});
			fail("a name leaving the directory is deployed");
		} catch (DeploymentException expected) {
			// The refused name would have landed in the parent of the application directory.
			assertFalse(new File(app.getParentFile(), "escaped.jar").exists());
		}

		// A fresh empty folder has no META-INF, so starting must throw
		// ServerInitializationException.
		props.setProperty(DeployerDialog.appPathStr, tmp.newFolder().getPath());
		try {
			engine.start(props);
			fail("started without " + descriptor);
		} catch (ServerInitializationException expected) {
		}
	}

	@Test
	public void orionEngineRules() throws Exception {
		assertRules("application.xml", "<application></application>", OrionDeployerImpl::new);
	}

	@Test
	public void volanteEngineRules() throws Exception {
		assertRules("volante-application.xml", "<volante-application></volante-application>", VolanteDeployerImpl::new);
	}
}
