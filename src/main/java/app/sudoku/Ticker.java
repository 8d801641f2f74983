/*
 * Calls TimerPanel.refresh once a second on its own daemon thread, which the constructor starts,
 * until stopTicking clears the flag and interrupts the sleep.
 */
package app.sudoku;

class Ticker extends Thread {
   private TimerPanel timerPanel;
   private volatile boolean ticking;


   protected Ticker(TimerPanel timerPanel) {
      this.timerPanel = timerPanel;
      this.ticking = true;
      this.setDaemon(true);
      this.start();
   }

   public void run() {
      while(this.ticking) {
         try {
            Thread.sleep(1000L);
         } catch (InterruptedException e) {
            return;
         }

         // Skips the refresh when the ticker was stopped during the sleep.
         if(this.ticking) {
            this.timerPanel.refresh();
         }
      }
   }

   protected void stopTicking() {
      this.ticking = false;
      this.interrupt();
   }
}
