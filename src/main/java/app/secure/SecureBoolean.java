/*
 * Stores a boolean as a random integer whose remainder modulo 7 marks the value. getFlag decodes
 * that integer rather than the plain field, and both accessors are synchronized on the instance.
 */
package app.secure;

public class SecureBoolean
{
    private int encoded;
    private boolean flag;

    public SecureBoolean( boolean initialValue )
    {
        setFlag( initialValue );
    }

    public synchronized boolean setFlag( boolean value )
    {
        encode( value );
        this.flag = value;
        return value;
    }

    public synchronized boolean getFlag()
    {
        return verify();
    }

    private void encode( boolean value )
    {
        // True gives a multiple of 7 plus 1 and false a multiple plus 5, so random 10 yields 71 or
        // 75. Half the time the result becomes its bitwise complement, -x-1.
        encoded =( ( int ) ( Math.random() * 82649011) ) * 7 + ( value ?  1 : 5 );
        if ( Math.random() < 0.5 )
            encoded = -encoded - 1;
    }

    private boolean verify()
    {
        // The complement branch undoes -x-1 first, so -72 maps back to 71 and reads as true.
        if ( encoded >= 0 )
            return ( encoded % 7 ) == 1;
        else
            return ( ( -encoded - 1 ) % 7 ) == 1;
    }
}
