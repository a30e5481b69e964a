package app.timestarter;

import java.lang.reflect.Field;

/**
 * Tells the user which field of which class broke the rule of the given annotation.
 */
public interface FieldNameResolver
{
	String describeField(Field field, Class<?> owner, Class<?> annotation);
}
