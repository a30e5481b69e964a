package ru.rallerel.skin.ui.panel;

/** Fields of the dialog that adds an indication */
enum StyleKind {
	Property, Style
}
