// Stand-in for the Play services tasks library's Task, under the member names that the callers
// use; U0.l_2 completes it.
package com.google.android.gms.tasks;

import U0.f_2;

public abstract class Task {

    /**
     * Runs the listener once the task completes, or at once if it already has.
     */
    public abstract Task b(f_2 listener);

    /**
     * True when the task completed without an exception.
     */
    public abstract boolean n();

    public abstract Exception i();

    public abstract Object j();
}
