/*
 * Completion callback for a Google Play services Task with no result, holding the
 * FreeConnectActivity that created it; onComplete is called whether or not the task succeeded.
 */
package app.freecall.activity;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class ReviewCompleteListener implements OnCompleteListener<Void> {

    final FreeConnectActivity activity;

    ReviewCompleteListener(final FreeConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Void> task) {
        // Only logs that the review flow has completed
        Log.wtf("-thiss", " Review API completion");
    }
}
