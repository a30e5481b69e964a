package ru.rallerel.shell;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public final class FieldFinder
{
	static
	{
		new StringComparator();
		String[] defaultPrefixes=new String[] {"get","is"};
	}

	/**
	 * Finds public static fields in a class via reflection.
	 *
	 * @param clazz Class
	 * @param type Class - fields whose type is not assignable to it are skipped
	 * @param name_contains String - required name prefix, also removed from the stored name
	 * @param prefix String - not used
	 * @return List
	 * @throws IllegalAccessException
	 */
	public static List findStaticFields(Class clazz,Class type,String name_contains,String prefix) throws IllegalAccessException
	{
		List foundFields=new ArrayList();
		Field[] fields=clazz.getFields();
		for(int i=0; i<fields.length; i++)
		{
			Field field=fields[i];
			boolean isStatic=Modifier.isStatic(field.getModifiers());
			Class ftype=field.getType();
			String fieldName=field.getName();

			if(!isStatic) continue;
			if(type.isAssignableFrom(ftype))
			{
				if(name_contains!=null && !fieldName.startsWith(name_contains)) continue;
				foundFields.add(new FieldConstant(fieldName,name_contains==null?fieldName:fieldName.substring(name_contains.length()),ftype,field));
			}
		}
		return foundFields;
	}

	/**
	 * Finds public fields filtered by staticness, name prefix and exact type.
	 * The name prefix is also removed from the stored name.
	 */
	public static List findFields(Class clazz,Boolean isStatic, String name_pattern, String name_replace,boolean isOneOf, Class... types)
	{
		List foundFields=new ArrayList();
		Field[] fields=clazz.getFields();
		for(int i=0; i<fields.length; i++)
		{
			Field field=fields[i];
			boolean _isStatic=Modifier.isStatic(field.getModifiers());
			Class ftype=field.getType();
			String fieldName=field.getName();

			if(isStatic==null || _isStatic==isStatic)
			if(name_pattern==null || fieldName.startsWith(name_pattern))
			if(types==null || types.length==0 || matchesAny(ftype,types,true))
			foundFields.add(new ConstantInfo(fieldName,name_pattern==null?fieldName:fieldName.substring(name_pattern.length()), _isStatic,ftype,field));
		}
		return foundFields;
	}

	private static boolean matchesAny(Class ftype,Class[] types,boolean identity)
	{
		for(int i=0; i<types.length; i++)
		{
			if(identity)
			{
				if(ftype.equals(types[i])) return true;
			}
			else
			{
				if(types[i].isAssignableFrom(ftype)) return true;
			}
		}
		return false;
	}
}
