package ru.rallerel.skin.binding;

// вид добавляемого элемента: индикатор, слой или фигура
enum ItemKind
{
	Indicator, Layer, Figure;
}
