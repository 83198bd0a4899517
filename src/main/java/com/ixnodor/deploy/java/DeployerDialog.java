/*
 * Modal Swing dialog with two tables, jars available for deployment and jars already deployed,
 * that drives a deployment client supplied by a subclass through createDeployerClient. Setting or
 * browsing the application directory calls connectToLocalDeployer, which obtains the client stub
 * and fills the deployed table from getDeployedJars. Button handlers collect jar names from
 * selected rows, from the whole available table or from a file chooser, pass them to the stub's
 * deploy or undeploy, and then reload the deployed table's existing model. The shared clientStub
 * field and each table's selection decide which buttons are enabled, so the five deployment
 * buttons stay disabled until a connection succeeds.
 */
package com.ixnodor.deploy.java;

import com.ixnodor.transform.swing.DetailMessagePane;
import com.ixnodor.transform.swing.ExtensionFileFilter;
import com.ixnodor.transform.swing.JDialogBase;
import com.ixnodor.transform.swing.JFileChooserExt;
import com.ixnodor.transform.swing.JTextLabel;
import com.ixnodor.transform.swing.SwingUtils;
import com.ixnodor.transform.swing.TableLayout;
import com.ixnodor.transform.swing.table.BaseTable;
import com.ixnodor.transform.util.HomeUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public abstract class DeployerDialog extends JDialogBase {
	
	static final public String appPathStr = "ApplicationPath";
	static final public String configFile = "application.properties";

	/**
	 * Stub for the deployment engine; null until connectToLocalDeployer succeeds, and the button
	 * logic and deploy/undeploy test it for null before use.
	 */
	DeployerClientInterface clientStub = null;  

	JScrollPane jarsAvlSpn = new JScrollPane();
	JScrollPane jarsDepSpn = new JScrollPane();
	JButton addBtn = new JButton("Add");
	JButton deployBtn = new JButton("Deploy");
	JButton depAllBtn = new JButton("Deploy All");
	JButton undepBtn = new JButton("UnDeploy");
	JButton refreshBtn = new JButton("Refresh");
	JTable jarsAvlTbl = new BaseTable();
	JTable jarsDepTbl = new BaseTable();
	JButton cancelBtn = new JButton("Close");
	BorderLayout borderLayout1 = new BorderLayout();
	JarsTableModel avlModel = new JarsTableModel();
	/**
	 * Holds the chosen application directory; init0 disables it, so its text changes only through
	 * setApplicationDirectory or the browse button, and both of those reconnect.
	 */
	JTextField applicationDirectoryField = new JTextField(20);
	JButton browseButton = new JButton("...");
    JTextLabel helpLabel = new JTextLabel();



	public DeployerDialog(Frame parentFrame, String title) {
		super(parentFrame, title, true);
		SwingUtils.enableEscapeClose(this,cancelBtn);
		init();
	}

	/**
	 *
	 * <p> It will Create and Connect to the Deplpyer Engine to locate the Deployed Components.
	 *
	 *@param appRootDir - Application Root Directory.
	 */
	public void connectToLocalDeployer(String appRootDir)  throws RemoteException, ServerInitializationException {
		// Clearing the stub and refreshing the buttons first means that if createDeployerClient
		// throws, the dialog is left disconnected with its deployment buttons off, instead of
		// still driving the previous directory's engine.
		clientStub = null;
		enableDisableButtons();
		clientStub = createDeployerClient(appRootDir);
		enableDisableButtons();
		// Installs a fresh model built from the stub's list; later refreshes reuse this model
		// instead of replacing it.
		populateDeployedJarsTbl();
	}


	/**
	 * With no stub every deployment button is off; Deploy also needs a selected row in the
	 * available table and UnDeploy one in the deployed table, since getSelectedRow returns -1 when
	 * nothing is selected.
	 */
	private void enableDisableButtons() {
		int depRow = jarsDepTbl.getSelectedRow();
		int avlRow = jarsAvlTbl.getSelectedRow();
		addBtn.setEnabled(clientStub != null);
		deployBtn.setEnabled(clientStub != null && avlRow != -1);
		depAllBtn.setEnabled(clientStub != null);
		undepBtn.setEnabled(clientStub != null && depRow != -1);
		refreshBtn.setEnabled(clientStub != null);
	}


	/**
	 * Method Which should be implemented by the Application specific DeployerDialgs.
	 *
	 * Method which will return a Stubobject that gives the access to the actual Deployment
	 * Engine Implementation code.Deployment Engine in Rapid Deployer may be different
	 * for different Applciation Servers.
	 *
	 *@param appRootDir - Application Root Directory.
	 */
	public abstract DeployerClientInterface createDeployerClient(String appRootDir) throws RemoteException, ServerInitializationException;

	/**
	 *
	 * <p> Method which renders the generated jars from the Cartridge in the Rapid Deployer.
	 *
	 * @param availableJars - Generated Jars from the Cartridge interface.
	 */
	public void setAvailableJars(String[] availableJars) {
		// One JarDetails per path, dated by the file's last-modified time; File.lastModified
		// returns 0 for a missing file, so such a jar shows the epoch date. A null array gives an
		// empty table.
		Vector jars = new Vector();
		if(availableJars != null){
			for(int i=0; i < availableJars.length;i++){
				String fileName = availableJars[i];
				File f = new File(fileName);
				JarDetails details = new JarDetails(fileName,new Date(f.lastModified()));
				jars.add(details);
			}
		}
		// Widths are set after setModel because a JTable that auto-creates its columns rebuilds
		// them for a new model; the first column prefers 140 and the second 40 pixels.
		jarsAvlTbl.setModel(new JarsTableModel(jars));
        jarsAvlTbl.getColumnModel().getColumn(0).setPreferredWidth(140);
        jarsAvlTbl.getColumnModel().getColumn(1).setPreferredWidth(40);   
	}

	/**
	 *
	 * <p> Method which will set the Application Root Directory to the Rapid Deployer.
	 *
	 * @param appRootDir - Application Root Directory.
	 */
	public void setApplicationDirectory(String appRootDir){
		// A null or empty directory leaves the field and the current connection untouched;
		// connection failures are shown in an error dialog rather than thrown to the caller.
		if (appRootDir != null && appRootDir.length() > 0) {
			applicationDirectoryField.setText(appRootDir);
			// Moves the caret to the start so a long path shows its beginning in the 20-column
			// field.
			applicationDirectoryField.setCaretPosition(0);
			try {
				connectToLocalDeployer(appRootDir);
			} catch (Exception e) {
				DetailMessagePane.showDetailErrorMessage(this, "Error locating application", "Deployment error", e);
			}	
		}
	}

	/**
	 * <p> Method which returns the Application root Directory.
	 *
	 *@return Application Root Directory.
	 */
	public String getApplicationDirectory(){
		// Trimmed text; empty when no directory has been set or chosen.
		return applicationDirectoryField.getText().trim();
	}
	
	public void setHelpText(String text){
	    // The label spans row 3 of the Location panel, below the directory field.
	    helpLabel.setText(text);
	}

	void init() {
		
		SwingUtils.enableEscapeClose(this, cancelBtn);
		init0();
		// Size and position are applied after init0 has built the content, centring the 530 by 450
		// dialog on its parent.
		setSize(530, 450);
		setLocationRelativeTo(getParent());

	}

	void init0() {
		// One fill column between 12-pixel margins; rows hold the Location panel, the available
		// panel, the deployed panel and the Close box, with 10-pixel gaps. The two FILL rows share
		// any extra height, and the content is added at cells 1,1, 1,3, 1,5 and 1,7.
		double[][] size = {{12, TableLayout.FILL, 12}, //Columns

						 { 12,
						 	TableLayout.PREFERRED, /*Widgets*/
						 	10,
						 	TableLayout.FILL, /*Widgets*/
						 	10,
						 	TableLayout.FILL, /*Widgets*/
						 	10,
						 	TableLayout.PREFERRED, /*Widgets*/
						 	12
				 			}};
		this.getContentPane().setLayout(new TableLayout(size));
		setResizable(true);

	  // Each listener only delegates; the handler methods carry the logic and their own error
	  // reporting.
	  addBtn.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		  addBtn_actionPerformed(e);
		}
	  });
	  deployBtn.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		  deployBtn_actionPerformed(e);
		}
	  });
	  depAllBtn.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		  depAllBtn_actionPerformed(e);
		}
	  });
	  undepBtn.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		  undepBtn_actionPerformed(e);
		}
	  });
	  refreshBtn.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		  refreshBtn_actionPerformed(e);
		}
	  });
	  cancelBtn.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		  cancelBtn_actionPerformed(e);
		}
	  });

	  browseButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
	  	  browseDirectory();
		}
	  });


	  // Both panels run horizontally: a 5-pixel strut, the table box, a 25-pixel strut, the button
	  // column and a closing 5-pixel strut.
	  JPanel avlPanel = new JPanel();
	  avlPanel.setLayout(new BoxLayout(avlPanel, BoxLayout.X_AXIS));

	  JPanel depPanel = new JPanel();
	  depPanel.setLayout(new BoxLayout(depPanel, BoxLayout.X_AXIS));

//  Table and button boxes

	  Box avlTblBox = Box.createVerticalBox();

	  Box avlBtnBox = Box.createVerticalBox();

	  Box depTblBox = Box.createVerticalBox();

	  Box depBtnBox = Box.createVerticalBox();

//***************************** ADD APP DIR PANEL START ********************************************
		  double[][] size1 = {{10, TableLayout.PREFERRED, 10, TableLayout.FILL, 10, TableLayout.PREFERRED, 10},//Columns
							{ TableLayout.FILL,
								TableLayout.PREFERRED, /*Widgets*/
								10,
								TableLayout.PREFERRED,
								TableLayout.FILL}};

		// Location panel: label, stretching field and browse button on row 1, help text spanning
		// columns 1 to 5 on row 3; the FILL rows above and below centre them vertically.
		JPanel panel = new JPanel();
		panel.setLayout(new TableLayout(size1));
		panel.setBorder(new TitledBorder("Location"));

		panel.add(new JLabel("Application Directory"),"1,1");
		panel.add(applicationDirectoryField, "3,1,f,c");
		panel.add(browseButton, "5,1");
		panel.add(helpLabel,"1,3,5,3");
//***************************** ADD APP DIR PANEL END ********************************************

	avlPanel.add(Box.createHorizontalStrut(5));
	avlPanel.add(avlTblBox);

	avlPanel.add(Box.createHorizontalStrut(25));
	avlPanel.add(avlBtnBox);
	avlPanel.add(Box.createHorizontalStrut(5));

	depPanel.add(Box.createHorizontalStrut(5));
	depPanel.add(depTblBox);
	depPanel.add(Box.createHorizontalStrut(25));
	depPanel.add(depBtnBox);


	depPanel.add(Box.createHorizontalStrut(5));

	avlTblBox.add(jarsAvlSpn);

	depTblBox.add(jarsDepSpn);


	  avlBtnBox.add(Box.createVerticalStrut(10));
	  avlBtnBox.add(addBtn);
	  avlBtnBox.add(Box.createVerticalStrut(10));

	  avlBtnBox.add(deployBtn);
	  avlBtnBox.add(Box.createVerticalStrut(10));

	  avlBtnBox.add(depAllBtn);

	depBtnBox.add(Box.createVerticalStrut(10));
	depBtnBox.add(undepBtn);
	depBtnBox.add(Box.createVerticalStrut(10));
	depBtnBox.add(refreshBtn);

	//Do this explicitly so (on next line), we can assign it to the buttons.
	Dimension maxSize = depAllBtn.getMaximumSize();
	  // All five buttons share Deploy All's maximum size, so the vertical boxes draw them at one
	  // common width instead of each at its own.
	  addBtn.setMaximumSize(maxSize);
	  deployBtn.setMaximumSize(maxSize);
	  depAllBtn.setMaximumSize(maxSize);
	  undepBtn.setMaximumSize(maxSize);
	  refreshBtn.setMaximumSize(maxSize);


//Close button panel
	Box closeBox = Box.createHorizontalBox();
	// The 190-pixel strut pushes Close to the right inside its left-aligned cell.
	closeBox.add(Box.createHorizontalStrut(190));
	closeBox.add(cancelBtn);

	this.getContentPane().add(panel, "1,1");

	avlPanel.setBorder(new TitledBorder("Jars Available"));
	depPanel.setBorder(new TitledBorder("Jars Deployed"));
	this.getContentPane().add(avlPanel, "1,3");
	this.getContentPane().add(depPanel, "1,5");
	this.getContentPane().add(closeBox, "1,7,l,c");

	jarsDepSpn.getViewport().add(jarsDepTbl, null);
	jarsAvlSpn.getViewport().add(jarsAvlTbl, null);
	// Multiple-interval selection lets several jars go to the engine in one deploy or undeploy
	// call.
	jarsDepTbl.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	jarsAvlTbl.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

	// Hooks are added before the first enableDisableButtons; with no stub yet, every deployment
	// button starts disabled.
	initHooks();

	applicationDirectoryField.setEnabled(false);
	enableDisableButtons();
	}

	void initHooks() {
	ListSelectionListener depSelectionListener = new ListSelectionListener() {
	  public void valueChanged(ListSelectionEvent e) {
		// Intermediate events during a drag are ignored; only the final selection updates the
		// button.
		if (e.getValueIsAdjusting()) {
		  return;
		}
		// Repeats the UnDeploy rule from enableDisableButtons for selection changes in the
		// deployed table.
		if (clientStub != null && jarsDepTbl.getSelectedRow() != -1) {
		  undepBtn.setEnabled(true);
		}
		else {
		  undepBtn.setEnabled(false);
		}
	  }
	};
	jarsDepTbl.getSelectionModel().addListSelectionListener(depSelectionListener);

	ListSelectionListener avlSelectionListener = new ListSelectionListener() {
	  public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) {
		  return;
		}
		// Repeats the Deploy rule from enableDisableButtons for selection changes in the available
		// table.
		if (clientStub != null && jarsAvlTbl.getSelectedRow() != -1) {
		  deployBtn.setEnabled(true);
		}
		else {
		  deployBtn.setEnabled(false);
		}
	  }
	};
	jarsAvlTbl.getSelectionModel().addListSelectionListener(avlSelectionListener);
	}

	void populateDeployedJarsTbl() throws RemoteException {
	// Needs a non-null stub, so it is only reached after a connection has been created.
	jarsDepTbl.setModel(new JarsTableModel(clientStub.getDeployedJars()));
	}


	/**
	 * Maps each selected row index to its jar name, keeping selection order; rows {0, 2} give the
	 * names in the first and third rows.
	 */
	String[] getSelectedJars(JarsTableModel tm, int[] jIdx) {
	String[] jars = new String[jIdx.length];
	for (int i = 0; i < jIdx.length; i++) {
	  jars[i] = tm.getJarAt(jIdx[i]);
	}
	return jars;
	}

	/**
	 * Does nothing when no row is selected; any function string other than "deploy" or "undeploy"
	 * also does nothing.
	 */
	void doFunction(JTable table, String function) throws DeploymentException, RemoteException {
	JarsTableModel tm = (JarsTableModel)table.getModel();
	int[] jIdx = table.getSelectedRows();
	if (jIdx.length > 0) {
	  String[] jars = getSelectedJars(tm, jIdx);
	  if (function.equals("deploy")) {
		deploy(jars);
	  }
	  else if (function.equals("undeploy")){
		undeploy(jars);
	  }
	}
	}


	void deployBtn_actionPerformed(ActionEvent e) {
	try {
	  // If deploy throws, the refresh is skipped and the message is shown; either exception type
	  // is reported the same way.
	  doFunction(jarsAvlTbl, "deploy");
	  refreshDeployedJarsTable();

	}
	catch (DeploymentException exp) {
	  DetailMessagePane.showMessageDialog(this, "Error while deploying .\n"+ exp.getMessage(),"Deployment Error", JOptionPane.ERROR_MESSAGE, null);
	}
	catch (RemoteException remoteExp) {
	  DetailMessagePane.showMessageDialog(this, "Error while deploying .\n"+remoteExp.getMessage(),"Deployment Error", JOptionPane.ERROR_MESSAGE, null);
	}
	}

	void deploy(String[] jarNames) throws DeploymentException, RemoteException {
	// A missing stub makes this a silent no-op rather than an error.
	if (clientStub != null) {
		clientStub.deploy(jarNames);
	}
	}

	void undeploy(String[] jarNames) throws DeploymentException, RemoteException {
	if (clientStub != null) {
		clientStub.undeploy(jarNames);
	}
	}


	/**
	 * Deploys every row of the available table whatever the selection; for rows from
	 * setAvailableJars the names are the full paths given there. An empty table still sends an
	 * empty array.
	 */
	void depAllBtn_actionPerformed(ActionEvent e) {
	try {
	  JarsTableModel model = (JarsTableModel) jarsAvlTbl.getModel();
	  List jarList = model.getJars();
	  String[] jarNames = new String[jarList.size()];
	  for (int i = 0; i < jarNames.length; i++) {
		JarDetails details = (JarDetails)jarList.get(i);
		jarNames[i] = details.getJarName();
	  }

	  deploy(jarNames);
	  refreshDeployedJarsTable();
	}
	catch (DeploymentException exp) {
		DetailMessagePane.showMessageDialog(this, "Error while deploying .\n"+exp.getMessage(),"Deployment Error", JOptionPane.ERROR_MESSAGE, null);
	}
	catch (RemoteException remoteExp) {
		DetailMessagePane.showMessageDialog(this, "Error while deploying .\n"+remoteExp.getMessage(),"Deployment Error", JOptionPane.ERROR_MESSAGE, null);
	}
	}

	void undepBtn_actionPerformed(ActionEvent e) {
	try {
	  // On success the deployed table is reloaded so the removed jars disappear; a failure skips
	  // the reload.
	  doFunction(jarsDepTbl, "undeploy");
	  refreshDeployedJarsTable();
	}
	catch (DeploymentException exp) {
	  DetailMessagePane.showMessageDialog(this, "Error while undeploying .\n"+exp.getMessage(),"Deployment Error", JOptionPane.ERROR_MESSAGE, null);
	}
	catch (RemoteException remoteExp) {
	  DetailMessagePane.showMessageDialog(this, "Error while undeploying .\n"+remoteExp.getMessage(),"Deployment Error", JOptionPane.ERROR_MESSAGE, null);
	}
	}
	void refreshBtn_actionPerformed(ActionEvent e) {
	try {
	  // Only a RemoteException can arise, from the stub's getDeployedJars.
	  refreshDeployedJarsTable();
	}
	catch (RemoteException remoteExp) {
	  DetailMessagePane.showMessageDialog(this, "Error while deploying .\n"+remoteExp.getMessage(),"Deployment Error", JOptionPane.ERROR_MESSAGE, null);
	}
	}


	void addBtn_actionPerformed(ActionEvent e) {

	// Multi-select chooser limited by default to .jar files, opening in the designer home
	// directory.
	JFileChooser fc = getFileChooser("Add Jars", new String[]{"jar"});

	int returnVal = fc.showOpenDialog(this);

	// Cancelling the chooser does nothing; approved files are deployed by absolute path straight
	// away and are not added to the available table.
	if (returnVal == JFileChooser.APPROVE_OPTION) {
	  File[] files = fc.getSelectedFiles();
	  String[] jars = new String[files.length];
	  for (int i = 0; i < files.length; i++) {
		jars[i] = files[i].getAbsolutePath();
	  }
	  try {
		deploy(jars);
		refreshDeployedJarsTable();
	  }
	  catch (DeploymentException exp) {
		DetailMessagePane.showMessageDialog(this, "Error while adding jar .\n"+exp.getMessage(),"Add Error", JOptionPane.ERROR_MESSAGE, null);
	  }
	  catch (RemoteException remoteExp) {
		DetailMessagePane.showMessageDialog(this, "Error while adding jar .\n"+remoteExp.getMessage(),"Add Error", JOptionPane.ERROR_MESSAGE, null);
	  }
	}

	}
	void cancelBtn_actionPerformed(ActionEvent e) {
	  // Closes the modal dialog, so a caller blocked in setVisible(true) resumes.
	  dispose();
	}

	public void refreshDeployedJarsTable() throws RemoteException {
	  // Needs a non-null stub and a JarsTableModel already installed on the deployed table by
	  // populateDeployedJarsTbl.
	  List depJars = clientStub.getDeployedJars();
	  JarsTableModel dptModel = (JarsTableModel)jarsDepTbl.getModel();
	  // Swapping the list into the existing model and firing a full data change keeps column
	  // settings; Swing also clears the table's selection on this event.
	  dptModel.setJars(depJars);
	  dptModel.fireTableDataChanged();
	}

	/**
	 * The chooser opens at the process working directory; on approval the field is updated and a
	 * new connection is made, while cancelling keeps the current one.
	 */
	private void browseDirectory() {
		String dir = applicationDirectoryField.getText();
		String path = getDirectoryPath(dir);
		if (path != null) {
			applicationDirectoryField.setText(path);
			try {
				connectToLocalDeployer(path);
			} catch (Exception e) {
				DetailMessagePane.showDetailErrorMessage(this, "Error locating application", "Deployment error", e);
			}
		}
	}

	/**
	 * Returns the chosen directory's absolute path, or null when the chooser is cancelled or
	 * closed.
	 */
	String getDirectoryPath(String path) {
		JFileChooser dirChooser = new JFileChooser(System.getProperty("user.dir"));
		dirChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		int option = dirChooser.showOpenDialog(this);
		if (option == JFileChooser.APPROVE_OPTION) {
			return dirChooser.getSelectedFile().getAbsolutePath();
		}
		return null;
	}


	/**
	 * Adds one ExtensionFileFilter per extension and selects the first, so {"jar"} shows only jar
	 * files at first; null or empty extensions leave the chooser's default filter.
	 */
	public static JFileChooser getFileChooser(String title, String[] exts) {

		JFileChooser fileChooser = new JFileChooserExt();
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setMultiSelectionEnabled(true);
		fileChooser.setCurrentDirectory(new File(HomeUtils.getHome("designer")));
		fileChooser.setDialogTitle(title);

		// add filters
		ExtensionFileFilter firstFilter = null;
		if (exts != null) {
			for (int i = 0; i < exts.length; i++) {
				String ext = exts[i];
				ExtensionFileFilter eff = new ExtensionFileFilter(ext);
				if (i == 0) firstFilter = eff;
				fileChooser.addChoosableFileFilter(eff);
			}
		}
		if (firstFilter != null) fileChooser.setFileFilter(firstFilter);
		return fileChooser;
	}

}//End class DeployerDialog
