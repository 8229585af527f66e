package app.tips;

/**
 * Which list of tips a screen asks the server for.
 */
public enum TipType {
    /**
     * Declaration order fixes ordinal() and the order of values(), so reordering changes both.
     */
    CURRENT, OLD, NBA, PREMIUM
}
