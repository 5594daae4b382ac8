package video.inter;

import bitstream.SymbolReader;

/**
 * Mode information of one block: segment id, skip flag, transform size and prediction modes, with
 * the reads that intra and inter blocks share. mode is the luma mode (inter modes 10 to 13),
 * subModes the four modes of a block under 8x8 (see packSubModes), uvMode the chroma mode.
 */
public abstract class BlockInfo {
    public int segmentId;
    public boolean skip;
    public int txSize;
    public int mode;
    public int subModes;
    public int uvMode;

    public BlockInfo() {
    }

    public BlockInfo(int segmentId, boolean skip, int txSize, int mode, int subModes, int uvMode) {
        this.segmentId = segmentId;
        this.skip = skip;
        this.txSize = txSize;
        this.mode = mode;
        this.subModes = subModes;
        this.uvMode = uvMode;
    }

    /** Reads the block at (miCol, miRow), in 8x8 units, of the given size from reader. */
    public abstract BlockInfo decodeBlock(int miCol, int miRow, int blockSize, SymbolReader reader,
                                          FrameContext frameContext);

    public abstract boolean isInterBlock();

    /** First mode in the high byte; the low byte holds the last, which chroma prediction follows. */
    public static int packSubModes(int first, int second, int third, int fourth) {
        return first << 24 | second << 16 | third << 8 | fourth;
    }

    public static int readSegmentId(SymbolReader reader, FrameContext frameContext) {
        return reader.readTree(Tables.SEGMENT_TREE, frameContext.getSegTreeProbs());
    }

    /** The context counts the skipped neighbours above and left; the flag is kept for later blocks. */
    public boolean readSkip(int miCol, int miRow, int blockSize, SymbolReader reader, FrameContext frameContext) {
        boolean[] above = frameContext.getAboveSkips();
        boolean[] left = frameContext.getLeftSkips();
        int context = (miRow > 0 && above[miCol] ? 1 : 0)
                + (miCol > frameContext.getTileColStart() && left[miRow & 7] ? 1 : 0);
        boolean skip = reader.readBool(frameContext.getSkipProbs()[context]) == 1;
        for (int i = 0; i < Tables.BLOCK_WIDTH_MI[blockSize]; i++) {
            above[miCol + i] = skip;
        }
        for (int i = 0; i < Tables.BLOCK_HEIGHT_MI[blockSize]; i++) {
            left[(miRow + i) & 7] = skip;
        }
        return skip;
    }

    /**
     * Read only when the frame's transform mode is 4 (select), the block is 8x8 or larger and
     * allowSelect is set; otherwise the largest size the block and the frame allow. A neighbour
     * that is skipped and inter (allowSelect false) is kept as 4 and counts as this block's
     * largest size in the context.
     */
    public int readTxSize(int miCol, int miRow, int blockSize, boolean allowSelect, SymbolReader reader,
                          FrameContext frameContext) {
        int maxTxSize = Tables.MAX_TX_SIZE[blockSize];
        int txSize = Math.min(maxTxSize, Tables.TX_MODE_TO_BIGGEST_TX_SIZE[frameContext.getTxMode()]);
        int[] above = frameContext.getAboveTxSizes();
        int[] left = frameContext.getLeftTxSizes();
        if (allowSelect && frameContext.getTxMode() == 4 && blockSize >= 3) {
            int aboveSize = maxTxSize;
            if (miRow > 0 && above[miCol] < 4)
                aboveSize = above[miCol];
            int leftSize = aboveSize;
            if (miCol > frameContext.getTileColStart())
                leftSize = left[miRow & 7] < 4 ? left[miRow & 7] : maxTxSize;
            if (miRow == 0)
                aboveSize = leftSize;
            int[] probs = frameContext.getTxProbs()[maxTxSize][aboveSize + leftSize > maxTxSize ? 1 : 0];
            txSize = 0;
            while (txSize < maxTxSize && reader.readBool(probs[txSize]) == 1) {
                txSize++;
            }
        }
        for (int i = 0; i < Tables.BLOCK_WIDTH_MI[blockSize]; i++) {
            above[miCol + i] = allowSelect ? txSize : 4;
        }
        for (int i = 0; i < Tables.BLOCK_HEIGHT_MI[blockSize]; i++) {
            left[(miRow + i) & 7] = allowSelect ? txSize : 4;
        }
        return txSize;
    }
}
