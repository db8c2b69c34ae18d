/*
 * Checked exception that executeRequest throws when the server answers with a non-success HTTP
 * status.
 */
package mx.gob.taltetra.ubikags.util;

public class ConnectionException extends Exception {
    public ConnectionException(String message) {
        super(message);
    }
}
