/*
 * Builds the side panel with a result label, Reset and Quit buttons and a show-errors checkbox,
 * and forwards their events to GamePanel. Listeners are attached only by start, which also ends a
 * locked level at once. gameEnded then turns off Reset and the checkbox, and destroy detaches all
 * three listeners. showResult picks the result text from setSolved's value and the locked flag.
 */
package app.sudoku;

import app.secure.AppContext;
import app.secure.Styles;

import com.aapeli.client.IPanel;
import com.aapeli.colorgui.ColorCheckbox;

import java.awt.Button;
import java.awt.Color;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class Controls extends IPanel implements ActionListener, ItemListener {
   private AppContext game;
   private GamePanel parent;
   private Button resetButton;
   private Button quitButton;
   private ColorCheckbox errorsCheckbox;
   private Label resultLabel;
   private boolean locked;
   private boolean solved;


   protected Controls(AppContext game, GamePanel parent, int width, int height) {
      this.game = game;
      this.parent = parent;
      this.setSize(width, height);
      this.setLayout(null);
      this.resultLabel = new Label("", Label.CENTER);
      this.resultLabel.setBounds(10, 10, width - 20, 40);
      this.resultLabel.setFont(Styles.titleFont);
      this.resultLabel.setForeground(Styles.textColor);
      this.add(this.resultLabel);
      this.resetButton = new Button(game.texts.get("reset"));
      // Each button is (width - 30) / 2 wide, leaving 10 at both edges and 10 between them; for
      // width 200, Reset spans 10 to 95 and Quit 105 to 190.
      this.resetButton.setBounds(10, 60, (width - 30) / 2, 25);
      this.add(this.resetButton);
      this.quitButton = new Button(game.texts.get("quit"));
      this.quitButton.setBounds(width - 10 - (width - 30) / 2, 60, (width - 30) / 2, 25);
      this.add(this.quitButton);
      this.errorsCheckbox = new ColorCheckbox(game.texts.get("showErrors"), true);
      this.errorsCheckbox.setBounds(10, 100, width - 20, 15);
      this.errorsCheckbox.setFont(Styles.checkboxFont);
      this.errorsCheckbox.setForeground(Styles.checkboxColor);
      this.errorsCheckbox.setBoxBackground(new Color(126, 98, 78));
      this.errorsCheckbox.setBoxForeground(Color.black);
      this.add(this.errorsCheckbox);
   }

   public void actionPerformed(ActionEvent event) {
      if(event.getSource() == this.resetButton) {
         this.parent.reset();
         this.parent.repaintPanels();
      } else if(event.getSource() == this.quitButton) {
         this.parent.abort();
      }
   }

   public void itemStateChanged(ItemEvent event) {
      // Passes the checkbox's state after the toggle, true to show errors.
      this.parent.updateBoard(this.errorsCheckbox.getState());
   }

   // the controls begin to work; a locked level ends the game at once
   protected void start() {
      this.resetButton.addActionListener(this);
      this.quitButton.addActionListener(this);
      this.errorsCheckbox.addItemListener(this);
      if(!this.parent.isLevelUnlocked()) {
         // Set before finish so that a result shown afterwards reads locked, which showResult
         // ranks ahead of solved and notSolved.
         this.locked = true;
         this.parent.finish(false);
      }
   }

   // Reset and the errors checkbox stop working, Quit stays
   protected void gameEnded() {
      this.resetButton.removeActionListener(this);
      // Disabling as well greys the controls out; removing the listener alone would leave them
      // clickable but without effect.
      this.resetButton.setEnabled(false);
      this.errorsCheckbox.removeItemListener(this);
      this.errorsCheckbox.setEnabled(false);
   }

   protected void setSolved(boolean solved) {
      this.solved = solved;
   }

   protected void showResult() {
      this.resultLabel.setForeground(this.solved?Styles.highlightColor:Styles.textColor);
      this.resultLabel.setText(this.game.texts.get(this.locked?"locked":(this.solved?"solved":"notSolved")));
   }

   protected void destroy() {
      this.resetButton.removeActionListener(this);
      this.quitButton.removeActionListener(this);
      this.errorsCheckbox.removeItemListener(this);
   }
}
