/*
 * Maps primitive long keys to values with two parallel arrays kept sorted by key and searched by
 * binary search. Removal only marks a slot with the shared TOMBSTONE marker and sets mGarbage; gc
 * later compacts the live entries to the front. Position-based calls (indexOfKey, keyAt, valueAt,
 * size) compact first, so their indices count only live entries. get searches the raw arrays and
 * treats a marked slot as absent.
 */
package app.util;

public class LongKeyMap<E> implements Cloneable {

    /**
     * Identity marker for removed slots; it is compared by reference, so no stored value can be
     * mistaken for it.
     */
    private static final Object TOMBSTONE = new Object();
    private boolean mGarbage = false;
    private long[] keys;
    private Object[] values;
    private int size;

    public LongKeyMap() {
        this(10);
    }

    public LongKeyMap(int initialCapacity) {
        // Zero capacity takes its arrays from ContainerHelpers instead of allocating, and the first
        // put grows them.
        if (initialCapacity == 0) {
            this.keys = ContainerHelpers.EMPTY_LONGS;
            this.values = ContainerHelpers.EMPTY_OBJECTS;
        } else {
            initialCapacity = ContainerHelpers.idealLongArraySize(initialCapacity);
            this.keys = new long[initialCapacity];
            this.values = new Object[initialCapacity];
        }
    }

    /**
     * Compacts in place: keys [3,7,9] with values [a,TOMBSTONE,c] and size 3 become keys [3,9],
     * values [a,c] and size 2, with the vacated value slot nulled.
     */
    private void gc() {

        int n = this.size;
        long[] keys = this.keys;
        Object[] values = this.values;
        int o = 0;

        for(int i = 0; i < n; ++i) {
            Object val = values[i];
            if (val != TOMBSTONE) {
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                    values[i] = null;
                }

                ++o;
            }
        }

        this.mGarbage = false;
        this.size = o;

    }

    public void put(long key, E value) {
        int n = this.size;
        // Fast path: a key greater than the last stored one belongs at the end, so no search or
        // shift is needed; equal or smaller keys go through insert, which also replaces an
        // existing key.
        if (n == 0 || key > this.keys[n - 1]) {
            // Compacting only when the arrays are full may free room and avoid growing them.
            if (this.mGarbage && n >= this.keys.length) {
                this.gc();
            }

            n = this.size;
            if (n >= this.keys.length) {
                int k = ContainerHelpers.idealLongArraySize(n + 1);
                long[] nkeys = new long[k];
                Object[] nvalues = new Object[k];
                System.arraycopy(this.keys, 0, nkeys, 0, this.keys.length);
                System.arraycopy(this.values, 0, nvalues, 0, this.values.length);
                this.keys = nkeys;
                this.values = nvalues;
            }

            this.keys[n] = key;
            this.values[n] = value;
            ++n;
            this.size = n;
            return;

        }

        this.insert(key, value);

    }



    public void clear() {

        int n = this.size;
        Object[] values = this.values;

        // Values are nulled to drop their references; keys and capacity are kept.
        for(int i = 0; i < n; ++i) {
            values[i] = null;
        }

        this.size = 0;
        this.mGarbage = false;

    }

    @Override
    public LongKeyMap<E> clone() {

        LongKeyMap clone = null;

        try {
            clone = (LongKeyMap) super.clone();
            // The arrays are cloned so the copy can change independently, but the stored values
            // themselves are shared.
            clone.keys = this.keys.clone();
            clone.values = this.values.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }

        return clone;

    }

    public boolean containsKey(long key) {
        return this.indexOfKey(key) >= 0;
    }

    public E get(long key) {
        return this.get(key, null);
    }

    public E get(long key, E valueIfKeyNotFound) {
        // No gc here: tombstoned slots keep their keys in order, so the search still works, and a
        // hit on a tombstone returns the default.
        int i = ContainerHelpers.binarySearch(this.keys, this.size, key);
        if (i >= 0) {
            Object[] values = this.values;
            if (values[i] != TOMBSTONE) {
                E found = (E) values[i];
                return found;
            }
        }

        return valueIfKeyNotFound;
    }

    public int indexOfKey(long key) {
        if (this.mGarbage) {
            this.gc();
        }

        return ContainerHelpers.binarySearch(this.keys, this.size, key);
    }

    public long keyAt(int index) {
        if (this.mGarbage) {
            this.gc();
        }

        return this.keys[index];
    }

    public void insert(long key, E value) {
        int i = ContainerHelpers.binarySearch(this.keys, this.size, key);
        if (i >= 0) {
            this.values[i] = value;
        } else {
            // A negative search result is taken as the complement of the insertion point.
            i = ~i;
            // Reusing a tombstone at the insertion point keeps keys sorted without shifting: with
            // keys [3,7,9] and 7 removed, inserting 5 gives i=1 and keys [3,5,9].
            if (i < this.size && this.values[i] == TOMBSTONE) {
                this.keys[i] = key;
                this.values[i] = value;
            } else {
                if (this.mGarbage && this.size >= this.keys.length) {
                    this.gc();
                    // Compaction moves entries, so the insertion point is searched again.
                    i = ~ContainerHelpers.binarySearch(this.keys, this.size, key);
                }

                if (this.size >= this.keys.length) {
                    int n = ContainerHelpers.idealLongArraySize(this.size + 1);
                    long[] nkeys = new long[n];
                    Object[] nvalues = new Object[n];
                    System.arraycopy(this.keys, 0, nkeys, 0, this.keys.length);
                    System.arraycopy(this.values, 0, nvalues, 0, this.values.length);
                    this.keys = nkeys;
                    this.values = nvalues;
                }

                // Entries from i onward move one slot to the right to open position i.
                if (this.size - i != 0) {
                    System.arraycopy(this.keys, i, this.keys, i + 1, this.size - i);
                    System.arraycopy(this.values, i, this.values, i + 1, this.size - i);
                }

                this.keys[i] = key;
                this.values[i] = value;
                ++this.size;
            }
        }
    }

    public void remove(long key) {
        int i = ContainerHelpers.binarySearch(this.keys, this.size, key);
        if (i >= 0 && this.values[i] != TOMBSTONE) {
            // Lazy removal: the entry stays in place until the next call that compacts.
            this.values[i] = TOMBSTONE;
            this.mGarbage = true;
        }
    }

    public void removeAt(int index) {
        // index is a raw array position that is not compacted first, so it can point at a
        // tombstone; marking one twice is ignored.
        if (this.values[index] != TOMBSTONE) {
            this.values[index] = TOMBSTONE;
            this.mGarbage = true;
        }
    }

    public int size() {
        if (this.mGarbage) {
            this.gc();
        }

        return this.size;
    }

    public E valueAt(int index) {
        if (this.mGarbage) {
            this.gc();
        }

        return (E) this.values[index];
    }

    public String toString() {
        // size() compacts first, so the loop below sees only live entries.
        if (this.size() <= 0) {
            return "{}";
        } else {
            StringBuilder buffer = new StringBuilder(this.size * 28);
            buffer.append('{');

            for(int i = 0; i < this.size; ++i) {
                if (i > 0) {
                    buffer.append(", ");
                }

                long key = this.keyAt(i);
                buffer.append(key);
                buffer.append('=');
                Object value = this.valueAt(i);
                // A map that contains itself prints a placeholder instead of recursing forever.
                if (value != this) {
                    buffer.append(value);
                } else {
                    buffer.append("(this Map)");
                }
            }

            buffer.append('}');
            return buffer.toString();
        }
    }


}
