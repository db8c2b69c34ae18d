/*
 * Holder for the integer version number that getVersion reads from the server.
 */
package mx.gob.taltetra.ubikags.route2;

public class VersionInfo {
    private int version;

    public VersionInfo(int version, String changes) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }
}
