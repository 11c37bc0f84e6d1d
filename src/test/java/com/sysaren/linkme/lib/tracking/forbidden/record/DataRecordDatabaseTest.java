/*
 * Exercises DataRecordDatabase through IDataRecord on a host with no Wi-Fi and no device id, using
 * record to insert rows as the app would.
 */
package com.sysaren.linkme.lib.tracking.forbidden.record;

import static com.sysaren.linkme.lib.bistracking.BisTrackingExample.*;
import static org.junit.Assert.*;

import com.sysaren.linkme.lib.tracking.IDataRecord;
import com.sysaren.linkme.lib.tracking.ILibTrackingContract;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataRecordDatabaseTest {

    // Oldest first, the level filter, deletion by id, and deleteExtraIds keeping the newest 1000.
    @Test
    public void ordersFiltersAndDeletes() {
        host(false, null);
        IDataRecord store = ILibTrackingContract.Factory.getSingleInstance().getDataRecord();
        record(0, "a");
        record(1, "b");
        record(0, "c");
        record(1, "d");
        // a, b and c hold the three lowest ids.
        assertEquals(List.of("a", "b", "c"), List.copyOf(store.getTopActions(3).values()));
        // Asking for 15 when only two level-1 rows exist returns both.
        assertEquals(List.of("b", "d"), List.copyOf(store.getTopActionWithLevel(1, 15).values()));
        assertEquals(2, store.getActionCountWithLevel(1));

        // Removes a and b, the two oldest rows, passing their ids as strings.
        store.deleteActionWithId(store.getTopActions(2).keySet().stream().map(String::valueOf).toArray(String[]::new));
        assertEquals(List.of("c", "d"), List.copyOf(store.getTopActions(15).values()));

        for (int i = 0; i < 1000; i++) {
            record(0, "x" + i);
        }
        // c, d and x0 to x999 make 1002 rows, so the two oldest, c and d, are removed and x0
        // becomes the oldest.
        store.deleteExtraIds();
        assertEquals(1000, store.getActionCount());
        assertEquals(List.of("x0"), List.copyOf(store.getTopActions(1).values()));
    }
}
