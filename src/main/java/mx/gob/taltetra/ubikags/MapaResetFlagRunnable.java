package mx.gob.taltetra.ubikags;

class MapaResetFlagRunnable implements Runnable {
    MapaResetFlagRunnable(MapaActivity activity) { this.activity = activity; }
    /**
     * Sets the activity's backPressed flag back to false each time it runs.
     */
    public void run() {
        this.activity.backPressed = false;
    }
    final MapaActivity activity;
}
