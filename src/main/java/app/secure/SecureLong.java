/*
 * Stores a long as three SecureInt parts in a mixed radix of 1002997 and 981365. combine rebuilds
 * the value on each read, and add splits the sum again.
 */
package app.secure;

public class SecureLong
{
    private SecureInt lowPart = new SecureInt();
    private SecureInt midPart = new SecureInt();
    private SecureInt highPart = new SecureInt();
    private long value;

    public SecureLong( long initialValue )
    {
        setValue( initialValue );
    }

    public synchronized long setValue( long value )
    {
        split( value );
        this.value = value;
        return value;
    }

    public synchronized long add( long amount )
    {
        return setValue( combine() + amount );
    }

    public synchronized long getValue()
    {
        return combine();
    }

    private void split( long value )
    {
        // For 2005995 (2*1002997+1), the parts are l=1, m=2 and h=0. Java's % keeps the dividend's
        // sign, so a negative value gives parts with that sign, and they still sum back.
        long l = value % 1002997L;
        long m = ( value / 1002997L ) % 981365L;
        long h = ( value / 1002997L ) / 981365L;
        lowPart.setValue( ( int ) l );
        midPart.setValue( ( int ) m );
        highPart.setValue( ( int ) h );
    }

    private long combine()
    {
        long lowInt = lowPart.getValue();
        long midInt = midPart.getValue();
        long highInt = highPart.getValue();
        return( highInt * 1002997L * 981365L ) + ( midInt * 1002997L ) + lowInt;
    }
}
