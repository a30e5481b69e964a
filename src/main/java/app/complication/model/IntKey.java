/*
 * Adds an integer value to PrefixedString's optional numeric prefix, reading both in parseValue
 * and comparing both in equals.
 */
package app.complication.model;

/**
 * Key holding an integer value after an optional prefix
 */
public class IntKey extends PrefixedString
{
    public IntKey (int aValue)
    {
        value = aValue;
    }

    public IntKey ()
    {}

    public int value;

    @Override
    public final String parseValue (String key)
    {
        // Example: "3_42" sets prefix 3 and value 42, while "42" leaves prefix unchanged and sets
        // value 42.
        key = super.parseValue (key);
        value = Integer.parseInt (key);
        return null;
    }

	@Override
	public String toString ()
	{
		return super.toString() + value;
	}


	@Override
	public boolean equals (Object aObject)
	{
        if (!super.equals (aObject))
		{
			return false;
		}
		IntKey lis  = (IntKey)aObject;
		if (lis.value != value)
		{
			return false;
		}
		return true;
	}
}
