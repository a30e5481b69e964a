/*
 * Pairs a produced value with the Status telling how it ended.
 */
package ru.rallerel.shell;

public final class Result
{
	public Object value=null;
	public Enum[] values;
	public Status status;
	public Result(Object value, Status status)
	{
		this.value=value;
		this.status=status;
	}
}
