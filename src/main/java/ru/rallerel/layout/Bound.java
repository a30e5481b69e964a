/*
 * Names the two ends of a span; their ordinals index position arrays.
 */
package ru.rallerel.layout;

public enum Bound
{
	Min, Max
}
