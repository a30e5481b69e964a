/*
 * Checks user input against a ValidationKind and returns an error message, or null when nothing is
 * wrong. FileName builds a .jsonface path under the skin file's absolute path. It rejects invalid
 * or existing paths, then tests the location by creating the file and deleting it again. Name
 * rejects a name already used by a loaded indicator.
 */
package ru.rallerel.skin.ui.validation;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

import ru.rallerel.common.LayoutSpec;
import ru.rallerel.skin.AppState;
import ru.rallerel.skin.UiStrings;
import ru.rallerel.skin.data.IndicatorFile;

public final class NameValidator implements LayoutSpec {

	@Override
	public final String errorFor(Object value, Enum constraints) {
		// The constraint is cast to ValidationKind; a null constraint makes the switch throw
		// NullPointerException.
		return findError(value, (ValidationKind) constraints);
	}

	private static String findError(Object value, ValidationKind constraints) {
		switch (constraints) {
		case FileName:
			// Попробовать преобразовать в путь.
			Path path;
			try {
				// For the name a, the path is the skin path, a separator, then a.jsonface.
				path = toPath((String) value);
			} catch (InvalidPathException e) {
				return UiStrings.invalidFileNameMessage();
			}
			// Проверить, не существует ли файл с таким именем.
			if (Files.exists(path)) {
				return UiStrings.fileNameExistsMessage();
			}
			// Попробовать создать файл.
			File file = path.toFile();
			try {
				// Only an IOException produces a message, with the exception text appended after a
				// dash; a false return from createNewFile is not reported.
				file.createNewFile();
			} catch (IOException e) {
				return UiStrings.fileCreationErrorMessage() + " - " + e.getMessage();
			}
			file.delete();
			break;
		case Name:
			IndicatorFile indicator;
			for (int i = 0; i < AppState.dataModel.indicators.size(); i++) {
				indicator = AppState.dataModel.indicators.get(i);
				// Вернуть сообщение, если такое имя уже имеется.
				if (indicator.indicator.name.equals(value)) {
					return UiStrings.nameNotUniqueMessage();
				}
			}
			break;
		default:
			// Do nothing.
		}
		// Ошибки ввода не найдены.
		return null;
	}

	public static Path toPath(String name) {
		return Paths.get(
				AppState.skinFile.getAbsolutePath() + File.separator + name + '.' + "jsonface");
	}

}
