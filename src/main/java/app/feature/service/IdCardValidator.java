/*
 * Checks an identity number string of 15 or 18 characters and returns a result string naming the
 * first check it fails, or a final result when all pass. validateIdNumber drives the flow: it
 * turns the input into a body, tests it with matchesIdBody, extracts year, month and day and tests
 * them with matchesBirthDate, bounds the date, looks up the first two characters in the table from
 * getAreaCodeMap, and for 18-character input compares a computed check character. Each call
 * rebuilds its arrays, table and patterns, so calls share no state.
 */
package app.feature.service;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Pattern;

public class IdCardValidator {

    /**
     * Matcher.matches succeeds only when the entire string fits the pattern, not just a part of
     * it; the pattern is compiled again on every call.
     */
    public static boolean matchesBirthDate(String value) {
        if (Pattern.compile(Base64DecryptUtils.decrypt(new byte[]{}, 237)).matcher(value).matches()) {
            return true;
        }
        return false;
    }

    /**
     * Returns a new Hashtable of 35 puts on each call; validateIdNumber only tests whether a
     * two-character prefix is a key, so the values are not read there.
     */
    public static Hashtable getAreaCodeMap() {
        Hashtable areaCodes = new Hashtable();
        areaCodes.put(Base64DecryptUtils.decrypt(new byte[]{}, 20), Base64DecryptUtils.decrypt(new byte[]{}, 202));
        areaCodes.put(Base64DecryptUtils.decrypt(new byte[]{}, 223), HexDecryptUtils.decrypt(new byte[]{}, 146));
        areaCodes.put(Base64DecryptUtils.decrypt(new byte[]{}, 113), Base64DecryptUtils.decrypt(new byte[]{}, 196));
        areaCodes.put(HexDecryptUtils.decrypt(new byte[]{}, 202), Base64DecryptUtils.decrypt(new byte[]{}, 229));
        areaCodes.put(HexDecryptUtils.decrypt(new byte[]{}, 185), Base64DecryptUtils.decrypt(new byte[]{}, 89));
        areaCodes.put(HexDecryptUtils.decrypt(new byte[]{}, 150), Base64DecryptUtils.decrypt(new byte[]{}, 48));
        areaCodes.put(HexDecryptUtils.decrypt(new byte[]{}, 156), Base64DecryptUtils.decrypt(new byte[]{}, 221));
        areaCodes.put(HexDecryptUtils.decrypt(new byte[]{}, 4), HexDecryptUtils.decrypt(new byte[]{}, 87));
        areaCodes.put(Base64DecryptUtils.decrypt(new byte[]{}, 70), Base64DecryptUtils.decrypt(new byte[]{}, 171));
        areaCodes.put(Base64DecryptUtils.decrypt(new byte[]{}, 246), Base64DecryptUtils.decrypt(new byte[]{}, 85));
        areaCodes.put(HexDecryptUtils.decrypt(new byte[]{}, 207), Base64DecryptUtils.decrypt(new byte[]{}, 97));
        areaCodes.put(HexDecryptUtils.decrypt(new byte[]{}, 162), HexDecryptUtils.decrypt(new byte[]{}, 129));
        areaCodes.put(HexDecryptUtils.decrypt(new byte[]{}, 84), Base64DecryptUtils.decrypt(new byte[]{}, 64));
        areaCodes.put(Base64DecryptUtils.decrypt(new byte[]{}, 78), HexDecryptUtils.decrypt(new byte[]{}, 185));
        areaCodes.put(HexDecryptUtils.decrypt(new byte[]{}, 131), HexDecryptUtils.decrypt(new byte[]{}, 101));
        areaCodes.put(Base64DecryptUtils.decrypt(new byte[]{}, 40), HexDecryptUtils.decrypt(new byte[]{}, 156));
        areaCodes.put(Base64DecryptUtils.decrypt(new byte[]{}, 153), HexDecryptUtils.decrypt(new byte[]{}, 255));
        areaCodes.put(HexDecryptUtils.decrypt(new byte[]{}, 230), HexDecryptUtils.decrypt(new byte[]{}, 70));
        areaCodes.put(Base64DecryptUtils.decrypt(new byte[]{}, 142), HexDecryptUtils.decrypt(new byte[]{}, 204));
        areaCodes.put(Base64DecryptUtils.decrypt(new byte[]{}, 248), Base64DecryptUtils.decrypt(new byte[]{}, 121));
        areaCodes.put(HexDecryptUtils.decrypt(new byte[]{}, 157), HexDecryptUtils.decrypt(new byte[]{}, 245));
        areaCodes.put(HexDecryptUtils.decrypt(new byte[]{}, 184), HexDecryptUtils.decrypt(new byte[]{}, 115));
        areaCodes.put(Base64DecryptUtils.decrypt(new byte[]{}, 63), Base64DecryptUtils.decrypt(new byte[]{}, 126));
        areaCodes.put(Base64DecryptUtils.decrypt(new byte[]{}, 52), HexDecryptUtils.decrypt(new byte[]{}, 245));
        areaCodes.put(HexDecryptUtils.decrypt(new byte[]{}, 198), Base64DecryptUtils.decrypt(new byte[]{}, 90));
        areaCodes.put(HexDecryptUtils.decrypt(new byte[]{}, 59), HexDecryptUtils.decrypt(new byte[]{}, 169));
        areaCodes.put(Base64DecryptUtils.decrypt(new byte[]{}, 4), HexDecryptUtils.decrypt(new byte[]{}, 52));
        areaCodes.put(Base64DecryptUtils.decrypt(new byte[]{}, 243), Base64DecryptUtils.decrypt(new byte[]{}, 159));
        areaCodes.put(Base64DecryptUtils.decrypt(new byte[]{}, 183), Base64DecryptUtils.decrypt(new byte[]{}, 129));
        areaCodes.put(Base64DecryptUtils.decrypt(new byte[]{}, 176), HexDecryptUtils.decrypt(new byte[]{}, 145));
        areaCodes.put(Base64DecryptUtils.decrypt(new byte[]{}, 64), HexDecryptUtils.decrypt(new byte[]{}, 156));
        areaCodes.put(HexDecryptUtils.decrypt(new byte[]{}, 39), HexDecryptUtils.decrypt(new byte[]{}, 230));
        areaCodes.put(HexDecryptUtils.decrypt(new byte[]{}, 31), HexDecryptUtils.decrypt(new byte[]{}, 82));
        areaCodes.put(Base64DecryptUtils.decrypt(new byte[]{}, 175), Base64DecryptUtils.decrypt(new byte[]{}, 224));
        areaCodes.put(Base64DecryptUtils.decrypt(new byte[]{}, 136), HexDecryptUtils.decrypt(new byte[]{}, 31));
        return areaCodes;
    }


    /**
     * Same whole-string match as matchesBirthDate, with a different pattern, applied to the
     * normalized body before any substring is taken from it.
     */
    public static boolean matchesIdBody(String value) {
        if (Pattern.compile(Base64DecryptUtils.decrypt(new byte[]{}, 138)).matcher(value).matches()) {
            return true;
        }
        return false;
    }

    /**
     * Every outcome, success or failure, is reported through the returned string rather than an
     * exception; a null argument throws NullPointerException at the length check, which the catch
     * turns into the same result as a wrong length.
     */
    public static String validateIdNumber(String idNumber) {
        // Eleven entries, so sum % 11, which lies in 0 to 10 for a non-negative sum, always lands
        // inside the array.
        String[] checkCodes = new String[]{HexDecryptUtils.decrypt(new byte[]{}, 77), HexDecryptUtils.decrypt(new byte[]{}, 225),
                Base64DecryptUtils.decrypt(new byte[]{}, 159),
                Base64DecryptUtils.decrypt(new byte[]{}, 227),
                Base64DecryptUtils.decrypt(new byte[]{}, 142),
                Base64DecryptUtils.decrypt(new byte[]{}, 135),
                HexDecryptUtils.decrypt(new byte[]{}, 244), HexDecryptUtils.decrypt(new byte[]{}, 59),
                HexDecryptUtils.decrypt(new byte[]{}, 223), HexDecryptUtils.decrypt(new byte[]{}, 109),
                HexDecryptUtils.decrypt(new byte[]{}, 44)};
        // Seventeen entries, one per body position 0 to 16; each is parsed with Integer.parseInt
        // in the loop, so an entry that is not an integer string throws and is caught below.
        String[] weights = new String[]{Base64DecryptUtils.decrypt(new byte[]{}, 159),
                Base64DecryptUtils.decrypt(new byte[]{}, 5),
                HexDecryptUtils.decrypt(new byte[]{}, 143),
                Base64DecryptUtils.decrypt(new byte[]{}, 74),
                HexDecryptUtils.decrypt(new byte[]{}, 78),
                Base64DecryptUtils.decrypt(new byte[]{}, 194),
                Base64DecryptUtils.decrypt(new byte[]{}, 228),
                Base64DecryptUtils.decrypt(new byte[]{}, 15),
                Base64DecryptUtils.decrypt(new byte[]{}, 26),
                HexDecryptUtils.decrypt(new byte[]{}, 154), HexDecryptUtils.decrypt(new byte[]{}, 239),
                HexDecryptUtils.decrypt(new byte[]{}, 224), HexDecryptUtils.decrypt(new byte[]{}, 39),
                HexDecryptUtils.decrypt(new byte[]{}, 128), HexDecryptUtils.decrypt(new byte[]{}, 140),
                HexDecryptUtils.decrypt(new byte[]{}, 83), HexDecryptUtils.decrypt(new byte[]{}, 44)};

        try {
            if (idNumber.length() == 15 || idNumber.length() == 18) {
                String body = "";
                if (idNumber.length() == 18) {
                    // Keeps positions 0 to 16 and drops the last character, which is checked
                    // separately against the computed code.
                    body = idNumber.substring(0, 17);
                } else if (idNumber.length() == 15) {
                    // A 15-character input gets the decrypted text inserted after its first six
                    // characters, so positions 6 onward of the body line up with the 18-character
                    // layout.
                    body = idNumber.substring(0, 6) + Base64DecryptUtils.decrypt(new byte[]{}, 50) + idNumber.substring(6, 15);
                }

                if (matchesIdBody(body)) {
                    // Year, month and day come from body positions 6 to 9, 10 to 11 and 12 to 13;
                    // a body shorter than 14 characters throws here and falls to the catch.
                    String year = body.substring(6, 10);
                    String month = body.substring(10, 12);
                    String day = body.substring(12, 14);
                    // The three parts are joined with separators and must match the date pattern
                    // before any number is parsed.
                    if (matchesBirthDate(year + Base64DecryptUtils.decrypt(new byte[]{}, 124) + month + Base64DecryptUtils.decrypt(new byte[]{}, 146) + day)) {
                        GregorianCalendar calendar = new GregorianCalendar();
                        // A fresh SimpleDateFormat is built per call; its default lenient parsing
                        // can accept month or day values that the range checks below reject.
                        SimpleDateFormat format = new SimpleDateFormat(HexDecryptUtils.decrypt(new byte[]{}, 16));

                        // Rejects a birth year more than 150 years before the current year
                        // (current year minus 151 fails, minus 150 passes) and a date later than
                        // now, giving a negative difference in milliseconds.
                        if (calendar.get(Calendar.YEAR) - Integer.parseInt(year) > 150 || calendar.getTime().getTime() - format.parse(year + HexDecryptUtils.decrypt(new byte[]{}, 225) + month + HexDecryptUtils.decrypt(new byte[]{}, 18) + day).getTime() < 0L) {
                            return Base64DecryptUtils.decrypt(new byte[]{}, 43);
                        }

                        // Month 0 or above 12 fails first; the day test only bounds 1 to 31 and
                        // does not depend on the month.
                        if (Integer.parseInt(month) > 12 || Integer.parseInt(month) == 0) {
                            return Base64DecryptUtils.decrypt(new byte[]{}, 250);
                        } else if (Integer.parseInt(day) > 31 || Integer.parseInt(day) == 0) {
                            return Base64DecryptUtils.decrypt(new byte[]{}, 57);
                        } else if (getAreaCodeMap().get(body.substring(0, 2)) == null) {
                            return HexDecryptUtils.decrypt(new byte[]{}, 139);
                        } else {
                            // Weighted sum of the first 17 digits selects the check code
                            int sum = 0;

                            // Position i is multiplied by weights[i]; a non-digit character makes
                            // parseInt throw, which the catch handles.
                            for (int index = 0; index < 17; ++index) {
                                String digit = String.valueOf(body.charAt(index));
                                sum += Integer.parseInt(digit) * Integer.parseInt(weights[index]);
                            }

                            // For a sum of 134, 134 % 11 is 2, so checkCodes[2] is appended to the
                            // 17-character body.
                            String expected = body + checkCodes[sum % 11];
                            // Only 18-character input is compared; a 15-character input that
                            // reached here skips this comparison and returns success.
                            if (idNumber.length() == 18 && !expected.equals(idNumber)) {
                                return Base64DecryptUtils.decrypt(new byte[]{}, 53);
                            }

                            return HexDecryptUtils.decrypt(new byte[]{}, 188);
                        }
                    } else {
                        return Base64DecryptUtils.decrypt(new byte[]{}, 104);
                    }
                } else {
                    return Base64DecryptUtils.decrypt(new byte[]{}, 27);
                }

            } else {
                // Wrong length yields this result; the fallback after the catch makes the
                // identical decrypt call, so exceptions report the same way.
                return HexDecryptUtils.decrypt(new byte[]{}, 20);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return HexDecryptUtils.decrypt(new byte[]{}, 20);
    }
}
