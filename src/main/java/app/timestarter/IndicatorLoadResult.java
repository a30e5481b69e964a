package app.timestarter;

import ru.rallerel.model.IndicatorSettings;
import ru.rallerel.shell.ShellUtils;

/**
 * A loaded face, or the default face with the status and message of the failure (status null on
 * success).
 */
public class IndicatorLoadResult {
	public final IndicatorSettings indicator;
	public final IndicatorStatus status;
	public final String message;

	public IndicatorLoadResult(ShellUtils loader, IndicatorSettings indicator, IndicatorStatus status, String message) {
		this.indicator = indicator;
		this.status = status;
		this.message = message;
	}
}
