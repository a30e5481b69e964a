/*
 * How a figure is combined with what the operations before it drew.
 */
package ru.rallerel.model;

public enum OperationType {
	Addition,
	Subtraction,
	Intersection,
	FlippedSubtraction,
	Invertion
}
