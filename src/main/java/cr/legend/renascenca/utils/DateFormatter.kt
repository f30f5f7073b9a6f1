/*
 * Turns server date and time strings into display strings with Joda-Time, mostly shown in Lisbon
 * time. ISO timestamps are parsed with ISODateTimeFormat.dateTime() and then printed with a
 * pattern. Schedule times in SCHEDULE_DATE_FORMAT are parsed as a time of day only. Some methods
 * catch parse errors and return "", null or -1, while getTime(String, String), getDateTime and
 * getDate let IllegalArgumentException propagate.
 */
package cr.legend.renascenca.utils

import android.util.Log
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Duration
import org.joda.time.LocalDate
import org.joda.time.LocalTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.ISODateTimeFormat
import org.joda.time.format.PeriodFormatterBuilder

class DateFormatter {

    companion object {

        const val DATE_ONLY_FORMAT = "dd/MM/yyyy"
        const val BIRTH_DATE_FORMAT = "dd - MM - yyyy"
        const val TIME_ONLY_FORMAT = "HH:mm"

        const val AIRTIME_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
        /**
         * Joda treats the non-letter ".000" as literal text, so only zero milliseconds parse, for
         * example "14:30:00.000+0000". Z reads a zone offset.
         */
        const val SCHEDULE_DATE_FORMAT = "HH:mm:ss.000Z"

        const val FACEBOOK_DATE_FORMAT_INPUT = "MM/dd/yyyy"
        const val DATE_EXTENDED_ONLY_FORMAT = "dd MMMMM yyyy"
        const val TIME_ZONE_ID_LISBON = "Europe/Lisbon"
        private const val TAG = "DateFormatter"

        /**
         * A null input or a malformed one gives "". For example, a UTC 13:00 during Lisbon summer
         * time prints "14:00".
         */
        fun getTime(rawDateTime: String?, dateTimeZone: DateTimeZone = DateTimeZone.forID(TIME_ZONE_ID_LISBON)): String {
            var formattedDate = ""
            try {
                if (rawDateTime == null) {
                    return formattedDate
                }
                formattedDate = ISODateTimeFormat.dateTime().parseDateTime(rawDateTime).withZone(dateTimeZone)
                        .toString(DateTimeFormat.forPattern(TIME_ONLY_FORMAT))
            } catch (e: IllegalArgumentException) {
                Log.w(TAG, "Wrong date format: " + rawDateTime + ", expected " + TIME_ONLY_FORMAT, e)
            }
            return formattedDate
        }

        fun getShowTime(rawDateTime: String): String {
            return getTime(rawDateTime, SCHEDULE_DATE_FORMAT)
        }

        fun getTime(rawDateTime: String, formatterPattern: String): String {
            // parseLocalTime ignores the parsed offset and keeps the wall time, so
            // "14:30:00.000+0100" gives "14:30". Invalid input throws.
            val time = DateTimeFormat.forPattern(formatterPattern).parseLocalTime(rawDateTime)
            return LocalDate.now(DateTimeZone.forID(TIME_ZONE_ID_LISBON)).toLocalDateTime(time).toString(TIME_ONLY_FORMAT)
        }

        fun getDateTime(rawDateTime: String): DateTime {
            // The trailing 'Z' is quoted text, so no offset is read, and the result is in the
            // formatter's default zone.
            return DateTimeFormat.forPattern(AIRTIME_DATE_FORMAT).parseDateTime(rawDateTime)
        }

        /**
         * Unlike getTime, this method has no catch, so malformed input throws to the caller.
         */
        fun getDate(rawDateTime: String, formatterPattern: String): String {
            return ISODateTimeFormat
                    .dateTime()
                    .parseDateTime(rawDateTime)
                    .withZone(DateTimeZone.forID(TIME_ZONE_ID_LISBON))
                    .toString(DateTimeFormat.forPattern(formatterPattern))
        }

        fun getTimeLong(rawDate: String): Int {
            // Uses the same pattern as SCHEDULE_DATE_FORMAT. For example, "01:00:00.000+0000"
            // gives 3,600,000, and an unparseable value gives -1.
            val formatter = DateTimeFormat.forPattern("HH:mm:ss.000Z")
            var result = -1
            try {
                val time = formatter.parseLocalTime(rawDate)
                result = time.millisOfDay().get()
            } catch (ignored: IllegalArgumentException) {
            }
            return result
        }

        fun getTimeLong(): Int {
            // Uses the device's default zone, not Lisbon.
            val time = LocalTime.now()
            return time.millisOfDay().get()
        }

        fun getDateAndTime(rawDateTime: String, divider: String = " "): String? {
            var formattedDateTime: String? = null
            try {
                // There is no withZone, so the result is printed in the default zone. With the
                // default divider the pattern is "dd/MM/yyyy HH:mm".
                formattedDateTime = ISODateTimeFormat
                        .dateTime()
                        .parseDateTime(rawDateTime)
                        .toString(DateTimeFormat.forPattern(DATE_ONLY_FORMAT + divider + TIME_ONLY_FORMAT))
            } catch (e: UnsupportedOperationException) {
                Log.e(TAG, "An error happen while formatting a date", e)
            } catch (e: IllegalArgumentException) {
                Log.e(TAG, "An error happen while formatting a date", e)
            }
            return formattedDateTime
        }

        fun getPodcastDate(rawDateTime: String): String {
            return getDate(rawDateTime, DATE_ONLY_FORMAT)
        }

        fun getBirthdate(rawDateTime: String): String {
            return getDate(rawDateTime, BIRTH_DATE_FORMAT)
        }

        fun parseDateTimeISO(dateTime: DateTime): String {
            return ISODateTimeFormat.dateTimeNoMillis().print(dateTime)
        }

        fun millisToHour(millis: Long): CharSequence? {
            val duration = Duration.millis(millis)
            try {
                // Prints minutes and seconds as two digits each, including zeros, so 125,000 ms
                // gives "02:05". A formatting failure returns null.
                val formatter = PeriodFormatterBuilder()
                        .printZeroAlways()
                        .minimumPrintedDigits(2)
                        .appendMinutes()
                        .appendSuffix(":")
                        .appendSeconds()
                        .toFormatter()
                return formatter.print(duration.toPeriod())
            } catch (ignored: Exception) {
            }
            return null
        }

        fun getBirthdate(birthDay: Int, birthMonth: Int, birthYear: Int): String {
            // Day and month are zero-padded to match BIRTH_DATE_FORMAT.
            return String.format("%02d - %02d - %d", birthDay, birthMonth, birthYear)
        }
    }
}
