// Stand-in for the outside client library (com.aapeli), which no registry serves.
package com.aapeli.tools;

import java.awt.Component;
import java.awt.Graphics;

public class Tools {

   // paints the component at once, where it has a Graphics
   public static void forcedRepaint(Component component) {
      Graphics graphics = component.getGraphics();
      if(graphics != null) {
         component.paint(graphics);
         graphics.dispose();
      }
   }
}
