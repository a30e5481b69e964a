/*
 * Loop body for LoopThread. Each pass waits up to delayMs on the owner's monitor; then, if the
 * owner is active, it runs update. When Logger.isAvailable is set, update is posted to the main
 * thread through one reused TickRunnable; otherwise it runs directly on this thread.
 */
package app.dalvezo;

import app.timestarter.TimeStarterApp;
import ru.rallerel.shell.Logger;

final class UpdateRunnable implements Runnable
{
    private LoopThread owner;

    UpdateRunnable(final LoopThread owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final TickRunnable updateRunnable = new TickRunnable(this.owner);
        while ( !owner.stopped) {
            synchronized (owner) {
                try {
                    // A timed wait rather than a sleep, so terminate's notify ends it early; an
                    // interrupt is logged and the loop carries on.
                    owner.wait(owner.delayMs);
                } catch ( InterruptedException e) {
                    owner.log.error("Interrupted", e);
                }
            }
            if( owner.active ) {
                if (Logger.isAvailable) {
                    TimeStarterApp.runOnMainThread(updateRunnable);
                } else {
                    owner.update();
                }
            }
        }
        owner.log.info(Thread.currentThread().getName() + " - exit from updateLoop, exit=" + owner.stopped);
    }
}
