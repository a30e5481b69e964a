/*
 * Pairs a label text and an icon, each given either directly or as an Android resource id, and
 * applies them to a TextView and an ImageView.
 */
package app.complication.model;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

public final class LabelIcon
{
	public String text;
	public Drawable icon;
	public int textRes;
	public int iconRes;

	public LabelIcon (String aText, Drawable anIcon, int aTextRes, int anIconRes)
	{
		text = aText;
		icon = anIcon;
		textRes = aTextRes;
		iconRes = anIconRes;
	}

	public LabelIcon (int aTextRes, int anIconRes)
	{
		textRes = aTextRes;
		iconRes = anIconRes;
	}

	public LabelIcon (String aText, Drawable anIcon)
	{
		text = aText;
		icon = anIcon;
	}

	public final void applyToImage(ImageView aImageView)
	{
		// A non-zero resource id wins over the direct value here and in applyToText; 0 means no id
		// was set, as with the (String, Drawable) constructor.
		if (iconRes != 0)
		{
			aImageView.setImageResource(iconRes);
		}
		else
		{
			aImageView.setImageDrawable(icon);
		}
	}
	public final void applyToText (TextView aTextView)
	{
		if (textRes != 0)
		{
			aTextView.setText (textRes);
		}
		else
		{
			aTextView.setText (text);
		}
	}
}
