package common.util.base.tools;

/**
 * Script variable names: a data source's enum name with its first letter in lower case, e.g.
 * TimeYear is timeYear.
 */
public final class NameFormat
{
	public static String toVariableName(String name)
	{
		return Character.toLowerCase(name.charAt(0)) + name.substring(1);
	}
}
