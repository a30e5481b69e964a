/*
 * Forms a tree in which each node reads its value from the parent's value through its Binding and
 * pushes that value to an optional PanelHandler. bind and update carry values down the tree:
 * non-indexed children rebind to the new value, and indexed children are reset until an element is
 * chosen. collect walks back up on a clone of each value. It writes the children into the clone,
 * copies UI input, validates, and only then copies the clone into the live value.
 */
package ru.rallerel.a.node;

import app.timestarter.Named;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import ru.rallerel.a.binding.Binding;
import ru.rallerel.watch.data.AngleDirection;
import ru.rallerel.skin.binding.ModelBinder;
import ru.rallerel.skin.binding.SelectableList;
import ru.rallerel.skin.ui.PanelHandler;

/**
 * Stores data for some node in dependency tree, bindings between model items and
 * user interface and provides means for traversing and manipulating it
 */
public class BindingNode {

	public BindingNode(Binding binder, PanelHandler root, Named field) {
		super();
		this.binding = binder;
		this.owner = root;
		this.limits = field;
	}

	/**
	 * Stays true until update receives a non-null value; collect skips unset nodes.
	 */
	public boolean unset = true;
	public Object value;
	public Binding binding;
	public List<BindingNode> children = new ArrayList<BindingNode>();
	private PanelHandler owner;
	private Object source;
	private Named limits;

	/**
	 * value must be a List here. After the removal, the node is refreshed with itemChange false,
	 * so its indexed children are reset.
	 */
	public final void removeAt(int li,
			SelectableList list,
			AngleDirection layout) {
		((List<Object>) value).remove(li);
		list.notifyItemRemoved(li);
		update(value, false, layout);
	}

	/**
	 * Children are cleared before this node, then the binding key, value and source are dropped.
	 */
	private final void reset() {
		for (int i = 0; i < children.size(); i++) {
			children.get(i).reset();
		}
		if (owner != null) {
			owner.reset();
		}
		binding.reset();
		unset = true;
		value = null;
		source = null;
	}

	/**
	 * Writes current value back to the source it is bound to
	 */
	public final void sync() {
		binding.apply(value, source);
	}

	/** Update for some non-indexed parent */
	public final void bind(Object in, Object max,
			AngleDirection layout) {
		// A non-null key is assigned before reading; this is how an indexed binding is pointed at
		// a list element.
		this.source = in;
		if (max != null) {
			binding.assign(max);
		}
		value = binding.read(in);
		update(value, false, layout);
	}

	/**
	 * Lets some bindingNode know that parent's value has changed or, in case of
	 * indexed field, move it to another place
	 */
	public final void update(Object value,
			boolean itemChange, AngleDirection layout) {
		// A null value clears the whole subtree instead of passing anything down.
		if (value == null) {
			reset();
			return;
		}
		this.value = value;
		if (owner != null) {
			ModelBinder.writeToUi(value, owner, true, layout);
		}
		for (int i = 0; i < children.size(); i++) {
			BindingNode c = children.get(i);
			if (c.binding.isIndexed()) {
				// When itemChange is true, indexed children keep the element they currently hold.
				if (!itemChange) {
					c.reset();
				}
			} else {
				c.bind(value, null, layout);
			}

		}
		unset = false;
	}

	public final NodeResult evaluate(
			AngleDirection layout) {
		return collect(true, layout);
	}

	/** Collecting unsaved properties of all descendants */
	protected final NodeResult collect(boolean all,
			AngleDirection layout) {
		if (unset) {
			return new NodeResult(false);
		}
		// Edits are gathered on a clone, so an error returns before the live value is touched. The
		// clone comes from a public clone method found by reflection.
		Object rootValue = null;
		Class<?> valueClass = value.getClass();
		try {
			Method method = valueClass.getMethod("clone");
			rootValue = method.invoke(value);
		} catch (Exception e) {
			throw new IllegalStateException("Class " + valueClass.getName()
					+ " doesn't supports reflective instantiation", e);
		}
		boolean changed = false;
		for (int i = 0; i < children.size(); i++) {
			BindingNode child = children.get(i);
			if (!child.unset) {
				// Children are always collected with full validation, whatever all is, and the
				// first error stops the walk.
				NodeResult subResult = child.collect(
						true, layout);
				if (subResult.name != null) {
					return subResult;
				} else {
					changed = changed || subResult.flag;
				}
				// Writes the child's collected value into this node's clone.
				child.binding.apply(child.value, rootValue);
			}
		}
		String error;
		if (owner != null && (error = ModelBinder.copyUiToModel(rootValue, owner,
				layout)) != null) {
			return new NodeResult(error);
		}
		// When all is false, only the UI copy is checked and bindValidated is skipped.
		if (all) {
			if ((error = ModelBinder.bindValidated(rootValue, owner, limits)) != null) {
				return new NodeResult(error);
			}
		}
		NodeResult r;
		// A changed descendant marks this node changed; otherwise fieldsDiffer compares the clone
		// with the live value.
		if (changed) {
			r = new NodeResult(true);
		} else {
			r = new NodeResult(ModelBinder.fieldsDiffer(rootValue, value,
					owner));
		}
		// The clone is copied back only after every check has passed, and the result describes the
		// state before this copy.
		ModelBinder.copyFields(rootValue, value, owner);
		return r;
	}

}
