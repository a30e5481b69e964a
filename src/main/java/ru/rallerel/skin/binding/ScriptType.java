/*
 * Layer binding kinds that decide whether groupLayers merges or keeps layers.
 */
package ru.rallerel.skin.binding;

enum ScriptType {
	NoScript,
	LayerScript,
	DeepScript
}
