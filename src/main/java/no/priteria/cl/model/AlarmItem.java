/*
 * Immutable value pairing an InterestItem with the text to show and the millisecond time an alarm
 * fires. It is Serializable so the alarm receivers can carry it as a byte array in an intent
 * extra.
 */
package no.priteria.cl.model;

import java.io.Serializable;

public class AlarmItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private InterestItem interestItem;
    
    private String alarmText;

    private Long alarmTime;

    public AlarmItem(InterestItem interestItem, String alarmText,
            Long alarmTime) {
        super();
        this.interestItem = interestItem;
        this.alarmText = alarmText;
        this.alarmTime = alarmTime;
    }

    public InterestItem getInterestItem() {
        return interestItem;
    }

    public String getAlarmText() {
        return alarmText;
    }

    public Long getAlarmTime() {
        return alarmTime;
    }
}
