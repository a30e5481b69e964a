/*
 * Gson serializer and deserializer that wraps each object as {"type": name, "instance": body},
 * taking the name from two parallel arrays that subclasses supply. serialize matches the object's
 * exact runtime class against getTypes and writes the name at the same index. deserialize reads
 * the name back, finds its index in getTypeNames, and hands the body to Gson with the class at
 * that index. The two arrays must keep the same order and length.
 */
package ru.rallerel.skin.support.font.adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Сериализует объекты нескольких классов, сохраняя вместе с объектом
 * имя его типа.
 * 
 * <p>
 * Класс является абстрактным, потому что наследники должны
 * реализовать методы, возвращающие списки классов и имен типов
 * 
 */
public abstract class TypeAdapter
	implements JsonDeserializer, JsonSerializer
{
	/**
	 * Должен создавать сериализованное представление данного
	 * объекта (в виде экземпляра JsonObject)
	 */
	@Override
	public JsonElement serialize(Object src, Type typeOfSrc, 
		JsonSerializationContext context)
	{
		JsonObject element = new JsonObject();
		Class cls = src.getClass();
		Class[] types = getTypes();
		String[] names = getTypeNames();
		// The match is by exact class, so an instance of a subclass of a listed type finds no
		// entry and ends in the RuntimeException below.
		for (int i = 0; i < types.length; i++)
		{
			// Ищем класс, из которого может быть сериализован этот объект
			if (types[i].equals(cls))
			{
				// Сохраняем тип
				element.addProperty("type", names[i]);
				
				// Сохраняем сам объект
				element.add("instance", context.serialize(src, types[i]));
				
				return element;
			}
		}
		throw new RuntimeException("Serialization of class '" +
			src.getClass().getName() + "' is not implemented");
	}

	@Override
	public Object deserialize(JsonElement jsonElement, 
		Type type, JsonDeserializationContext context)
	{
		JsonObject jwrapper = jsonElement.getAsJsonObject();
		// A missing "type" field gives null, and an unknown name matches nothing; both fall
		// through to the JsonParseException.
		JsonPrimitive prim = (JsonPrimitive) jwrapper.get("type");
		if (prim != null)
		{
			// Получаем имя типа, которым был обернут объект в сериализаторе
			String clsName = prim.getAsString();
			
			String[] names = getTypeNames();
			Class[] types = getTypes();
			
			for (int i = 0; i < names.length; i++)
			{
				if (names[i].equals(clsName))
					return context.deserialize(jwrapper.get("instance"), types[i]);
			}
		}
		throw new JsonParseException("Unexpected element found, no " +
			"required field 'type' present");
	}
	
	protected abstract Class[] getTypes();
	
	protected abstract String[] getTypeNames();

}
