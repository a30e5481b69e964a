/*
 * Plain mutable holder for one sample's values; every field is public and nothing is checked.
 */
package app.dalvezo;

public final class DataPoint {
	public float ratio;
	public float density;
	public float threshold, tolerance;
	public int count;
	public int index;
	public int level;
	public long stamp;
	
	/**
	 * Argument order differs from field order: level comes after index, and threshold and
	 * tolerance come before stamp.
	 */
	public DataPoint(float ratio, float density, int count, int index, 
					int level,
					float threshold, float tolerance, long stamp) {
		super();
		this.ratio = ratio;
		this.density = density;
		this.count = count;
		this.index = index;
		this.level = level;
		this.threshold = threshold;
		this.tolerance = tolerance;
		this.stamp = stamp;
	}
}
