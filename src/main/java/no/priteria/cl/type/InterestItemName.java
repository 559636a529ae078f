/*
 * Holds string constants naming specific interest items, kept exactly as written, with their mixed
 * spelling and casing.
 */
package no.priteria.cl.type;

public class InterestItemName {
    public static final String COLOR_ITEM = "Color item";
    public static final String SHOW = "Show";
    public static final String TAX_FREE_MARKET = "Tax Free Market";
    public static final String SAFETY_VIDEO = "safetyVideo";
}
