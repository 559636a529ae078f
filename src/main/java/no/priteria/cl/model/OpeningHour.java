/*
 * A serializable pair of open and close times, each stored as an HHMM integer, that prints itself
 * as a time range.
 */
package no.priteria.cl.model;

import java.io.Serializable;

/**
 * One opening of an interest item; open and close are HHMM integers, e.g. 1700 for 17:00.
 */
public class OpeningHour implements Serializable {

    private static final long serialVersionUID = 1L;

    private int open;

    private int close;

    public int getOpen() {
        return open;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public int getClose() {
        return close;
    }

    public void setClose(int close) {
        this.close = close;
    }

    @Override
    public String toString() {
        // Splits each value by 100: an open of 930 gives 9 and 30, printed as 09:30, and a close
        // of 2100 gives 21:00, so the whole reads 09:30 - 21:00.
        return String.format("%02d:%02d - %02d:%02d", open / 100, open % 100, close / 100, close % 100);
    }
}
