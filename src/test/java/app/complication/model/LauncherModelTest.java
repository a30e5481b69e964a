/*
 * Robolectric round-trip tests for model serializers: each builds objects, passes them through a
 * serialize method and its matching parse method, and checks fields of the result. Scenario lists,
 * a Trigger carrying a nested Scenario, TimerNotification lists and TimeZoneEntry lists are
 * covered, the first two built from the shared scenario() fixture.
 */
package app.complication.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherModelTest {

    /**
     * Fixture that exercises awkward cases: text with a control character between letters, a
     * condition list whose middle entry is null, one condition without a payload and one with a
     * Long payload.
     */
    private static Scenario scenario() {
        Scenario s = new Scenario(null);
        s.order = 3;
        s.text = "a\1b";
        s.enabled = true;
        ActionSlot withValue = new ActionSlot();
        withValue.target = InfoField.TimeYear;
        withValue.listener = Operator.More;
        withValue.payload = 2020L;
        ActionSlot withNull = new ActionSlot();
        withNull.target = InfoField.TimeMonth;
        withNull.listener = Operator.Equal;
        s.conditions.addAll(Arrays.asList(withNull, null, withValue));
        s.trueActions.add(new Action(ActionType.ActionPanel, "7"));
        return s;
    }

    @Test
    public void scenarioRoundTrip() {
        // Two identical scenarios go through, and the second is inspected, so a parse that only
        // handled the first entry would fail.
        List<Scenario> list = Scenario.parseList(Scenario.serializeList(Arrays.asList(scenario(), scenario())));
        assertEquals(2, list.size());
        Scenario s = list.get(1);
        assertEquals(3, (int) s.order);
        assertEquals("a\1b", s.text);
        assertEquals(3, s.conditions.size());
        // Order is checked by content: index 0 is the condition without payload, 1 the null entry,
        // 2 the one carrying 2020L.
        assertNull(s.conditions.get(0).payload);
        assertNull(s.conditions.get(1));
        assertEquals(Operator.More, s.conditions.get(2).listener);
        assertEquals(2020L, s.conditions.get(2).payload);
        assertEquals(new Action(ActionType.ActionPanel, "7"), s.trueActions.get(0));
        assertEquals(0, s.falseActions.size());
    }

    @Test
    public void triggerAndTimerRoundTrips() {
        Trigger t = new Trigger(TimerType.CountDownInterval);
        t.name = "run_1";
        t.startTime = 5000;
        t.count = 2;
        t.scenario = scenario();
        Trigger r = Trigger.parseAll(Trigger.serializeAll(Arrays.asList(t))).get(0);
        assertEquals(TimerType.CountDownInterval, r.timerType);
        assertEquals("run_1", r.name);
        assertEquals(5000, r.startTime);
        assertEquals(2, r.count);
        assertEquals("a\1b", r.scenario.text);

        TimerNotification n = new TimerNotification();
        n.timerType = TimerType.CountDownTillTime;
        n.endTime = 3600000;
        n.title = "tea";
        n.name = "n1";
        TimerNotification m = (TimerNotification) TimerNotification.parseList(TimerNotification.serializeList(Arrays.asList(n))).get(0);
        assertEquals(TimerType.CountDownTillTime, m.timerType);
        assertEquals(3600000, m.endTime);
        // countdownMs was never set on n, so 60000 comes from TimerNotification itself rather than
        // from the input.
        assertEquals(60000, m.countdownMs);
        assertEquals("tea", m.title);
        // description was never set and must come back as null.
        assertNull(m.description);
        assertEquals("n1", m.name);
    }

    @Test
    public void timeZoneEntriesRoundTrip() {
        List list = TimeZoneEntry.parseList(TimeZoneEntry.serializeList(Arrays.asList(new TimeZoneEntry(1, "Paris", 60), new TimeZoneEntry(2, "Delhi", 330))));
        TimeZoneEntry e = (TimeZoneEntry) list.get(1);
        assertEquals(2, (int) e.id);
        assertEquals("Delhi", e.name);
        assertEquals(330, e.timeShift);
    }
}
