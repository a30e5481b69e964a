/*
 * Loads, saves and exports the indicator library, a directory of jsonface files whose path is kept
 * in the settings store. loadIndicators fills AppState.dataModel.indicators and sorts it by name.
 * It reads each file either with Gson and custom type adapters or through ShellUtils plus
 * validation, depending on ScriptPreviewController.scriptAvailable; saveIndicators writes the list
 * back along the same two paths. exportIndicator clones the preview's document, and groupLayers
 * classifies each layer with classifyScript and collapses runs of compatible layers into
 * pre-rendered PNG image layers through createLayer. copyImages then gathers referenced images
 * beside the export before the result is serialized into a per-indicator folder.
 */
package ru.rallerel.skin.binding;

import app.export.Equality;
import app.timestarter.IndicatorLoadResult;
import app.graphics.render.Bounds;
import app.render.layer.LayerRenderer;
import app.json.mapping.MappingSerializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import ru.rallerel.shell.ShellUtils;
import ru.rallerel.skin.AppState;
import ru.rallerel.skin.UiStrings;
import ru.rallerel.skin.data.IndicatorFile;
import ru.rallerel.skin.support.font.adapter.FigureAdapter;
import ru.rallerel.skin.support.font.adapter.LayerAdapter;
import ru.rallerel.skin.support.font.adapter.ShapeAdapter;
import ru.rallerel.common.SettingsStore;
import ru.rallerel.model.Base;
import ru.rallerel.model.DataSourceHolder;
import ru.rallerel.model.FigureLayer;
import ru.rallerel.model.FigureOperation;
import ru.rallerel.model.FontShape;
import ru.rallerel.model.ImageLayer;
import ru.rallerel.model.ImageShape;
import ru.rallerel.model.IndicatorSettings;
import ru.rallerel.model.ObjectCopier;
import ru.rallerel.model.TrackLayer;
import ru.rallerel.watch.data.AbstractValue;
import ru.rallerel.watch.data.Switch;
import ru.rallerel.watch.data.FloatValue;
import ru.rallerel.watch.data.IntValue;
import ru.rallerel.watch.data.StringValue;
import ru.rallerel.watch.data.ValuePair;
import ru.rallerel.watch.data.ValueRange;
import ru.rallerel.watch.data.ValueUnit;

public final class IndicatorManager {

	/**
	 * Top-level field names that hasScriptedField ignores; the first four are the transform values
	 * classifyScript checks on its own, so binding them yields LayerScript rather than DeepScript.
	 */
	private static String[] skipNames = {"center", "size", "rotation", "rotationCenter", "e", "f", "g", "h"};

	/**
	 * Holds the indicatorLibraryPath property, which getLibraryDir and loadIndicators read and
	 * which loadIndicators writes and saves after the user picks a directory.
	 */
	private SettingsStore config;

	public IndicatorManager(SettingsStore config) {
		this.config = config;
	}

	/**
	 * Returns the stored library directory without checking that it exists; it is the parent of
	 * every export folder.
	 */
	public final File getLibraryDir() {
		String path = config.getProperties().getProperty("indicatorLibraryPath");
		return new File(path);
	}

	/**
	 * Rebuilds AppState.dataModel.indicators from the library directory and returns false only
	 * when the directory chooser is cancelled, leaving the previous list untouched; forceSettings
	 * true always shows the chooser.
	 */
	public final boolean loadIndicators(boolean forceSettings) {
		String path = config.getProperties().getProperty("indicatorLibraryPath");
		File dir = null;
		// The assignment in the condition runs only when forceSettings is false and path is
		// non-null, so dir is set here exactly when the stored directory exists; otherwise the
		// chooser supplies it.
		if (forceSettings || path == null || !(dir = new File(path)).exists()) {
			JFileChooser fc = new JFileChooser();
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			fc.setDialogTitle(UiStrings.selectLibraryDirectoryPrompt());
			if (path != null) {
				File curDir = new File(path);
				if (curDir.exists()) {
					fc.setCurrentDirectory(curDir);
				}
			}
			int res = fc.showOpenDialog(AppState.mainFrame);
			if (res != JFileChooser.APPROVE_OPTION) {
				JOptionPane.showMessageDialog(AppState.mainFrame,
					UiStrings.noIndicatorDirectoryMessage(),
					UiStrings.warning(),
					JOptionPane.WARNING_MESSAGE);
				return false;
			}
			dir = fc.getSelectedFile();
			// Saved at once so the next call opens this directory without asking.
			config.getProperties().setProperty("indicatorLibraryPath", dir.getAbsolutePath());
			config.save();
		}

		// Replaced before any file is read; files that fail to load, parse or validate are simply
		// left out of the new list.
		AppState.dataModel.indicators = new ArrayList<IndicatorFile>();

		Gson gson = null;
		ShellUtils sh = null;
		// Only one of gson and sh is created, matching the branch taken inside the loop; the
		// adapters register custom handling for DataSourceHolder, ObjectCopier and Base values.
		if (!ScriptPreviewController.scriptAvailable) {
			GsonBuilder builder = new GsonBuilder();
			builder.registerTypeAdapter(DataSourceHolder.class, new FigureAdapter());
			builder.registerTypeAdapter(ObjectCopier.class, new LayerAdapter());
			builder.registerTypeAdapter(Base.class, new ShapeAdapter());
			gson = builder.create();
		} else {
			sh = new ShellUtils();
		}
		for (File file: dir.listFiles()) {
			// Matches by suffix only, so a name ending in jsonface is read whether or not a dot
			// precedes it.
			if (file.getName().endsWith("jsonface")) {
				BufferedReader reader = null;
				try {
					reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"));
					IndicatorSettings indicator;
					if (ScriptPreviewController.scriptAvailable) {
						// In script mode the file is loaded by path through ShellUtils; a non-null
						// status marks a failure, which is printed and the file skipped, and the
						// continue still runs the finally block that closes the reader.
						IndicatorLoadResult loadResult = sh.loadFile(file.getAbsolutePath());
						if (loadResult.status != null) {
							System.err.println(loadResult.status + ", " + loadResult.message);
							continue;
						}
						// Returns null when the indicator passes; otherwise the message, with
						// field names formatted by FieldDescriber, is printed and the file
						// skipped.
						String validateResult = Equality.validate(loadResult.indicator, null, null, new FieldDescriber(this));
						if (validateResult != null) {
							System.err.println(validateResult);
							continue;
						}
						indicator = loadResult.indicator;
					} else {
						indicator = gson.fromJson(reader, IndicatorSettings.class);
					}
					// Gson returns null for empty input, so an empty file is skipped.
					if (indicator != null) {
						AppState.dataModel.indicators.add(new IndicatorFile(indicator, file));
					}
				} catch (Exception ex) {
					// Any exception, including malformed JSON, skips only this file; loading
					// continues with the next one.
					ex.printStackTrace();
				} finally {
					if (reader != null) {
						try {
							reader.close();
						} catch (IOException e) {
						}
					}
				}
			}
		}
		// Sorting by name makes the list order independent of the directory listing order.
		Collections.sort(AppState.dataModel.indicators, new IndicatorFileComparator(this));
		return true;
	}

	/**
	 * Writes each entry's indicator over its own file as UTF-8 JSON, pretty-printed in the Gson
	 * branch; entries must be IndicatorFile. The first write failure shows a warning and stops the
	 * loop, so later entries keep their old file content.
	 */
	public static void saveIndicators(List indicators) {
		Gson gson = null;
		if (!ScriptPreviewController.scriptAvailable) {
			GsonBuilder builder = new GsonBuilder();
			builder.setPrettyPrinting();
			builder.registerTypeAdapter(DataSourceHolder.class, new FigureAdapter());
			builder.registerTypeAdapter(ObjectCopier.class, new LayerAdapter());
			builder.registerTypeAdapter(Base.class, new ShapeAdapter());
			gson = builder.create();
		}

		for (Object o: indicators) {
			String json;
			if (ScriptPreviewController.scriptAvailable) {
				IndicatorFile f = (IndicatorFile) o;
				json = MappingSerializer.toJson(f.indicator, false, null);
			} else {
				json = gson.toJson(((IndicatorFile) o).indicator);
			}
			try (FileOutputStream out = new FileOutputStream(((IndicatorFile) o).file)) {
				out.write(json.getBytes("utf-8"));
			} catch (IOException e) {
				JOptionPane.showMessageDialog(AppState.mainFrame, e.toString(), UiStrings.warning(), JOptionPane.WARNING_MESSAGE);
				break;
			}
		}
	}

	/**
	 * Only file's names are used; the exported content is a clone of the document open in the
	 * preview, so the preview must show this indicator. Any failure is printed and shown in a
	 * warning dialog.
	 */
	public final void exportIndicator(IndicatorFile file, Dimension originalSize, Dimension resultSize) {
		try {
			File dir = getLibraryDir();
			String dirName = file.file.getName();
			// Strips a trailing jsonface extension: "clock.jsonface" gives folder "clock", while
			// "clock.json" keeps its full name.
			int idx = dirName.lastIndexOf('.');
			String s = dirName.substring(idx + 1);
			if ("jsonface".equals(s)) {
				dirName = dirName.substring(0, idx);
			}
			if (!AppState.mainFrame.obfuscateBox.isSelected()) {
				dirName = dirName + ".e";
			}
			File exportDir = new File(dir, dirName);
			// The mkdir result is ignored, so an existing folder is reused and its files are
			// overwritten.
			exportDir.mkdir();
			IndicatorSettings settings = AppState.mainFrame.preview.getDocument().clone();
			File indicatorFile = new File(exportDir, file.file.getName());
			// Order matters: groupLayers writes its PNGs beside indicatorFile under bare names,
			// which copyImages then leaves alone, and copyImages must walk the final layer list.
			groupLayers(new IndicatorFile(settings, indicatorFile), originalSize, resultSize);
			copyImages(settings, exportDir.getAbsolutePath());
			String json;
			// Plain serialization is used in script mode or when the checkbox is cleared;
			// otherwise names loaded from a mapping file for the two model packages are applied.
			if (ScriptPreviewController.scriptAvailable || !AppState.mainFrame.obfuscateBox.isSelected()) {
				json = MappingSerializer.toJson(settings, false, null);
			} else {
				String path = "D:/workspace/AndTimeStarter/proguard/mapping.txt";
				Map mapping = MappingSerializer.loadMapping("ru.rallerel.model", path);
				mapping.putAll(MappingSerializer.loadMapping("ru.rallerel.watch.data", path));
				json = MappingSerializer.toJson(settings, true, mapping);
			}
			try (FileOutputStream out = new FileOutputStream(indicatorFile)) {
				out.write(json.getBytes("utf-8"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(AppState.mainFrame, ex.toString(), UiStrings.warning(), JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * Replaces the layer list so that each run of compatible consecutive layers becomes one layer
	 * from createLayer, while DeepScript layers are kept unchanged. With equal mirroring, types
	 * NoScript, NoScript, LayerScript, DeepScript, NoScript give runs 0-1, 2, 3 and 4, and only
	 * run 3 is copied as is.
	 */
	private void groupLayers(IndicatorFile iface, Dimension originalSize, Dimension resultSize) {
		if (iface.indicator.layers.isEmpty()) {
			return;
		}
		List<DataSourceHolder> newLayers = new ArrayList<DataSourceHolder>();
		// startIdx..endIdx is the open run, and prevScriptType and prevMirrored describe its last
		// layer; a run closes only when a later layer cannot join it.
		ScriptType prevScriptType = null;
		int startIdx = 0;
		int endIdx = 0;
		boolean prevMirrored = false;
		for (int i = 0; i < iface.indicator.layers.size(); ++i) {
			DataSourceHolder layer = iface.indicator.layers.get(i);
			ScriptType scriptType = classifyScript(layer);
			boolean createNew = false;
			// Layers with different mirroring never share a run, because one flattened layer
			// carries a single mirrored flag.
			boolean mirrored = layer.isOptional != null && layer.isOptional.enabled2;
			if (i > 0) {
				switch (scriptType) {
					case LayerScript:
						// LayerScript layers join only when every transform value has the same
						// enabled flag and name as in the previous layer; the numbers may differ.
						if (prevScriptType != scriptType || prevMirrored != mirrored) {
							createNew = true;
						} else {
							DataSourceHolder prev = iface.indicator.layers.get(i - 1);
							if (!isSameTransform(layer.center.first, prev.center.first) ||
								!isSameTransform(layer.center.second, prev.center.second) ||
								!isSameTransform(layer.size.first, prev.size.first) ||
								!isSameTransform(layer.size.second, prev.size.second) ||
								!isSameTransform(layer.rotation, prev.rotation) ||
								!isSameTransform(layer.rotationCenter.first, prev.rotationCenter.first) ||
								!isSameTransform(layer.rotationCenter.second, prev.rotationCenter.second)) {
								createNew = true;
							}
						}
						break;
					// Each DeepScript layer closes the current run and starts its own, and every
					// other type differs from it, so a DeepScript run always holds exactly one
					// layer.
					case DeepScript:
						createNew = true;
						break;
					case NoScript:
						if (prevScriptType != scriptType || prevMirrored != mirrored) {
							createNew = true;
						}
						break;
				}
			}
			if (createNew) {
				// A closing DeepScript run is just the previous layer, which is added unchanged
				// instead of being rendered.
				if (prevScriptType == ScriptType.DeepScript) {
					newLayers.add(iface.indicator.layers.get(i - 1));
				} else {
					newLayers.add(createLayer(iface, iface.indicator.layers, startIdx, endIdx, prevMirrored, originalSize, resultSize, prevScriptType));
				}
				startIdx = i;
				endIdx = i;
			} else {
				endIdx = i;
			}
			prevScriptType = scriptType;
			prevMirrored = mirrored;
		}
		// The last run is never closed inside the loop, so it is flushed here; a trailing
		// DeepScript ImageLayer still goes through createLayer and gets its image rescaled.
		DataSourceHolder lastLayer = iface.indicator.layers.get(iface.indicator.layers.size() - 1);
		if (prevScriptType == ScriptType.DeepScript && !(lastLayer instanceof ImageLayer)) {
			newLayers.add(lastLayer);
		} else {
			newLayers.add(createLayer(iface, iface.indicator.layers, startIdx, endIdx, prevMirrored, originalSize, resultSize, prevScriptType));
		}
		iface.indicator.layers = newLayers;
	}

	/**
	 * Builds one ImageLayer for layers startIdx..endIdx and writes its PNG into iface.file's
	 * folder, returning null after a warning when an image cannot be read, cloned or written.
	 */
	private DataSourceHolder createLayer(IndicatorFile iface, List layers, int startIdx, int endIdx, boolean mirrored, Dimension originalSize, Dimension resultSize, ScriptType scriptType) {
		DataSourceHolder result;
		String name = iface.file.getName();
		int idx = name.lastIndexOf('.');
		if (idx >= 0) {
			name = name.substring(0, idx);
		}
		// The base name plus the first layer's layerInParent value gives the PNG name:
		// "clock.jsonface" with value 3 gives "clock3.png".
		String stem = name + ((DataSourceHolder) layers.get(startIdx)).layerInParent.value + ".png";
		StringValue image = new StringValue();
		image.text = stem;
		DataSourceHolder layer = (DataSourceHolder) layers.get(startIdx);

		// coef is the target ratio folded to at least 1: ratios 0.5 and 2 both give 2, and a
		// missing ratio gives 1.
		float coef = 1.0f;
		if (iface.indicator.targetRatio != null) {
			coef = iface.indicator.targetRatio.number;
		}

		if (coef < 1.0f) {
			coef = 1.0f / coef;
		}

		FloatValue zero = new FloatValue(null, false, 0.5f, ValueUnit.Percent);
		FloatValue ilw = new FloatValue(null, false, coef, ValueUnit.Percent);
		ValueRange position = new ValueRange(zero, zero);
		ValuePair scale;
		// The default scale is coef when both size numbers are zero, else coef divided by each:
		// size 2 by 1 with coef 2 gives 1 by 2.
		if (iface.indicator.size.second.number == 0.0f && iface.indicator.size.first.number == 0.0f) {
			scale = new ValuePair(ilw, ilw);
		} else {
			scale = new ValuePair(new FloatValue(null, false, coef / iface.indicator.size.first.number, ValueUnit.Percent),
				new FloatValue(null, false, coef / iface.indicator.size.second.number, ValueUnit.Percent));
		}
		Switch falseVal = new Switch();
		Switch mirroredVal = new Switch(null, false, mirrored);
		// Carries only the indicator's header values; the run's layers are added below so the run
		// can be rendered alone.
		IndicatorSettings imageIndicator = new IndicatorSettings(iface.indicator.name, iface.indicator.size, iface.indicator.center, iface.indicator.layerInParent, iface.indicator.targetRatio);

		// A lone ImageLayer keeps its clone's settings, and only its image is replaced by a copy
		// scaled per axis by resultSize/originalSize: 200 px wide with widths 400 and 300 becomes
		// 150 px.
		if (endIdx - startIdx == 0 && layer instanceof ImageLayer) {
			try {
				ImageLayer newLayer = ((ImageLayer) layer).clone();
				result = newLayer;
				String imageStem = newLayer.imagePath.text;
				BufferedImage img = ImageIO.read(new File(imageStem));
				newLayer.imagePath = image;
				BufferedImage resultImage = ScriptPreviewController.scaleImage(img,
					(int) (1.0f * img.getWidth() * resultSize.width / originalSize.width),
					(int) (1.0f * img.getHeight() * resultSize.height / originalSize.height));
				try {
					File indicatorImage = new File(iface.file.getParentFile(), stem);
					ImageIO.write(resultImage, "png", indicatorImage);
				} catch (Exception ex) {
					ex.printStackTrace();
					JOptionPane.showMessageDialog(null, ex.toString(), UiStrings.warning(), JOptionPane.WARNING_MESSAGE);
					return null;
				}
				return result;
			} catch (IOException e) {
				showError(e);
				return null;
			} catch (CloneNotSupportedException e) {
				showError(e);
				return null;
			}
		} else {
			FloatValue zeroAngle = new FloatValue(null, false, 0, ValueUnit.Degree);
			// A multi-layer run becomes a centered layer with the default scale, reusing the first
			// layer's bound rotation for LayerScript runs and 0 degrees otherwise.
			if (endIdx - startIdx > 0) {
				if (scriptType == ScriptType.LayerScript && layer.rotation.enabled) {
					zeroAngle = layer.rotation;
				}
				result = new ImageLayer("", position, scale, zeroAngle, position, new IntValue(), falseVal, null, layer.layerInParent, mirroredVal, image, falseVal, falseVal);
			} else {
				// A single non-image layer keeps its rotation, rotation center and mask, plus its
				// position or size where either axis is enabled.
				if (layer.center.first.enabled || layer.center.second.enabled) {
					position = layer.center;
				}
				if (layer.size.first.enabled || layer.size.second.enabled) {
					scale = layer.size;
				}
				result = new ImageLayer(layer.name, position, scale, layer.rotation, layer.rotationCenter, new IntValue(), falseVal, layer.mask, layer.layerInParent, mirroredVal, image, falseVal, falseVal);
				// Entered when rotation is bound and the center lies more than 0.001 from 0.5 on
				// either axis.
				if (layer.rotation.enabled &&
					(Math.abs(layer.center.first.number - 0.5) > 0.001 || Math.abs(layer.center.second.number - 0.5) > 0.001)) {
					// image doesn't rotate around center, fix rotationCenter
					ValueRange rotationCenter = new ValueRange(
						new FloatValue(null, false, 0, ValueUnit.Percent),
						new FloatValue(null, false, 0, ValueUnit.Percent));
					// Both rectangles are laid out in the original-size area; the old rectangle's
					// center becomes a fraction of the new one, then is offset by the new corner
					// relative to the original size.
					Bounds everywhere = new Bounds(0, 0, originalSize.width, originalSize.height);
					everywhere = LayerRenderer.computeLayout(imageIndicator, everywhere);
					Bounds oldBounds = LayerRenderer.computeRect(layer, everywhere, coef);
					Bounds newBounds = LayerRenderer.computeRect(result, everywhere, coef);
					float newRotationCenterX = oldBounds.left + oldBounds.width / 2;
					float rotationCenterX = (newRotationCenterX - newBounds.left) / newBounds.width;
					float newRotationCenterY = oldBounds.top + oldBounds.height / 2;
					float rotationCenterY = (newRotationCenterY - newBounds.top) / newBounds.height;
					rotationCenter.first.number = rotationCenterX - newBounds.left / originalSize.width;
					rotationCenter.second.number = rotationCenterY - newBounds.top / originalSize.height;
					((ImageLayer) result).rotationCenter = rotationCenter;
				}
			}
			for (int i = startIdx; i <= endIdx; ++i) {
				imageIndicator.layers.add((DataSourceHolder) layers.get(i));
			}
			// For LayerScript runs the first layer's mask is removed and, with bound rotation,
			// every run layer's number is zeroed while rendering, so the bitmap is drawn unmasked
			// and unrotated. Both are restored afterwards, using the first layer's saved number,
			// because these objects still belong to iface's list.
			float rotation = imageIndicator.layers.get(0).rotation.number;
			List<FigureOperation> mask = null;
			if (scriptType == ScriptType.LayerScript) {
				mask = imageIndicator.layers.get(0).mask;
				imageIndicator.layers.get(0).mask = null;
				if (imageIndicator.layers.get(0).rotation.enabled) {
					for (int i = startIdx, k = 0; i <= endIdx; ++i, ++k) {
						imageIndicator.layers.get(k).rotation.number = 0;
					}
				}
			}
			BufferedImage img = AppState.mainFrame.preview.renderDocument(imageIndicator);
			if (scriptType == ScriptType.LayerScript) {
				imageIndicator.layers.get(0).mask = mask;
				if (imageIndicator.layers.get(0).rotation.enabled) {
					for (int i = startIdx, k = 0; i <= endIdx; ++i, ++k) {
						imageIndicator.layers.get(k).rotation.number = rotation;
					}
				}
			}
			// The whole rendered document is scaled to resultSize and saved under the name the
			// returned layer points to.
			BufferedImage resultImage = ScriptPreviewController.scaleImage(img, resultSize.width, resultSize.height);
			try {
				File indicatorImage = new File(iface.file.getParentFile(), stem);
				ImageIO.write(resultImage, "png", indicatorImage);
			} catch (Exception ex) {
				ex.printStackTrace();
				JOptionPane.showMessageDialog(null, ex.toString(), UiStrings.warning(), JOptionPane.WARNING_MESSAGE);
				return null;
			}
		}
		return result;
	}

	private static void showError(Exception e) {
		e.printStackTrace();
		JOptionPane.showMessageDialog(null, e.toString(), UiStrings.warning(), JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Starts as NoScript and becomes LayerScript when any transform value is enabled, with
	 * rotationCenter allowed to be null. DeepScript, found by hasScriptedField elsewhere, wins
	 * over LayerScript, and reflection failures are rethrown unchecked.
	 */
	private ScriptType classifyScript(DataSourceHolder layer) {
		ScriptType result = ScriptType.NoScript;

		if (isEnabled(layer.center.first) || isEnabled(layer.center.second) ||
			isEnabled(layer.size.first) || isEnabled(layer.size.second) ||
			isEnabled(layer.rotation) || layer.rotationCenter != null && (isEnabled(layer.rotationCenter.first) || isEnabled(layer.rotationCenter.second))) {
			result = ScriptType.LayerScript;
		}

		try {
			if (hasScriptedField(layer, 0)) {
				result = ScriptType.DeepScript;
			}
		} catch (Exception e) {
			throw new RuntimeException("Problem enumerating fields", e);
		}

		return result;
	}

	/**
	 * Compares only enabled flags and names, null-safely.
	 */
	private static boolean isSameTransform(AbstractValue first, AbstractValue second) {
		return first.enabled == second.enabled && Equality.equalsNullSafe(first.name, second.name);
	}

	private static boolean isEnabled(AbstractValue val) {
		return val != null && val.enabled;
	}

	/**
	 * Depth-first search of public instance fields that returns at the first enabled
	 * AbstractValue. List elements and other field values are searched recursively, and skipNames
	 * applies only at depth 0, so nested fields with those names still count.
	 */
	private boolean hasScriptedField(Object obj, int recursionDepth) throws IllegalAccessException {
		if (obj == null) {
			return false;
		}
		for (Field field: obj.getClass().getFields()) {
			if (!Modifier.isStatic(field.getModifiers()) && Modifier.isPublic(field.getModifiers())) {
				if (recursionDepth == 0) {
					String fieldName = field.getName();
					boolean skip = false;
					for (String skipName: skipNames) {
						if (skipName.equals(fieldName)) {
							skip = true;
							break;
						}
					}
					if (skip) {
						continue;
					}
				}
				if (AbstractValue.class.isAssignableFrom(field.getType())) {
					AbstractValue val = (AbstractValue) field.get(obj);
					if (val != null && val.enabled) {
						return true;
					}
				} else if (List.class.isAssignableFrom(field.getType())) {
					List list = (List) field.get(obj);
					if (list != null) {
						for (int i = 0; i < list.size(); ++i) {
							if (hasScriptedField(list.get(i), recursionDepth + 1)) {
								return true;
							}
						}
					}
				} else if (hasScriptedField(field.get(obj), recursionDepth + 1)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Layers that are neither ImageLayer nor FigureLayer are cast to TrackLayer, and both its form
	 * and pattern operations are scanned.
	 */
	private void copyImages(IndicatorSettings settings, String dirName) throws IOException {
		for (Object layer: settings.layers) {
			DataSourceHolder holder = (DataSourceHolder) layer;
			if (holder instanceof ImageLayer) {
				ImageLayer imgLayer = (ImageLayer) holder;
				copyResource(dirName, imgLayer.imagePath);
			} else if (holder instanceof FigureLayer) {
				FigureLayer grp = (FigureLayer) holder;
				copyLayerImages(dirName, grp.figure.figureOperations);
			} else {
				TrackLayer grp = (TrackLayer) holder;
				copyLayerImages(dirName, grp.form.figureOperations);
				copyLayerImages(dirName, grp.pattern.figureOperations);
			}
		}
	}

	/**
	 * Only ImageShape images are copied; font names are just printed, and other shapes are
	 * ignored.
	 */
	private void copyLayerImages(String dirName, List items) throws IOException {
		for (Object obj: items) {
			FigureOperation step = (FigureOperation) obj;
			if (step.figure instanceof ImageShape) {
				ImageShape op = (ImageShape) step.figure;
				copyResource(dirName, op.imagePath);
			} else if (step.figure instanceof FontShape) {
				FontShape op = (FontShape) step.figure;
				System.out.println(op.fontName.text);
			}
		}
	}

	private static void copyResource(String dirName, StringValue sv) throws IOException {
		final String protocolName = "resources://";
		Path image;
		if (sv.text.startsWith(protocolName)) {
			image = Paths.get(sv.text.substring(protocolName.length()));
		} else {
			image = Paths.get(sv.text);
		}
		if (image.getNameCount() == 1) {
			return;
		}
		Path to = Paths.get(dirName, image.getFileName().toString());
		if (image.equals(to)) {
			return;
		}
		sv.text = image.getFileName().toString();
		Files.copy(image, to, StandardCopyOption.REPLACE_EXISTING);
	}
}
