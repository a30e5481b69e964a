package app.timestarter;

/**
 * Picks, through its public fields, which fields of a value Equality.validate checks, and checks
 * those that the value does not hold itself: the result is the error text, or null when valid.
 */
public interface KeyBuilder
{
	String getHint(Object value, Object field);
}
