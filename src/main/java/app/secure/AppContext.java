/*
 * Gathers what the game's panels share: the screen size, the texts read from the resource
 * texts.properties, images read from the resources' images folder, the settings and options, the
 * host, and the Sudoku that acts as controller. Sudoku builds the context with itself as
 * controller. The texts file and the pad-disabled image are read while the fields are initialised,
 * so each is read once per context.
 */
package app.secure;

import app.sudoku.Sudoku;

import host.GameHost;

import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Properties;

import javax.imageio.ImageIO;

public class AppContext
{
    public static boolean flag;

    public int width = 640;
    public int height = 375;
    public Texts texts = new Texts();
    public Settings settings = new Settings();
    public Images images = new Images();
    /**
     * Needs images to be set first: fields initialise in declaration order, so moving this line
     * above images would dereference a null. Holds null when the image file is absent.
     */
    public Image padDisabledImage = images.get( "pad-disabled" );
    public Options options = new Options();
    public GameHost applet;
    public Sudoku controller;
    public Sudoku scoreSubmitter;

    public AppContext( GameHost applet, Sudoku controller )
    {
        this.applet = applet;
        this.controller = controller;
        // The one Sudoku fills both roles, so replacing either field later leaves the other
        // pointing at the first object.
        this.scoreSubmitter = controller;
    }

    public static class Texts
    {
        private Properties properties = new Properties();

        public Texts()
        {
            try ( InputStream in = AppContext.class.getResourceAsStream( "/texts.properties" ) )
            {
                properties.load( in );
            }
            catch ( IOException e )
            {
                // A read failure makes the Texts constructor throw, and so the context's
                // construction fails too.
                throw new UncheckedIOException( e );
            }
        }

        // gives the key itself where the texts hold none
        public String get( String key )
        {
            return properties.getProperty( key, key );
        }

        // gives m:ss, 75 gives 1:15
        public String getTime( int seconds )
        {
            return seconds / 60 + ":" + ( seconds % 60 < 10 ? "0" : "" ) + seconds % 60;
        }
    }

    public static class Images
    {
        // gives the image images/<name>.png, or null where the game has none
        public Image get( String name )
        {
            URL url = AppContext.class.getResource( "/images/" + name + ".png" );
            try
            {
                return url == null ? null : ImageIO.read( url );
            }
            catch ( IOException e )
            {
                throw new UncheckedIOException( e );
            }
        }
    }

    public static class Settings
    {
        public int padStyle = 0;
        public boolean hideTimer = false;
    }

    public static class Options
    {
        public Option scoreSubmission = new Option( true );
    }

    public static class Option
    {
        private boolean enabled;

        public Option( boolean enabled )
        {
            this.enabled = enabled;
        }

        public boolean isEnabled()
        {
            return enabled;
        }
    }
}
