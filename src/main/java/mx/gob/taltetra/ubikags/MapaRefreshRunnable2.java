/*
 * Calls resetSheet on the stored activity each time it runs, and keeps no other state.
 */
package mx.gob.taltetra.ubikags;

class MapaRefreshRunnable2 implements Runnable {
    MapaRefreshRunnable2(MapaActivity activity) { this.activity = activity; }
    public void run() {
        this.activity.resetSheet();
    }
    final MapaActivity activity;
}
