/*
 * Runs the value scripts of the editor's script preview. Each value of the loaded indicator whose
 * name holds a script and whose items list its data sources is evaluated with Rhino (through
 * ScriptContextFactory's time limit) on the simulated values of DataSources; the sources appear in
 * the script as variables named like the source with a lower-case initial, and propertyValue is
 * the value as edited. When a source that a script reads changes, a fresh copy of the indicator
 * gets all script results and the preview redraws it.
 */
package lib.watch.engine.script;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

import app.monitor.events.FrameTimer;
import app.render.layer.TileCombiner;
import lib.watch.engine.data.DataSources;
import lib.watch.engine.skin.LoadedSkin;
import ru.rallerel.model.IndicatorSettings;
import ru.rallerel.skin.font.ScriptContextFactory;
import ru.rallerel.skin.ui.PreviewPanel;
import ru.rallerel.watch.data.AbstractValue;
import ru.rallerel.watch.data.EnumValue;
import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.IntValue;
import ru.rallerel.watch.data.LongValue;
import ru.rallerel.watch.data.StringValue;
import ru.rallerel.watch.data.Switch;
import ru.rallerel.watch.data.WatchField;

public class ScriptRunner {
	private final ScriptContextFactory factory = new ScriptContextFactory();
	private final PreviewPanel preview;
	private IndicatorSettings original;
	private final Set<WatchField> used = EnumSet.noneOf(WatchField.class);
	private boolean running;

	public ScriptRunner(TileCombiner engine, PreviewPanel preview, FrameTimer simulator) {
		this.preview = preview;
	}

	public void start() {
		LoadedSkin skin = DataSources.skin.current.get();
		original = skin.settings;
		used.clear();
		for (AbstractValue v : scriptedValues(original))
			used.addAll(v.items);
		running = true;
		redraw();
	}

	public void stop() {
		running = false;
	}

	public void notifyChanged(WatchField kind) {
		if (running && used.contains(kind))
			redraw();
	}

	private void redraw() {
		IndicatorSettings copy;
		try {
			copy = original.clone();
		}
		catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
		Context cx = factory.enterContext();
		try {
			Scriptable scope = cx.initStandardObjects();
			for (AbstractValue v : scriptedValues(copy))
				evaluate(cx, scope, v);
		}
		finally {
			Context.exit();
		}
		preview.loadDocument(copy);
	}

	private static void evaluate(Context cx, Scriptable scope, AbstractValue v) {
		Scriptable vars = cx.newObject(scope);
		vars.setPrototype(scope);
		vars.setParentScope(null);
		for (WatchField source : v.items) {
			Object value = DataSources.get(source);
			if (value == null)
				return;
			vars.put(Character.toLowerCase(source.name().charAt(0)) + source.name().substring(1), vars, value);
		}
		Object result;
		try {
			vars.put("propertyValue", vars, get(v));
			result = cx.evaluateString(vars, v.name, "Property " + v.name, 1, null);
		}
		catch (RuntimeException e) {
			e.printStackTrace();
			return;
		}
		if (result == null || result == Context.getUndefinedValue())
			return;
		if (v instanceof FloatValue)
			((FloatValue) v).number = (float) Context.toNumber(result);
		else if (v instanceof IntValue)
			((IntValue) v).value = (int) Context.toNumber(result);
		else if (v instanceof LongValue)
			((LongValue) v).value = (long) Context.toNumber(result);
		else if (v instanceof Switch)
			((Switch) v).enabled2 = Context.toBoolean(result);
		else if (v instanceof StringValue)
			((StringValue) v).text = Context.toString(result);
		else if (v instanceof EnumValue && ((EnumValue) v).value != null) {
			try {
				((EnumValue) v).value = Enum.valueOf(((EnumValue) v).value.getDeclaringClass(), Context.toString(result));
			}
			catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	private static Object get(AbstractValue v) {
		if (v instanceof FloatValue)
			return ((FloatValue) v).number;
		if (v instanceof IntValue)
			return ((IntValue) v).value;
		if (v instanceof LongValue)
			return ((LongValue) v).value;
		if (v instanceof Switch)
			return ((Switch) v).enabled2;
		if (v instanceof StringValue)
			return ((StringValue) v).text;
		if (v instanceof EnumValue && ((EnumValue) v).value != null)
			return ((EnumValue) v).value.name();
		return null;
	}

	// The values of the indicator, its layers and children that hold a script.
	private static List<AbstractValue> scriptedValues(Object root) {
		List<AbstractValue> found = new ArrayList<AbstractValue>();
		collect(root, found, new IdentityHashMap<Object, Boolean>());
		return found;
	}

	private static void collect(Object o, List<AbstractValue> found, Map<Object, Boolean> seen) {
		if (o == null || seen.put(o, Boolean.TRUE) != null)
			return;
		if (o instanceof List) {
			for (Object e : (List) o)
				collect(e, found, seen);
			return;
		}
		if (!o.getClass().getName().startsWith("ru.rallerel."))
			return;
		if (o instanceof AbstractValue) {
			AbstractValue v = (AbstractValue) o;
			if (v.name != null && v.name.trim().length() > 0 && !v.items.isEmpty())
				found.add(v);
			return;
		}
		for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) || f.getType().isPrimitive())
					continue;
				try {
					f.setAccessible(true);
					collect(f.get(o), found, seen);
				}
				catch (Exception e) {
					// a field that cannot be read holds no script
				}
			}
	}
}
