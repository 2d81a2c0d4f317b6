/*
 * Two-value outcome marker with the constants SUCCESS and ERROR.
 */
package app.freecall.networks;

public enum Status {
    SUCCESS,
    ERROR
}
