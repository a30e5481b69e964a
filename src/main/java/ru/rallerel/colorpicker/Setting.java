package ru.rallerel.colorpicker;

public class Setting
	{
	/**
	* Любое значение, позволяющее идентифицировать параметр.
	*/
	public Enum key;

	/**
	* Надпись к полю ввода.
	*/
	public String label;

	/**
	* Подсказка, если необходимо задать.
	*/
	public String tooltip;

	public boolean editable;

	public Setting (String name, String tooltip, boolean editable, Enum key)
		{
		this.key = key;
		this.label = name;
		this.tooltip = tooltip;
		this.editable = editable;
		}
	}
