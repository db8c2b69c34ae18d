/*
 * Keeps a scrolling view's parent from taking over its touch gestures, so the view handles them
 * itself.
 */
package mx.gob.taltetra.ubikags.route;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets RouteListFragment's list scroll inside the bottom sheet: on each touch the list asks its
 * parents not to intercept, and the list handles the event itself. The fragment argument is ignored.
 */
class RouteTouchListener implements View.OnTouchListener {
    RouteTouchListener(RouteListFragment fragment) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Android drops this request when a new gesture starts, so it is made again on every
        // event.
        v.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
