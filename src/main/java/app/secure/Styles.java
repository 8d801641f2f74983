/*
 * Holds colours and fonts as shared constants: the first group styles the side panel's texts,
 * buttons and checkbox, and the second the grid that Board draws, with its lines, cell backgrounds
 * and digits.
 */
package app.secure;

import java.awt.Color;
import java.awt.Font;

public class Styles
{
    public static final Color backgroundColor = new Color( 222, 200, 170 );
    public static final Color textColor = new Color( 60, 40, 20 );
    public static final Color highlightColor = new Color( 0, 120, 0 );
    /**
     * Same object as textColor, so changing textColor also recolours the checkbox labels.
     */
    public static final Color checkboxColor = textColor;
    public static final Font titleFont = new Font( "Dialog", Font.BOLD, 12 );
    public static final Font labelFont = new Font( "Dialog", Font.PLAIN, 12 );
    public static final Font timeFont = new Font( "Dialog", Font.BOLD, 16 );
    public static final Font checkboxFont = new Font( "Dialog", Font.PLAIN, 11 );

    public static final Font numberFont = new Font( "Dialog", Font.BOLD, 22 );
    public static final Color gridColor = new Color( 90, 60, 40 );
    public static final Color cellColor = new Color( 250, 245, 235 );
    public static final Color selectedColor = new Color( 255, 225, 140 );
    public static final Color errorColor = new Color( 235, 130, 120 );
    /**
     * Board draws given digits in this colour and the player's digits in enteredColor.
     */
    public static final Color givenColor = Color.black;
    public static final Color enteredColor = new Color( 30, 70, 160 );
}
