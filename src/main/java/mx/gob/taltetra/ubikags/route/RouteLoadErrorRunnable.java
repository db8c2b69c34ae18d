/*
 * Carries a route-loading exception from RouteLoadAsyncTask's worker thread to the UI thread,
 * where run shows its message in the fragment's error dialog.
 */
package mx.gob.taltetra.ubikags.route;

class RouteLoadErrorRunnable implements Runnable {

    final RouteLoadAsyncTask task;
    final Exception exception;

    RouteLoadErrorRunnable(RouteLoadAsyncTask task, Exception exception) {
        this.task = task;
        this.exception = exception;
    }

    @Override
    public void run() {
        task.fragment.showError(exception.getMessage());
    }
}
