/*
 * Enumerates figure layers and the form and pattern parts of track layers.
 */
package ru.rallerel.skin.binding;

enum LayerKind
{
	FigureLayer,
	TrackLayerForm,
	TrackLayerPattern;
}
