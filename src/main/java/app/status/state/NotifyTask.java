/*
 * Delivers one change of a BoolPref to its listeners from a copy in the pref's notifying list, so
 * registrations made during the pass don't disturb the loop. A run that finds a pass in progress
 * only sets pending, which makes the active pass start over. lastUpdate is stamped once a pass
 * finishes.
 */
package app.status.state;

import android.util.Log;

final class NotifyTask implements Runnable {
    private BoolPref pref;

    NotifyTask(BoolPref boolPref) {
        pref = boolPref;
    }

    @Override
    public final void run() {
        if (pref.notifying.size() > 0) {
            pref.pending = true;
            return;
        }

        // A restart reuses this copy, so it doesn't reach listeners registered after the pass
        // began.
        pref.notifying.addAll(pref.listeners);
        for(int i=0; i<pref.notifying.size(); i++) {
            FaceListener fl = (FaceListener)pref.notifying.get(i);
            try {
                fl.onSettingChanged(pref.key);
            }
            catch (Exception ex) {
                // Log and go on with the next listener.
                Log.e("TimeStarterLog", "Listener notification problem", ex);
            }

            // A notification came in during the loop: start again from the first listener,
            // i=-1 since the loop will increment it.
            if (pref.pending) {
                pref.pending = false;
                i = -1;
            }
        }
        pref.notifying.clear();
        pref.lastUpdate = System.currentTimeMillis();
    }
}
