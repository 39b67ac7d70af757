/*
 * Checks the plan matrices TreatmentTables builds and their round trip through the text form
 * PlanCodec writes and parses.
 */
package app.ble.table;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.treatment.codec.PlanCodec;

/** The rows the main screen writes to fff6 and keeps in LAST_DEVICE for a resume. */
public class BlePlanRowsTest {

    @Test
    public void theHeaderRowCarriesTheLengthOfOneRunTheRunsAndThePlanId() {
        // Passing 1 puts 1 in the fourth column and 16 in the fifth, and passing 2 puts 2 and 17.
        // The second column stays 15, the total that getTotalDuration gives for shortTable.
        assertArrayEquals(new int[]{0, 15, 0, 1, 16}, TreatmentTables.applyStartTime(TreatmentTables.extendedTable, 1)[0]);
        assertArrayEquals(new int[]{0, 15, 0, 2, 17}, TreatmentTables.applyStartTime(TreatmentTables.shortTable, 2)[0]);
        assertEquals(15, TreatmentTables.getTotalDuration(TreatmentTables.shortTable));
        // A table ends with a row of 255 followed by zeros. Read back as a signed byte, 255 is -1,
        // which is how the device rows print it.
        assertArrayEquals(new int[]{255, 0, 0, 0, 0}, TreatmentTables.shortTable[TreatmentTables.shortTable.length - 1]);
    }

    @Test
    public void aPlanKeptAsTextReadsBackRowForRow() {
        int[][] plan = TreatmentTables.applyStartTime(TreatmentTables.shortTable, 2);
        assertArrayEquals(plan, PlanCodec.parseMatrix(PlanCodec.toJsonString(plan)));
        // A row holding a single value checks that parsing does not expect five values in every
        // row.
        int[][] oneValueRow = {{7}, {0, 1, 20, 2, 16}};
        assertArrayEquals(oneValueRow, PlanCodec.parseMatrix(PlanCodec.toJsonString(oneValueRow)));
    }
}
