/*
 * Calls Equality.validate on a face, a track layer and a data model, and checks the result: null
 * for valid input, and for broken input the string the resolver builds from the failing field and
 * the rule's annotation.
 */
package app.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.junit.Test;

import app.timestarter.FieldNameResolver;
import app.timestarter.KeyBuilder;
import ru.rallerel.model.IndicatorSettings;
import ru.rallerel.model.TrackLayer;
import ru.rallerel.skin.data.DataModel;
import ru.rallerel.skin.data.IndicatorFile;
import ru.rallerel.watch.data.IntValue;

/** The model's annotations, as the panels' validation reads them. */
public class EqualityValidateTest
{
	/**
	 * Joins the field name and the rule's simple class name with a space, so each expected string
	 * names both, as in "name Persistent".
	 */
	private static final FieldNameResolver RESOLVER = (f, owner, rule) -> f.getName() + " " + rule.getSimpleName();

	/** Picks the field elementNumber, as a panel's field of that name does. */
	public static class ElementNumberKey implements KeyBuilder
	{
		public Object elementNumber;

		public String getHint(Object value, Object field)
		{
			return null;
		}
	}

	/**
	 * Builds an indicator file that carries only a name, which is what the duplicate check on a
	 * model's list compares.
	 */
	private static IndicatorFile file(String name)
	{
		return new IndicatorFile(new IndicatorSettings(name, null, null, null, null), null);
	}

	@Test
	public void refusesEmptyNameOutOfRangeAndDuplicate()
	{
		// A name of a single space is refused by the Persistent rule, while "Alpha" on the next
		// line passes.
		assertEquals("name Persistent", Equality.validate(new IndicatorSettings(" ", null, null, null, null), null, null, RESOLVER));
		assertNull(Equality.validate(new IndicatorSettings("Alpha", null, null, null, null), null, null, RESOLVER));

		TrackLayer track = new TrackLayer();
		// An element count of 0 breaks the Reference rule; setting it to 4 below makes the layer
		// pass.
		track.elementNumber = new IntValue(null, false, 0);
		assertEquals("elementNumber Reference", Equality.validate(track, new ElementNumberKey(), null, RESOLVER));
		track.elementNumber.value = 4;
		assertNull(Equality.validate(track, new ElementNumberKey(), null, RESOLVER));

		DataModel data = new DataModel();
		data.indicators = new ArrayList<>();
		data.indicators.add(file("Alpha"));
		data.indicators.add(file("Beta"));
		assertNull(Equality.validate(data, null, null, RESOLVER));
		// A second "Alpha" repeats a name already in the list, so the Aliases rule now fails on
		// indicators.
		data.indicators.add(file("Alpha"));
		assertEquals("indicators Aliases", Equality.validate(data, null, null, RESOLVER));
	}
}
