package no.priteria.cl.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import no.priteria.cl.R;
import no.priteria.cl.model.OpeningHour;

/**
 * Utility class for open hour element.
 * 
 */
public class OpeningHourUtil {
	private final static int MILLISMINUTES = 60000;
	
    /**
     * 
     * Used to prepend a a character to string to give a 
     * representation. Eq
     * "3",2,'0' -> 03
     *  
     * @param input input to be prepended
     * @param length length of output string.
     * @param prependCharacter character that will be prepended to input.
     * @return a prependet string.
     */
    public static String prepend(String input, int length, char prependCharacter) {
    	// Input already at or over length is returned unchanged, e.g. "12345",4 stays "12345".
    	String expanded = input;
    	if (input.length() < length) {
    		int repetitions = length-input.length();
    		for (int i = 0; i < repetitions; i++) {
    			expanded = prependCharacter + expanded;
			}
    	}
    	return expanded;
    }
    
    public static String getOpeningHoursAsString(Context context, List<OpeningHour> openingHours) {
    	// An empty list gives "". One entry gives its toString, and more are joined with the
    	// localized "and": "A and B and C".
    	String openingHoursStr = "";
    	if (openingHours.size() == 1) {
			openingHoursStr = openingHours.get(0).toString();
		} else if (openingHours.size() > 1) {
			for (int i = 0; i < openingHours.size(); i++) {
				openingHoursStr += openingHours.get(i).toString();
				if (i != (openingHours.size()-1)) {
					openingHoursStr += " " + context.getText(R.string.and) + " ";
				}
			}
		}
    	return openingHoursStr;
    }
    
    /**
     * Calculate the the hour part of a open hour number
     * 1630 -> 16
     * @return integer (hour part of a open hour)
     */
    public static int getHour(int openinghour) {
    	return getSubInteger(openinghour, 0, 2);
    }
    
    
    /**
     * Calculate the the minut part of a open hour number
     * 1630 -> 30
     * @return integer (minut part of a open hour)
     */
    public static int getMinuts(int openinghour) {
    	return getSubInteger(openinghour, 2, 4);
    }
    
    public static String convertMillisecToString(long milliseconds) {
    	String convertedTime = "";
    	// The pattern is dd-MM-yyyy HH:mm:ss in the default time zone.
    	SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTimeInMillis(milliseconds);
    	convertedTime = formatter.format(calendar.getTime());
    	return convertedTime;
    }
    
    public static long convertToMilliseconds(int time) {
    	// time is HHMM, e.g. 1630 gives 16*60+30 = 990 minutes, which is 59,400,000 ms.
    	int hours = time/100;
    	int minutes = time % 100;
    	
    	return ((hours*60) + minutes)*MILLISMINUTES;
    }
    
    public static int convertToTime(long milliseconds) {
    	// This reverses convertToMilliseconds modulo a day: 59,400,000 ms gives 990 min, which
    	// gives 1630. Hours wrap, so 25 h gives 100.
    	long temp = milliseconds/ MILLISMINUTES;
    	long hoursLong = temp / 60 % 24;
    	long minutesLong = temp % 60;
    	int time = (int)(hoursLong*100 + minutesLong);
    	return time;
    }
    
    /**
     * end of day is at 10:30
     * 
     */
    public static boolean isBefore(int a, int b) {
    	// The day turns at 1030, not midnight: times from 1030 up come before times under 1030.
    	// isBefore(2300, 200) is true, isBefore(200, 2300) is false, and equal values give false.
    	boolean rc = false;
    	if (b < 1030) {
    		if (a < b || a >= 1030) {
    			rc = true;
    		}
    	} else {
    		if (a < b && a >= 1030) {
    			rc = true;
    		}
    	}
    	return rc;
    }
    
    private static int getSubInteger(int openinghour, int start, int end) {
    	//minutes is on format 0900
    	String hourStr = prepend(openinghour + "", 4, '0');
    	return Integer.parseInt(hourStr.substring(start, end));
    }
    
}
