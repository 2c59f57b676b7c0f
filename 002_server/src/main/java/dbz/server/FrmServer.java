/*
 * Swing window that drives the game server. The Start server button parses the port field and
 * launches a ServerApplPlayer thread bound to this frame, which then logs through printMessage
 * into the text area. A table shows every player row loaded from DaoPlayer. Its model is static,
 * so updateTabel can reload it from any class without a frame reference. Start game is enabled
 * only after the server exists and forwards to it, while closing the window, the Quit menu item
 * and the second press of the start button all end in the same confirm-then-exit routine.
 */
package dbz.server;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;

/**
 * 
 * De server van DBZ.
 * 
 */

public class FrmServer extends JFrame {
	/**
	 * Static so updateTabel and toonGegevens can reach it without an instance; the last FrmServer
	 * constructed owns it.
	 */
	private static DefaultTableModel model;
	private JButton btnStart;
	private JButton btnStartGame;
	private JScrollPane jScrollPane1;
	private JTable tblPlayers;
	private JLabel jLabel1;
	private JMenuItem mnuFileQuit;
	private JMenuItem mnuFileSaveLog;
	private JSeparator jSeparator1;
	private JMenuItem mnuClearText;
	private JSeparator jSeparator2;
	private JMenuItem mnuSaveLog;
	private JPopupMenu mnuOptions;
	private JMenu mnuFile;
	private JMenuBar jMenuBar1;
	private JTextArea txtServer;
	private JTextField txtPoort;
	private JSplitPane splitter;
	private JPanel pnlLog;
	private JPanel jPanel1;
	private JDialog quitWarning;
	private JPanel pnlTab;
	private JPanel jPanel2;
	private JScrollPane jScrollPane2;
	/**
	 * Null until Start server is pressed; startGame and sluitConnectie call through it.
	 */
	public ServerApplPlayer s;

	public FrmServer() {
		initComponents();

		// Gives the player table the top 30 percent of the vertical split and the log the rest.
		splitter.setDividerLocation(0.3);

		// Replaces the placeholder four-column model set in initComponents with a five-column one,
		// which is then filled from the database.
		model = new DefaultTableModel();
		tblPlayers.setModel(model);
		model.addColumn("Username");
		model.addColumn("Password");
		model.addColumn("Email");
		model.addColumn("Score");
		model.addColumn("Status");
		toonGegevens();
		pack();
	}

	private static void toonGegevens() {
		Vector<Player> players = DaoPlayer.getInstance().getPlayers();

		for (Player speler : players) {
			// String concatenation turns a null field into the text "null" and the int score into
			// its digits, e.g. score 42 becomes "42".
			String[] temp = { "" + speler.getSUsername(),
					"" + speler.getSPassword(), "" + speler.getSEmail(),
					"" + speler.getIScore(), "" + speler.getSStatus() };
			model.addRow(temp);
		}
	}

	private void addRow(String[] data) {
		model.addRow(data);
		this.repaint();
	}

	public static void updateTabel() {
		// Rows are removed from the last index down, so each removal leaves the indices still to
		// be removed unchanged; with 3 rows it removes 2, 1, then 0 before reloading.
		int aantalRijen = model.getRowCount() - 1;

		for (int i = aantalRijen; i >= 0; i--)
			model.removeRow(i);
		toonGegevens();
	}

	public void printMessage(String message) {
		txtServer.append(message + "\n");
		// After the append the text ends with a newline, so length - 1 is never negative; placing
		// the caret there keeps the log scrolled to the newest line.
		txtServer.setCaretPosition(txtServer.getText().length() - 1);
	}

	private void initComponents() {
		mnuOptions = new JPopupMenu();
		mnuClearText = new JMenuItem();
		jSeparator1 = new JSeparator();
		mnuSaveLog = new JMenuItem();
		quitWarning = new JDialog();
		jPanel1 = new JPanel();
		jLabel1 = new JLabel();
		txtPoort = new JTextField();
		jPanel2 = new JPanel();
		btnStart = new JButton();
		btnStartGame = new JButton();
		splitter = new JSplitPane();
		pnlLog = new JPanel();
		jScrollPane1 = new JScrollPane();
		txtServer = new JTextArea();
		pnlTab = new JPanel();
		jScrollPane2 = new JScrollPane();
		tblPlayers = new JTable();
		jMenuBar1 = new JMenuBar();
		mnuFile = new JMenu();
		mnuFileSaveLog = new JMenuItem();
		jSeparator2 = new JSeparator();
		mnuFileQuit = new JMenuItem();

		mnuClearText.setText("Clear text");
		mnuClearText.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				clearText(evt);
			}
		});
		mnuOptions.add(mnuClearText);
		mnuOptions.add(jSeparator1);

		mnuSaveLog.setText("Save log as...");
		mnuSaveLog.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				saveLog(evt);
			}
		});
		mnuOptions.add(mnuSaveLog);

		quitWarning.setTitle("Quit server?");
		quitWarning.setAlwaysOnTop(true);
		quitWarning.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		quitWarning.setName("quitWarning");
		quitWarning.setResizable(false);
		quitWarning.setUndecorated(true);

		// Closing must go through the confirmation in sluitConnectie, so the default close does
		// nothing and the window listener below takes over.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setTitle("SERVER Dragon Ball Z");
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				sluitConnectie(evt);
			}
		});
		// Null layout: the label and port field are placed by the explicit bounds set below.
		jPanel1.setLayout(null);
		jPanel1.setBackground(new Color(211, 232, 252));
		jPanel1.setPreferredSize(new Dimension(0, 30));

		jLabel1.setText("Poort");
		jPanel1.add(jLabel1);
		jLabel1.setBounds(11, 1, 70, 30);

		txtPoort.setText("1234");
		// The disabled text colour equals the panel background, so once startServer disables the
		// field the port text blends into the panel.
		txtPoort.setDisabledTextColor(new Color(211, 232, 252));
		txtPoort.setRequestFocusEnabled(false);
		jPanel1.add(txtPoort);
		txtPoort.setBounds(50, 5, 80, 20);

		getContentPane().add(jPanel1, BorderLayout.NORTH);
		jPanel2.setLayout(new GridLayout(1, 2));

		btnStart.setText("Start server");
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				startServer(evt);
			}
		});
		jPanel2.add(btnStart);

		btnStartGame.setText("Start game");
		// Stays disabled until startServer has created the server thread, so startGame does not
		// run while s is null.
		btnStartGame.setEnabled(false);
		btnStartGame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				startGame(evt);
			}
		});
		jPanel2.add(btnStartGame);

		getContentPane().add(jPanel2, BorderLayout.SOUTH);

		splitter.setOrientation(JSplitPane.VERTICAL_SPLIT);
		splitter.setOneTouchExpandable(true);
		pnlLog.setLayout(new GridLayout(1, 0));

		txtServer.setComponentPopupMenu(mnuOptions);
		txtServer.setEditable(false);
		jScrollPane1.setViewportView(txtServer);

		pnlLog.add(jScrollPane1);

		splitter.setRightComponent(pnlLog);

		pnlTab.setLayout(new BorderLayout());

		jScrollPane2.setBorder(null);

		tblPlayers.setModel(new DefaultTableModel(new Object[][] {
				{ null, null, null, null }, { null, null, null, null },
				{ null, null, null, null }, { null, null, null, null } },
				new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
		// Disabled so rows cannot be selected or edited; the table only displays data.
		tblPlayers.setEnabled(false);
		jScrollPane2.setViewportView(tblPlayers);

		pnlTab.add(jScrollPane2, BorderLayout.CENTER);

		splitter.setLeftComponent(pnlTab);

		getContentPane().add(splitter, BorderLayout.CENTER);

		mnuFile.setText("File");
		mnuFileSaveLog.setText("Save log as...");
		mnuFileSaveLog.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				saveLog(evt);
			}
		});
		mnuFile.add(mnuFileSaveLog);
		mnuFile.add(jSeparator2);

		mnuFileQuit.setText("Quit server");
		mnuFileQuit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				afsluiten(evt);
			}
		});
		mnuFile.add(mnuFileQuit);

		jMenuBar1.add(mnuFile);

		setJMenuBar(jMenuBar1);

		pack();
	}

	private void afsluiten(ActionEvent evt) {
		sluitConnectie();
	}

	private void saveLog(ActionEvent evt) {
		try {
			JFileChooser fileChooser = new JFileChooser();
			fileChooser.setDialogTitle("Save log as...");

			FileFilter textFilter = new FileFilter() {
				public boolean accept(File f) {
					String fName = f.getName();
					return fName.endsWith(".txt");
				}

				public String getDescription() {
					return "Text files (*.txt)";
				}
			};

			fileChooser.setFileFilter(textFilter);
			int pressedButton = fileChooser.showSaveDialog(this);
			if (pressedButton == JFileChooser.APPROVE_OPTION) {
				String sFile = fileChooser.getSelectedFile().toString();
				File f;
				// Appends .txt when missing, so choosing "log" writes log.txt while "log.txt" is
				// kept as typed.
				if (!sFile.endsWith(".txt")) {
					f = new File(sFile + ".txt");
				} else {
					f = new File(sFile);
				}
				boolean blnOverwrite = true;
				if (f.exists()) {
					int result = JOptionPane.showConfirmDialog(
							this,
							"Are you sure you want to replace the current file with the new one?",
							"Overwrite?", JOptionPane.OK_CANCEL_OPTION);
					// OK_OPTION and YES_OPTION share the value 0, so only OK keeps blnOverwrite
					// true; Cancel or closing the dialog skips writing.
					if (result != JOptionPane.YES_OPTION) {
						blnOverwrite = false;
					}
				}
				if (blnOverwrite) {
					FileWriter fw = new FileWriter(f);
					PrintWriter pw = new PrintWriter(fw);
					pw.print(txtServer.getText());
					fw.close();
					pw.close();
				}
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		}
	}

	private void startGame(ActionEvent evt) {
		if (btnStartGame.getText().equals("Start game")) {

			// Disabling the button before calling the server keeps a second click from starting
			// the game twice.
			btnStartGame.setEnabled(false);
			s.startGame();
		}

	}

	private void clearText(ActionEvent evt) {
		txtServer.setText("");
	}

	private void sluitConnectie(WindowEvent evt) {
		sluitConnectie();
	}

	private void sluitConnectie() {
		int result = JOptionPane.showConfirmDialog(this,
				"Are you sure you want to shut down the server?");
		// Any answer other than Yes, including No, Cancel or closing the dialog, leaves the server
		// running.
		if (result == JOptionPane.YES_OPTION) {
			try {
				// Once the server is constructed, clients always holds four slot rows, so this
				// branch runs whenever a server exists: it notifies connected handlers, marks
				// every player offline and closes the database.
				if (!s.clients.isEmpty()) {
					s.connectionBroken();

					DaoPlayer.setAllOffline();
					Database.getInstance().closeConnection();
				}
			} catch (Exception e) {
				System.out.println(e.getMessage());
			} finally {
				// The process exits on every Yes, even when a shutdown step threw and only its
				// message was printed.
				System.exit(0);
			}
		}
	}

	private void startServer(ActionEvent evt) {
		// The same button starts the server and, once relabelled Stop server, routes to the
		// shutdown confirmation.
		if (btnStart.getText().equals("Start server")) {
			// A non-numeric port makes parseInt throw before the field is disabled or a server is
			// created.
			int iPoort = Integer.parseInt(txtPoort.getText());
			txtPoort.setEnabled(false);
			// The constructor opens the socket and exits the process if that fails; start() then
			// runs the accept loop on its own thread.
			s = new ServerApplPlayer(iPoort, this);
			s.start();
			btnStart.setText("Stop server");
			btnStartGame.setEnabled(true);
		} else {
			sluitConnectie();
		}
	}

	public static void main(String args[]) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				FrmServer frm = new FrmServer();
				Dimension screenSize = Toolkit.getDefaultToolkit()
						.getScreenSize();
				Dimension frmSize = frm.getSize();
				// Sizes the frame to a third of the screen width and half its height and centres
				// it: on 1920x1080 that is 640x540 at (640, 270).
				frmSize.width = screenSize.width / 3;
				frmSize.height = screenSize.height / 2;
				frm.setSize(frmSize);
				int x = (screenSize.width - frmSize.width) / 2;
				int y = (screenSize.height - frmSize.height) / 2;
				frm.setLocation(x, y);
				frm.setVisible(true);
			}
		});
	}
}
