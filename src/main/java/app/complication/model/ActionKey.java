/*
 * Encodes a NotifyChannel plus an ordered list of Labeled items as one string in toString, and
 * parse rebuilds it. Each item is written as its text length, '_', a kind digit ('0' for a
 * ResourceRef, '1' for a TextLabel) and then the text. Because the length is read first, the text
 * may itself contain '_'.
 */
package app.complication.model;

import java.util.ArrayList;
import java.util.List;

public final class ActionKey
{
	public NotifyChannel type;
	/**
	 * Holds only ResourceRef or TextLabel objects; toString casts every element that is not a
	 * ResourceRef to TextLabel.
	 */
	public List items = new ArrayList(); // Labeled

	/**
	 * Example: type Toast with one TextLabel "a_b" gives "Toast_1_3_1a_b". A ResourceRef writes
	 * its resource's name() with kind digit 0.
	 */
	public final String toString ()
	{
		StringBuilder sb = new StringBuilder ();
		sb.append (type).append ('_');
		sb.append (items.size ()).append ('_');
		for (int i = 0; i < items.size (); i++)
		{
			Labeled labeled = (Labeled) items.get (i);
			if (labeled instanceof ResourceRef)
			{
				ResourceRef ri = (ResourceRef) labeled;
				sb.append (ri.resource.name ().length ()).append ('_').append ('0')
				.append (ri.resource.name ());
			}
			else
			{
				TextLabel textLabel = (TextLabel) labeled;
				sb.append (textLabel.text.length ()).append ('_').append ('1')
				.append (textLabel.text);
			}
		}
		return sb.toString ();
	}

	public static ActionKey parse (String s)
	{
		ActionKey key = new ActionKey ();

		int i = s.indexOf ('_');
		key.type = NotifyChannel.valueOf (s.substring (0, i));
		int itemCnt;
		int i2 = s.indexOf ('_', i + 1);
		itemCnt = Integer.parseInt (s.substring (i + 1, i2));
		for (; itemCnt > 0; itemCnt--)
		{
			int i3 = s.indexOf ('_', i2 + 1);
			int len = Integer.parseInt (s.substring (i2 + 1, i3));
			if (s.charAt (i3 + 1) == '0')
			{
				ResourceRef ri = new ResourceRef ();
				ri.resource = InfoField.valueOf (s.substring (i3 + 2, i3 + 2 + len));
				key.items.add (ri);
			}
			else
			{
				TextLabel labeled = new TextLabel ();
				labeled.text = s.substring (i3 + 2, i3 + 2 + len);
				key.items.add (labeled);
			}
			// Moves i2 to the item's last character, so the next search for '_' starts at the
			// following length field; the text is skipped by its length, never scanned.
			i2 = i3 + 2 + len - 1;
		}
		return key;
	}
}
