/*
 * Stand-in for the host designer program, which is not part of this project: a main window with a
 * Tools menu and an explorer tree holding one cartridge, an in-memory configuration, and the
 * loading of the Deployer add-in.
 */
package com.ixnodor.transform.design.app;

import com.ixnodor.transform.design.Cartridge;
import com.ixnodor.transform.design.CartridgeInfo;
import com.ixnodor.transform.design.ModuleInfo;
import com.ixnodor.transform.design.app.ext.IAddin;
import com.ixnodor.transform.design.app.ext.IApplication;
import com.ixnodor.transform.design.app.ext.IExplorerWindow;
import com.ixnodor.transform.design.app.ext.IMainWindow;
import com.ixnodor.transform.design.app.ext.IMenuItemHandler;
import com.ixnodor.transform.util.IConfiguration;
import com.ixnodor.transform.util.ISection;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class DesignerStandIn implements IApplication, IMainWindow, IExplorerWindow, IConfiguration {
	boolean commandLineMode;
	JFrame frame = new JFrame("Designer (stand-in)");
	JTree explorer;
	Map<String, Section> sections = new HashMap<>();

	/** The cartridge generates the given jar paths as its Java/EJB assemblies. */
	public DesignerStandIn(boolean commandLineMode, String[] jars) {
		this.commandLineMode = commandLineMode;
		CartridgeInfo info = new CartridgeInfo();
		DefaultMutableTreeNode cartridgeNode = new DefaultMutableTreeNode(new Cartridge("Cartridge", info));
		for (String jar : jars) {
			info.addGeneratedAssembly("Java/EJB", new ModuleInfo(jar));
			cartridgeNode.add(new DefaultMutableTreeNode(new File(jar).getName()));
		}
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Project");
		root.add(cartridgeNode);
		explorer = new JTree(root);
		frame.setJMenuBar(new JMenuBar());
		frame.getJMenuBar().add(new JMenu("Tools"));
		frame.add(new JScrollPane(explorer));
		frame.setSize(400, 300);
	}

	/** Builds the designer and loads the add-in into it, as the host does. */
	public static DesignerStandIn start(boolean commandLineMode, String[] jars) throws ReflectiveOperationException {
		final DesignerStandIn designer = new DesignerStandIn(commandLineMode, jars);
		final IAddin addin = (IAddin) Class.forName("com.ixnodor.deploy.java.DeployerAddin").getDeclaredConstructor().newInstance();
		addin.init(designer);
		designer.frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				addin.exit(designer);
			}
		});
		return designer;
	}

	public static void main(String[] args) throws ReflectiveOperationException {
		DesignerStandIn designer = start(false, args);
		designer.frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		designer.frame.setVisible(true);
	}

	public IConfiguration getConfig() {
		return this;
	}

	public boolean isCommandLineMode() {
		return commandLineMode;
	}

	public IMainWindow getMainWindow() {
		return this;
	}

	public ISection getSection(String name) {
		return sections.computeIfAbsent(name, n -> new Section());
	}

	JMenu getMenu(String name) {
		JMenuBar bar = frame.getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			if (bar.getMenu(i).getText().equals(name))
				return bar.getMenu(i);
		}
		return bar.add(new JMenu(name));
	}

	public void addSeparator(String menu) {
		getMenu(menu).addSeparator();
	}

	/** The item is enabled, each time its menu opens, when the handler's updateItem gives non-zero. */
	public void addMainMenu(String menu, final IMenuItemHandler handler, String parentMenu, final String item) {
		JMenu subMenu = new JMenu(menu);
		final JMenuItem menuItem = subMenu.add(item);
		menuItem.addActionListener(e -> handler.handleItem(item));
		subMenu.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {
				menuItem.setEnabled(handler.updateItem(item) != 0);
			}

			public void menuDeselected(MenuEvent e) {
			}

			public void menuCanceled(MenuEvent e) {
			}
		});
		getMenu(parentMenu).add(subMenu);
	}

	public IExplorerWindow getExplorerWindow() {
		return this;
	}

	public Frame getFrameWindow() {
		return frame;
	}

	public Object getSelectedElementAncestor(Class type) {
		if (explorer.getSelectionPath() == null)
			return null;
		for (TreeNode node = (TreeNode) explorer.getSelectionPath().getLastPathComponent(); node != null; node = node.getParent()) {
			Object element = ((DefaultMutableTreeNode) node).getUserObject();
			if (type.isInstance(element))
				return element;
		}
		return null;
	}

	/** A configuration section held in memory. */
	static class Section extends Properties implements ISection {
		public String getKeyValue(String key, String defaultValue) {
			return getProperty(key, defaultValue);
		}

		public void addKeyValue(String key, String value) {
			setProperty(key, value);
		}
	}
}
