// Stand-in for the game's host, the applet framework that ran the game and talked to its
// score server. It keeps each score list's best score in a properties file on this machine,
// whose path the system property sudoku.scores sets (default: .sudoku-scores.properties in
// the user's home).
package host;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class GameHost {
   private File file;
   private Properties scores;


   public GameHost() {
      this.file = new File(System.getProperty("sudoku.scores", System.getProperty("user.home") + File.separator + ".sudoku-scores.properties"));
      this.scores = new Properties();
      if(this.file.exists()) {
         try (InputStream in = new FileInputStream(this.file)) {
            this.scores.load(in);
         } catch (IOException e) {
            System.err.println("Cannot read " + this.file + ": " + e);
         }
      }
   }

   public void gameNormallyFinished() {
      System.out.println("A game was finished.");
   }

   // keeps the score with its client data when it is the list's best, the highest
   public synchronized void submitScore(String list, long score, String clientData) {
      String best = this.scores.getProperty(list + ".score");
      if(best != null && Long.parseLong(best) >= score) {
         return;
      }

      this.scores.setProperty(list + ".score", "" + score);
      this.scores.setProperty(list + ".data", clientData);
      try (OutputStream out = new FileOutputStream(this.file)) {
         this.scores.store(out, null);
      } catch (IOException e) {
         System.err.println("Cannot write " + this.file + ": " + e);
      }
   }

   // gives null when the list holds no score
   public synchronized Score getPersonalScore(String list) {
      String clientData = this.scores.getProperty(list + ".data");
      return clientData == null?null:new Score(clientData);
   }

   public static class Score {
      private String clientData;


      private Score(String clientData) {
         this.clientData = clientData;
      }

      public String getClientData() {
         return this.clientData;
      }
   }
}
