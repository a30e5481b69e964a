/*
 * An indicator loaded into the editor's script preview, with the file it came from.
 */
package lib.watch.engine.skin;

import java.io.File;

import ru.rallerel.model.IndicatorSettings;

public class LoadedSkin {
	public final File file;
	public final IndicatorSettings settings;

	public LoadedSkin(File file, IndicatorSettings settings) {
		this.file = file;
		this.settings = settings;
	}
}
