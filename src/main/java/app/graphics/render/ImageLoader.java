/*
 * Contract for loading and caching image tiles by url and frame index, with a settable lookup
 * directory.
 */
package app.graphics.render;

import java.io.File;

import app.render.layer.TileResult;

public interface ImageLoader
{
  void clear();
  void setCacheDir(File cacheDir);
  TileResult loadImage(String imageUrl, int frameIndex);
  void scheduleTask(int i, Runnable animationRunnable);
}
