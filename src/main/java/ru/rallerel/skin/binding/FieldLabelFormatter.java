package ru.rallerel.skin.binding;

import java.lang.reflect.Field;

import app.timestarter.Q;
import ru.rallerel.skin.ui.DescriptionStrings;

final class FieldLabelFormatter implements Q
{
	@Override
	public String a(Field it, Class child, Class parent)
	{
		String annotation = DescriptionStrings.describeAnnotation(parent);
		return new String(DescriptionStrings.describeField(child, it)
				+ " - " + annotation);
	}
}
