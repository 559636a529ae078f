/*
 * Holds string constants for deck locations; each value is the prefix Dekk_ followed by the deck
 * number, so DECK_12 is "Dekk_12".
 */
package no.priteria.cl.type;

public class LocationType {
    public static final String DECK_5 = "Dekk_5";
    public static final String DECK_6 = "Dekk_6";
    public static final String DECK_7 = "Dekk_7";
    public static final String DECK_12 = "Dekk_12";
    public static final String DECK_13 = "Dekk_13";
    public static final String DECK_14 = "Dekk_14";
    public static final String DECK_15 = "Dekk_15";
}
