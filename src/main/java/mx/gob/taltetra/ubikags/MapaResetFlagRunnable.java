package mx.gob.taltetra.ubikags;

class MapaResetFlagRunnable implements Runnable {
    MapaResetFlagRunnable(MapaActivity activity) { this.activity = activity; }
    /**
     * Sets the activity's backPressedOnce flag back to false each time it runs.
     */
    public void run() {
        this.activity.backPressedOnce = false;
    }
    final MapaActivity activity;
}
