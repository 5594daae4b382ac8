/*
 * Holds one frame's decoding state as public fields behind getters that return the arrays
 * themselves, not copies, so BlockInfo's readSkip and readTxSize write straight into the shared
 * context arrays. The constructor sets only the sizes, tileColEnd and the context arrays; every
 * other setting keeps its default until the caller assigns it. Each block reads the above entry at
 * its column and the left entry at its row, then overwrites the entries it covers. So a block's
 * entries must be written before the blocks to its right and below it are read.
 */
package video.inter;

/**
 * What decoding the blocks of one inter frame reads besides the bitstream: the frame's size in 8x8
 * units, tile, segmentation, reference and filter settings (set from the frame header), its
 * probabilities (the specification's defaults until the header changes them) and the contexts
 * that each block leaves above (by column) and left (by row, modulo 8) for the blocks after it.
 * Interpolation filter 3 means switchable; reference mode 0 single, 1 compound, 2 per block;
 * transform mode 4 means chosen per block.
 */
public class FrameContext {
    public final int miRows;
    public final int miCols;
    /**
     * Left neighbours count only when miCol is greater than this, as readSkip and readTxSize
     * check, so the first column of a tile sees none.
     */
    public int tileColStart;
    /**
     * Exclusive end column of the current tile, returned by getMiColLimit; the constructor starts
     * it at miCols, one tile over the whole frame.
     */
    public int tileColEnd;
    public boolean allowHighPrecisionMv;
    public boolean usePrevFrameMvs;
    public int interpFilter;
    public int referenceMode;
    public int txMode;
    public int compFixedRef;
    public int[] compVarRef = new int[2];
    /**
     * Indexed by reference frame 0 to 3, the range that MotionVector's two reference bits hold.
     */
    public int[] signBias = new int[4];
    public boolean segmentationEnabled;
    public boolean segmentationUpdateMap;
    public boolean segmentationTemporalUpdate;
    /**
     * Eight segment ids by four features; isSegFeatureActive also requires segmentationEnabled.
     */
    public boolean[][] segFeatureEnabled = new boolean[8][4];
    public int[][] segFeatureData = new int[8][4];
    /**
     * Indexed [row][col]; the constructor's zeros put every position in segment 0.
     */
    public int[][] prevSegmentIds;
    /**
     * Indexed [col][row], the reverse of prevSegmentIds; the constructor's zeros mean no vector,
     * since 0 is the empty motion vector.
     */
    public long[][] prevFrameMvs;

    /**
     * One probability for each of SEGMENT_TREE's seven node pairs, which choose among segments 0
     * to 7.
     */
    public int[] segTreeProbs = {255, 255, 255, 255, 255, 255, 255};
    public int[] segPredProbs = {255, 255, 255};
    /**
     * Indexed by readSkip's context, the number of skipped neighbours above and left: none 192,
     * one 128, both 64.
     */
    public int[] skipProbs = {192, 128, 64};
    /**
     * Indexed [maxTxSize][context][step]. readTxSize reads only for blocks 8x8 and up, whose
     * MAX_TX_SIZE is at least 1, so it never reaches entry 0. Context is 1 when the neighbours'
     * sizes sum above the maximum. Each row holds maxTxSize probabilities, one per bit of the
     * unary count; for example maxTxSize 2 with context 1 uses {15, 101} and stops after at most
     * two bits.
     */
    public int[][][] txProbs = {null, {{100}, {66}}, {{20, 152}, {15, 101}}, {{3, 136, 37}, {5, 52, 13}}};
    public int[] intraInterProbs = {9, 102, 187, 225};
    public int[] compInterProbs = {239, 183, 119, 96, 41};
    public int[] compRefProbs = {50, 126, 123, 221, 226};
    public int[][] singleRefProbs = {{33, 16}, {77, 74}, {142, 142}, {172, 170}, {238, 247}};
    /**
     * Three per row for INTER_MODE_TREE's three node pairs, with seven rows of context.
     */
    public int[][] interModeProbs = {{2, 173, 34}, {7, 145, 85}, {7, 166, 63}, {7, 94, 66}, {8, 64, 46},
            {17, 81, 31}, {25, 29, 30}};
    /**
     * Two per row for INTERP_FILTER_TREE's two node pairs, which pick among filters 0 to 2.
     */
    public int[][] interpFilterProbs = {{235, 162}, {36, 255}, {34, 3}, {149, 144}};
    /**
     * Nine per row for INTRA_MODE_TREE's nine node pairs, which pick among its ten modes.
     */
    public int[][] yModeProbs = {{65, 32, 18, 144, 162, 194, 41, 51, 98}, {132, 68, 18, 165, 217, 196, 45, 40, 78},
            {173, 80, 19, 176, 240, 193, 64, 35, 46}, {221, 135, 38, 194, 248, 121, 96, 85, 29}};
    /**
     * Ten rows with the same nine-probability shape, as many rows as there are intra modes.
     */
    public int[][] uvModeProbs = {{120, 7, 76, 176, 208, 126, 28, 54, 103}, {48, 12, 154, 155, 139, 90, 34, 117, 119},
            {67, 6, 25, 204, 243, 158, 13, 21, 96}, {97, 5, 44, 131, 176, 139, 48, 68, 97},
            {83, 5, 42, 156, 111, 152, 26, 49, 152}, {80, 5, 58, 178, 74, 83, 33, 62, 145},
            {86, 5, 32, 154, 192, 168, 14, 22, 163}, {85, 5, 32, 156, 216, 148, 19, 29, 73},
            {77, 7, 64, 116, 132, 122, 37, 126, 120}, {101, 21, 107, 181, 192, 103, 19, 67, 125}};
    /** Motion vector probabilities, [0] for rows and [1] for columns. */
    public int[] mvJointProbs = {32, 64, 96};
    /**
     * Ten per component for MV_CLASS_TREE's ten node pairs, which pick among eleven classes.
     */
    public int[][] mvClassProbs = {{224, 144, 192, 168, 192, 176, 192, 198, 198, 245},
            {216, 128, 176, 160, 176, 176, 192, 198, 198, 208}};
    public int[] mvClass0BitProbs = {216, 208};
    public int[][] mvBitsProbs = {{136, 140, 148, 160, 176, 192, 224, 234, 234, 240},
            {136, 140, 148, 160, 176, 192, 224, 234, 234, 240}};
    /**
     * Two sets of three per component, MV_FR_TREE having three node pairs.
     */
    public int[][][] mvClass0FrProbs = {{{128, 128, 64}, {96, 112, 64}}, {{128, 128, 64}, {96, 112, 64}}};
    public int[][] mvFrProbs = {{64, 96, 64}, {64, 96, 64}};
    public int[] mvClass0HpProbs = {160, 160};
    public int[] mvHpProbs = {128, 128};

    // Above contexts reach eight columns past the last superblock, left ones six rows past the
    // current superblock's eight; the motion vector histories keep up to eight levels.
    public final boolean[] aboveSkips, leftSkips = new boolean[16];
    /**
     * On each of these declaration lines the initializer belongs only to the last variable. The
     * left array gets its fixed 16 entries here, while the final above array is assigned in the
     * constructor with a length that depends on the frame's width.
     */
    public final int[] aboveTxSizes, leftTxSizes = new int[16];
    public final boolean[] aboveSegPredContext, leftSegPredContext = new boolean[16];
    public final boolean[] aboveCompound, leftCompound = new boolean[16];
    public final int[] aboveRefFrames, leftRefFrames = new int[16];
    public final int[] aboveInterModes, leftInterModes = new int[16];
    public final int[] aboveInterpFilters, leftInterpFilters = new int[16];
    public final long[] aboveBlockMvs, leftBlockMvs = new long[16];
    /**
     * Eight levels, each with a left array of 16 and an above array sized like the other above
     * arrays.
     */
    public final long[][] aboveMvs, leftMvs = new long[8][16];
    public final long[][] cornerMvs = new long[8][8];

    public FrameContext(int miRows, int miCols) {
        this.miRows = miRows;
        this.miCols = miCols;
        tileColEnd = miCols;
        prevSegmentIds = new int[miRows][miCols];
        prevFrameMvs = new long[miCols][miRows];
        // Rounds up to a multiple of 8 and adds 8. For example miCols 45 gives 48 + 8 = 56, so a
        // 64x64 block eight columns wide that starts at column 40 still writes inside the array.
        int cols = ((miCols + 7) & ~7) + 8;
        aboveSkips = new boolean[cols];
        aboveTxSizes = new int[cols];
        aboveSegPredContext = new boolean[cols];
        aboveCompound = new boolean[cols];
        aboveRefFrames = new int[cols];
        aboveInterModes = new int[cols];
        aboveInterpFilters = new int[cols];
        aboveBlockMvs = new long[cols];
        aboveMvs = new long[8][cols];
    }

    public int getMiRows() { return miRows; }
    public int getMiCols() { return miCols; }
    /**
     * Rows are bounded by the frame, while columns are bounded by the current tile's end.
     */
    public int getMiRowLimit() { return miRows; }
    public int getMiColLimit() { return tileColEnd; }
    public int getTileColStart() { return tileColStart; }
    public boolean allowHighPrecisionMv() { return allowHighPrecisionMv; }
    public boolean usePrevFrameMvs() { return usePrevFrameMvs; }
    public int getInterpFilter() { return interpFilter; }
    public int getReferenceMode() { return referenceMode; }
    public int getTxMode() { return txMode; }
    public int getCompFixedRef() { return compFixedRef; }
    public int getCompVarRef(int i) { return compVarRef[i]; }
    public int getSignBias(int ref) { return signBias[ref]; }
    public boolean isSegmentationEnabled() { return segmentationEnabled; }
    public boolean isSegmentationUpdateMap() { return segmentationUpdateMap; }
    public boolean isSegmentationTemporalUpdate() { return segmentationTemporalUpdate; }
    /**
     * False whenever segmentation is off, whatever segFeatureEnabled holds.
     */
    public boolean isSegFeatureActive(int segmentId, int feature) { return segmentationEnabled && segFeatureEnabled[segmentId][feature]; }
    public int getSegFeatureData(int segmentId, int feature) { return segFeatureData[segmentId][feature]; }
    public int[][] getPrevSegmentIds() { return prevSegmentIds; }
    public long[][] getPrevFrameMvs() { return prevFrameMvs; }

    /**
     * These getters hand out the live arrays, so a change made through one is seen by every later
     * read.
     */
    public int[] getSegTreeProbs() { return segTreeProbs; }
    public int[] getSegPredProbs() { return segPredProbs; }
    public int[] getSkipProbs() { return skipProbs; }
    public int[][][] getTxProbs() { return txProbs; }
    public int[] getIntraInterProbs() { return intraInterProbs; }
    public int[] getCompInterProbs() { return compInterProbs; }
    public int[] getCompRefProbs() { return compRefProbs; }
    public int[][] getSingleRefProbs() { return singleRefProbs; }
    public int[][] getInterModeProbs() { return interModeProbs; }
    public int[][] getInterpFilterProbs() { return interpFilterProbs; }
    public int[][] getYModeProbs() { return yModeProbs; }
    public int[][] getUvModeProbs() { return uvModeProbs; }
    public int[] getMvJointProbs() { return mvJointProbs; }
    public int[][] getMvClassProbs() { return mvClassProbs; }
    public int[] getMvClass0BitProbs() { return mvClass0BitProbs; }
    public int[][] getMvBitsProbs() { return mvBitsProbs; }
    public int[][][] getMvClass0FrProbs() { return mvClass0FrProbs; }
    public int[][] getMvFrProbs() { return mvFrProbs; }
    public int[] getMvClass0HpProbs() { return mvClass0HpProbs; }
    public int[] getMvHpProbs() { return mvHpProbs; }

    /**
     * The context arrays start all false or zero. readSkip and readTxSize read the neighbour
     * entry, then overwrite every entry the block spans, writing left entries at (row & 7).
     */
    public boolean[] getAboveSkips() { return aboveSkips; }
    public boolean[] getLeftSkips() { return leftSkips; }
    /**
     * Values 0 to 3 are transform sizes, and 4 marks a skipped inter neighbour that readTxSize
     * counts as the block's largest size; a fresh array's zeros read as size 0.
     */
    public int[] getAboveTxSizes() { return aboveTxSizes; }
    public int[] getLeftTxSizes() { return leftTxSizes; }
    public boolean[] getAboveSegPredContext() { return aboveSegPredContext; }
    public boolean[] getLeftSegPredContext() { return leftSegPredContext; }
    public boolean[] getAboveCompound() { return aboveCompound; }
    public boolean[] getLeftCompound() { return leftCompound; }
    public int[] getAboveRefFrames() { return aboveRefFrames; }
    public int[] getLeftRefFrames() { return leftRefFrames; }
    public int[] getAboveInterModes() { return aboveInterModes; }
    public int[] getLeftInterModes() { return leftInterModes; }
    public int[] getAboveInterpFilters() { return aboveInterpFilters; }
    public int[] getLeftInterpFilters() { return leftInterpFilters; }
    public long[] getAboveBlockMvs() { return aboveBlockMvs; }
    public long[] getLeftBlockMvs() { return leftBlockMvs; }
    public long[][] getAboveMvs() { return aboveMvs; }
    public long[][] getLeftMvs() { return leftMvs; }
    public long[][] getCornerMvs() { return cornerMvs; }
}
