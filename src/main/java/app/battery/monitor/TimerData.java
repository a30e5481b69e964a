package app.battery.monitor;

import app.timestarter.ActivityRouter;
import app.timestarter.TimeStarterApp;
import app.status.state.BoolPref;
import app.status.state.FaceListener;
import app.status.state.PartDescription;
import app.status.state.SettingKey;
import app.complication.model.Item;
import app.export.Equality;
import app.complication.model.TimerNotification;
import app.complication.model.TimerState;
import app.complication.model.TimerType;
import ru.rallerel.c.ui.MessageDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TimerData extends PartDescription {
    public BoolPref elapsedMillis;
    public BoolPref timerState;
    public BoolPref timerConfig;
    public BoolPref hours;
    public BoolPref minutes;
    public BoolPref seconds;
    SettingState runState;
    Item currentConfig;
    final Map savedTimers;

    public TimerData() {
        super(SettingKey.Group);
        this.savedTimers = new HashMap();
        this.elapsedMillis = new BoolPref(SettingKey.TimerTimeInMillis);
        this.timerState = new BoolPref(SettingKey.TimerMode);
        this.timerConfig = new BoolPref(SettingKey.TimerNotification);
        this.hours = new BoolPref(SettingKey.TimerHours);
        this.minutes = new BoolPref(SettingKey.TimerMinutes);
        this.seconds = new BoolPref(SettingKey.TimerSeconds);
        this.runState = new SettingState(0, 0L, false);
        this.elapsedMillis.setValue(Integer.valueOf(0));
        this.timerState.setValue(TimerState.Stopped);
        this.hours.setValue(Integer.valueOf(0));
        this.minutes.setValue(Integer.valueOf(0));
        this.seconds.setValue(Integer.valueOf(0));
        this.elapsedMillis.addListener(new FaceListener() {
            @Override
            public final void onSettingChanged(SettingKey key) {
                TimerData.this.splitElapsed();
            }
        });
        this.timerState.addListener(new FaceListener() {
            @Override
            public final void onSettingChanged(SettingKey key) {
                TimerData.this.onStateChanged();
            }
        });
        this.timerConfig.addListener(new FaceListener() {
            @Override
            public final void onSettingChanged(SettingKey key) {
                Item item = (Item) TimerData.this.timerConfig.getValue();
                // keep the progress of the previous timer and restore the one of the new timer
                if (TimerData.this.currentConfig != null && TimerData.this.currentConfig != item) {
                    SettingState settingState = (SettingState) TimerData.this.savedTimers.get(TimerData.this.currentConfig.id);
                    if (settingState == null) {
                        TimerData.this.savedTimers.put(TimerData.this.currentConfig.id, new SettingState((Integer) TimerData.this.elapsedMillis.getValue(), TimerData.this.runState.startTime, TimerData.this.runState.targetToday));
                    } else {
                        settingState.targetToday = TimerData.this.runState.targetToday;
                        settingState.startTime = TimerData.this.runState.startTime;
                        settingState.index = (Integer) TimerData.this.elapsedMillis.getValue();
                    }
                    SettingState settingState2 = item == null ? null : (SettingState) TimerData.this.savedTimers.get(item.id);
                    if (settingState2 == null) {
                        TimerData.this.runState.targetToday = false;
                        TimerData.this.runState.startTime = 0L;
                        TimerData.this.elapsedMillis.setValue(Integer.valueOf(0));
                    } else {
                        TimerData.this.runState.targetToday = settingState2.targetToday;
                        TimerData.this.runState.startTime = settingState2.startTime;
                        TimerData.this.elapsedMillis.setValue(Integer.valueOf(settingState2.index));
                    }
                }
                TimerData.this.currentConfig = item;
                TimerData.this.onStateChanged();
            }
        });
        splitElapsed();
    }

    final void onStateChanged() {
        Item item = (Item) this.timerConfig.getValue();
        if (this.timerState.getValue() == TimerState.Reset) {
            ActivityRouter.resetApp(TimeStarterApp.instance, true, false);
            this.elapsedMillis.setValue(Integer.valueOf(0));
            this.hours.setValue(Integer.valueOf(0));
            this.minutes.setValue(Integer.valueOf(0));
            this.seconds.setValue(Integer.valueOf(0));
            this.runState.startTime = 0;
        } else if (this.timerState.getValue() == TimerState.Started) {
            if (item == null && (item = findConfig()) == null) {
                MessageDialog.showToast(2131165549, TimeStarterApp.instance);
                return;
            } else if (item.timerType == TimerType.CountDownTillTime) {
                this.runState.startTime = System.currentTimeMillis();
                Calendar instance = Calendar.getInstance();
                long timeInMillis = instance.getTimeInMillis();
                Equality.clearTimeOfDay(instance);
                if (timeInMillis - instance.getTimeInMillis() < item.endTime) {
                    this.runState.targetToday = true;
                } else {
                    this.runState.targetToday = false;
                }
            } else if (((Integer) this.elapsedMillis.getValue()).intValue() == 0) {
                this.runState.startTime = System.currentTimeMillis();
            } else if (item.timerType == TimerType.CountUp) {
                this.runState.startTime = System.currentTimeMillis() - ((Integer) this.elapsedMillis.getValue()).intValue();
            } else if (item.startTime - ((Integer) this.elapsedMillis.getValue()).intValue() <= 0) {
                this.runState.startTime = System.currentTimeMillis();
            } else {
                this.runState.startTime = System.currentTimeMillis() - (item.startTime - ((Integer) this.elapsedMillis.getValue()).intValue());
            }
        }
        updateRemaining();
    }

    public final void updateRemaining() {
        if (this.timerState.getValue() == TimerState.Started) {
            boolean done = false;
            int value = (int) (System.currentTimeMillis() - this.runState.startTime);
            switch (((Item) this.timerConfig.getValue()).timerType) {
                case CountDownTillTime:
                    Calendar instance = Calendar.getInstance();
                    instance.setTimeInMillis(this.runState.startTime);
                    Equality.clearTimeOfDay(instance);
                    value = (int) (this.runState.startTime - instance.getTimeInMillis());
                    int value2 = ((Item) this.timerConfig.getValue()).endTime - value - ((int) (System.currentTimeMillis() - this.runState.startTime));
                    // target time already passed when started: count down to the next day
                    if (value2 <= 0 && !this.runState.targetToday) {
                        value2 += 86400000;
                    }
                    if (value2 <= 0) {
                        value = 0;
                        done = true;
                        break;
                    } else {
                        value = value2;
                        break;
                    }
                case CountDownInterval:
                    if (((Item) this.timerConfig.getValue()).startTime <= value) {
                        value = 0;
                        done = true;
                        break;
                    } else {
                        value = ((Item) this.timerConfig.getValue()).startTime - value;
                        break;
                    }
                default:
                    break;
            }
            this.elapsedMillis.setValue(Integer.valueOf(value));
            if (done) {
                this.timerState.setValue(TimerState.Stopped);
            }
        } else if (this.timerState.getValue() == TimerState.Reset && ((Integer) this.elapsedMillis.getValue()).intValue() != 0) {
            this.elapsedMillis.setValue(Integer.valueOf(0));
        }
    }

    final void splitElapsed() {
        int intValue = (Integer) this.elapsedMillis.getValue();
        this.hours.setValue(Integer.valueOf(intValue / 1000 / 60 / 60));
        this.minutes.setValue(Integer.valueOf((intValue / 1000 / 60) % 60));
        this.seconds.setValue(Integer.valueOf((intValue / 1000) % 60));
    }

    @Override
    protected final List getListeners() {
        return null;
    }

    public final void attachConfig() {
        TimeStarterApp.appState.systemData.timeData.secondsWithFractionData.addListener(new FaceListener() {
            @Override
            public final void onSettingChanged(SettingKey key) {
                TimerData.this.updateRemaining();
            }
        });
        this.timerConfig.setValue(findConfig());
    }

    private Item findConfig() {
        if (this.timerConfig.getValue() != null) {
            return (Item) this.timerConfig.getValue();
        }
        List parseList = TimerNotification.parseList(TimeStarterApp.instance.settings.getTimerNotificationsJson());
        if (parseList.size() == 0) {
            return null;
        }
        return (Item) parseList.get(0);
    }
}
