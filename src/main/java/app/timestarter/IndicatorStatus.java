package app.timestarter;

/**
 * Why a face could not be loaded from the selected file.
 */
public enum IndicatorStatus {
	SelectedIndicatorDoesntExist,
	ProblemReadingSelectedIndicator
}
