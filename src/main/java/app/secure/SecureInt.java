/*
 * Keeps an int as an offset from a random base, counted in a random step, and picks fresh randoms
 * on every write. All public methods are synchronized. Reads go through decode on the long fields.
 */
package app.secure;

public class SecureInt
{
    private long offset;
    private int value;
    private long base;
    private long step;

    public static boolean enabled = false;

    public SecureInt()
    {
        setValueFromText("0");
    }

    public SecureInt( String textValue )
    {
        setValueFromText( textValue );
    }

    public SecureInt( int initialValue )
    {
        setValue( initialValue );
    }

    public synchronized int setValueFromText( String value )
    {
        // Integer.parseInt throws NumberFormatException for text that is not a decimal int, so the
        // text constructors can fail the same way.
        return setValue(Integer.parseInt( value ));
    }

    public synchronized int setValue( int value )
    {
        encode( value );
        this.value = value;
        return value;
    }

    public synchronized int next()
    {
        return setValue( decode() + 1 );
    }

    public synchronized int getValue()
    {
        return decode();
    }

    // Encodes with a positive or a negative base at random; decode tells them apart by the offset's sign.
    private void encode( int value )
    {
        if ( Math.random() < 0.5 )
        {
            base = scramble( 3371055832486597L );
            step = randomStep();
            // The product is computed as a long, and the base is near 3e15, so the offset stays
            // positive for any int. For example, base 1000, step 4 and value 5 give 980.
            offset = base - value * step;
            if ( !enabled )
                return;
        }
        base = scramble( -215348679084826L );
        step = randomStep();
        offset = base + value * step;
    }

    private int decode()
    {
        // With base 1000, step 4 and offset 980, this gives (1000-980)/4 = 5. The negative branch
        // mirrors it.
        if ( offset > 0 )
            return ( int ) ( ( base - offset ) / step );
        else
            return ( int ) ( ( offset - base ) / step );
    }

    private long scramble( long value )
    {
        boolean negative = value < 0;
        if ( negative ) value = -value;
        // The magnitude is scaled by a random factor from 0.9 up to 1.1 and rounded half up. The
        // sign is restored afterwards.
        double d = value * ( 0.9 + Math.random() * 0.2 ) + 0.5;
        long l = ( long ) d;
        if ( negative ) l = -l;
        return l;
    }

    private long randomStep()
    {
        return 3 + ( long ) ( Math.random() * 15 ); // a random step from 3 to 17
    }
}
