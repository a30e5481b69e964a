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

	/** Ctrl+key pressed and released; between the two the list's own key binding moves the selection from before to after. */
	private void press(JList list, int key, int before, int after)
	{
		list.setSelectedIndex(before);
		for (KeyListener l : list.getKeyListeners())
			l.keyPressed(new KeyEvent(list, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK, key, KeyEvent.CHAR_UNDEFINED));
		list.setSelectedIndex(after);
		for (KeyListener l : list.getKeyListeners())
			l.keyReleased(new KeyEvent(list, KeyEvent.KEY_RELEASED, 0, KeyEvent.CTRL_DOWN_MASK, key, KeyEvent.CHAR_UNDEFINED));
	}

	/** Ctrl+Up/Down swap the selected row with its neighbour; at either end of the list nothing moves. */
	@Test
	public void reorderStaysInsideTheList()
	{
		JList list = new JList();
		SelectableList rows = new SelectableList(5, true, list, new SelectionCallbacks() {
			public boolean confirmSelection(int index, int prevIndex) { return true; }
			public void onActivate(int index) {}
			public void onMove(int start, int end) { moves.add(start + ">" + end); }
		});
		rows.setItems(new ArrayList<>(Arrays.asList("a", "b", "c")));
		press(list, KeyEvent.VK_UP, 0, 0);
		press(list, KeyEvent.VK_DOWN, 2, 2);
		assertEquals(0, moves.size());
		press(list, KeyEvent.VK_UP, 2, 1);
		press(list, KeyEvent.VK_DOWN, 0, 1);
		assertEquals(Arrays.asList("2>1", "0>1"), moves);
	}
}
