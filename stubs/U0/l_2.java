// Stand-in for the Play services tasks library's completion source, under the member names that
// the callers use: it completes its Task once, with a result or an exception.
package U0;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class l_2 {
    private final List<f_2> listeners = new ArrayList<>();
    private boolean complete;
    private Object result;
    private Exception exception;

    private final Task task = new Task() {
        @Override
        public Task b(final f_2 listener) {
            synchronized (l_2.this) {
                if (!complete) {
                    listeners.add(listener);
                    return this;
                }
            }
            listener.onComplete(this);
            return this;
        }

        @Override
        public boolean n() {
            synchronized (l_2.this) {
                return complete && exception == null;
            }
        }

        @Override
        public Exception i() {
            synchronized (l_2.this) {
                return exception;
            }
        }

        @Override
        public Object j() {
            synchronized (l_2.this) {
                return result;
            }
        }
    };

    public Task a() {
        return task;
    }

    public void b(final Exception exception) {
        complete(null, exception);
    }

    public void c(final Object result) {
        complete(result, null);
    }

    private void complete(final Object result, final Exception exception) {
        final List<f_2> waiting;
        synchronized (this) {
            this.result = result;
            this.exception = exception;
            complete = true;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (f_2 listener : waiting) {
            listener.onComplete(task);
        }
    }
}
