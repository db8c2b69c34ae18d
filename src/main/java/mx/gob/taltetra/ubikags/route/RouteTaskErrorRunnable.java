/*
 * Posted by RouteLoadTask to the UI thread when loading fails; run shows the exception's message
 * in the RouteFragment's error dialog.
 */
package mx.gob.taltetra.ubikags.route;

class RouteTaskErrorRunnable implements Runnable {

    final RouteLoadTask task;
    final Exception exception;

    RouteTaskErrorRunnable(RouteLoadTask task, Exception exception) {
        this.task = task;
        this.exception = exception;
    }

    @Override
    public void run() {
        task.fragment.showError(exception.getMessage());
    }
}
