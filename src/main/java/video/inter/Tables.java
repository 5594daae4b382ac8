package video.inter;

/**
 * The VP9 specification's tables that block decoding uses. Block sizes run 4x4, 4x8, 8x4, 8x8,
 * 8x16, 16x8, 16x16, 16x32, 32x16, 32x32, 32x64, 64x32, 64x64 (width first); trees are in the
 * specification's form (see SymbolReader.readTree).
 */
public final class Tables {
    private Tables() {
    }

    /** Width and height in 8x8 units. */
    public static final int[] BLOCK_WIDTH_MI = {1, 1, 1, 1, 1, 2, 2, 2, 4, 4, 4, 8, 8};
    public static final int[] BLOCK_HEIGHT_MI = {1, 1, 1, 1, 2, 1, 2, 4, 2, 4, 8, 4, 8};
    public static final int[] SIZE_GROUP = {0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 3};
    /** Largest transform size of each block size, and of each frame transform mode. */
    public static final int[] MAX_TX_SIZE = {0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 3};
    public static final int[] TX_MODE_TO_BIGGEST_TX_SIZE = {0, 1, 2, 3, 3};

    public static final int[] SEGMENT_TREE = {2, 4, 6, 8, 10, 12, 0, -1, -2, -3, -4, -5, -6, -7};
    /** Symbols DC 0, V 1, H 2, D45 3, D135 4, D117 5, D153 6, D207 7, D63 8, TM 9. */
    public static final int[] INTRA_MODE_TREE = {0, 2, -9, 4, -1, 6, 8, 12, -2, 10, -4, -5, -3, 14, -8, 16, -6, -7};
    /** Symbol + 10 is the mode: NEARESTMV 10, NEARMV 11, ZEROMV 12, NEWMV 13. */
    public static final int[] INTER_MODE_TREE = {-2, 2, 0, 4, -1, -3};
    public static final int[] INTERP_FILTER_TREE = {0, 2, -1, -2};
    public static final int[] MV_JOINT_TREE = {0, 2, -1, 4, -2, -3};
    public static final int[] MV_CLASS_TREE = {0, 2, -1, 4, 6, 8, -2, -3, 10, 12, -4, -5, -6, 14, 16, 18, -7, -8, -9, -10};
    public static final int[] MV_FR_TREE = {0, 2, -1, 4, -2, -3};

    /**
     * The specification's candidate positions (mv_ref_blocks) as indices of
     * InterModeInfo.neighborMvByIndex: 0 left, 1 above, 2/6/4/8 left one/two/three/four rows down,
     * 3/7/5/9 above one/two/three/four columns on, 11 above-left, 12/14 two/three columns left,
     * 13/15 two/three rows up, 16 (row -1, col -2), 17 (-2, -1), 18 (-2, -2), 19 (-3, -3). The
     * eighth 64x64 position, six columns on above, has no index there and is left out.
     */
    public static final int[][] MV_REF_NEIGHBORS = {
            {1, 0, 11, 13, 12, 17, 16, 18}, {1, 0, 11, 13, 12, 17, 16, 18}, {1, 0, 11, 13, 12, 17, 16, 18},
            {1, 0, 11, 13, 12, 17, 16, 18}, {0, 1, 2, 11, 12, 13, 17, 16}, {1, 0, 3, 11, 13, 12, 16, 17},
            {1, 0, 3, 2, 11, 15, 14, 19}, {0, 1, 6, 11, 3, 14, 15, 19}, {1, 0, 7, 11, 2, 15, 14, 19},
            {3, 2, 7, 6, 11, 15, 14, 19}, {0, 1, 8, 7, 11, 14, 15, 6}, {1, 0, 9, 6, 11, 15, 14, 7},
            {5, 4, 9, 8, 11, 1, 0}};
    /** The mode context looks at the first two candidate positions. */
    public static final int[][] MODE_CONTEXT_NEIGHBORS = MV_REF_NEIGHBORS;
}
