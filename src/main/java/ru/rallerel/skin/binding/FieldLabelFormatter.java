/*
 * Builds a field label from the field's description within the child class, a dash, and then the
 * description of the parent class's annotation.
 */
package ru.rallerel.skin.binding;

import java.lang.reflect.Field;

import app.timestarter.FieldNameResolver;
import ru.rallerel.skin.ui.DescriptionStrings;

final class FieldLabelFormatter implements FieldNameResolver
{
	@Override
	public String describeField(Field it, Class child, Class parent)
	{
		String annotation = DescriptionStrings.describeAnnotation(parent);
		return new String(DescriptionStrings.describeField(child, it)
				+ " - " + annotation);
	}
}
