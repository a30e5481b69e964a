/*
 * Value whose text may start with a numeric prefix and '_'; parseValue strips that prefix so
 * subclasses can parse the rest.
 */
package app.complication.model;

public abstract class PrefixedString extends Value
{
	public int prefix;

	@Override
	public String parseValue (String aKey)
	{
		// Only the first '_' splits, and without one the prefix field keeps its previous value.
		int i = aKey.indexOf ('_');
		if (i < 0)
		{
			return aKey;
		}
        prefix = Integer.parseInt (aKey.substring (0, i));
		return aKey.substring (i + 1);
	}

	@Override
	public String toString ()
	{
		// A prefix of 0 or less is left out; otherwise the prefix and '_' are appended after
		// Value's own text.
		if (prefix <= 0)
		{
			return super.toString ();
		}
		StringBuilder sb = new StringBuilder ();
		sb.append (super.toString ());
		sb.append (prefix).append ('_');
		return sb.toString ();
	}

	@Override
	public boolean equals (Object aObject)
	{
        // Equal only for the exact same class and the same prefix.
        if (aObject == null || !aObject.getClass ().equals (this.getClass ()))
		{
			return false;
		}
		PrefixedString lis  = (PrefixedString)aObject;
		if (lis.prefix != prefix)
		{
			return false;
		}
		return true;
	}
}
