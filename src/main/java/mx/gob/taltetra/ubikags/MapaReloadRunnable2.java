/*
 * Runnable that, when run, only calls resetSheet() on the map activity it holds.
 */
package mx.gob.taltetra.ubikags;

class MapaReloadRunnable2 implements Runnable {
    final MapaActivity activity;

    MapaReloadRunnable2(MapaActivity mapaActivity) {
        this.activity = mapaActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.resetSheet();
    }
}
