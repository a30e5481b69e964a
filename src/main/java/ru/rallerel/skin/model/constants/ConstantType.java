/*
 * Short names that a face file may use in place of a class name in its "type" entries
 * (MappingSerializer writes them, ShellUtils reads them). No short name is defined, so face files
 * name every class in full.
 */
package ru.rallerel.skin.model.constants;

public enum ConstantType {
	;

	public final Class type;

	ConstantType(Class type) {
		this.type = type;
	}
}
