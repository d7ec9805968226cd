// Stand-in for the Play services tasks library's completion listener, under the member names
// that the callers use.
package U0;

import com.google.android.gms.tasks.Task;

public interface f_2 {
    void onComplete(Task task);
}
