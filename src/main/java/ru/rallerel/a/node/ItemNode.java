/*
 * Adds operations for choosing which list element a node holds. bindElement saves the parent's
 * pending edits and rebuilds the parent. insert saves the current element into the list and
 * rebinds the node to another index.
 */
package ru.rallerel.a.node;

import app.timestarter.Named;

import java.util.List;

import ru.rallerel.a.binding.ClassFieldsBinding;
import ru.rallerel.a.binding.FieldBinding;
import ru.rallerel.a.binding.IndexBinding;
import ru.rallerel.watch.data.AngleDirection;
import ru.rallerel.skin.ui.PanelHandler;

/**
 * Node that selects an element of a list held by a parent node
 */
public class ItemNode extends BindingNode {

	public ItemNode(String field, PanelHandler root,
			Named scroll) {
		super(new FieldBinding(field), root, scroll);
	}

	public ItemNode(PanelHandler root) {
		super(new IndexBinding(), root, null);
	}

	public ItemNode(Class<?> bindingType, PanelHandler root,
			Named scroll) {
		super(new ClassFieldsBinding(bindingType), root, scroll);
	}

	public boolean bindElement(BindingNode parent,
			BindingNode nonindexed, AngleDirection layout,
			NodeHost focused) {
		if (parent.value == null) {
			return false;
		}
		// Full validation runs only once this item node holds a value. Any error is handed to the
		// host and the selection is aborted.
		NodeResult r = parent.collect(!unset, layout);
		if (r.name != null) {
			focused.setName(r.name);
			return false;
		}
		focused.setValue(value);
		// A negative index from the host means no selection, and the parent is left as it is.
		int idx = focused.getIndex();
		if (idx < 0) {
			return false;
		}
		// Without a non-indexed node, the parent refreshes from its own value; otherwise it
		// rebinds from that node's value. Either way indexed children are reset, so the host index
		// is set again afterwards.
		if (nonindexed == null) {
			parent.update(parent.value, false, layout);
		} else {
			parent.bind(nonindexed.value, null, layout);
		}
		focused.setIndex(idx);
		return true;
	}

	public NodeResult insert(int i, BindingNode root,
			AngleDirection layout) {
		// root.value must be a List.
		List<Object> l = (List<Object>) root.value;
		Integer max = i;
		// Selecting the index that is already assigned does nothing.
		if (binding.matches(max)) {
			return new NodeResult(false);
		}
		NodeResult r = null;
		// An element that is already shown has its edits validated and written back into the list
		// at the old index before the switch.
		if (!unset) {
			r = evaluate(layout);
			if (r.name != null) {
				return r;
			}
			binding.apply(value, l);
		}
		bind(l, max, layout);
		// Returns the earlier evaluate result so the caller learns whether the old element
		// changed; otherwise returns false.
		if (r != null) {
			return r;
		} else {
			return new NodeResult(false);
		}
	}
}
