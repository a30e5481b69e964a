package ru.rallerel.skin.binding;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JList;

import org.junit.Test;

public class KeyNavHandlerTest
{
	private final List<String> moves = new ArrayList<>();

	private void press(JList list, int key)
	{
		for (KeyListener l : list.getKeyListeners())
			l.keyReleased(new KeyEvent(list, KeyEvent.KEY_RELEASED, 0, KeyEvent.CTRL_DOWN_MASK, key, KeyEvent.CHAR_UNDEFINED));
	}

	/** Ctrl+Up/Down swap the selected row with its neighbour, and never name a row outside the list. */
	@Test
	public void reorderStaysInsideTheList()
	{
		JList list = new JList();
		SelectableList rows = new SelectableList(5, true, list, new SelectionCallbacks() {
			public boolean confirmSelection(int index, int prevIndex) { return true; }
			public void onActivate(int index) {}
			public void onMove(int start, int end) { moves.add(start + ">" + end); }
		});
		rows.setItems(new ArrayList<>(Arrays.asList("a")));
		list.setSelectedIndex(0);
		press(list, KeyEvent.VK_UP);
		press(list, KeyEvent.VK_DOWN);
		assertEquals(0, moves.size());
		rows.setItems(new ArrayList<>(Arrays.asList("a", "b", "c")));
		list.setSelectedIndex(1);
		press(list, KeyEvent.VK_UP);
		press(list, KeyEvent.VK_DOWN);
		assertEquals(Arrays.asList("2>1", "0>1"), moves);
	}
}
