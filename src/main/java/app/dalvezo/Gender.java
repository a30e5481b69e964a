/*
 * Three constants with no fields; ordinals 0 to 2 follow declaration order.
 */
package app.dalvezo;

enum Gender {
	Masculine,
	Neuter,
	Feminine
}
