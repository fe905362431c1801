/*
 * Exercises LongKeyMap, a map sorted by long key, and its ContainerHelpers for search and array
 * sizing. The tests check replacement of duplicate keys, ordered toString output, clone
 * independence, index access and clear. They also cover the binary search's encoding of insertion
 * points, and how deleted slots are reused or compacted before the arrays grow.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** LongKeyMap and its array helpers. */
@RunWith(RobolectricTestRunner.class)
public class LongKeyMapTest {

    @Test
    public void putGetRemoveIndexCloneClear() {
        LongKeyMap<String> map = new LongKeyMap<>(0);
        map.put(30, "c");
        map.put(10, "a");
        map.put(20, "b");
        map.put(40, "d");
        // A second put on key 20 replaces the value and adds no entry.
        map.put(20, "B");
        assertEquals("{10=a, 20=B, 30=c, 40=d}", map.toString());
        assertEquals("c", map.get(30));
        assertNull(map.get(25));
        assertEquals("none", map.get(25, "none"));

        // The clone must not share storage: removing 30 from map afterwards leaves it in the copy,
        // which still holds 4 entries.
        LongKeyMap<String> copy = map.clone();
        map.remove(30);
        // Removing an absent key changes nothing.
        map.remove(99);
        assertEquals("gone", map.get(30, "gone"));
        assertFalse(map.containsKey(30));
        assertEquals(3, map.size());
        // Indices follow key order after removal: 10, 20, 40, so index 2 is 40.
        assertEquals(40, map.keyAt(2));
        assertEquals("d", map.valueAt(2));
        assertEquals(2, map.indexOfKey(40));
        assertEquals("c", copy.get(30));
        assertEquals(4, copy.size());

        map.clear();
        assertEquals("{}", map.toString());
        map.put(5, "e");
        assertEquals("{5=e}", map.toString());
    }

    @Test
    public void searchAndArraySizes() {
        long[] keys = {2, 4, 8};
        // Arguments are the array, the used length and the key; a hit returns the index, a miss
        // returns ~insertion point: 1 gives ~0, 5 gives ~2, 9 gives ~3.
        assertEquals(1, ContainerHelpers.binarySearch(keys, 3, 4));
        assertEquals(~0, ContainerHelpers.binarySearch(keys, 3, 1));
        assertEquals(~2, ContainerHelpers.binarySearch(keys, 3, 5));
        assertEquals(~3, ContainerHelpers.binarySearch(keys, 3, 9));
        assertEquals(~0, ContainerHelpers.binarySearch(ContainerHelpers.EMPTY_LONGS, 0, 7));
        // The helper rounds sizes up: 10 becomes 14 and 15 becomes 30.
        assertEquals(14, ContainerHelpers.idealLongArraySize(10));
        assertEquals(30, ContainerHelpers.idealLongArraySize(15));
    }

    @Test
    public void deletedSlotsAreReusedAndCompacted() {
        LongKeyMap<String> map = new LongKeyMap<>(1);
        for (long k = 1; k <= 14; k++) {
            map.put(k * 10, "v" + k);
        }
        map.remove(50);
        map.put(45, "x");           // lands on the deleted slot of 50
        assertEquals(14, map.size());
        // Keys now run 10, 20, 30, 40, 45, so "x" sits at index 4.
        assertEquals("x", map.valueAt(4));
        // The second removeAt(1) still hits key 20, because the first removal leaves its slot
        // marked deleted rather than shifting the others.
        map.removeAt(0);
        map.removeAt(1);
        map.put(150, "last");       // full arrays: compaction instead of growth
        // 14 − 2 removed + 1 added gives 13, with 30 now first.
        assertEquals(13, map.size());
        assertEquals(30, map.keyAt(0));
        assertEquals("last", map.get(150));
        map.put(3, "first");        // insert at the front shifts the others
        assertEquals(3, map.keyAt(0));
        assertEquals(14, map.size());
        assertTrue(map.toString().startsWith("{3=first, 30=v3, 40=v4, 45=x, 60=v6"));
    }
}
