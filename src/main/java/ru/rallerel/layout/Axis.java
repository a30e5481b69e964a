/*
 * Names the two layout axes; ordinals index per-axis arrays, Width first.
 */
package ru.rallerel.layout;

public enum Axis
{
	Width, Height
}
