/*
 * Treats a whole object of exactly the target class as the bound value. read passes the object
 * through only when its runtime class equals target, and apply copies target's own public instance
 * fields from one object onto another.
 */
package ru.rallerel.a.binding;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Copies all public fields defined in specific class from one class instance to
 * another
 */
public final class ClassFieldsBinding implements Binding {
	private Class<?> target;

	@Override
	public final boolean matches(Object key) {
		return false;
	}

	@Override
	public final boolean isIndexed() {
		return false;
	}

	@Override
	public final void reset() {
	}

	@Override
	public final void apply(Object in, Object newValue) {
		// A null input leaves the destination untouched.
		if (in == null) {
			return;
		}
		// getDeclaredFields leaves out inherited fields, so only fields declared by target itself
		// are copied; static fields are skipped.
		for (Field f : target.getDeclaredFields()) {
			if (!Modifier.isStatic(f.getModifiers())
					&& Modifier.isPublic(f.getModifiers())) {
				try {
					f.set(newValue, f.get(in));
				} catch (Exception e) {
					throw new IllegalStateException(
							"Incorrect reflection assumptions met for class "
									+ target, e);
				}
			}
		}
	}

	public ClassFieldsBinding(Class<?> target) {
		super();
		this.target = target;
	}

	@Override
	public final Object read(Object object) {
		return (object != null && target.equals(object.getClass())) ? object : null;
	}

	@Override
	public final void assign(Object key) {
	}

}
