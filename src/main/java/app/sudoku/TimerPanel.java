/*
 * Shows the level title, the elapsed time and the player's stored best time for the level, plus a
 * checkbox that hides the running time. start shows the checkbox and creates a Ticker for this
 * panel. refresh advances the timer one step and repaints. finish stops the ticker and returns the
 * time for scoring. State goes from 0 to 1 in start, to 2 in finish and to 3 in abort; start acts
 * only from 0 and finish only from 1, so each acts at most once.
 */
package app.sudoku;

import app.secure.AppContext;
import app.secure.LevelNames;
import app.secure.SecureBoolean;
import app.secure.SecureInt;
import app.secure.Styles;

import com.aapeli.client.IPanel;
import com.aapeli.client.StringDraw;
import com.aapeli.colorgui.ColorCheckbox;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class TimerPanel extends IPanel implements ItemListener {
   private AppContext game;
   private GamePanel parent;
   private int width;
   private int height;
   private ColorCheckbox checkbox;
   private SecureInt state;
   private SecureInt timer;
   private Ticker ticker;
   private SecureBoolean doneFlag;
   /**
    * Formatted personal best, or null when none could be read; null leaves the best-time row
    * undrawn.
    */
   private String bestTime;
   /**
    * Set by finish; when true the time is drawn in the highlight colour and shown even while the
    * timer is hidden.
    */
   private boolean solved;
   private Image buffer;
   private Graphics bufferGraphics;
   private static final String[] labels;


   protected TimerPanel(AppContext game, GamePanel parent, int width, int height) {
      this.game = game;
      this.parent = parent;
      this.width = width;
      this.height = height;
      this.setSize(width, height);

      // The personal score's client data is parsed as an integer time for this level. Any
      // exception while reading or parsing, such as no stored score or non-numeric data, leaves
      // bestTime null.
      try {
         this.bestTime = game.texts.getTime(Integer.parseInt(game.applet.getPersonalScore(LevelNames.names[parent.getLevel()]).getClientData()));
      } catch (Exception e) {
         this.bestTime = null;
      }

      this.state = new SecureInt(0);
      this.timer = new SecureInt();
      this.doneFlag = new SecureBoolean(false);
      this.solved = false;
      this.buildCheckbox();
   }

   public void update(Graphics graphics) {
      if(this.buffer == null) {
         this.buffer = this.createImage(this.width, this.height);
         this.bufferGraphics = this.buffer.getGraphics();
      }

      this.drawBackground(this.bufferGraphics);
      // Before start only the background is painted.
      if(this.state.getValue() != 0) {
         String levelName = LevelNames.names[this.parent.getLevel()];
         this.bufferGraphics.setFont(Styles.titleFont);
         this.bufferGraphics.setColor(Styles.textColor);
         // The same label key, with the level name appended, is used to look up the level's own
         // name text.
         this.bufferGraphics.drawString(this.game.texts.get(labels[1]) + " " + this.game.texts.get(labels[1] + levelName), 1, 11);
         this.bufferGraphics.setFont(Styles.labelFont);
         StringDraw.drawString(this.bufferGraphics, this.game.texts.get(labels[2]), 10, 56, -1);
         // While hidden, no time is shown until the game ends solved.
         if(!this.game.settings.hideTimer || this.solved) {
            this.bufferGraphics.setFont(Styles.timeFont);
            if(this.solved) {
               this.bufferGraphics.setColor(Styles.highlightColor);
            }

            StringDraw.drawString(this.bufferGraphics, this.game.texts.getTime(this.timer.getValue()), this.width - 10, 58, 1);
         }

         if(this.bestTime != null) {
            this.bufferGraphics.setColor(Styles.textColor);
            this.bufferGraphics.setFont(Styles.labelFont);
            StringDraw.drawString(this.bufferGraphics, this.game.texts.get(labels[3]), 10, 96, -1);
            this.bufferGraphics.setFont(Styles.timeFont);
            StringDraw.drawString(this.bufferGraphics, this.bestTime, this.width - 10, 96, 1);
         }
      }

      graphics.drawImage(this.buffer, 0, 0, this);
   }

   public void itemStateChanged(ItemEvent event) {
      // The choice is written into the shared settings, which refresh and update both read.
      this.game.settings.hideTimer = this.checkbox.getState();
      this.repaint();
   }

   protected void start() {
      if(this.state.getValue() != 0) {
         ;
      } else {
         this.state.setValue(1);
         this.checkbox.addItemListener(this);
         this.checkbox.setVisible(true);
         if(this.timer.getValue() != 0) {
            this.timer.setValueFromText("");
         }

         this.ticker = new Ticker(this);
      }
   }

   protected int finish(boolean solved) {
      // Only a running timer can finish; otherwise 0 is returned and nothing changes.
      if(this.state.getValue() != 1) {
         return 0;
      } else {
         this.state.setValue(2);
         this.stopTicker();
         this.solved = solved;
         this.repaint();
         // Returns 0 after markDone, which GamePanel then never submits because it requires a time
         // above 10.
         return this.doneFlag.getFlag()?0:this.timer.getValue();
      }
   }

   protected void refresh() {
      // Repainting is skipped while the timer is hidden, since update would not draw the time
      // anyway.
      this.timer.next();
      if(!this.game.settings.hideTimer) {
         this.repaint();
      }

   }

   protected void markDone() {
      this.doneFlag.setFlag(true);
   }

   /**
    * Sets state 3 whatever the current state, so a later start or finish does nothing;
    * GamePanel.stop calls this on teardown.
    */
   protected void abort() {
      this.state.setValue(3);
      this.stopTicker();
   }

   private void buildCheckbox() {
      this.setLayout(null);
      // Starts from the saved hide setting and stays invisible, with no listener, until start
      // shows it.
      this.checkbox = new ColorCheckbox(this.game.texts.get(labels[0]), this.game.settings.hideTimer);
      this.checkbox.setBounds(10, 63, this.width - 20, 15);
      this.checkbox.setFont(Styles.checkboxFont);
      this.checkbox.setForeground(Styles.checkboxColor);
      this.checkbox.setBoxBackground(new Color(126, 98, 78));
      this.checkbox.setBoxForeground(Color.black);
      this.checkbox.setVisible(false);
      this.add(this.checkbox);
   }

   /**
    * Clearing the reference lets finish and abort both call this without stopping the ticker
    * twice.
    */
   private void stopTicker() {
      if(this.ticker == null) {
         ;
      } else {
         this.ticker.stopTicking();
         this.ticker = null;
      }
   }

   // undoes the XOR obfuscation of a string constant
   private static String decode(String text) {
      // Each character is XORed with one of five keys picked by its index modulo 5, and the result
      // is interned.
      char[] chars = text.toCharArray();
      for(int i = 0; i < chars.length; i++) {
         int key;
         switch(i % 5) {
         case 0:
            key = 19;
            break;
         case 1:
            key = 22;
            break;
         case 2:
            key = 110;
            break;
         case 3:
            key = 72;
            break;
         default:
            key = 38;
            break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return (new String(chars)).intern();
   }

   static {
      labels = new String[4];
      labels[0] = decode("");
      labels[1] = decode("");
      labels[2] = decode("");
      labels[3] = decode("");
   }
}
