/*
 * Holds text display settings for an info item and converts them to and from an
 * underscore-separated string. The protected constructor parses ActionItem's value field by field,
 * with the back color optional. toString writes every field back out and always includes the back
 * color.
 */
package app.complication.model;

public final class ItemInfo {

	public ItemInfo() {
	}

	/**
	 * Expected form is size_fontColor_[backColor_]newLine_bold_italic_align[_fontName]; for
	 * example "12,5_-1_3_true_false_true_Left_Serif" gives size 12.5, font color -1, back color 3,
	 * new line true, bold false, italic true, align Left and font Serif. A malformed or missing
	 * required field raises IllegalArgumentException.
	 */
	protected ItemInfo(ActionItem item) {
		final CharSequence data = item.value;
		final int idx1 = data.toString().indexOf('_');
		if (idx1 < 0) {
			throw new IllegalArgumentException("Incorrect info item data - " + item.value);
		}
		try {
			// A comma is accepted as the decimal mark by turning it into a point before parsing.
			fontSize = Float.parseFloat(data.subSequence(0, idx1).toString().replace(',', '.'));
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException(
					"Incorrect info item data, incorrect font size - " + item.value);
		}
		final int idx2 = data.toString().indexOf('_', idx1 + 1);
		if (idx2 < 0) {
			throw new IllegalArgumentException("Incorrect info item data, no font color - " + item.value);
		}
		try {
			fontColor = Integer.parseInt(data.subSequence(idx1 + 1, idx2).toString());
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException(
					"Incorrect info item data, incorrect font color - " + item.value);
		}
		int idx3 = data.toString().indexOf('_', idx2 + 1);
		if (idx3 < 0) {
			throw new IllegalArgumentException("Incorrect info item data, no new line - " + item.value);
		}
		final String backColor = data.subSequence(idx2 + 1, idx3).toString();
		// When the third field is a boolean it is the new line flag and no back color was stored,
		// so backColor keeps its default of 1.
		if (backColor.equals("true")) {
			newLine = true;
		} else if (backColor.equals("false")) {
			newLine = false;
		} else {
			try {
				this.backColor = Integer.parseInt(backColor);
			} catch (NumberFormatException e) {
				throw new IllegalArgumentException(
						"Incorrect info item data, incorrect back color - " + item.value);
			}
			final int bIdx2 = data.toString().indexOf('_', idx3 + 1);
			if (bIdx2 < 0) {
				throw new IllegalArgumentException("Incorrect info item data, no new line - " + item.value);
			}
			newLine = Boolean.parseBoolean(data.subSequence(idx3 + 1, bIdx2).toString());
			// the new line flag follows the back color here
			idx3 = bIdx2;
		}
		final int idx4 = data.toString().indexOf('_', idx3 + 1);
		if (idx4 < 0) {
			throw new IllegalArgumentException(
					"Incorrect info item data, no font bold sign - " + item.value);
		}
		// Boolean.parseBoolean never fails; any text other than a case-insensitive true reads as
		// false.
		bold = Boolean.parseBoolean(data.subSequence(idx3 + 1, idx4).toString());
		final int idx5 = data.toString().indexOf('_', idx4 + 1);
		if (idx5 < 0) {
			throw new IllegalArgumentException(
					"Incorrect info item data, no font italic sign - " + item.value);
		}
		italic = Boolean.parseBoolean(data.subSequence(idx4 + 1, idx5).toString());
		final int idx6 = data.toString().indexOf('_', idx5 + 1);
		try {
			if (idx6 < 0) {
				align = Alignment.valueOf(data.subSequence(idx5 + 1, data.length()).toString());
			} else {
				align = Alignment.valueOf(data.subSequence(idx5 + 1, idx6).toString());
			}
		} catch (Exception e) {
			throw new IllegalArgumentException(
					"Incorrect info item data, incorrect align - " + item.value);
		}
		if (idx6 > 0) {
			// The font name runs to the end of the string, so it may itself contain underscores.
			fontName = data.subSequence(idx6 + 1, data.length()).toString();
		}
	}

	@Override
	public final String toString() {
		return fontSize + "_" + fontColor + "_" + backColor + "_" + newLine + "_" + bold + "_" + italic
				+ "_" + align + (fontName == null ? "" : ("_" + fontName));
	}

	public float fontSize;
	public int fontColor;
	public int backColor = 1;
	public boolean newLine = true;
	public Alignment align = Alignment.Left;
	public boolean bold;
	public boolean italic;
	public String fontName;
}
