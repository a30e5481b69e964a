package app.timestarter.main;

/** A screen that tells whether it is between onResume and onPause; its listeners ask it before they touch its views. */
public interface ResumeAware {
	boolean isPanelResumed();
}
