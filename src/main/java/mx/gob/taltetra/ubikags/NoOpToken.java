package mx.gob.taltetra.ubikags;

/**
 * Usado para desambiguar los constructores privados.
 */
class NoOpToken {
}
