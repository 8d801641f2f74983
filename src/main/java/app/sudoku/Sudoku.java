package app.sudoku;

import app.secure.AppContext;
import app.secure.LevelNames;
import app.secure.Styles;

import host.GameHost;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// the start: opens the game's window for the level given as the first argument, and is the game's controller and score submitter
public class Sudoku extends WindowAdapter {
   protected AppContext game;
   protected Frame frame;
   protected GamePanel gamePanel;


   public Sudoku(int level) {
      this.game = new AppContext(new GameHost(), this);
      this.frame = new Frame(this.game.texts.get("title"));
      this.frame.setBackground(Styles.backgroundColor);
      this.frame.setResizable(false);
      this.gamePanel = new GamePanel(this.game, level);
      this.gamePanel.setPreferredSize(this.gamePanel.getSize());
      this.frame.add(this.gamePanel);
      this.frame.pack();
      this.frame.addWindowListener(this);
      this.frame.setVisible(true);
      this.gamePanel.start();
   }

   public static void main(String[] args) {
      new Sudoku(args.length > 0?Integer.parseInt(args[0]):0);
   }

   public void windowClosing(WindowEvent event) {
      this.exitGame();
   }

   // hands the score to the host under the level's score list
   public void submit(int level, long score, String[] scoreTexts, String scoreData, String clientData) {
      this.game.applet.submitScore(LevelNames.names[level], score, clientData);
   }

   // level 0 always, any other once the previous level's list holds a personal score
   public boolean isLevelUnlocked(int level) {
      return level == 0 || this.game.applet.getPersonalScore(LevelNames.names[level - 1]) != null;
   }

   public void exitGame() {
      this.gamePanel.stop();
      this.frame.dispose();
   }
}
