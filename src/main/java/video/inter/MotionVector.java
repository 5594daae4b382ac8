package video.inter;

/**
 * A motion vector in one int: row and column in 1/8 pel, 15 signed bits each, and the reference
 * frame in the low two bits. 0 is no vector.
 */
public final class MotionVector {
    private MotionVector() {
    }

    public static int pack(int row, int col, int ref) {
        return row << 17 | (col & 0x7FFF) << 2 | (ref & 3);
    }

    public static int getRow(int mv) {
        return mv >> 17;
    }

    public static int getCol(int mv) {
        return (mv << 15) >> 17;
    }

    public static int getRef(int mv) {
        return mv & 3;
    }
}
