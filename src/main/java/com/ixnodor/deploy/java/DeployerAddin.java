package com.ixnodor.deploy.java;

import com.ixnodor.deploy.java.orion.EJBDeployerDialog;
import com.ixnodor.deploy.java.volante.VolanteDeployerDialog;
import com.ixnodor.transform.design.Cartridge;
import com.ixnodor.transform.design.ModuleInfo;
import com.ixnodor.transform.design.app.ext.IAddin;
import com.ixnodor.transform.design.app.ext.IApplication;
import com.ixnodor.transform.design.app.ext.IMainWindow;
import com.ixnodor.transform.design.app.ext.IMenuItemHandler;
import com.ixnodor.transform.util.HomeUtils;
import com.ixnodor.transform.util.IConfiguration;
import com.ixnodor.transform.util.ISection;

/**
 * Addin which registers the Deployer menus in the Transforms Designer.
 */
public class DeployerAddin implements IAddin {
	// External interfaces.
	IApplication app;
	IConfiguration config;

	String homeDir;
	
	/**
	 * These keys select the dialog in prepareDeployerDialog and the stored directory key in
	 * getApplicationDirectory, so their values must stay in step with both.
	 */
	private static final String EJB_SERVER = "local";
	private static final String VOLANTE_SERVER = "volante";
	private static final String OTHER_SERVER = "OtherServer";

	
	public DeployerAddin() {
		homeDir = HomeUtils.getHome("designer");
	}
	
	/**
	 * @see IAddin#init(IApplication)
	 */
	public boolean init(IApplication app) {
		this.app = app;
		config = app.getConfig();
		// Menus are added only when a main window exists. In command-line mode no UI is built, and
		// the menu handlers are never registered.
		if (!app.isCommandLineMode()) {
			initUI();
		}
		return true;
	}

	/**
	 * @see IAddin#exit(IApplication)
	 */
	public void exit(IApplication app) {
	}

	/**
	 * Initialize the User Interface of the Deployer.
	 * It adds the menus "EJB" and "Volante Allegro" to the Tools menu of the Transforms Designer
	 * each with sub menu "Deployer".
	 */
	private void initUI() {
		new DeployerAddinUI().addDeployerMenus(app.getMainWindow());
	}

	/**
	 * Returns the Cartridge for which the menu commands will be attributed to.
	 * If no cartridge is selected in the Windows Explorer then the commands
	 * will not be enabled
	 *
	 * @return Cartridge object
	 */
	Cartridge getActiveCartridge() {
		// This is null when no Cartridge or Cartridge ancestor is selected in the explorer.
		// Callers that dereference the result rely on the menu being disabled in that case.
		return (Cartridge) app.getMainWindow().getExplorerWindow().getSelectedElementAncestor(Cartridge.class);
	}

	/**
	 * Class which acts as a container for the User Interface generating methods and class's.
	 * It generates the Menu's, their Events associated with Tools menu of the Transforms Designer.
	 */
	class DeployerAddinUI {

		/**
		 * Generates the Menus "EJB" and "Volante Allegro", each with sub menu "Deployer" of the
		 * Transforms Designer.
		 *
		 * @param win - Handle to the IMainWindow for which the menu will be generated.
		 *
		 */
		private void addDeployerMenus(IMainWindow win) {
			String toolsMenu = "Tools";
			String deployerItem = "Deployer";

			// The separator goes into the Tools menu before the EJB entry is added, so it appears
			// above the Deployer item.
			win.addSeparator(toolsMenu);

			//Register option under "ejb" menu
			win.addMainMenu(
				"EJB",
				new IMenuItemHandler() {
				public void handleItem(String itemName) { showEJBDeployer(); }
				// This returns 1 when a Cartridge is selected and 0 otherwise, which drives
				// whether the Deployer item is enabled.
				public int updateItem(String itemName) { return (getActiveCartridge() != null ? 1 : 0); }
				public boolean onHelp(String itemName) { return false; }
			},
			toolsMenu,
			deployerItem);

			win.addMainMenu("Volante Allegro", new IMenuItemHandler() {
				public void handleItem(String itemName) { showVolanteAllegroDeployer(); }
				public int updateItem(String itemName) { return (getActiveCartridge() != null ? 1 : 0); }
				public boolean onHelp(String itemName) { return false; }
			}, toolsMenu, deployerItem);
		}

		/**
		 * Method which returns the Generated files names.
		 * @return Generated files paths as array of strings.
		 */
		private String [] getGeneratedFiles(){
			// This assumes a Cartridge is selected. getActiveCartridge returns null otherwise, and
			// this line would then throw.
			return ModuleInfo.toStringArray(getActiveCartridge().getCartridgeInfo().getGeneratedAssemblies(getPlatformName()));
		}
		
		private String getPlatformName(){
			// This name selects which generated assemblies of the Cartridge are offered in the
			// dialog.
			return "Java/EJB";
		}


		/**
		 * Displays the EJBDeployerDialog in case of EJB option is selected.
		 */
		private void showEJBDeployer() {
			// Building the dialog also connects to the deployer when a directory was already
			// stored.
			DeployerDialog ejbDeployer = prepareDeployerDialog(EJB_SERVER);
			if (ejbDeployer != null) {
				ejbDeployer.setAvailableJars(getGeneratedFiles());
				// The dialog is modal, so this call blocks until it closes. The directory written
				// next is whatever was left in the field at that point.
				ejbDeployer.setVisible(true);
				write(ejbDeployer.getApplicationDirectory(),"EJB.application.dir");
			}
		}

		/**
		 * Displays the VolanteDeployerDialog in case of Volante Allegro option is selected.
		 */
		private void showVolanteAllegroDeployer(){
			DeployerDialog volanteDeployer = prepareDeployerDialog(VOLANTE_SERVER);
			if (volanteDeployer != null) {	
				volanteDeployer.setAvailableJars(getGeneratedFiles());
				volanteDeployer.setVisible(true);
				write(volanteDeployer.getApplicationDirectory(),"volanteserver.application.dir");
			}
		}

		/**
		 * 
		 * <p>Method which returns the application root directory for which the EJBJars would have
		 * specified in the configuration of the Transforms Designer.
		 *
		 * @param serverOption - Type of the Server option name.
		 * @return actual application directory specified in the configuration
		 */
		private String getApplicationDirectory(String serverOption){
				String appDir = null;
				// Any option other than EJB_SERVER reads the volante key. An unset key yields "",
				// which setApplicationDirectory ignores, so no connection is attempted.
				ISection section  = config.getSection("DEPLOYER");
				if(serverOption.equals(EJB_SERVER))
					appDir = section.getKeyValue("EJB.application.dir","");
				else
					appDir = section.getKeyValue("volanteserver.application.dir","");
				return appDir;
		}
		
		/**
		 * <p>Method which will store the application root directory for which the EJBJars 
		 * Jars will be edited to the configuration of the
		 * Transforms Designer.
		 *
		 * @param appDir - application root directory type of the Target Server.
		 * @param prefName - Type of the Prefernce name. ("EJB.application.dir" or "volanteserver.application.dir").
		 */
		private void write(String appDir,String prefName){
			// config is set only in init, so nothing is stored before init has run.
			if (config == null)
       			return;
			ISection section  = config.getSection("DEPLOYER");
			section.addKeyValue(prefName,appDir);
		}

		/**
		 * Creates the Application Specific DeployerDialog.This method sets specifed
		 *  application root directory to the Dialog.
		 *
		 * @param serverOption - Type of the Target Server from which the Application
		 * Root Directory is to be retrived which will be set to the Dialog.
		 *
		 */
		private DeployerDialog prepareDeployerDialog(String serverOption){
			DeployerDialog dialog = null;
			// The stored directory is read before the dialog exists. It is applied right after
			// creation, which triggers the connection when it is non-empty.
			String appDir = getApplicationDirectory(serverOption);
			// Only EJB_SERVER and VOLANTE_SERVER map to a dialog class.
			if(serverOption.equals(EJB_SERVER)){
				dialog = new EJBDeployerDialog(app.getMainWindow().getFrameWindow());
			}
			else{
				if(serverOption.equals(VOLANTE_SERVER)){
					dialog =	new VolanteDeployerDialog(app.getMainWindow().getFrameWindow());
				}
			}
			dialog.setApplicationDirectory(appDir);
			return dialog;
		}

	}


}
