package cr.legend.renascenca.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DateFormatterTest {
    @Test
    fun airTimeShowsInLisbonTimeAndBadInputGivesEmpty() {
        assertEquals("13:30", DateFormatter.getTime("2020-06-01T12:30:00.000Z"))
        assertEquals("12:30", DateFormatter.getTime("2020-01-01T12:30:00.000Z"))
        assertEquals("", DateFormatter.getTime("not a date"))
        assertEquals("", DateFormatter.getTime(null))
    }
}
