// Stand-in for the outside client library (com.aapeli), which no registry serves: a panel
// with a background image that its child panels share.
package com.aapeli.client;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

public class IPanel extends Panel {
   private Image backgroundImage;


   public void setBackground(Image image) {
      this.backgroundImage = image;
      this.repaint();
   }

   // draws the background image of this panel or of its nearest parent that has one, else fills with the background colour
   public void drawBackground(Graphics graphics) {
      int x = 0;
      int y = 0;
      for(Component component = this; component != null; component = component.getParent()) {
         if(component instanceof IPanel && ((IPanel)component).backgroundImage != null) {
            graphics.drawImage(((IPanel)component).backgroundImage, -x, -y, this);
            return;
         }

         x += component.getX();
         y += component.getY();
      }

      graphics.setColor(this.getBackground());
      graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
   }

   public void update(Graphics graphics) {
      this.drawBackground(graphics);
   }

   public void paint(Graphics graphics) {
      this.update(graphics);
   }
}
