/*
 * Holds string constants for interest item types. The values mix casing styles, so each spelling
 * must be kept exactly as written; SHOW has the same text as InterestItemName.SHOW.
 */
package no.priteria.cl.type;

public class InterestItemType {
    public static final String ACTIVITY = "Activity";
    public static final String TIMELINE = "Timeline";
    public static final String TAXFREE = "taxfree";
    public static final String TIMETABLE = "timeTable";
    public static final String SHIP_INFO = "ShipInfo";
    public static final String PORT_INFO = "PortInfo";
    public static final String SHOW = "Show";
    public static final String ENTERTAINMENT = "Entertainment";
    public static final String FOOD = "Food";
    public static final String SHOPPING = "Shopping";
}
