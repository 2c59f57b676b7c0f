/*
 * Builds the login screen on a shared panel: eight text fields in two columns (login and server
 * address on the left, registration on the right), two status labels and three image buttons for
 * back, login and register. Pressing login or register first calls connectieMaken, which points
 * the ClientApplPlayer and ChatHandler singletons at the entered host and port. Then login or
 * register sends the request and writes the outcome into a status label. A successful login fills
 * the Player singleton, hides the screen and opens CharacterSelection, while back removes every
 * component and opens Startmenu. The components live in static fields, so the static visibility
 * helper acts on the most recently built instance.
 */
package dbz.client.modules;

import dbz.client.core.ChatHandler;
import dbz.client.core.ClientApplPlayer;
import dbz.client.core.Player;
import dbz.client.util.AntialisedLabel;
import dbz.client.util.Image;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.net.InetAddress;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

public class Loginmenu {
   
   private static final int DBZFORM_WIDTH = 800;
   private static final int DBZFORM_HEIGHT = 600;
   
   // coordinaten en afmetingen voor de tekstvelden
   private final int xColumnLeft = 235;
   private final int xColumnRight = 580;
   /**
    * Right-column fields sit at y = 322, 362, 402 and 442 (yOffset plus 0 to 3 times ySpacing);
    * the left column uses this grid for its first two rows only.
    */
   private final int yOffset = 322;
   private final int ySpacing = 40;
   private final int textfieldWidth = 125;
   private final int textfieldHeight = 20;
   
   // referenties naar de vorm voor waarop we tekenen
   private JPanel parentContainer;
   /**
    * Label whose icon is the full-screen background; destroyLoginmenu swaps it to the startmenu
    * image.
    */
   private JLabel drawingCanvas;
   
   // labels voor de 3 symbolen
   private static JLabel lblBack;
   private static JLabel lblLogin;
   private static JLabel lblRegister;
   
   // tekstvelden waar de gebruiker zijn login-gegevens in moet ingeven
   private static JTextField txtUsername;
   private static JPasswordField txtPassword;
   private static JTextField txtIP;
   private static JTextField txtPoort;
   
   // tekstvelden waar de registratiegegevens moeten ingevuld worden
   private static JTextField txtNewUsername;
   private static JTextField txtNewEmail;
   private static JPasswordField txtNewPassword;
   private static JPasswordField txtNewPasswordConfirm;
   
   // lbls om status te tonen, nl. succesvol ingelogd? verkeerd paswoord? verkeerde username?
   private static AntialisedLabel lblStatus;
   /**
    * lblStatus shows connection and login results, lblRegistratie shows registration results;
    * login, register and connectieMaken all write into them.
    */
   private static AntialisedLabel lblRegistratie;
   
   // communictie met de server op een niet grafische manier
   private ClientApplPlayer client; 
   /**
    * Separate chat connection, opened to the same host and port as client; its thread is started
    * once and then reused on later connects.
    */
   private ChatHandler chat;
   
   // singleton
   Player mSpeler = Player.getInstance();
   
   /**
    * Everything is added to parentStartmenu straight away, so the screen is live as soon as the
    * constructor returns.
    */
   public Loginmenu(JPanel parentStartmenu, JLabel drawingCanvas){      
      // vul de properties voor de class
      this.parentContainer = parentStartmenu;
      this.drawingCanvas = drawingCanvas;
        
      //zet de achtergrond voor de leeg
      this.drawingCanvas.setIcon(new Image("dbz_login.jpg"));
      //speel de achtergrond-geluid
      FrmClient.getInstance().playStartAndLoginBackgroundSound();      
        
      createLoginUI();
      createButtons();      
   }
   
    private void playBackgroundSound() {
    }
    
    /**
     * Selects the whole current text, so typing into a focused field replaces its contents; an
     * empty field selects nothing.
     */
    private void setSelected(JTextField txt) {
        txt.select(0, txt.getText().length());
    }
   
    private void createLoginUI() {
        txtUsername = new JTextField("");
        // One-pixel black border at alpha 50 of 255, so the background image shows through; every
        // field below gets the same border.
        txtUsername.setBorder(new LineBorder(new Color(0, 0, 0, 50), 1, false));
        // Each field gets its own copy of this listener, so clicking or tabbing into any field
        // selects its text.
        txtUsername.addFocusListener(new FocusAdapter() {
           @Override
           public void focusGained(FocusEvent evt) {
              setSelected(txtUsername);
           }
        });
      
        txtPassword = new JPasswordField("");
        txtPassword.setBorder(new LineBorder(new Color(0, 0, 0, 50), 1, false));
        txtPassword.addFocusListener(new FocusAdapter() {
           @Override 
           public void focusGained(FocusEvent evt) {
              setSelected(txtPassword);
           }
        });
      
        txtIP = new JTextField("127.0.0.1");
        txtIP.setBorder(new LineBorder(new Color(0, 0, 0, 50), 1, false));
        txtIP.addFocusListener(new FocusAdapter() {
           @Override
           public void focusGained(FocusEvent evt) {
              setSelected(txtIP);
           }
        });
        
        
        // Must hold a whole number: connectieMaken parses it with Integer.parseInt and reports a
        // failed connection otherwise.
        txtPoort = new JTextField("1234");
        txtPoort.setBorder(new LineBorder(new Color(0, 0, 0, 50), 1, false));
        txtPoort.addFocusListener(new FocusAdapter() {
           @Override
           public void focusGained(FocusEvent evt) {
              setSelected(txtPoort);
           }
        });
      
        txtNewUsername = new JTextField();
        txtNewUsername.setBorder(new LineBorder(new Color(0, 0, 0, 50), 1, false));
        txtNewUsername.addFocusListener(new FocusAdapter() {
           @Override
           public void focusGained(FocusEvent evt) {
              setSelected(txtNewUsername);
           }
        });
      
        txtNewEmail = new JTextField();
        txtNewEmail.setBorder(new LineBorder(new Color(0, 0, 0, 50), 1, false));
        txtNewEmail.addFocusListener(new FocusAdapter() {
           @Override
           public void focusGained(FocusEvent evt) {
              setSelected(txtNewEmail);
           }
        });
        
        txtNewPassword = new JPasswordField();
        txtNewPassword.setBorder(new LineBorder(new Color(0, 0, 0, 50), 1, false));
        txtNewPassword.addFocusListener(new FocusAdapter() {
           @Override
           public void focusGained(FocusEvent evt) {
              setSelected(txtNewPassword);
           }
        });
        
        txtNewPasswordConfirm = new JPasswordField();
        txtNewPasswordConfirm.setBorder(new LineBorder(new Color(0, 0, 0, 50), 1, false));
        txtNewPasswordConfirm.addFocusListener(new FocusAdapter() {
           @Override
           public void focusGained(FocusEvent evt) {
              setSelected(txtNewPasswordConfirm);
           }
        });
      
        // set bounds for all textfields
        txtUsername.setBounds(xColumnLeft, yOffset, textfieldWidth, textfieldHeight);
        txtPassword.setBounds(xColumnLeft, yOffset + ySpacing, textfieldWidth, textfieldHeight);
        // IP and port use fixed y values 423 and 463 instead of the yOffset grid.
        txtIP.setBounds(xColumnLeft, 423, textfieldWidth, textfieldHeight);
        txtPoort.setBounds(xColumnLeft, 463, textfieldWidth, textfieldHeight);
        
        txtNewUsername.setBounds(xColumnRight, yOffset, textfieldWidth, textfieldHeight);
        txtNewEmail.setBounds(xColumnRight, yOffset + ySpacing, textfieldWidth, textfieldHeight);
        txtNewPassword.setBounds(xColumnRight, yOffset + 2 * ySpacing, textfieldWidth, textfieldHeight);
        txtNewPasswordConfirm.setBounds(xColumnRight, yOffset + 3 * ySpacing, textfieldWidth, textfieldHeight);
      
        // Deze textboxes moeten steeds getoond kunnen worden
        // voeg ze dus toe aan onze vorm
        parentContainer.add(txtUsername); 
        parentContainer.add(txtPassword);
        parentContainer.add(txtIP);
        parentContainer.add(txtPoort);
        
        parentContainer.add(txtNewUsername);
        parentContainer.add(txtNewEmail);
        parentContainer.add(txtNewPassword);
        parentContainer.add(txtNewPasswordConfirm);
      
        // label om status weer te geven
        lblStatus = new AntialisedLabel();
        lblStatus.setFont(new Font("Arial", Font.BOLD, 14));
        lblStatus.setForeground(Color.black);
        // Sits under the login column; lblRegistratie below uses the same size at x 415 under the
        // registration column.
        lblStatus.setBounds(95, 470 , 300, 60);
        parentContainer.add(lblStatus);
      
        lblRegistratie = new AntialisedLabel();
        lblRegistratie.setFont(new Font("Arial", Font.BOLD, 14));
        lblRegistratie.setForeground(Color.black);
        lblRegistratie.setBounds(415, 470 , 300, 60);
        parentContainer.add(lblRegistratie);
           
        // TAB ordening
        // oorspronkelijk is het moeilijk met de tab-key te werken.
        // Nadat de gebruiker bvb een letter typte, en dan de tab toets indrukt, moet hij 2maal op tab drukken.
        txtUsername.setNextFocusableComponent(txtPassword);
        txtPassword.setNextFocusableComponent(txtIP);
        txtIP.setNextFocusableComponent(txtPoort);
        txtPoort.setNextFocusableComponent(txtNewUsername);
        txtNewUsername.setNextFocusableComponent(txtNewEmail);
        txtNewEmail.setNextFocusableComponent(txtNewPassword);
        txtNewPassword.setNextFocusableComponent(txtNewPasswordConfirm);
        txtNewPasswordConfirm.setNextFocusableComponent(txtUsername);
      
        // initieele focus
        txtUsername.requestFocus();
      
        // achtergrond inladen
        this.drawingCanvas.setIcon(new Image("dbz_login.jpg"));
      
        // forceer tekenen ui
        FrmClient.getInstance().repaint();
    }
    
    private void createButtons() {
        // Buttons are plain transparent labels: the icons supply the look and the mouse listeners
        // supply all behaviour.
        lblBack = new JLabel();
        lblLogin = new JLabel();
        lblRegister = new JLabel();
      
        // set bounds for the labels (= button boundaries)
        lblBack.setBounds(85, 513, 90, 60);
        lblLogin.setBounds(190, 513, 130, 60);
        lblRegister.setBounds(405, 513, 130, 60);
      
        // set their properties: transparant, cursor and listener
        lblBack.setOpaque(false);
        lblRegister.setOpaque(false);
        lblLogin.setOpaque(false);
      
        lblBack.setCursor(new Cursor(Cursor.HAND_CURSOR));
        lblRegister.setCursor(new Cursor(Cursor.HAND_CURSOR));
        lblLogin.setCursor(new Cursor(Cursor.HAND_CURSOR));
      
        // creating listeners
        lblBack.addMouseListener(new MouseListener() {
           @Override
           public void mouseExited(MouseEvent e) {
              // Enter and exit swap between hover and normal icons; the login and register buttons
              // repeat this pattern.
              lblBack.setIcon(new Image("dbz_button_back_normal.png"));
           }

           @Override
           public void mouseEntered(MouseEvent e) {
              FrmClient.getInstance().playHoverItemSound();
              lblBack.setIcon(new Image("dbz_button_back_hover.png"));
           }

           @Override
           public void mouseReleased(MouseEvent e) {
           }

           @Override
           public void mousePressed(MouseEvent e) {
              // Acts on press, not click; the components are removed before Startmenu is built so
              // the old screen does not stay on the panel.
              FrmClient.getInstance().playGoBackSound();
              destroyLoginmenu();
              new Startmenu(parentContainer, drawingCanvas);
           }

           @Override
           public void mouseClicked(MouseEvent e) {
           }
        });
        
        lblLogin.addMouseListener(new MouseListener() {
           @Override
           public void mouseExited(MouseEvent e) {
              lblLogin.setIcon(new Image("dbz_loginmenu_login_normal.png"));
           }

           @Override
           public void mouseEntered(MouseEvent e) {
              FrmClient.getInstance().playHoverItemSound();
              lblLogin.setIcon(new Image("dbz_loginmenu_login_hover.png"));
           }

           @Override
           public void mouseReleased(MouseEvent e) {
           }

           @Override
           public void mousePressed(MouseEvent e) {
              // login runs only after connectieMaken; on failure it gets false and does nothing,
              // leaving the connection error in lblStatus.
              FrmClient.getInstance().playEnterItemSound();
              boolean bConnectie = connectieMaken();
              login(bConnectie);              
           }

           @Override
           public void mouseClicked(MouseEvent e) {
           }
        });
      
        lblRegister.addMouseListener(new MouseListener() {
           @Override
           public void mouseExited(MouseEvent e) {
              lblRegister.setIcon(new Image("dbz_loginmenu_loginnew_normal.png"));
           }

           @Override
           public void mouseEntered(MouseEvent e) {
              FrmClient.getInstance().playHoverItemSound();
              lblRegister.setIcon(new Image("dbz_loginmenu_loginnew_hover.png"));
           }

           @Override
           public void mouseReleased(MouseEvent e) {
           }

           @Override
           public void mousePressed(MouseEvent e) {
              FrmClient.getInstance().playEnterItemSound();
              // register clears this text again at its end when the connection succeeded.
              lblStatus.setText("Connecting...");
              FrmClient.getInstance().repaint();
              
              boolean bConnectie = connectieMaken();
              register(bConnectie);
           }
           
           @Override
           public void mouseClicked(MouseEvent e) {
           }
        });
      
        // now show them: set their icons = default icon
        lblBack.setIcon(new Image("dbz_button_back_normal.png"));
        lblLogin.setIcon(new Image("dbz_loginmenu_login_normal.png"));
        lblRegister.setIcon(new Image("dbz_loginmenu_loginnew_normal.png"));
      
        // add them to the form
        parentContainer.add(lblBack);
        parentContainer.add(lblLogin);
        parentContainer.add(lblRegister);
    }
    
    /**
     * Static, so it works on whatever components the latest Loginmenu stored in the static fields;
     * hiding keeps them attached to the panel, unlike destroyLoginmenu.
     */
    private static void setLoginmenuVisible(boolean visible) {
        lblBack.setVisible(visible);
        lblLogin.setVisible(visible);
        lblRegister.setVisible(visible);
      
        txtUsername.setVisible(visible);
        txtPassword.setVisible(visible);
        txtIP.setVisible(visible);
        txtPoort.setVisible(visible);
      
        txtNewUsername.setVisible(visible);
        txtNewEmail.setVisible(visible);
        txtNewPassword.setVisible(visible);
        txtNewPasswordConfirm.setVisible(visible);
      
        lblStatus.setVisible(visible);
        lblRegistratie.setVisible(visible);
    }
    
   /**
    * Detaches every component added by createLoginUI and createButtons, then restores the
    * startmenu background.
    */
   private void destroyLoginmenu() {
      // verwijder alle componenten van de vorm
      parentContainer.remove(lblBack);
      parentContainer.remove(lblLogin);
      parentContainer.remove(lblRegister);
      
      parentContainer.remove(txtUsername);
      parentContainer.remove(txtPassword);
      parentContainer.remove(txtIP);
      parentContainer.remove(txtPoort);
        
      parentContainer.remove(txtNewUsername);
      parentContainer.remove(txtNewEmail);
      parentContainer.remove(txtNewPassword);
      parentContainer.remove(txtNewPasswordConfirm);
        
      parentContainer.remove(lblStatus);
      parentContainer.remove(lblRegistratie);
      
      drawingCanvas.setIcon(new Image("dbz_startmenu.jpg"));   
   }
   
   
   ///////////// LOGIN /////////////
   private void login(boolean bConnectie) {
      // With no connection nothing is sent; connectieMaken has already shown the error.
      if (bConnectie) {
         String sBestaat;
         //login na connectie
         try {
            System.out.println("ENTERING LOGIN ");
            // The server replies with a status word; each known word has its own if below, so a
            // recognised reply triggers exactly one branch.
            sBestaat = client.getUser(txtUsername.getText(), new String(txtPassword.getPassword()));
            if (sBestaat == null) { // de server sloot de verbinding
               throw new IOException("Connection closed");
            }
            
            // The username must be stored first, because getScore and setOnline read it back from
            // mSpeler; only then is the screen swapped to character selection.
            if (sBestaat.equals("gevonden")) { // gewoon inloggen
               // instellen username voor singleton-class Player
               mSpeler.setSUsername(txtUsername.getText());
               lblStatus.setText("");
               lblRegistratie.setText("");
               
               // score voor speler instellen en
               mSpeler.setIScore(client.getScore(mSpeler.getSUsername()));
               // user online zetten
               client.setOnline(mSpeler.getSUsername());
               // status instellen
               mSpeler.setSStatus("Online");
               
               Loginmenu.setLoginmenuVisible(false);
               new CharacterSelection(parentContainer, drawingCanvas);
            }
            if (sBestaat.equals("incorrect_password")) { // paswoord is verkeerd
               // The failed attempt is also reported to the server as offline for this username.
               client.setOffline(txtUsername.getText());
                lblStatus.setText("INCORRECT PASSWORD");
            }
            if (sBestaat.equals("busy")) { // iemand is goed ingelogd
               lblStatus.setText("USER IS ALREADY ONLINE");
               // textboxen leeg maken
               txtUsername.setText("");
               txtPassword.setText("");
               
            }
            if (sBestaat.equals("unknown")) { // gebruiker bestaat niet
               lblStatus.setText("USER DOES NOT EXIST");
               
               // textboxen leeg maken
               txtUsername.setText("");
               txtPassword.setText("");
            }
            if (sBestaat.equals("to_crowded")) { // server zit vol
               lblStatus.setText("SERVER IS FULL");
            }
         }
         
         catch (IOException IE) {
            // Covers a closed connection (null reply) as well as I/O errors from any of the client
            // calls above.
            System.out.println(IE.getMessage());
            lblStatus.setText("Cannot make connection");
         }
         // registratiestatus
         lblRegistratie.setText("");
      }
   }

   ///////////// REGISTRATIE /////////////
   private void register(boolean bConnectie) {
      // All four fields are read before validation; passwords are turned into Strings so they can
      // be compared.
      if (bConnectie) {
         String sUser = txtNewUsername.getText();
         String sRegEx = "^[a-zA-Z][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
         String sEmail = txtNewEmail.getText();
         String sPassword1 = new String(txtNewPassword.getPassword());
         String sPassword2 = new String(txtNewPasswordConfirm.getPassword());
         
         // Accepted only when every rule holds: non-empty name, email and password, email matching
         // the pattern, equal passwords, and lengths of at most 50, 100 and 50.
         if (!sUser.equals("") && !sEmail.equals("") && sEmail.matches(sRegEx) && !sPassword1.equals("") &&
             sPassword1.equals(sPassword2) && sUser.length() <= 50 && sEmail.length() <= 100 && sPassword1.length() <= 50) {
            // alle velden werden correct ingevuld
            System.out.println("zit in de else");
            try {
               // A reply of "onbestaand" takes the registration path; any other reply is reported
               // as an existing name. The new user starts with score 0.
               if (client.checkUser(sUser).equals("onbestaand")) {
                  client.registerUser(sUser, sPassword1, sEmail, 0);
                  // textboxen leeg maken
                  txtNewUsername.setText("");
                  txtNewEmail.setText("");
                  txtNewPassword.setText("");
                  txtNewPasswordConfirm.setText("");
                  
                  lblRegistratie.setText("Registration done, you can now log in");
                  
               } else { // username bestaat al
                  lblRegistratie.setText("Username already exists");
               }
            } catch (IOException IE) {
               System.out.println(IE.getMessage());
               lblRegistratie.setText("Registration failed");
            }

         } else {
            // volgorde van checken belangrijk
            if (sUser.equals("")) {
               // Only the first failing rule is reported; for example, an empty name hides a bad
               // email.
               lblRegistratie.setText("The username cannot be empty");
            } else if (sUser.length() > 50) {
               lblRegistratie.setText("The username is too long");
            } else if (sEmail.equals("")) {
               lblRegistratie.setText("The email-address cannot be empty");
            } else if (!sEmail.matches(sRegEx)) {
               lblRegistratie.setText("The email-address isn't correct");
            } else if (sEmail.length() > 100) {
               lblRegistratie.setText("The email-address is too long");
            } else if (sPassword1.equals("")) {
               lblRegistratie.setText("The password cannot be empty");
            } else if (!sPassword1.equals(sPassword2)) {
               lblRegistratie.setText("The both password cannot be different");
            } else if (sPassword1.length() > 50) {
               lblRegistratie.setText("The password is too long");
            }
         }
         
         //status wissen -- Connecting...
         lblStatus.setText("");
      }
   }
   
   ///////////// system: connectie /////////////
   private boolean connectieMaken() {
      // Painted synchronously through update(getGraphics()), because the blocking connect below
      // runs on the event thread that would otherwise repaint.
      lblStatus.setText("Connecting...");
      FrmClient.getInstance().update(FrmClient.getInstance().getGraphics());
            
      try {
         Thread.sleep(10);
        String sIPAdres = txtIP.getText();     
        // A non-numeric port throws NumberFormatException, which the catch below treats like any
        // other connection failure.
        int iPoort = Integer.parseInt(txtPoort.getText());
                
        // connectie starten met de server
        client = ClientApplPlayer.getInstance();
        client.setHost(InetAddress.getByName(sIPAdres));
        client.setPort(iPoort);
        client.makeConnection();
        
        // open chat seperate connection
        chat = ChatHandler.getInstance();
        chat.setHost(InetAddress.getByName(sIPAdres));
        chat.setPort(iPoort);
        chat.makeChatConnection();
        // chat-thread starten
        if (!chat.isAlive() ) {
           chat.start();
        }
        
      } catch (Exception Ex) {
          System.out.println(Ex.getMessage());
          lblStatus.setText("Cannot make connection");
          // Resets client after any failure; the chat handler keeps whatever state it reached.
          client = null;
          
          return false;
      }
      
      return true;
   }
}
