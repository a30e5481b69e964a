/*
 * Holds a name and an item list, and provides the reflective deep-copy helpers that the model
 * classes call from their clone methods. deepCopy invokes the public clone of the runtime class,
 * and copyAll appends a deep copy of every element of one list to another. Cloning an instance
 * gives a fresh items list holding the same elements, and equality compares names by value and
 * items by identity.
 */
package ru.rallerel.model;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import ru.rallerel.model.annotation.Persistent;
import ru.rallerel.watch.data.WatchField;

public abstract class ObjectCopier implements Cloneable {
	@Persistent
	public String name;
	@Persistent
	public List<WatchField> items = new ArrayList<WatchField>();
	
	public ObjectCopier() {}
	
	public ObjectCopier(String name) {
		this.name = name;
	}
	
	@Override
	public ObjectCopier clone() throws CloneNotSupportedException {
		ObjectCopier copy = (ObjectCopier) super.clone();
		copy.items = new ArrayList<WatchField>();
		for (int i = 0; i < items.size(); i++) {
			copy.items.add(items.get(i));
		}
		return copy;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ObjectCopier) {
			ObjectCopier c = (ObjectCopier) obj;
			boolean equals = name == null ? c.name == null : name.equals(c.name);
			if (!equals) {
				return false;
			} else {
				if (items.size() != c.items.size()) {
					return false;
				}
				// Items must be the very same objects in the same order, so two lists holding
				// equal but distinct elements compare unequal.
				for (int i = 0; i < items.size(); i++) {
					if (items.get(i) != c.items.get(i)) {
						return false;
					}
				}
				return true;
			}
		} else {
			return false;
		}
	}
	
	// Invokes the public clone method reflectively; null stays null.
	public static Cloneable deepCopy(Cloneable c) throws CloneNotSupportedException {
		if (c == null) {
			return null;
		}
		// Any other failure, including an exception thrown inside the invoked clone, is rethrown
		// as a RuntimeException.
		try {
			// getMethod finds only public methods, so a class that leaves clone protected ends in
			// CloneNotSupportedException.
			Method method = c.getClass().getMethod("clone");
			return (Cloneable) method.invoke(c);
		} catch (NoSuchMethodException ex) {
			throw new CloneNotSupportedException("Class " + c.getClass() + " doesn't define the 'clone' method");
		} catch (Exception ex) {
			throw new RuntimeException("Problem cloning instance of " + c.getClass(), ex);
		}
	}
	
	
	public static void copyAll(List list, List copy) throws CloneNotSupportedException {
		for (int i = 0; i < list.size(); i++) {
			copy.add(deepCopy((Cloneable) list.get(i)));
		}
	}
	
}
