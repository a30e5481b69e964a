/*
 * Rhino Context that carries the start time which ScriptContextFactory stamps and checks.
 */
package ru.rallerel.skin.font;

import org.mozilla.javascript.Context;

final class TimedContext extends Context
{
	/**
	 * Время начала исполнения скрипта.
	 * <p>
	 * Используется для завершения по таймауту
	 */
	long startTime;

}
