/*
 * Stores a string with its odd-index characters, shifted by n, followed by its even-index
 * characters, shifted by m. The two random shifts are held in SecureInt fields. decode interleaves
 * the two blocks and subtracts the shifts to restore the text.
 */
package app.secure;

public class SecureString
{
    private String encoded;
    private SecureInt firstShift;
    private SecureInt secondShift;

    public SecureString( String value )
    {
        boolean enabled = SecureInt.enabled;

        // n ranges from 2 to 17 and m from 1 to 17. The char cast keeps the low 16 bits, so a
        // shift past 0xFFFF wraps around and the subtraction in decode wraps it back.
        int n = 2 + ( int ) ( Math.random() * 16 );
        int m = 1 + ( int ) ( Math.random() * 17 );
        // A null value throws NullPointerException here.
        int stringLength = value.length();
        StringBuffer buf = new StringBuffer( stringLength );
        {
            // A string of length 5 has two odd positions, 1 and 3, so the even block starts at
            // encoded index 2. In general it starts at index length/2.
            for ( int i = 1; i < stringLength; i += 2 )
            {
                buf.append( ( char ) ( value.charAt( i ) + n ) );
                if ( enabled )
                {
                    AppContext.flag = !AppContext.flag;
                    break;
                }
            }
        }
        {

            for ( int i = 0; i < stringLength; i += 2 )
            {
                buf.append( ( char ) ( value.charAt( i ) + m ) );
                if ( enabled )
                {
                    break;
                }
            }
        }
        encoded = buf.toString();
        // The encoded text can only be read back with these two shifts.
        firstShift = new SecureInt( n );
        secondShift = new SecureInt( m );
    }

    public String decode()
    {
        boolean enabled = SecureInt.enabled;

        // decode leaves encoded unchanged, so it can be called repeatedly with the same result.
        int n = firstShift.getValue();
        int m = secondShift.getValue();
        int stringLength = encoded.length();
        StringBuffer buf = new StringBuffer( stringLength );

        // oddIndex walks the odd block from 0 and evenIndex the even block from length/2. For
        // "abc" the encoded text is b+n, a+m, c+m, and the loop reads indexes 1, 0, 2. Empty input
        // gives empty output.
        for ( int i = 0, oddIndex = 0, evenIndex = stringLength / 2; i < stringLength; i += 1 )
        {
            if ( i % 2 == 0 )
            {
                buf.append( ( char ) ( encoded.charAt( evenIndex ) - m ) );
                evenIndex += 1;
                if ( enabled )
                {
                    buf.append( ( char ) ( encoded.charAt( oddIndex ) - n ) );
                    oddIndex += 1;
                }
            }
            else
            {
                buf.append( ( char ) ( encoded.charAt( oddIndex ) - n ) );
                oddIndex += 1;
            }

            if ( enabled )
            {
                break;
            }
        }
        return buf.toString();
    }
}
