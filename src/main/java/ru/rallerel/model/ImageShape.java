/*
 * A symbol drawn from the image file at imagePath.
 */
package ru.rallerel.model;

import ru.rallerel.model.annotation.Persistent;
import ru.rallerel.watch.data.StringValue;

public class ImageShape extends Labeled {
	@Persistent
	public StringValue imagePath;

	@Override
	public ImageShape clone() throws CloneNotSupportedException {
		ImageShape copy = (ImageShape) super.clone();
		copy.imagePath = (StringValue) ObjectCopier.deepCopy(imagePath);
		return copy;
	}
}
