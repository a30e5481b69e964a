/*
 * A small file chooser. It lists one folder, folders first; a tap on a folder (or on "..") opens
 * it. In file mode a tap on a file returns it with result code 3; in folder mode a long touch on a
 * folder returns that folder with result code 1. Callers read the answer with resultFileFromIntent.
 */
package ru.rallerel.chooser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileSearchActivity extends Activity
		implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * Returned as the result code, so callers tell a chosen file from a chosen folder by the code
	 * rather than by the path.
	 */
	public static final int RESULT_FILE = 3;
	public static final int RESULT_DIRECTORY = 1;

	private static final String rootExtraName = "rootExtraName";
	private static final String titleExtraName = "titleExtraName";
	private static final String directoryExtraName = "directoryExtraName";
	private static final String themeExtraName = "themeExtraName";
	private static final String fileExtraName = "fileExtraName";

	/**
	 * Parallel to the adapter's rows: the row at position i shows entries.get(i), and both click
	 * handlers rely on this.
	 */
	private final List<File> entries = new ArrayList<>();
	private ArrayAdapter<String> adapter;

	/**
	 * Null data or a missing path extra gives null, so callers must check the result before using
	 * it.
	 */
	public static File resultFileFromIntent(Intent data) {
		String path = data == null ? null : data.getStringExtra(fileExtraName);
		return path == null ? null : new File(path);
	}

	/** theme is the chooser's theme id; 0 or less keeps the manifest's. */
	public static void pickFileByTouchingIt(File root, String title, Activity activity, int requestCode, int theme) {
		start(root, title, activity, requestCode, false, theme);
	}

	public static void pickDirectoryByLongTouchingIt(File root, String title, Activity activity, int requestCode,
			int theme, boolean dark) {
		start(root, title, activity, requestCode, true, theme);
	}

	private static void start(File root, String title, Activity activity, int requestCode, boolean directory, int theme) {
		// A null root starts the chooser at the file system root "/".
		activity.startActivityForResult(new Intent(activity, FileSearchActivity.class)
				.putExtra(rootExtraName, root == null ? "/" : root.getAbsolutePath())
				.putExtra(titleExtraName, title)
				.putExtra(directoryExtraName, directory)
				.putExtra(themeExtraName, theme), requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		int theme = getIntent().getIntExtra(themeExtraName, 0);
		// Applied before super.onCreate and setContentView, so the list is built with the chosen
		// theme.
		if (theme > 0) {
			setTheme(theme);
		}
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra(titleExtraName));
		ListView list = new ListView(this);
		adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		list.setOnItemLongClickListener(this);
		setContentView(list);
		show(new File(getIntent().getStringExtra(rootExtraName)));
	}

	private void show(File dir) {
		entries.clear();
		// Both lists are cleared together to keep their positions aligned.
		adapter.clear();
		// The ".." row leads to the parent folder and is left out at the top, where getParentFile
		// is null.
		if (dir.getParentFile() != null) {
			entries.add(dir.getParentFile());
			adapter.add("..");
		}
		File[] files = dir.listFiles();
		// listFiles gives null for an unreadable folder, which then shows only its ".." row.
		if (files != null) {
			// Folders sort before files, then names compare ignoring case: "zip/" comes before
			// "A.txt", and "a.txt" comes before "B.txt".
			Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
					: a.getName().compareToIgnoreCase(b.getName()));
			for (File file : files) {
				entries.add(file);
				adapter.add(file.isDirectory() ? file.getName() + "/" : file.getName());
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		File file = entries.get(position);
		if (file.isDirectory()) {
			show(file);
		} else if (!getIntent().getBooleanExtra(directoryExtraName, false)) {
			finishWith(RESULT_FILE, file);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		File file = entries.get(position);
		// Returning false leaves the long touch unhandled, so it picks nothing in file mode or
		// when the row is a file.
		if (!getIntent().getBooleanExtra(directoryExtraName, false) || !file.isDirectory()) {
			return false;
		}
		finishWith(RESULT_DIRECTORY, file);
		return true;
	}

	private void finishWith(int resultCode, File file) {
		// The answer is the absolute path, stored under the key that resultFileFromIntent reads.
		setResult(resultCode, new Intent().putExtra(fileExtraName, file.getAbsolutePath()));
		finish();
	}
}
