/*
 * Animates a 70x70 image label that bobs up and down by yDef pixels around its starting y, on a
 * thread of its own. run loops forever: it climbs one pixel at a time to yMax, then descends to
 * yMin, then climbs again, pausing sleepTime ms per pixel. Each move is handed to the Swing event
 * thread with invokeLater.
 */
package dbz.client.modules;

import dbz.client.util.Image;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class Puar extends Thread {
   // properties
   private int x;
   private int y;
   private final int PUAR_WIDTH = 70;
   private final int PUAR_HEIGHT = 70;
   
   private int yMax;
   private int yMin;
   private int yDef;
   private int sleepTime;
   
   // link de puar-afbeelding
   private JLabel puarContainer;
   
   /**
    * Places the label at its start position at once; start must be called before it moves.
    */
   public Puar(int x, int y, int yDef, int sleepTime, JLabel puarContainer) {
       this.x = x;
       this.y = y;
       this.yDef = yDef;

       yMax = y + yDef;
       yMin = y - yDef;

       this.puarContainer = puarContainer;
       this.puarContainer.setOpaque(false);
       this.puarContainer.setIcon(new Image("dbz_puar.png"));

       // puar plaatsen
       this.puarContainer.setBounds(x, y, PUAR_WIDTH, PUAR_HEIGHT);    
       
       this.sleepTime = sleepTime;
   }
   
   @Override
   public void run() {
      while(true) {
         // op yMax: daal tot yMin, anders stijg tot yMax
         if (y == yMax) {
            for(int i = yMin; i < yMax; i++) {
               //puar reactie-snelheid afremmen
               y --;
               // Copied into a local because the lambda needs an effectively final value.
               int yNu = y;
               SwingUtilities.invokeLater(() -> puarContainer.setLocation(x, yNu));
               sleep(sleepTime);
            }
         } else {
            for (int i = y; i < yMax; i++) {
               y += 1;
               //puar reactie-snelheid afremmen
               int yNu = y;
               SwingUtilities.invokeLater(() -> puarContainer.setLocation(x, yNu));
               sleep(sleepTime);
            }
         } 
      }
   }
   
   private void sleep(int millisec) {
      try {
         // The long cast selects the static Thread.sleep(long) instead of this int overload.
         sleep((long) millisec);
      } catch (InterruptedException e) {
         System.out.println(e.getMessage());
      } catch (Exception ex) {
         System.out.println(ex.getMessage());
      }
   }
}
