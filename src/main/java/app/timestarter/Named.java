package app.timestarter;

/**
 * The owner of a validated value: its name is Equality.validate's result when no rule fails.
 */
public interface Named
{
	String getName();
}
