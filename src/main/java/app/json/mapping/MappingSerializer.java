/*
 * Turns an IndicatorSettings object graph into JSON by reflecting over public instance fields,
 * optionally using class and field names from a name mapping file. loadMapping reads that file
 * into a map from class name to ClassMapping, and toJson hands the map to the recursive serialize.
 * Values in lists and in abstract-typed fields are wrapped as type plus instance. With mapping on,
 * every class reached needs an entry, or IllegalStateException is thrown.
 */
package app.json.mapping;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ru.rallerel.model.IndicatorSettings;
import ru.rallerel.skin.model.constants.ConstantType;

public class MappingSerializer
{
	public File mappingFile;
	public IndicatorSettings context;

	public MappingSerializer(File aMappingFile, IndicatorSettings aContext)
	{
		mappingFile = aMappingFile;
		context = aContext;
	}

	public static String toJson(IndicatorSettings config, boolean aObfuscate, Map mapping)
	{
		boolean obf = aObfuscate;
		JsonElement elem = serialize(config, false, obf, mapping);
		return elem.toString();
	}

	/**
	 * Reads the file line by line. A line starting with aPackageName declares a class as "name ->
	 * mapped" plus one final character, which is dropped; indented lines after it declare members;
	 * any other non-empty line ends the current class. Example: "app.Foo -> a:" followed by "
	 * int count -> b" names Foo a and maps count to b.
	 */
	public static Map loadMapping(String aPackageName, String aFileName) throws IOException, ClassNotFoundException
	{
		String packageName = aPackageName;
		Map map = new HashMap();
		BufferedReader rd = null;
		ClassMapping cm = null;

		try
		{
			rd = new BufferedReader(new InputStreamReader(new FileInputStream(aFileName)));
			String s;
			while ((s = rd.readLine()) != null)
			{
				if (s.length() > 0)
				{
					if (s.startsWith(packageName))
					{
						int i = s.indexOf(" -> ");
						if (i < 0)
						{
							throw new IllegalStateException("Unrecognized mapping found - " + s);
						}
						String name = s.substring(0, i);

						ClassMapping found = (ClassMapping) map.get(name);
						if (found == null)
						{
							// Loads each named class, so one that is missing at run time throws
							// ClassNotFoundException. Names with '$' after the first character are
							// skipped unless the class is an enum.
							Class clazz = Class.forName(name);
							if (Enum.class.isAssignableFrom(clazz) || name.indexOf('$') <= 0)
							{
								found = new ClassMapping(clazz);
								map.put(name, found);
							}
							else
							{
								// Nested and anonymous classes are skipped, enums excepted
								continue;
							}
						}

						if (Annotation.class.isAssignableFrom(found.type))
						{
							// Annotations are filtered out
							continue;
						}

						if (found.name != null)
						{
							throw new IllegalStateException("Name " + name + " is already mapped to " + found.name + ", mapping - " + s);
						}
						found.name = s.substring(i + 4, s.length() - 1);
						cm = found;
					}
					else if (s.charAt(0) == ' ')
					{
						if (cm != null)
						{
							int i = s.indexOf(" -> ");
							if (i < 0)
							{
								throw new IllegalStateException("Unrecognized mapping found - " + s);
							}
							// A ')' right before the arrow marks a method signature; only fields
							// are kept.
							if (s.charAt(i - 1) == ')')
							{
								// It's a method
								continue;
							}
							String realName = s.substring(0, i);
							String obfNamePrefixed = s.substring(i + 4);
							// The key is the last word before the arrow, which is the real field
							// name, and the value is the text after the arrow.
							String obfName = realName.substring(realName.lastIndexOf(' ') + 1);
							cm.fieldNames.put(obfName, obfNamePrefixed);
						}
					}
					else
					{
						cm = null;
					}
				}
			}
		}
		finally
		{
			if (rd != null)
			{
				rd.close();
			}
		}

		// Annotation and interface entries are removed after reading, so they never satisfy a
		// lookup in serialize.
		List namesToRemove = new ArrayList();
		for (Iterator it = map.entrySet().iterator(); it.hasNext(); )
		{
			Map.Entry mapEntry = (Map.Entry) it.next();

			if (Annotation.class.isAssignableFrom(((ClassMapping) mapEntry.getValue()).type) ||
					((ClassMapping) mapEntry.getValue()).type.isInterface()
			)
			{
				// Annotations and interfaces are filtered out
				namesToRemove.add(mapEntry.getKey());
			}
		}
		for (Iterator nit = namesToRemove.iterator(); nit.hasNext(); )
		{
			map.remove(nit.next());
		}

		return map;
	}

	private static JsonElement serialize(Object instance, boolean shouldPutType, boolean obfuscate, Map mapping)
	{
		Object o = instance;
		boolean type = shouldPutType;
		boolean obf = obfuscate;
		Map map = mapping;
		Class clazz = o.getClass();
		// Only Integer, Float, Boolean and String become JSON primitives; other Number types such
		// as Long or Double throw IllegalStateException.
		if (clazz.isPrimitive()
				|| Number.class.isAssignableFrom(clazz)
				|| Boolean.class.equals(clazz)
				|| String.class.equals(clazz))
		{
			if (Integer.class.equals(clazz))
			{
				return new JsonPrimitive((Integer) o);
			}
			if (Float.class.equals(clazz))
			{
				return new JsonPrimitive((Float) o);
			}
			if (Boolean.class.equals(clazz))
			{
				return new JsonPrimitive((Boolean) o);
			}
			if (String.class.equals(clazz))
			{
				return new JsonPrimitive((String) o);
			}
			throw new IllegalStateException("Serialization of class " + clazz + " is not supported");
		}

		// List elements are always serialized with the type wrapper, and null elements become JSON
		// null.
		if (o instanceof List)
		{
			JsonArray arr = new JsonArray();
			List lst = (List) o;
			for (Iterator listit = lst.iterator(); listit.hasNext(); )
			{
				Object elem = listit.next();
				if (elem == null)
				{
					arr.add(JsonNull.INSTANCE);
				}
				else
				{
					arr.add(serialize(elem, true, obf, map));
				}
			}
			return arr;
		}

		ClassMapping cm;
		// An enum becomes its constant name, or {"type": class name, "instance": constant} when a
		// type is requested.
		if (Enum.class.isAssignableFrom(clazz))
		{
			cm = null;
			if (type)
			{
				JsonObject v = new JsonObject();
				if (obf)
				{
					cm = (ClassMapping) map.get(clazz.getName());
					if (cm == null)
					{
						throw new IllegalStateException("No mapping found for class " + clazz.getName());
					}
					v.add("type", new JsonPrimitive(cm.name));
				}
				else
				{
					v.add("type", new JsonPrimitive(clazz.getName()));
				}
				v.add("instance", new JsonPrimitive(o.toString()));
				return v;
			}
			return new JsonPrimitive(o.toString());
		}

		cm = null;
		if (obf)
		{
			cm = (ClassMapping) map.get(clazz.getName());
			if (cm == null)
			{
				throw new IllegalStateException("No mapping found for class " + clazz.getName());
			}
		}

		JsonObject v = new JsonObject();
		JsonObject holder = v;

		if (type)
		{
			// The type is the first ConstantType constant whose type field equals the class;
			// otherwise it is the mapped or real class name. The fields then go into a nested
			// instance object.
			ConstantType ct = null;
			loop:
			for (int i = 0, cnt = ConstantType.values().length; i < cnt; i++)
			{
				ConstantType cct = ConstantType.values()[i];
				if (cct.type.equals(clazz))
				{
					ct = cct;
					break loop;
				}
			}
			if (ct == null)
			{
				if (obf)
				{
					v.add("type", new JsonPrimitive(cm.name));
				}
				else
				{
					v.add("type", new JsonPrimitive(clazz.getName()));
				}
			}
			else
			{
				v.add("type", new JsonPrimitive(ct.name()));
			}
			holder = new JsonObject();
			v.add("instance", holder);
		}
		// getFields includes inherited public fields, so the modifier check leaves only public
		// instance fields.
		Field[] flds = clazz.getFields();
		for (int i = 0; i < flds.length; i++)
		{
			Field f = flds[i];
			if (Modifier.isPublic(f.getModifiers()) && !Modifier.isStatic(f.getModifiers()))
			{
				Object val;
				try
				{
					val = f.get(o);
				} catch (Exception e)
				{
					throw new IllegalStateException("Field read problem for " + clazz.getName() + '.' + f.getName(), e);
				}
				// Null fields are left out. A field whose declared type is abstract or an
				// interface asks for the type wrapper, because the declared type does not tell
				// which class was stored.
				if (val != null)
				{
					JsonElement elem = serialize(val, Modifier.isAbstract(f.getType().getModifiers()), obf, map);
					boolean find = true;
					String fname = null;
					// Without mapping, the real field name is used at once. With mapping, a field
					// missing from the current entry is looked up in each superclass's entry in
					// turn. Running out of superclasses, or reaching one without an entry, throws
					// IllegalStateException.
					while (find)
					{
						if (obf)
						{
							fname = (String) cm.fieldNames.get(f.getName());
							find = false;
						}
						else
						{
							fname = f.getName();
						}
						if (fname != null)
						{
							holder.add(fname, elem);
							break;
						}

						find = true;
						clazz = clazz.getSuperclass();
						if (clazz == null)
						{
							throw new IllegalStateException("No mapping found for field '" + f.getName() + "' of class " + o.getClass().getName());
						}
						cm = (ClassMapping) map.get(clazz.getName());
						if (cm == null)
						{
							throw new IllegalStateException("No mapping found for class " + clazz.getName());
						}
					}
				}
			}
		}
		return v;
	}
}
