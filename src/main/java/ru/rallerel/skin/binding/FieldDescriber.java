/*
 * Builds the field description used in validation messages: the field's description, a dash, then
 * the annotated element's description, both taken from DescriptionStrings.
 */
package ru.rallerel.skin.binding;

import app.timestarter.FieldNameResolver;

import java.lang.reflect.Field;

import ru.rallerel.skin.ui.DescriptionStrings;

final class FieldDescriber implements FieldNameResolver {

	FieldDescriber(IndicatorManager manager) {
	}

	@Override
	public final String describeField(Field field, Class packageHolder, Class annotatedElement) {
		String annotation = DescriptionStrings.describeAnnotation(annotatedElement);
		String fieldDescr = DescriptionStrings.describeField(packageHolder, field);
		return fieldDescr + " - " + annotation;
	}
}
