/*
 * Exercises the DeployerDialog subclasses directly, without the add-in. Helpers build a temporary
 * application directory holding its descriptor, write small jars whose content is their own name,
 * and poll the shown windows for a component of a given type. The shared scenario deploys one
 * selected jar, deploys all, undeploys a row and checks both the table and the descriptor; the EJB
 * test also adds a jar through the file chooser, and another test checks that a directory without
 * a descriptor shows an error box and leaves the buttons disabled.
 */
package com.ixnodor.deploy.java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnodor.deploy.java.orion.EJBDeployerDialog;
import com.ixnodor.deploy.java.volante.VolanteDeployerDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DeployerDialogTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A new application directory whose META-INF holds the descriptor. */
	public static File applicationDir(TemporaryFolder tmp, String descriptor, String xml) throws Exception {
		File dir = tmp.newFolder();
		// Both engines look for their descriptor under META-INF.
		new File(dir, "META-INF").mkdir();
		Files.writeString(new File(dir, "META-INF/" + descriptor).toPath(), xml);
		return dir;
	}

	static String jar(TemporaryFolder tmp, String name) throws Exception {
		// Each jar gets its own folder so equal names never clash; its content is its name, e.g.
		// b.jar holds the text b.jar, which the copy check reads back.
		File jar = new File(tmp.newFolder(), name);
		Files.write(jar.toPath(), name.getBytes());
		return jar.getPath();
	}

	/** Waits for a shown window holding a component of the type, and gives that component. */
	static <T> T await(Class<T> type) throws InterruptedException {
		// Checks at once, then up to 99 more times after 100 ms sleeps, about ten seconds in all,
		// before failing.
		for (int tries = 0; tries < 100; tries++, Thread.sleep(100)) {
			for (Window window : Window.getWindows()) {
				T found = window.isShowing() ? find(window, type) : null;
				if (found != null)
					return found;
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	/**
	 * Depth-first: the component itself, then each child in order; a non-container has no children
	 * to search.
	 */
	static <T> T find(Component c, Class<T> type) {
		if (type.isInstance(c))
			return type.cast(c);
		for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0]) {
			T found = find(child, type);
			if (found != null)
				return found;
		}
		return null;
	}

	static List<String> deployed(DeployerDialog dialog) {
		List<String> names = new ArrayList<>();
		for (int row = 0; row < dialog.jarsDepTbl.getRowCount(); row++)
			names.add((String) dialog.jarsDepTbl.getValueAt(row, 0));
		return names;
	}

	/** Deploy of the selected second jar, Deploy All, then UnDeploy of the first deployed row. */
	static void deployAndUndeploy(DeployerDialog dialog, File app, File descriptor, String a, String b) throws Exception {
		dialog.setApplicationDirectory(app.getPath());
		dialog.setAvailableJars(new String[] {a, b});
		// With the directory set but no available row selected, Deploy is disabled.
		assertFalse(dialog.deployBtn.isEnabled());
		// Row 1 is the second jar, so only b.jar is deployed first.
		dialog.jarsAvlTbl.setRowSelectionInterval(1, 1);
		dialog.deployBtn.doClick();
		assertEquals(List.of("b.jar"), deployed(dialog));
		assertEquals("b.jar", Files.readString(new File(app, "b.jar").toPath()));
		dialog.depAllBtn.doClick();
		// Deploy All keeps b.jar first and appends a.jar, since the engine adds modules only for
		// names not yet listed.
		assertEquals(List.of("b.jar", "a.jar"), deployed(dialog));
		dialog.jarsDepTbl.setRowSelectionInterval(0, 0);
		// Row 0 is b.jar; after undeploy and refresh only a.jar remains and the descriptor no
		// longer names b.jar.
		dialog.undepBtn.doClick();
		dialog.refreshBtn.doClick();
		assertEquals(List.of("a.jar"), deployed(dialog));
		String xml = Files.readString(descriptor.toPath());
		assertTrue(xml, xml.contains("a.jar") && !xml.contains("b.jar"));
	}

	@Test
	public void ejbDialogDeploysDeploysAllUndeploysAndAdds() throws Exception {
		File app = applicationDir(tmp, "application.xml", "<application><display-name>app</display-name></application>");
		DeployerDialog dialog = new EJBDeployerDialog(null);
		deployAndUndeploy(dialog, app, new File(app, "META-INF/application.xml"), jar(tmp, "a.jar"), jar(tmp, "b.jar"));

		File c = new File(jar(tmp, "c.jar"));
		// Add opens a file chooser; invokeLater keeps the test thread free to find it.
		SwingUtilities.invokeLater(dialog.addBtn::doClick);
		JFileChooser chooser = await(JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFiles(new File[] {c});
			chooser.approveSelection();
		});
		// Lets the events queued by the approval run before the table is read.
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals(List.of("a.jar", "c.jar"), deployed(dialog));
	}

	@Test
	public void volanteDialogDeploysAndUndeploys() throws Exception {
		File app = applicationDir(tmp, "volante-application.xml", "<volante-application></volante-application>");
		DeployerDialog dialog = new VolanteDeployerDialog(null);
		deployAndUndeploy(dialog, app, new File(app, "META-INF/volante-application.xml"), jar(tmp, "a.jar"), jar(tmp, "b.jar"));
	}

	@Test
	public void directoryWithoutDescriptorShowsErrorBoxAndLeavesButtonsDisabled() throws Exception {
		File app = applicationDir(tmp, "application.xml", "<application><module><ejb>a.jar</ejb></module></application>");
		DeployerDialog dialog = new EJBDeployerDialog(null);
		// With no directory set yet, Deploy stays disabled even with a row selected.
		dialog.setAvailableJars(new String[] {"a.jar"});
		dialog.jarsAvlTbl.setRowSelectionInterval(0, 0);
		assertFalse(dialog.deployBtn.isEnabled());
		dialog.setApplicationDirectory(app.getPath());
		assertTrue(dialog.depAllBtn.isEnabled());

		// The temporary root has no META-INF descriptor, so connecting fails; invokeLater is
		// needed because the modal error box would block the test thread.
		SwingUtilities.invokeLater(() -> dialog.setApplicationDirectory(tmp.getRoot().getPath()));
		JOptionPane box = await(JOptionPane.class);
		assertTrue(box.getMessage().toString().startsWith("Error locating application"));
		SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(box).dispose());
		SwingUtilities.invokeAndWait(() -> {});
		// A deployed row is still present to select, yet Deploy All, Add and UnDeploy all stay off
		// after the failed connection.
		dialog.jarsDepTbl.setRowSelectionInterval(0, 0);
		assertFalse(dialog.depAllBtn.isEnabled() || dialog.addBtn.isEnabled() || dialog.undepBtn.isEnabled());
	}
}
