/*
 * Flags what the HTML cache tasks do with an item's cached page: UPDATE reloads it, DELETE removes
 * it and DO_NOTHING leaves it. Each flag maps to an int, from 1 down to -1.
 */
package no.priteria.cl.type;

public enum UpdateOnNextCache {
    UPDATE(1), DO_NOTHING(0), DELETE(-1);

    private int value;
    UpdateOnNextCache(int value) {
        this.value = value;
    }
    public int getValue() {
        return this.value;
    }

    /**
     * The reverse of getValue, so passing -1 returns DELETE; any value other than -1, 0 or 1
     * throws IllegalArgumentException.
     */
    public static UpdateOnNextCache getUpdateOnNextCache(int value) {
        switch (value) {
            case -1:
                return DELETE;
            case 0:
                return DO_NOTHING;
            case 1:
                return UPDATE;
            default:
                throw new IllegalArgumentException("Enum value outside range");

        }
    }
}
