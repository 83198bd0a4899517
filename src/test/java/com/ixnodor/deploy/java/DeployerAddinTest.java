/*
 * Loads the Deployer add-in into DesignerStandIn and drives it through Swing. One test checks that
 * each Deployer menu item is enabled only while the explorer selection lies inside the cartridge,
 * and that command-line mode adds nothing to Tools. Two tests open each server's dialog from the
 * menu, check the generated and deployed jar tables, switch the application directory, and check
 * that closing stores the new directory in the DEPLOYER section.
 */
package com.ixnodor.deploy.java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnodor.transform.design.app.DesignerStandIn;
import com.ixnodor.transform.util.ISection;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DeployerAddinTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static JMenu tools(DesignerStandIn designer) {
		return ((JFrame) designer.getFrameWindow()).getJMenuBar().getMenu(0);
	}

	/** The Deployer item of the Tools submenu, updated as when that submenu opens. */
	static JMenuItem deployerItem(DesignerStandIn designer, String menu) {
		for (int i = 0; i < tools(designer).getItemCount(); i++) {
			JMenu subMenu = (JMenu) tools(designer).getItem(i);
			if (subMenu != null && subMenu.getText().equals(menu)) {
				subMenu.setSelected(true);
				subMenu.setSelected(false);
				assertEquals("Deployer", subMenu.getItem(0).getText());
				return subMenu.getItem(0);
			}
		}
		throw new AssertionError("no Tools > " + menu);
	}

	static JTree explorer(DesignerStandIn designer) {
		return DeployerDialogTest.find(((JFrame) designer.getFrameWindow()).getContentPane(), JTree.class);
	}

	@Test
	public void deployerMenusAreEnabledWhileACartridgeIsSelected() throws Exception {
		DesignerStandIn designer = DesignerStandIn.start(false, new String[] {"a.jar"});
		// The add-in puts a separator first in Tools.
		assertTrue(tools(designer).getMenuComponent(0) instanceof JPopupMenu.Separator);
		JTree explorer = explorer(designer);
		for (String menu : new String[] {"EJB", "Volante Allegro"}) {
			assertFalse(deployerItem(designer, menu).isEnabled());
			// Row 0 is the project root, outside the cartridge; row 1 is the cartridge, and
			// expanding it makes row 2 its first jar node.
			explorer.expandRow(1);
			explorer.setSelectionRow(2);
			assertTrue(deployerItem(designer, menu).isEnabled());
			explorer.setSelectionRow(0);
			assertFalse(deployerItem(designer, menu).isEnabled());
			explorer.clearSelection();
		}

		// In command-line mode the add-in adds nothing to Tools.
		assertEquals(0, tools(DesignerStandIn.start(true, new String[0])).getMenuComponentCount());
	}

	/**
	 * Opens Tools > menu > Deployer with the stored directory, chooses another and closes:
	 * the dialog lists the generated and the deployed jars, and the new directory is stored.
	 */
	void openChooseAndClose(String menu, String key, String descriptor, String xml) throws Exception {
		// The two directories differ only in the listed jar, so the deployed table shows which one
		// the dialog is connected to.
		File app = DeployerDialogTest.applicationDir(tmp, descriptor, xml);
		File other = DeployerDialogTest.applicationDir(tmp, descriptor, xml.replace("old.jar", "other.jar"));
		DesignerStandIn designer = DesignerStandIn.start(false, new String[] {DeployerDialogTest.jar(tmp, "gen.jar")});
		ISection section = designer.getConfig().getSection("DEPLOYER");
		section.addKeyValue(key, app.getPath());
		// Row 1 selects the still-collapsed cartridge node, which enables the Deployer item.
		explorer(designer).setSelectionRow(1);

		JMenuItem item = deployerItem(designer, menu);
		// invokeLater keeps the test thread free to poll for the dialog while the click runs on
		// the event thread.
		SwingUtilities.invokeLater(item::doClick);
		DeployerDialog dialog = DeployerDialogTest.await(DeployerDialog.class);
		assertEquals(1, dialog.jarsAvlTbl.getRowCount());
		assertTrue(((String) dialog.jarsAvlTbl.getValueAt(0, 0)).endsWith("gen.jar"));
		assertEquals("old.jar", dialog.jarsDepTbl.getValueAt(0, 0));
		// Changing the directory reconnects, so the deployed table now lists other.jar.
		SwingUtilities.invokeAndWait(() -> dialog.setApplicationDirectory(other.getPath()));
		assertEquals("other.jar", dialog.jarsDepTbl.getValueAt(0, 0));
		SwingUtilities.invokeAndWait(dialog.cancelBtn::doClick);
		// The empty task runs only after events queued by the cancel, so the stored value is read
		// after they finish.
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals(other.getPath(), section.getKeyValue(key, ""));
	}

	@Test
	public void ejbDeployerOpensConnectedAndStoresTheDirectory() throws Exception {
		openChooseAndClose("EJB", "EJB.application.dir", "application.xml",
				"<application><module><ejb>old.jar</ejb></module></application>");
	}

	@Test
	public void volanteDeployerOpensConnectedAndStoresTheDirectory() throws Exception {
		openChooseAndClose("Volante Allegro", "volanteserver.application.dir", "volante-application.xml",
				"<volante-application><module><location>old.jar</location></module></volante-application>");
	}
}
