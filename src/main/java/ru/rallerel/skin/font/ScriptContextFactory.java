/*
 * Rhino context factory that limits each top-level script call to about one second of wall time.
 * makeContext creates TimedContext instances, and doTopCall stamps the start time before the
 * script runs. Rhino then periodically calls observeInstructionCount, which compares the elapsed
 * time against that stamp.
 */
package ru.rallerel.skin.font;

import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.Scriptable;

/**
 * Фабрика контекстов javascript, прерывающая скрипты,
 * которые выполняются дольше 1 секунды.
 */
public final class ScriptContextFactory extends ContextFactory
{
	@Override
	protected final Context makeContext()
	{
		TimedContext ctx = new TimedContext();
		// The observer fires after every 1000 instructions, so the clock is checked only that
		// often.
		ctx.setInstructionObserverThreshold(1000);
		return ctx;
	}
	
	@Override
	protected final void observeInstructionCount(Context cx, int cnt)
	{
		TimedContext ctx = (TimedContext) cx;
		if (System.currentTimeMillis() - ctx.startTime > 1000)
		{
			throw new RuntimeException("Evaluation time is too long, interrupted forcefully");
		}
	}
	
	@Override
	protected final Object doTopCall(Callable callable, Context cx, Scriptable scope, Scriptable thisObj, Object[] 
		args)
	{
		TimedContext ctx = (TimedContext) cx;
		// Only top-level calls reset the stamp, so nested calls share the outer call's one-second
		// budget.
		ctx.startTime = System.currentTimeMillis();
		return super.doTopCall(callable, cx, scope, thisObj, args);
	}
}
