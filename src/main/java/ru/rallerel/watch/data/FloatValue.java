package ru.rallerel.watch.data;

/**
 * Класс для хранения чисел с единицей измерения
 */
public class FloatValue extends AbstractValue {
	
	/** Само значение */
	public float number;
	
	/** В чем указано значение */
	public ValueUnit unit;
	
	/**
	 * Создает число
	 */
	public FloatValue() {}
	
	/**
	 * Создает простое значение
	 * 
	 * @param nameText
	 *            не используется
	 * @param lang
	 *            не используется
	 * @param number
	 *            число
	 * @param unit
	 *            единица измерения
	 */
	public FloatValue(String nameText, boolean lang, final float number,
			final ValueUnit unit) {
		super(null, false);
		this.number = number;
		this.unit = unit;
	}
	
	@Override
	public boolean equals(final Object o) {
		if (!super.equals(o)) {
			return false;
		}
		if (!(o instanceof FloatValue)) {
			return false;
		}
		if (number != ((FloatValue) o).number) {
			return false;
		}
		final FloatValue other = (FloatValue) o;
		if (unit == null) {
			if (other.unit == null) {
				return true;
			} else {
				return false;
			}
		}
		if (unit == other.unit) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public String toString() {
		return number + " (" + unit + ')';
	}
}
