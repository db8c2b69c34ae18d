/*
 * Like MapaRefreshRunnable2, each run calls resetSheet on the stored activity.
 */
package mx.gob.taltetra.ubikags;

class MapaReloadRunnable implements Runnable {
    MapaReloadRunnable(MapaActivity activity) { this.activity = activity; }
    public void run() {
        this.activity.resetSheet();
    }
    final MapaActivity activity;
}
