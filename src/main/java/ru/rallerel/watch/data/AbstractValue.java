package ru.rallerel.watch.data;

import ru.rallerel.model.ObjectCopier;

/**
 * Основа для хранения значения
 */
public abstract class AbstractValue extends ObjectCopier {
	
	/** Used by this value */
	public boolean enabled;
	
	/**
	 * Creates value
	 */
	public AbstractValue() {
		super();
	}
	
	/**
	 * Creates value with the given state
	 * 
	 * @param nameText
	 *            текст, передаваемый в базовый класс
	 * @param lang
	 *            используется ли значение
	 */
	public AbstractValue(String nameText, boolean lang) {
		super(nameText);
		this.enabled = lang;
	}
	
	@Override
	public boolean equals(final Object o) {
		if (!super.equals(o)) {
			return false;
		}
		if (!(o instanceof AbstractValue)) {
			return false;
		}
		if (enabled == ((AbstractValue) o).enabled) {
			return true;
		}
		return false;
	}
}
