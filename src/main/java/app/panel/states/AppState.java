/*
 * Keeps one AppState that reacts to each setting change in three steps: it saves the loaded sensor
 * preferences as a token, steps the eight panel state objects and then picks an active or inactive
 * route. initialize has to run first. It seeds the preferences from the stored settings, registers
 * the instance with both the activity state and the preferences, and applies the route once.
 * applyState reloads the preferences on every call and keeps no copy of its own.
 */
package app.panel.states;

import app.timestarter.ActivityRouter;
import app.timestarter.Routable;
import app.timestarter.TimeStarterApp;
import app.status.state.PartVisibility;
import app.status.state.FaceListener;
import app.status.state.SettingKey;
import app.timer.ui.ButtonListActivity;
import ru.rallerel.shell.LogSink;

/**
 * Listens for setting changes, updates the panel state machines and routes itself as active or inactive.
 */
public final class AppState implements Routable, FaceListener {
    /**
     * Every panel state shares this sink; NullLogger drops all messages.
     */
    private static final LogSink logSink = new NullLogger();
    /**
     * Created when the class loads, so all eight panel states exist before initialize registers
     * the instance.
     */
    private static AppState instance = new AppState();
    private TableState tableState;
    private TablePanelState tablePanelState;
    private ArmPanelState2 armPanelState2;
    private ArmPanelState armPanelState;
    private ScreenPanelState screenPanelState;
    private ScreenPanelState2 screenPanelState2;
    private SwitchPanelState switchPanelState;
    private SwitchPanelState2 switchPanelState2;

    private AppState() {
        tableState = new TableState(logSink);
        tablePanelState = new TablePanelState(logSink);
        armPanelState2 = new ArmPanelState2(logSink);
        armPanelState = new ArmPanelState(logSink);
        screenPanelState = new ScreenPanelState(logSink);
        screenPanelState2 = new ScreenPanelState2(logSink);
        switchPanelState = new SwitchPanelState(logSink);
        switchPanelState2 = new SwitchPanelState2(logSink);
    }

    @Override
    public final void onSettingChanged(SettingKey setting) {
        // The null check keeps toString from being called on a missing value; in that case the
        // token is saved as null.
        PrefsState loaded = (PrefsState) TimeStarterApp.appState.activityTracker.watchGestureData.getValue();
        if (loaded != null) {
            TimeStarterApp.instance.settings.setSensorPrefs(loaded.toString());
        } else {
            TimeStarterApp.instance.settings.setSensorPrefs(null);
        }
        // Update state machines
        tableState.update();
        tablePanelState.update();
        armPanelState2.update();
        armPanelState.update();
        screenPanelState.update();
        screenPanelState2.update();
        switchPanelState.update();
        switchPanelState2.update();
        // Routing comes last, after all eight panel states have been stepped for this change.
        AppState.applyState();
    }

    /**
     * Picks the route from two inputs: whether the activity part is visible and which triggers the
     * preferences enable.
     */
    private static void applyState() {
        PrefsState loaded = (PrefsState) TimeStarterApp.appState.activityTracker.watchGestureData.getValue();
        // When the activity part is visible, the route is active if the preferences are enabled
        // and either a screen trigger is set or ButtonListActivity reports an arm gesture. For
        // example, enabled with only screenDown true routes active.
        if (PartVisibility.isOn(TimeStarterApp.appState.systemData.screen)) {
            if (loaded != null && loaded.enabled && (loaded.hasScreenTrigger() || ButtonListActivity.hasArmGesture())) {
                ((ActivityRouter) null).routeActive(AppState.instance);
            } else {
                ((ActivityRouter) null).routeInactive(AppState.instance);
            }
        } else {
            // When it is not visible, only the arm triggers count. Enabled with all four arm flags
            // false routes inactive even if screenUp is true.
            if (loaded != null && loaded.enabled && loaded.hasArmTrigger()) {
                ((ActivityRouter) null).routeActive(AppState.instance);
            } else {
                ((ActivityRouter) null).routeInactive(AppState.instance);
            }
        }
    }

    public static void initialize() {
        // Seeds the preference holder from the stored settings string; a null string gives all
        // defaults.
        TimeStarterApp.appState.activityTracker.watchGestureData.setValue(new PrefsState(TimeStarterApp.instance.settings.getSensorPrefs()));
        TimeStarterApp.appState.systemData.screen.addListener(AppState.instance);
        TimeStarterApp.appState.activityTracker.watchGestureData.addListener(AppState.instance);
        // Applies the route once at start-up instead of waiting for the first change notice.
        AppState.applyState();
    }
}
