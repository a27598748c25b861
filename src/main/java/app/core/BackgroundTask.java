/*
 * AsyncTask subclass whose background step treats its parameters as a Void array and whose
 * completion step treats the result as a Throwable.
 */
package app.core;

import android.os.AsyncTask;

class BackgroundTask extends AsyncTask {
    @Override  // android.os.AsyncTask
    public final Object doInBackground(Object[] params) {
        Void[] voids = (Void[]) params;
        throw null;
    }

    @Override  // android.os.AsyncTask
    public final void onPostExecute(Object result) {
        Throwable error = (Throwable) result;
        throw null;
    }
}
