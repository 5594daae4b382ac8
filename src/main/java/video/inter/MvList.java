package video.inter;

/**
 * Two motion vectors in one long, index 0 in the low half: a block's pair (one per reference) or
 * a list of up to two candidates, where a 0 entry is an empty place.
 */
public final class MvList {
    private MvList() {
    }

    public static long pair(int mv0, int mv1) {
        return (long) mv1 << 32 | (mv0 & 0xFFFFFFFFL);
    }

    public static int get(long list, int index) {
        return (int) (list >>> (32 * index));
    }

    /** Puts mv at index 0. */
    public static long set(long list, int mv) {
        return pair(mv, get(list, 1));
    }

    /** Appends mv while there is room, unless it repeats the first entry. */
    public static long add(long list, int mv) {
        if (get(list, 0) == 0)
            return set(list, mv);
        if (get(list, 1) == 0 && get(list, 0) != mv)
            return pair(get(list, 0), mv);
        return list;
    }

    public static int size(long list) {
        return (get(list, 0) != 0 ? 1 : 0) + (get(list, 1) != 0 ? 1 : 0);
    }
}
