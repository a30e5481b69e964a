/*
 * Maps LayerScript and the value classes Switch, IntValue, FloatValue, StringValue and EnumValue to JSON
 * type names for TypeAdapter; a Switch, for example, is written with type "boolean".
 */
package ru.rallerel.skin.support.font.adapter;

import ru.rallerel.model.LayerScript;
import ru.rallerel.watch.data.EnumValue;
import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.IntValue;
import ru.rallerel.watch.data.StringValue;
import ru.rallerel.watch.data.Switch;

public final class LayerAdapter extends TypeAdapter
{
	private static final Class[] TYPES =
	{
		LayerScript.class,
		Switch.class,
		IntValue.class,
		FloatValue.class,
		StringValue.class,
		EnumValue.class
	};
	
	/**
	 * Each name must stay at the same index as its class in TYPES.
	 */
	private static final String[] TYPE_NAMES =
	{
		"layer",
		"boolean",
		"integer",
		"float",
		"text",
		"enum"
	};

	@Override
	protected final Class[] getTypes()
	{
		return TYPES;
	}

	@Override
	protected final String[] getTypeNames()
	{
		return TYPE_NAMES;
	}
}
