/*
 * Chooses which check NameValidator runs: a unique indicator name or a creatable file name.
 */
package ru.rallerel.skin.ui.validation;

public enum ValidationKind {

	Name,
	FileName

}
