/*
 * Decodes the mode information of one inter-frame block from a SymbolReader and records, in
 * FrameContext, the neighbour state that later blocks read. That state lives in per-column "above"
 * arrays and in per-row "left" arrays wrapped to eight entries. decodeBlock reads segment id,
 * skip, the intra/inter bit and transform size, then calls buildSingleBlock for intra blocks or
 * buildCompoundBlock for inter ones. The inter path picks references, reads modes 10 to 13 and
 * builds vectors from gatherNeighborMv candidate lists, adding a coded difference for mode 13.
 * Every probability context comes from state written by earlier calls, so blocks and reads must
 * keep the order shown.
 */
package video.inter;

import bitstream.SymbolReader;
import util.BitFields;

/**
 * Holds the decoded mode plus up to four packed vector values for one block. Static helpers derive
 * candidates and contexts from FrameContext, and the instance methods drive the reads.
 * isInterBlock returns true for every instance, intra ones included.
 */
public class InterModeInfo extends BlockInfo {
    /**
     * Filled by buildCompoundBlock: block size 0 sets all four from computeLumaMv, sizes 1 and 2
     * set motion0 and motion1 from computeMvPair, and larger sizes set only motion0.
     * buildSingleBlock leaves all four at zero.
     */
    public long motion2;
    public long motion0;
    public long motion3;
    public long motion1;

    public InterModeInfo() {
    }

    public InterModeInfo(int segmentId, boolean skip, int txSize, int mode, int subModes, int uvMode) {
        super(segmentId, skip, txSize, mode, subModes, uvMode);
    }

    /**
     * Delegates the mode fields to the six-argument constructor, then stores the four vector
     * values unchanged.
     */
    public InterModeInfo(int segmentId, boolean skip, int txSize, int mode, int subModes, int uvMode,
                         long motion0, long motion1, long motion2, long motion3) {
        this(segmentId, skip, txSize, mode, subModes, uvMode);
        this.motion0 = motion0;
        this.motion1 = motion1;
        this.motion2 = motion2;
        this.motion3 = motion3;
    }

    /**
     * Index 0 reads bits 2 and 3, where packMode puts its first value; any other index reads bits
     * 0 and 1. The result is always in 0 to 3.
     */
    public static int extractMode(int packedRefs, int index) {
        if (index == 0) {
            return packedRefs >> 2 & 3;
        }
        return packedRefs & 3;
    }

    /**
     * True when either row or column reaches magnitude 64. (64, -64) and (70, 10) are both long.
     */
    public static boolean isLongMotion(int mv) {
        return (((MotionVector.getRow(mv) >= 64) || ((MotionVector.getRow(mv) <= -64))) || ((MotionVector.getCol(mv) >= 64)
                || (MotionVector.getCol(mv) <= -64)));
    }

    /**
     * Predicts a segment id as the smallest previous-frame id over the area the block covers,
     * clipped at the right and bottom frame edges. Example: a block 8 mode-info units wide at
     * miCol 60 with 64 columns scans only 4 columns. The start value 7 caps the result and is
     * returned unchanged when the clipped area is empty.
     */
    public static int minBlockValue(int miCol, int miRow, int blockSize, FrameContext frameContext) {
        int width = Math.min(frameContext.getMiCols() - miCol, Tables.BLOCK_WIDTH_MI[blockSize]);
        int height = Math.min(frameContext.getMiRows() - miRow, Tables.BLOCK_HEIGHT_MI[blockSize]);
        int[][] segmentIds = frameContext.getPrevSegmentIds();

        int minimum = 7;
        for (int i = 0; i < height; i++) {
            for (int i2 = 0; i2 < width; i2++) {
                minimum = Math.min(minimum, segmentIds[miRow + i][miCol + i2]);
            }
        }

        return minimum;
    }

    /**
     * Builds a fresh list seeded with base, then offers entry 0 of candidates to MvList.add twice.
     * computeMvPredictPlane passes the previous sub-block's vector as base, so that vector is
     * offered ahead of any neighbour candidate.
     */
    public static long scaleMotion(long candidates, int base) {
        return MvList.add(MvList.add(MvList.set(0L, base), MvList.get(candidates, 0)), MvList.get(candidates, 0));
    }

    /**
     * Seeds a fresh list with mv2, then offers mv1, mv0 and twice entry 0 of candidates, in that
     * order. computeFinalMv uses it to place the vectors of the fourth sub-block's three siblings
     * ahead of the neighbour candidate.
     */
    public static long combineMotion(long candidates, int mv0, int mv1, int mv2) {
        return MvList.add(MvList.add(MvList.add(MvList.add(MvList.set(0L, mv2), mv1), mv0),
                MvList.get(candidates, 0)), MvList.get(candidates, 0));
    }

    /**
     * Checks the two entries of candidates in order and adds at most one, the first whose
     * reference equals refFrame. Example: entries with references 1 and 2 and refFrame 2 add only
     * the second. With no match, list comes back unchanged.
     */
    public static long selectCandidate(int refFrame, long list, long candidates) {
        int first = MvList.get(candidates, 0);
        int second = MvList.get(candidates, 1);

        if (MotionVector.getRef(first) == refFrame) {
            return MvList.add(list, first);
        }

        if (MotionVector.getRef(second) == refFrame) {
            return MvList.add(list, second);
        }

        return list;
    }

    /**
     * Always offers the first entry to addCandidate. The second entry is offered only when its row
     * or column differs from the first's, and references are ignored in that comparison, so an
     * identical vector under two references is considered once.
     */
    public static long mergeCandidates(int refFrame, FrameContext frameContext, long list, long candidates) {
        int first = MvList.get(candidates, 0);
        int second = MvList.get(candidates, 1);

        int sameMotion = (MotionVector.getRow(first) == MotionVector.getRow(second)
                && MotionVector.getCol(first) == MotionVector.getCol(second)) ? 1 : 0;
        long merged = addCandidate(refFrame, frameContext, list, first);
        if (sameMotion == 0) {
            return addCandidate(refFrame, frameContext, merged, second);
        }

        return merged;
    }

    /**
     * Vectors with reference 0 or already using refFrame are skipped here; same-reference vectors
     * were offered in the first pass. An accepted vector is relabelled to refFrame, and both its
     * components are negated when the sign biases of the two references differ.
     */
    public static long addCandidate(int refFrame, FrameContext frame, long list, int packedMv) {
        long result;
        int ref = MotionVector.getRef(packedMv);

        if (((ref == 0) || (ref == refFrame))) {
            result = list;
        } else {
            // Example: when the sign biases of ref and refFrame differ, row 3 and column -5 become
            // row -3 and column 5, now labelled refFrame.
            int sign = frame.getSignBias(ref) != frame.getSignBias(refFrame) ? -1 : 1;
            result = MvList.add(list, MotionVector.pack(MotionVector.getRow(packedMv) * sign,
                    MotionVector.getCol(packedMv) * sign, refFrame));
        }

        return result;
    }

    /**
     * Uses entry 0 of the candidate list as the prediction and adds a row and a column difference
     * to it, keeping its reference. High precision applies only when the frame allows it and the
     * prediction is short by isLongMotion.
     */
    public static int decodeCodedMv(SymbolReader reader, FrameContext frameContext,
                                    long packedMv) {
        int colDelta;
        int packedExpr = MvList.get(packedMv, 0);
        boolean useHighPrecision = false;
        if (frameContext.allowHighPrecisionMv() && !(isLongMotion(packedExpr))) {
            useHighPrecision = true;
        }

        // The joint symbol chooses which differences are coded: 2 or 3 code a row difference, 1 or
        // 3 a column difference, and 0 codes neither, so the prediction comes back unchanged.
        int mvJointSymbolIndex = reader.readTree(Tables.MV_JOINT_TREE, frameContext.getMvJointProbs());
        // The row difference must be read before the column one, because both come from the same
        // bitstream in sequence.
        int rowDelta = ((mvJointSymbolIndex == 2) || (mvJointSymbolIndex == 3)) ? decodeRefDelta(
                reader, frameContext, 0, useHighPrecision) :
                0;

        if ((mvJointSymbolIndex != 1 && mvJointSymbolIndex != 3)) {
            colDelta = 0;
        } else {
            colDelta = decodeRefDelta(reader, frameContext, 1, useHighPrecision);
        }

        return MotionVector.pack(MotionVector.getRow(packedExpr) + rowDelta,
                MotionVector.getCol(packedExpr) + colDelta, MotionVector.getRef(packedExpr));
    }

    public long getMotion2() {
        return this.motion2;
    }

    public long getMotion3() {
        return this.motion3;
    }

    /**
     * Reads one signed vector difference for dimension dim, 0 for row and 1 for column, with its
     * own probability sets. The sign comes first, then a class that sets the magnitude range. The
     * result is never zero, because 1 is always added.
     */
    public static int decodeRefDelta(SymbolReader reader, FrameContext frameContext, int dim,
                                     boolean useHighPrecision) {
        boolean delta_is_negative = reader.readBit() == 1;
        int joint_coeff_class = reader.readTree(Tables.MV_CLASS_TREE, frameContext.getMvClassProbs()[dim]);
        int mv_diff;
        // Class 0 packs one integer bit, a two-bit fraction and a high-precision bit. Example:
        // integer 1, fraction 2 and bit 1 give ((8 | 4 | 1) + 1) = 14. With high precision off the
        // bit is forced to 1, so the odd packed value plus 1 is always even.
        if (joint_coeff_class == 0) {
            int delta0 = reader.readBool(frameContext.getMvClass0BitProbs()[dim]);
            int delta1 = reader.readTree(Tables.MV_FR_TREE, frameContext.getMvClass0FrProbs()[dim][delta0]);
            int delta2 = (useHighPrecision ? reader.readBool(frameContext.getMvClass0HpProbs()[dim]) : 1);
            mv_diff = ((delta0 << 3) | (delta1 << 1) | delta2) + 1;
        } else {
            // Class c reads c integer bits, least significant first, each with its own
            // probability.
            int tempDelta0 = 0;
            for (int i2 = 0; i2 < joint_coeff_class; i2++) {
                tempDelta0 = (tempDelta0 | (reader.readBool(frameContext.getMvBitsProbs()[dim][i2]) << i2));
            }

            int delta1 = reader.readTree(Tables.MV_FR_TREE, frameContext.getMvFrProbs()[dim]);
            int delta2 = (useHighPrecision ? reader.readBool(frameContext.getMvHpProbs()[dim]) : 1);
            // The class offset 2 << (c + 2) puts each class above the previous range. Example:
            // class 1, bits 1, fraction 0, high-precision bit 1 give (8 | 1) + 1 + 16 = 26.
            mv_diff = ((tempDelta0 << 3) | (delta1 << 1) | delta2) + 1 + (2 << (joint_coeff_class
                    + 2));
        }

        return (delta_is_negative ? -mv_diff : mv_diff);
    }

    /**
     * Produces the vector pair for the fourth sub-block of a size-0 block. Mode 13 adds a coded
     * difference to rounded neighbour candidates, mode 12 gives a zero pair, and other modes take
     * entry interMode - 10 from a list seeded with the three earlier sub-block vectors.
     */
    public static long computeFinalMv(int miCol, int miRow, int blockSize, SymbolReader reader,
                                      FrameContext frameContext, long pred1, long pred2, long zeroOuts2, int interMode,
                                      int packedRefs) {
        int refFrame0 = BitFields.get(packedRefs, 0);
        int refFrame1 = BitFields.get(packedRefs, 1);
        // packedRefs is built by selectRefFrames with BitFields.pack(refFrame0, refFrame1,
        // compound), so fields 0, 1 and 2 are the two references and the compound flag.
        int compoundFlag = BitFields.get(packedRefs, 2);
        boolean isCompound = false;
        if (compoundFlag == 1) {
            isCompound = true;
        }
        long best0 = gatherNeighborMv(miCol, miRow, blockSize, refFrame0, 0, frameContext, true);
        long best1 = 0L;
        if (isCompound) {
            best1 = gatherNeighborMv(miCol, miRow, blockSize, refFrame1, 0, frameContext, true);
        }

        int mv1;
        int mv0;
        if (interMode == 13) {
            mv0 = decodeCodedMv(reader, frameContext, best0);
            mv1 = 0;
            if (isCompound) {
                mv1 = decodeCodedMv(reader, frameContext, best1);
            }
        } else {
            if (interMode != 12) {
                // Source 3 matches neither substitution in gatherNeighborMv, so the plain
                // neighbour positions are used, without rounding to even. Entry 0 of each sibling
                // pair feeds the first reference's list and entry 1 feeds the second's.
                best0 = combineMotion(gatherNeighborMv(miCol, miRow, blockSize, refFrame0, 3, frameContext,
                        false), MvList.get(pred1, 0), MvList.get(pred2, 0), MvList.get(zeroOuts2, 0));

                if (isCompound) {
                    best1 = combineMotion(gatherNeighborMv(miCol, miRow, blockSize, refFrame1, 3, frameContext,
                            false), MvList.get(pred1, 1), MvList.get(pred2, 1), MvList.get(zeroOuts2, 1));
                }

                // Modes 10 and 11 select list entries 0 and 1. Example: mode 11 returns the second
                // candidate for each reference.
                mv1 = MvList.get(best1, interMode - 10);
                mv0 = MvList.get(best0, interMode - 10);
                return MvList.pair(mv0, mv1);
            }

            mv0 = 0;
            mv1 = 0;
            return MvList.pair(mv0, mv1);
        }

        return MvList.pair(mv0, mv1);
    }

    /**
     * Reads the flag that says whether the predicted segment id is kept. Context is the count of
     * set flags above and to the left, so it ranges 0 to 2. Example: above set and left clear give
     * context 1. The flag is then stored across the block's width and height.
     */
    public static boolean updateSkipFlags(int miCol, int miRow, int blockSize,
                                          SymbolReader reader, FrameContext frameContext) {
        boolean[] aboveFlags = frameContext.getAboveSegPredContext();
        boolean[] leftFlags = frameContext.getLeftSegPredContext();

        int context = (aboveFlags[miCol] ? 1 : 0) + (leftFlags[miRow & 7] ? 1 : 0);
        int flag = reader.readBool(frameContext.getSegPredProbs()[context]);

        for (int i = 0; i < Tables.BLOCK_WIDTH_MI[blockSize]; i++) {
            aboveFlags[i + miCol] = (flag == 1);
        }

        for (int i = 0; i < Tables.BLOCK_HEIGHT_MI[blockSize]; i++) {
            leftFlags[(i + miRow) & 7] = (flag == 1);
        }

        return (flag == 1);
    }

    /**
     * Gives the vector pair for a whole block, or for the first sub-block of a split block.
     * Candidates come from the plain neighbour positions and are rounded to even when the frame
     * requires it. Mode 12 gives zeros, 13 adds coded differences and 10 or 11 pick a list entry.
     */
    public static long computeMvPredict(int miCol, int miRow, int blockSize, SymbolReader reader,
                                        FrameContext frameContext, int interMode, int packedRefs) {
        int refFrame0 = BitFields.get(packedRefs, 0);
        int refFrame1 = BitFields.get(packedRefs, 1);
        int compoundFlag = BitFields.get(packedRefs, 2);

        boolean isCompound = false;
        if (compoundFlag == 1) {
            isCompound = true;
        }

        long best0 = gatherNeighborMv(miCol, miRow, blockSize, refFrame0, 0, frameContext, true);

        long best1 = 0L;
        if (isCompound) {
            best1 = gatherNeighborMv(miCol, miRow, blockSize, refFrame1, 0, frameContext, true);
        }

        int mv1;
        int mv0;
        if (interMode == 13) {
            mv0 = decodeCodedMv(reader, frameContext, best0);
            mv1 = 0;
            if (isCompound) {
                mv1 = decodeCodedMv(reader, frameContext, best1);
            }
        } else if (interMode != 12) {
            mv0 = MvList.get(best0, interMode - 10);
            // When the block is not compound, best1 stays 0L and the second vector is read from
            // that empty value.
            mv1 = MvList.get(best1, interMode - 10);
        } else {
            mv0 = 0;
            mv1 = 0;
        }

        return MvList.pair(mv0, mv1);
    }

    /**
     * Gives the vector pair for the second or third sub-block. Mode 13 works as in
     * computeMvPredict. For modes 10 and 11 the candidate list is seeded with the matching entry
     * of previous, and the neighbours come from gatherNeighborMv with source substitution and no
     * rounding.
     */
    public static long computeMvPredictPlane(int miCol, int miRow, int blockSize, SymbolReader reader,
                                             FrameContext frameContext, long previous, int interMode, int source,
                                             int packedRefs) {
        int refFrame0 = BitFields.get(packedRefs, 0);
        int refFrame1 = BitFields.get(packedRefs, 1);
        int compoundFlag = BitFields.get(packedRefs, 2);
        boolean isCompound = false;
        if (compoundFlag == 1) {
            isCompound = true;
        }

        long best1 = 0L;
        long best0 = gatherNeighborMv(miCol, miRow, blockSize, refFrame0, 0, frameContext, true);

        if (isCompound) {
            best1 = gatherNeighborMv(miCol, miRow, blockSize, refFrame1, 0, frameContext, true);
        }

        int mv1;
        int mv0;
        if (interMode == 13) {
            mv0 = decodeCodedMv(reader, frameContext, best0);
            mv1 = 0;
            if (isCompound) {
                mv1 = decodeCodedMv(reader, frameContext, best1);
            }
        } else if (interMode != 12) {
            long scaled0 = scaleMotion(gatherNeighborMv(miCol, miRow, blockSize, refFrame0, source, frameContext,
                    false), MvList.get(previous, 0));
            long scaled1 = 0L;
            if (isCompound) {
                scaled1 = scaleMotion(gatherNeighborMv(miCol, miRow, blockSize, refFrame1, source, frameContext,
                        false), MvList.get(previous, 1));
            }

            mv0 = MvList.get(scaled0, interMode - 10);
            mv1 = MvList.get(scaled1, interMode - 10);
        } else {
            mv0 = 0;
            mv1 = 0;
        }

        return MvList.pair(mv0, mv1);
    }

    /**
     * Packs two 2-bit values with the first in bits 2 and 3, matching extractMode. Example:
     * packMode(1, 3) = (1 << 2) | 3 = 7, extractMode(7, 0) = 1 and extractMode(7, 1) = 3. Values
     * above 3 lose their high bits.
     */
    public static int packMode(int first, int second) {
        int packed = (((first & 3) << 2) | (second & 3));
        return packed;
    }

    /**
     * Maintains three-deep vector histories in which index 0 is newest and index 2 oldest.
     * aboveMvs rows are indexed by column, leftMvs rows by row modulo 8, and cornerMvs holds the
     * entries at the block's corner. neighborMvByIndex reads these depths for its farther
     * neighbour positions.
     */
    public static void shiftMvHistory(int miCol, int miRow, int blockSize,
                                      FrameContext frameContext, long mv) {
        long[][] leftMvs = frameContext.getLeftMvs();
        long[][] aboveMvs = frameContext.getAboveMvs();
        long[][] cornerMvs = frameContext.getCornerMvs();

        // Runs at least three times even for one-unit blocks. Each pass ages cornerMvs rows 0 to 2
        // at slot i and fills row 0 from aboveMvs[i][miCol + i].
        for (int i = 0; i < Math.max(3, Tables.BLOCK_WIDTH_MI[blockSize]); i++) {
            long[] oldest = cornerMvs[2];
            long[] middle = cornerMvs[1];
            oldest[i] = middle[i];
            long[] newest = cornerMvs[0];
            middle[i] = newest[i];
            newest[i] = aboveMvs[i][miCol + i];
        }

        for (int i = 0; i < Math.max(3, Tables.BLOCK_HEIGHT_MI[blockSize]); i++) {
            int leftIndex = (miRow + i) % 8;

            // Each cornerMvs[i] row ages its three slots, and slot 0 takes leftMvs[i] at this
            // row's ring index.
            long[] history = cornerMvs[i];
            history[2] = history[1];
            history[1] = history[0];
            history[0] = leftMvs[i][leftIndex];
        }

        // The outer loop does not use i, so each covered column is shifted max(3, height) times
        // with the same mv. After three passes all three depths in those columns hold mv.
        for (int i = 0; i < Math.max(3, Tables.BLOCK_HEIGHT_MI[blockSize]); i++) {
            for (int j = 0; j < Tables.BLOCK_WIDTH_MI[blockSize]; j++) {
                int column = miCol + j;
                long[] oldest = aboveMvs[2];
                long[] middle = aboveMvs[1];
                oldest[column] = middle[column];
                long[] newest = aboveMvs[0];
                middle[column] = newest[column];
                newest[column] = mv;
            }
        }

        // Same repeated shift for the left ring: all three depths at each covered row index end up
        // holding mv.
        for (int i = 0; i < Math.max(3, Tables.BLOCK_WIDTH_MI[blockSize]); i++) {
            for (int j = 0; j < Tables.BLOCK_HEIGHT_MI[blockSize]; j++) {
                int leftIndex = (miRow + j) % 8;
                long[] oldest = leftMvs[2];
                long[] middle = leftMvs[1];
                oldest[leftIndex] = middle[leftIndex];
                long[] newest = leftMvs[0];
                middle[leftIndex] = newest[leftIndex];
                newest[leftIndex] = mv;
            }
        }
    }

    /**
     * Stores one vector per side at the block's first column and at its row ring slot, not across
     * the block's span. gatherNeighborMv reads these when source is 1 (left) or 2 (above).
     */
    public static void updateMvHistory(int miCol, int miRow, int blockSize,
                                       FrameContext frameContext, long leftMv, long aboveMv) {
        long[] leftBlockMvs = frameContext.getLeftBlockMvs();
        long[] aboveBlockMvs = frameContext.getAboveBlockMvs();

        aboveBlockMvs[miCol] = aboveMv;
        leftBlockMvs[miRow % 8] = leftMv;
    }

    /**
     * Records the block's compound flag and packed references, from packMode, across its width in
     * the above arrays and its height in the left ring. readCompoundFlag, readRefContextFlag,
     * selectIntraMode, readMvJointFlag and readInterpFilter read them back through extractMode.
     */
    public static void setBlockContext(int miCol, int miRow, int blockSize,
                                       FrameContext frameContext, int refFrame0, int refFrame1, boolean compound) {
        boolean[] aboveCompound = frameContext.getAboveCompound();
        boolean[] leftCompound = frameContext.getLeftCompound();
        int packed = packMode(refFrame0, refFrame1);

        for (int i = 0; i < Tables.BLOCK_WIDTH_MI[blockSize]; i++) {
            aboveCompound[miCol + i] = compound;
        }

        for (int i = 0; i < Tables.BLOCK_HEIGHT_MI[blockSize]; i++) {
            leftCompound[(miRow + i) & 7] = compound;
        }

        for (int i = 0; i < Tables.BLOCK_WIDTH_MI[blockSize]; i++) {
            frameContext.getAboveRefFrames()[miCol + i] = packed;
        }

        for (int i = 0; i < Tables.BLOCK_HEIGHT_MI[blockSize]; i++) {
            frameContext.getLeftRefFrames()[(miRow + i) & 7] = packed;
        }
    }

    /**
     * Bounds are 64 per unit of position plus a margin of 128, computed from the column limit and
     * block width. Example: position 2, limit 20 and width 1 give low -256 and high ((20 - 1 - 2)
     * << 6) + 128 = 1216.
     */
    public static int clampMvRow(int position, int blockSize, FrameContext frameContext, int value) {
        int low = -(position * 64) - 128;
        int remaining = frameContext.getMiColLimit() - Tables.BLOCK_WIDTH_MI[blockSize] - position;
        int high = (remaining << 6) + 128;
        return clampValue(low, high, value);
    }

    /**
     * Same formula using the row limit and block height. Example: position 0, limit 10 and height
     * 2 give low -128 and high (8 << 6) + 128 = 640.
     */
    public static int clampMvCol(int position, int blockSize, FrameContext frameContext, int value) {
        int low = -(position * 64) - 128;
        int remaining = frameContext.getMiRowLimit() - Tables.BLOCK_HEIGHT_MI[blockSize] - position;
        int high = (remaining << 6) + 128;
        return clampValue(low, high, value);
    }

    /**
     * Clamps both vectors of a pair. The getRow component is bounded by the miCol-based limits and
     * the getCol component by the miRow-based limits, and each reference is kept as is.
     */
    public static long clampMv(int miCol, int miRow, int blockSize,
                               FrameContext frameContext, long mvPair) {
        int first = MvList.get(mvPair, 0);
        int second = MvList.get(mvPair, 1);

        int firstRow = clampMvRow(miCol, blockSize, frameContext, MotionVector.getRow(first));
        int firstCol = clampMvCol(miRow, blockSize, frameContext, MotionVector.getCol(first));

        int secondRow = clampMvRow(miCol, blockSize, frameContext, MotionVector.getRow(second));
        int secondCol = clampMvCol(miRow, blockSize, frameContext, MotionVector.getCol(second));

        return MvList.pair(MotionVector.pack(firstRow, firstCol, MotionVector.getRef(first)),
                MotionVector.pack(secondRow, secondCol, MotionVector.getRef(second)));
    }

    /**
     * Clears the low bit of each component when high precision is off for the frame or the vector
     * is long. Each vector of the pair is tested on its own. Odd values round toward zero: 5
     * becomes 4 and -3 becomes -2.
     */
    public static long roundMvToEven(FrameContext frame, long mvPair) {
        int first = MvList.get(mvPair, 0);

        int roundedFirst = first;
        if ((!frame.allowHighPrecisionMv() || isLongMotion(first))) {
            roundedFirst = MotionVector.pack(MotionVector.getRow(first) - MotionVector.getRow(first) % 2,
                    MotionVector.getCol(first) - MotionVector.getCol(first) % 2,
                    MotionVector.getRef(first));
        }

        int second = MvList.get(mvPair, 1);

        int roundedSecond = second;
        if ((!frame.allowHighPrecisionMv() || isLongMotion(second))) {
            roundedSecond = MotionVector.pack(MotionVector.getRow(second) - MotionVector.getRow(second) % 2,
                    MotionVector.getCol(second) - MotionVector.getCol(second) % 2,
                    MotionVector.getRef(second));
        }

        return MvList.pair(roundedFirst, roundedSecond);
    }

    /**
     * Returns low for values below low and high for values above high, otherwise the value.
     * Example: clampValue(-256, 1216, 2000) = 1216.
     */
    public static int clampValue(int low, int high, int value) {
        int result = value;
        if (value < low) {
            result = low;
        } else if (value > high) {
            result = high;
        }
        return result;
    }

    /**
     * Builds a list of up to two candidate vectors for refFrame. It takes same-reference matches
     * from neighbour positions, then from the previous frame, then relabelled vectors from other
     * references, and finally clamps and optionally rounds the list. Each stage runs only while
     * the list holds fewer than two.
     */
    public static long gatherNeighborMv(int miCol, int miRow, int blockSize, int refFrame,
                                        int source, FrameContext frameContext, boolean roundToEven) {
        long[][] leftMvs = frameContext.getLeftMvs();
        long[][] aboveMvs = frameContext.getAboveMvs();
        long[][] cornerMvs = frameContext.getCornerMvs();
        long[] leftBlockMvs = frameContext.getLeftBlockMvs();
        long[] aboveBlockMvs = frameContext.getAboveBlockMvs();
        int[] neighbors = Tables.MV_REF_NEIGHBORS[blockSize];

        int firstIndex = neighbors[0];
        int secondIndex = neighbors[1];
        long firstMv = neighborMvByIndex(leftMvs, aboveMvs, cornerMvs, firstIndex, miRow, miCol, frameContext);
        long secondMv = neighborMvByIndex(leftMvs, aboveMvs, cornerMvs, secondIndex, miRow, miCol, frameContext);
        // Source 1 swaps the first neighbour for the stored left block vector and source 2 swaps
        // the second for the stored above one. A -1L neighbour value stays -1L.
        if (source == 1) {
            firstMv = ((firstMv != -1L) ? leftBlockMvs[miRow % 8] : -1L);
        } else if (source == 2) {
            secondMv = ((secondMv != -1L) ? aboveBlockMvs[miCol] : -1L);
        }

        // Tracks whether any neighbour examined in the first pass held a nonzero value. The
        // relabelling pass below runs only if one did, while the previous-frame merge afterwards
        // does not depend on it.
        int foundNeighbor = 0;
        if ((firstMv != 0L)) {
            foundNeighbor = 0 | 1;
        }

        if ((secondMv != 0L)) {
            foundNeighbor |= 1;
        }

        // The two nearest positions are checked first, so their matches come before any farther
        // position's.
        long list = selectCandidate(refFrame, selectCandidate(refFrame, 0L, firstMv), secondMv);

        // The rest of the table is walked from index 2 and stops as soon as two candidates are
        // held, so later positions are never read then.
        for (int index = 2; ((index < Tables.MV_REF_NEIGHBORS[blockSize].length) && (MvList.size(list) < 2)); index++) {
            long neighborMv = neighborMvByIndex(leftMvs, aboveMvs, cornerMvs, Tables.MV_REF_NEIGHBORS[blockSize][index],
                    miRow, miCol, frameContext);

            if (!(neighborMv == 0L)) {
                foundNeighbor |= 1;
            }

            list = selectCandidate(refFrame, list, neighborMv);
        }

        if ((MvList.size(list) < 2) && frameContext.usePrevFrameMvs()) {
            // The previous frame's vectors are indexed [miCol][miRow].
            list = selectCandidate(refFrame, list, frameContext.getPrevFrameMvs()[miCol][miRow]);
        }

        // Second pass accepts neighbors that use a different reference frame.
        if ((MvList.size(list) < 2) && foundNeighbor != 0) {
            for (int index = 0; ((index < Tables.MV_REF_NEIGHBORS[blockSize].length) && (MvList.size(list) < 2)); index++) {
                long neighborMv = neighborMvByIndex(leftMvs, aboveMvs, cornerMvs,
                        Tables.MV_REF_NEIGHBORS[blockSize][index], miRow, miCol, frameContext);
                list = mergeCandidates(refFrame, frameContext, list, neighborMv);
            }
        }

        long merged;
        if ((MvList.size(list) < 2) && frameContext.usePrevFrameMvs()) {
            merged = mergeCandidates(refFrame, frameContext, list, frameContext.getPrevFrameMvs()[miCol][miRow]);
        } else {
            merged = list;
        }

        // Clamping applies to every result. Rounding to even runs only for callers passing true,
        // which are source-0 lookups and mode-13 bases.
        long clamped = clampMv(miCol, miRow, blockSize, frameContext, merged);
        if (roundToEven) {
            clamped = roundMvToEven(frameContext, clamped);
        }

        return clamped;
    }

    /**
     * Maps a table index to one neighbour position and returns its stored value, or 0L when the
     * position is outside the tile's left edge, the top row or the frame's rows or columns.
     * Indices above 19 also return 0L.
     */
    public static long neighborMvByIndex(long[][] leftMvs,
                                         long[][] aboveMvs, long[][] cornerMvs, int index, int miRow, int miCol,
                                         FrameContext frameContext) {
        long result = 0L;
        int miRows = frameContext.getMiRows();
        int miCols = frameContext.getMiCols();
        switch (index) {
            case 0:
                // Left positions need miCol >= tile start, while neighborMode and the context
                // readers use > for left availability.
                if ((miCol >= frameContext.getTileColStart())) {
                    result = leftMvs[0][miRow % 8];
                }
                break;

            case 1:
                if ((miRow > 0)) {
                    result = aboveMvs[0][miCol];
                }
                break;

            case 2:
                // Positions along the left edge read leftMvs[0] at row ring offsets 1, 2, 3, 4 or
                // 6 and require the offset row to lie inside the frame. Example: index 4 at miRow
                // 2 with 10 rows reads leftMvs[0][5].
                if (((miCol >= frameContext.getTileColStart()) && miRow < miRows - 1)) {
                    result = leftMvs[0][miRow % 8 + 1];
                }
                break;

            case 3:
                if (((miRow > 0) && miCol < miCols - 1)) {
                    result = aboveMvs[0][miCol + 1];
                }
                break;

            case 4:
                if (((miCol >= frameContext.getTileColStart()) && miRow < (miRows - 3))) {
                    result = leftMvs[0][miRow % 8 + 3];
                }
                break;

            case 5:
                if (((miRow > 0) && miCol < (miCols - 3))) {
                    result = aboveMvs[0][miCol + 3];
                }
                break;

            case 6:
                if (((miCol >= frameContext.getTileColStart()) && miRow < miRows - 2)) {
                    result = leftMvs[0][miRow % 8 + 2];
                }
                break;

            case 7:
                if (((miRow > 0) && miCol < miCols - 2)) {
                    result = aboveMvs[0][miCol + 2];
                }
                break;

            case 8:
                if (((miCol >= frameContext.getTileColStart()) && miRow < (miRows - 4))) {
                    result = leftMvs[0][miRow % 8 + 4];
                }
                break;

            case 9:
                if (((miRow > 0) && miCol < (miCols - 4))) {
                    result = aboveMvs[0][miCol + 4];
                }
                break;

            case 10:
                if (((miCol >= frameContext.getTileColStart()) && miRow < (miRows - 6))) {
                    result = leftMvs[0][miRow % 8 + 6];
                }
                break;

            // Index 11 and indices 16 to 19 read the corner history. Deeper entries need more
            // columns from the tile start or more rows from the top, for example index 19 needs
            // miCol at least two past the start and miRow above 2.
            case 11:
                if (((miCol >= frameContext.getTileColStart()) && (miRow > 0))) {
                    result = cornerMvs[0][0];
                }
                break;

            // Indices 12 to 15 read depth 1 or 2 of the left or above history at the block's own
            // row or column, gated by how far the block lies from the tile start or the top.
            case 12:
                if ((miCol >= frameContext.getTileColStart() + 1)) {
                    result = leftMvs[1][miRow % 8];
                }
                break;

            case 13:
                if ((miRow > 1)) {
                    result = aboveMvs[1][miCol];
                }
                break;

            case 14:
                if ((miCol >= frameContext.getTileColStart() + 2)) {
                    result = leftMvs[2][miRow % 8];
                }
                break;

            case 15:
                if ((miRow > 2)) {
                    result = aboveMvs[2][miCol];
                }
                break;

            case 16:
                if ((((miCol >= frameContext.getTileColStart() + 1)) && (miRow > 0))) {
                    result = cornerMvs[0][1];
                }
                break;

            case 17:
                if ((((miCol >= frameContext.getTileColStart())) && (miRow > 1))) {
                    result = cornerMvs[1][0];
                }
                break;


            case 18:
                if ((((miCol >= frameContext.getTileColStart() + 1)) && (miRow > 1))) {
                    result = cornerMvs[1][1];
                }
                break;


            case 19:
                if ((((miCol >= frameContext.getTileColStart() + 2)) && (miRow > 2))) {
                    result = cornerMvs[2][2];
                }
                break;
        }

        return result;
    }

    /**
     * Returns the stored inter mode of a neighbour position, or 10 when it is unavailable or the
     * index is not 0 to 5. Left positions need miCol strictly past the tile start, and lower left
     * offsets are checked against the row limit rather than the row count.
     */
    public static int neighborMode(int[] leftModes, int[] aboveModes, int index, int miRow, int miCol,
                                   FrameContext frameContext) {
        int mode;
        switch (index) {
            case 0:
                if ((miCol > frameContext.getTileColStart())) {
                    mode = leftModes[miRow % 8];
                } else {
                    mode = 10;
                }
                break;

            case 1:
                if ((miRow > 0)) {
                    mode = aboveModes[miCol];
                } else {
                    mode = 10;
                }
                break;

            case 2:
                if (((miCol > frameContext.getTileColStart()) && miRow < frameContext.getMiRowLimit() - 1)) {
                    mode = leftModes[miRow % 8 + 1];
                } else {
                    mode = 10;
                }
                break;

            case 3:
                if (((miRow > 0) && miCol < frameContext.getMiCols() - 1)) {
                    mode = aboveModes[miCol + 1];
                } else {
                    mode = 10;
                }
                break;

            case 4:
                if (((miCol > frameContext.getTileColStart()) && miRow < frameContext.getMiRowLimit() - 3)) {
                    mode = leftModes[miRow % 8 + 3];
                } else {
                    mode = 10;
                }
                break;

            case 5:
                if (miCol < frameContext.getMiCols() - 3 && miRow > 0) {
                    mode = aboveModes[miCol + 3];
                } else {
                    mode = 10;
                }
                break;

            default:
                mode = 10;
                break;
        }

        return mode;
    }

    public long getMotion0() {
        return this.motion0;
    }

    public long getMotion1() {
        return this.motion1;
    }

    @Override
    public InterModeInfo decodeBlock(int miCol, int miRow, int blockSize, SymbolReader reader,
                                     FrameContext frameContext) {
        // The segment id starts at 0 and is predicted from the previous frame only when
        // segmentation is enabled.
        int segmentId = 0;
        if (frameContext.isSegmentationEnabled()) {
            segmentId = minBlockValue(miCol, miRow, blockSize, frameContext);

            // An explicit id is read when the map is updated, unless temporal prediction is on and
            // its flag says to keep the prediction. Short-circuiting means updateSkipFlags reads a
            // bit only when temporal update is enabled.
            if (frameContext.isSegmentationUpdateMap() && (!(frameContext.isSegmentationTemporalUpdate())
                    || !updateSkipFlags(miCol, miRow, blockSize, reader, frameContext))) {
                segmentId = BlockInfo.readSegmentId(reader, frameContext);
            }
        }


        // With segment feature 3 active, skip is forced true and no bit is read.
        boolean skip = true;
        if (!(frameContext.isSegFeatureActive(segmentId, 3))) {
            skip = readSkip(miCol, miRow, blockSize, reader, frameContext);
        }

        // Segment feature 2's data, nonzero meaning inter, is used only when that feature is
        // active. Otherwise readCompoundFlag reads the intra/inter bit.
        boolean isInter = frameContext.getSegFeatureData(segmentId, 2) != 0;

        if (!(frameContext.isSegFeatureActive(segmentId, 2))) {
            isInter = readCompoundFlag(miCol, miRow, blockSize, reader, frameContext);
        }

        // Transform size may be coded per block unless the block is both skipped and inter.
        boolean allowSelect = false;
        if (((!skip) || (!isInter))) {
            allowSelect = true;
        }

        int txSize = readTxSize(miCol, miRow, blockSize, allowSelect, reader, frameContext);
        if (!(isInter)) {
            return buildSingleBlock(miCol, miRow, blockSize, reader, frameContext, segmentId, skip, txSize);
        }

        return buildCompoundBlock(miCol, miRow, blockSize, reader, frameContext, segmentId, skip, txSize);
    }

    /**
     * Reads one bit whose context, 0 to 4, comes from the neighbours' references compared with the
     * fixed and variable compound references. selectRefFrames takes the variable reference it
     * selects. Context 2 covers the case with no usable neighbour.
     */
    public int selectIntraMode(int miCol, int miRow, int blockSize,
                               SymbolReader reader, FrameContext frameContext) {
        int fixedRef = frameContext.getCompFixedRef();
        int fixedSignBias = frameContext.getSignBias(fixedRef);
        boolean aboveAvailable = ((miRow > 0));
        boolean leftAvailable = ((miCol > frameContext.getTileColStart()));
        boolean[] aboveCompound = frameContext.getAboveCompound();
        boolean[] leftCompound = frameContext.getLeftCompound();
        int aboveRef0 = extractMode(frameContext.getAboveRefFrames()[miCol], 0);
        int leftRef0 = extractMode(frameContext.getLeftRefFrames()[miRow & 7], 0);
        int aboveRef1 = extractMode(frameContext.getAboveRefFrames()[miCol], 1);
        int leftRef1 = extractMode(frameContext.getLeftRefFrames()[miRow & 7], 1);
        boolean aboveIntra = ((aboveRef0 <= 0));
        boolean leftIntra = ((leftRef0 <= 0));
        boolean aboveIsCompound = aboveCompound[miCol];
        boolean leftIsCompound = leftCompound[miRow % 8];
        // With a nonzero fixed sign bias, selectRefFrames stores the fixed reference second, so
        // slot 0 holds the variable reference and is copied into the slot-1 values used below.
        if (fixedSignBias != 0) {
            aboveRef1 = aboveRef0;
            leftRef1 = leftRef0;
        }

        int context;
        int refFrameIndex1 = frameContext.getCompVarRef(0);
        int refFrameIndex2 = frameContext.getCompVarRef(1);

        if ((aboveAvailable && leftAvailable)) {
            int offset = 0;
            // With both neighbours present and at least one inter, the context turns on whether
            // they use the second variable reference. Example: left intra and above single with
            // that reference give context 1, and any other above reference gives 3.
            if (((!aboveIntra) || (!leftIntra))) {
                if (leftIntra) {
                    int aboveVarRef;
                    if (!(aboveIsCompound)) {
                        aboveVarRef = aboveRef0;
                    } else {
                        aboveVarRef = aboveRef1;
                    }

                    if (aboveVarRef != refFrameIndex2) {
                        offset = 1;
                    }

                    context = 2 * offset + 1;
                } else if (!aboveIntra) {
                    if (aboveIsCompound) {
                        aboveRef0 = aboveRef1;
                    }

                    if (leftIsCompound) {
                        leftRef0 = leftRef1;
                    }

                    // Compound neighbours are reduced to their variable reference first. When both
                    // then equal the second variable reference, offset stays 0 and context is 0.
                    if (aboveRef0 != leftRef0 || refFrameIndex2 != aboveRef0) {
                        if (leftIsCompound || aboveIsCompound) {
                            if (leftIsCompound && aboveIsCompound) {
                                offset = (aboveRef0 == leftRef0) ? 4 : 2;
                            } else {
                                int singleRef = !leftIsCompound ? aboveRef0 : leftRef0;
                                if (aboveIsCompound) {
                                    aboveRef0 = leftRef0;
                                }

                                if (singleRef == refFrameIndex2 && aboveRef0 != refFrameIndex2) {
                                    offset = 1;
                                } else if (aboveRef0 != refFrameIndex2 || singleRef == refFrameIndex2) {
                                    offset = 4;
                                } else {
                                    offset = 2;
                                }
                            }
                        } else if ((aboveRef0 == fixedRef && leftRef0 == refFrameIndex1)
                                || (leftRef0 == fixedRef && aboveRef0 == refFrameIndex1)) {
                            offset = 4;
                        } else if (aboveRef0 == leftRef0) {
                            offset = 3;
                        } else {
                            offset = 1;
                        }
                    }

                    context = offset;
                } else {
                    int leftVarRef;
                    if (!(leftIsCompound)) {
                        leftVarRef = leftRef0;
                    } else {
                        leftVarRef = leftRef1;
                    }

                    if (leftVarRef != refFrameIndex2) {
                        offset = 1;
                    }

                    context = 2 * offset + 1;
                }
            } else {
                context = 2;
            }
        } else if (aboveAvailable) {
            if (!aboveIntra) {
                int offset = 0;
                if (aboveIsCompound) {
                    if (aboveRef1 != refFrameIndex2) {
                        offset = 1;
                    }
                    context = offset * 4;
                } else {
                    if (aboveRef0 != refFrameIndex2) {
                        offset = 1;
                    }
                    context = offset * 3;
                }
            } else {
                context = 2;
            }
        } else if (leftAvailable && !leftIntra) {
            int offset = 0;
            if (leftIsCompound) {
                if (leftRef1 != refFrameIndex2) {
                    offset = 1;
                }
                context = offset * 4;
            } else {
                if (leftRef0 != refFrameIndex2) {
                    offset = 1;
                }
                context = offset * 3;
            }
        } else {
            context = 2;
        }

        return reader.readBool(frameContext.getCompRefProbs()[context]);
    }

    /**
     * Reads a single intra luma mode using the probability row of the block's size group.
     * buildSingleBlock uses it for sizes 3 and up.
     */
    public int readSubBlockMode(int miCol, int miRow, int blockSize, SymbolReader reader,
                                FrameContext frameContext) {
        return reader.readTree(Tables.INTRA_MODE_TREE, frameContext.getYModeProbs()[Tables.SIZE_GROUP[blockSize]]);
    }

    /**
     * Builds an inter block. References come first, then the mode (for sizes 3 and up without
     * segment feature 3, else 12), then an interpolation filter when the frame filter is 3, then
     * vectors. Smaller sizes read one mode per sub-block while their vectors are computed.
     */
    public final InterModeInfo buildCompoundBlock(int miCol, int miRow, int blockSize, SymbolReader reader,
                                                  FrameContext frameContext, int segmentId, boolean skip, int txSize) {
        int packedRefs = selectRefFrames(miCol, miRow, blockSize, segmentId, reader, frameContext);
        int modeInfo = 12;
        if ((!(frameContext.isSegFeatureActive(segmentId, 3)) && blockSize >= 3)) {
            modeInfo = readInterMode(miCol, miRow, blockSize, reader, frameContext);
        }

        if (frameContext.getInterpFilter() == 3) {
            readInterpFilter(miCol, miRow, blockSize, reader, frameContext);
        }


        if (blockSize < 3) {
            if (blockSize == 0) {
                // Size 0 decodes four sub-block vectors and stores -1 as both luma and chroma
                // mode. Sizes 1 and 2 decode two and store mode 0.
                long[] result = computeLumaMv(miCol, miRow, blockSize,
                        reader, frameContext, packedRefs);
                return new InterModeInfo(segmentId, skip, txSize, -1, 0, -1, result[0], result[1], result[2],
                        result[3]);
            }

            long[] result = computeMvPair(miCol, miRow, blockSize, reader,
                    frameContext, packedRefs);
            return new InterModeInfo(segmentId, skip, txSize, 0, 0, 0, result[0], result[1], 0, 0);
        }

        long result = computeSingleMv(miCol, miRow, blockSize, reader,
                frameContext, packedRefs, modeInfo);
        return new InterModeInfo(segmentId, skip, txSize, modeInfo, 0, modeInfo, result, 0, 0, 0);
    }

    /**
     * Builds an intra block. Sizes 3 and up read one luma mode, and smaller sizes read four packed
     * sub-modes whose low 8 bits become the block mode. The chroma mode is then read with
     * probabilities selected by that block mode.
     */
    public final InterModeInfo buildSingleBlock(int miCol, int miRow, int blockSize, SymbolReader reader,
                                                FrameContext frameContext, int segmentId, boolean skip, int txSize) {
        int modeInfo = 0;
        int modeInfo2 = 0;
        if (blockSize >= 3) {
            modeInfo = readSubBlockMode(miCol, miRow, blockSize, reader, frameContext);
            modeInfo2 = 0;
        } else {
            modeInfo2 = readDefaultMode(miCol, miRow, blockSize, reader, frameContext);
            modeInfo = modeInfo2 & 255;
        }

        int modeInfo3 = readUvMode(modeInfo, reader, frameContext);
        // Later blocks see this one as intra: reference 0, not compound, and a mode below 10.
        setBlockContext(miCol, miRow, blockSize, frameContext, 0, 0, false);
        for (int i = 0; i < Tables.BLOCK_WIDTH_MI[blockSize]; i++) {
            // Storing the intra mode in the inter-mode arrays lets neighborMode and readInterMode
            // see it as a value below 10, which gives contexts 5 or 6.
            frameContext.getAboveInterModes()[miCol + i] = modeInfo;
        }

        for (int i = 0; i < Tables.BLOCK_HEIGHT_MI[blockSize]; i++) {
            frameContext.getLeftInterModes()[(miRow + i) % 8] = modeInfo;
        }

        return new InterModeInfo(segmentId, skip, txSize, modeInfo, modeInfo2, modeInfo3, 0, 0, 0, 0);
    }

    /**
     * Reads four sub-block luma modes, all with probability row 0, in bitstream order. The last
     * read is passed as packSubModes' fourth argument.
     */
    public int readDefaultMode(int miCol, int miRow, int blockSize, SymbolReader reader,
                               FrameContext frameContext) {
        int modeInfo2 = reader.readTree(Tables.INTRA_MODE_TREE, frameContext.getYModeProbs()[0]);
        int secondMode = reader.readTree(Tables.INTRA_MODE_TREE, frameContext.getYModeProbs()[0]);
        int thirdMode = reader.readTree(Tables.INTRA_MODE_TREE, frameContext.getYModeProbs()[0]);
        int modeInfo = reader.readTree(Tables.INTRA_MODE_TREE, frameContext.getYModeProbs()[0]);
        return BlockInfo.packSubModes(modeInfo2, secondMode, thirdMode, modeInfo);
    }

    public int readInterMode(int miCol, int miRow, int blockSize, SymbolReader reader,
                             FrameContext frameContext) {
        // Context 0 to 6 comes from two neighbour modes, where 10 and 11 count the same and 10 is
        // also the unavailable value. Example: first 12 and second 13 give 3. One intra neighbour,
        // below 10, gives 5, and two give 6.
        int context = 0;
        int firstIndex = Tables.MODE_CONTEXT_NEIGHBORS[blockSize][0];
        int secondIndex = Tables.MODE_CONTEXT_NEIGHBORS[blockSize][1];
        int[] leftModes = frameContext.getLeftInterModes();
        int[] aboveModes = frameContext.getAboveInterModes();

        int first = neighborMode(leftModes, aboveModes, firstIndex, miRow, miCol, frameContext);
        int second = neighborMode(leftModes, aboveModes, secondIndex, miRow, miCol, frameContext);

        if (((first == 11) || (first == 10))) {
            if (((second == 11) || (second == 10))) {
                context = 2;
            } else if (second == 13) {
                context = 3;
            } else if (second == 12) {
                context = 1;
            } else {
                context = 5;
            }
        } else if (first == 12) {
            if (((second == 11) || (second == 10))) {
                context = 1;
            } else if (second == 13) {
                context = 3;
            } else if (second == 12) {
                context = 0;
            } else {
                context = 5;
            }
        } else if (first == 13) {
            if (((second == 11) || (second == 10))) {
                context = 3;
            } else if (second == 13) {
                context = 4;
            } else if (second == 12) {
                context = 3;
            } else {
                context = 5;
            }
        } else if (second >= 10) {
            context = 5;
        } else {
            context = 6;
        }

        // Writes the chosen context to standard output on every call.
        System.out.println(String.format("inter_mode_ctx: %d\n", context));

        // The tree symbol is offset by 10, so modes are 10 to 13 as tested in the vector code.
        int mode = 10 + reader.readTree(Tables.INTER_MODE_TREE, frameContext.getInterModeProbs()[context]);
        // The mode is stored at the block's own positions, so a further call for the same block,
        // as computeLumaMv makes, sees it at neighbour indices 0 and 1 whenever those count as
        // available.
        for (int i = 0; i < Tables.BLOCK_WIDTH_MI[blockSize]; i++) {
            aboveModes[miCol + i] = mode;
        }

        for (int i = 0; i < Tables.BLOCK_HEIGHT_MI[blockSize]; i++) {
            leftModes[(miRow + i) % 8] = mode;
        }

        return mode;
    }

    public int readInterpFilter(int miCol, int miRow, int blockSize,
                                SymbolReader reader, FrameContext frameContext) {
        // Value 3 marks a neighbour with no filter information, meaning it is unavailable or its
        // stored reference is 0 or below.
        boolean aboveAvailable = ((miRow > 0));
        boolean leftAvailable = ((miCol > frameContext.getTileColStart()));
        int[] aboveRefs = frameContext.getAboveRefFrames();
        int[] leftRefs = frameContext.getLeftRefFrames();

        int aboveRef = extractMode(aboveRefs[miCol], 0);
        int leftRef = extractMode(leftRefs[miRow & 7], 0);

        int[] leftFilters = frameContext.getLeftInterpFilters();
        int[] aboveFilters = frameContext.getAboveInterpFilters();

        int leftFilter = 3;
        if (leftAvailable && leftRef > 0) {
            leftFilter = leftFilters[miRow & 7];
        }

        int aboveFilter = 3;
        if (aboveAvailable && aboveRef > 0) {
            aboveFilter = aboveFilters[miCol];
        }

        // Context is the shared value when both agree, the known one when only one is known, and 3
        // when two known values differ. Example: left 1 and above 2 give 3, while left 3 and above
        // 0 give 0.
        int context = 3;
        if (leftFilter == aboveFilter) {
            context = leftFilter;
        } else if (leftFilter == 3 && aboveFilter != 3) {
            context = aboveFilter;
        } else if (leftFilter != 3 && aboveFilter == 3) {
            context = leftFilter;
        }

        int filter = reader.readTree(Tables.INTERP_FILTER_TREE, frameContext.getInterpFilterProbs()[context]);
        // The chosen filter is stored across the block so later filter contexts can read it.
        for (int i = 0; i < Tables.BLOCK_WIDTH_MI[blockSize]; i++) {
            aboveFilters[miCol + i] = filter;
        }

        for (int i = 0; i < Tables.BLOCK_HEIGHT_MI[blockSize]; i++) {
            leftFilters[miRow + i & 7] = filter;
        }

        return filter;
    }

    /**
     * Reads the intra/inter bit with probabilities from getIntraInterProbs. decodeBlock treats a 1
     * as an inter block.
     */
    public boolean readCompoundFlag(int miCol, int miRow, int blockSize, SymbolReader reader,
                                    FrameContext frameContext) {
        boolean aboveAvailable = ((miRow > 0));
        boolean leftAvailable = ((miCol > frameContext.getTileColStart()));
        int aboveRef = extractMode(frameContext.getAboveRefFrames()[miCol], 0);
        int leftRef = extractMode(frameContext.getLeftRefFrames()[miRow & 7], 0);

        boolean leftIntra = true;
        if ((leftAvailable && leftRef > 0)) {
            leftIntra = false;
        }

        boolean aboveIntra = true;
        if ((aboveAvailable && aboveRef > 0)) {
            aboveIntra = false;
        }

        // With both neighbours present: 3 when both are intra, 1 when one is, and 0 when neither
        // is. With one present: 2 if it is intra, else 0. With none: 0.
        int context = 0;
        if ((aboveAvailable && leftAvailable)) {
            if (((leftIntra) && (aboveIntra))) {
                context = 3;
            } else if (((leftIntra) || (aboveIntra))) {
                context = 1;
            }
        } else if (aboveAvailable || leftAvailable) {
            context = ((aboveAvailable ? aboveIntra : leftIntra) ? 1 : 0) * 2;
        }

        int flag = reader.readBool(frameContext.getIntraInterProbs()[context]);
        return (flag == 1);
    }

    public int readUvMode(int yMode, SymbolReader reader, FrameContext frameContext) {
        return reader.readTree(Tables.INTRA_MODE_TREE, frameContext.getUvModeProbs()[yMode]);
    }

    /**
     * Decodes the four sub-blocks of a size-0 block, each reading its mode just before its vector.
     * The second uses left substitution and the third above substitution, both seeded with the
     * first. The fourth combines all three, and the history then takes the fourth vector, the
     * second as left and the third as above.
     */
    public long[] computeLumaMv(int miCol, int miRow, int blockSize, SymbolReader reader,
                                FrameContext frameContext, int packedRefs) {
        int firstMode = readInterMode(miCol, miRow, blockSize, reader, frameContext);
        long firstMv = computeMvPredict(miCol, miRow, blockSize, reader, frameContext, firstMode, packedRefs);
        int secondMode = readInterMode(miCol, miRow, blockSize, reader, frameContext);
        long secondMv = computeMvPredictPlane(miCol, miRow, blockSize, reader, frameContext, firstMv, secondMode, 1,
                packedRefs);
        int thirdMode = readInterMode(miCol, miRow, blockSize, reader, frameContext);
        long thirdMv = computeMvPredictPlane(miCol, miRow, blockSize, reader, frameContext, firstMv, thirdMode, 2,
                packedRefs);
        int fourthMode = readInterMode(miCol, miRow, blockSize, reader, frameContext);
        long fourthMv = computeFinalMv(miCol, miRow, blockSize, reader, frameContext, firstMv, secondMv, thirdMv,
                fourthMode, packedRefs);
        shiftMvHistory(miCol, miRow, blockSize, frameContext, fourthMv);
        updateMvHistory(miCol, miRow, blockSize, frameContext, secondMv, thirdMv);
        return new long[]{firstMv, secondMv, thirdMv, fourthMv};
    }

    /**
     * A whole-block vector fills every history slot: the shifted histories and both block entries
     * get the same pair.
     */
    public long computeSingleMv(int miCol, int miRow, int blockSize, SymbolReader reader,
                                FrameContext frameContext, int packedRefs, int interMode) {
        long mv = computeMvPredict(miCol, miRow, blockSize, reader, frameContext, interMode, packedRefs);
        shiftMvHistory(miCol, miRow, blockSize, frameContext, mv);
        updateMvHistory(miCol, miRow, blockSize, frameContext, mv, mv);
        return mv;
    }

    /**
     * Decodes two sub-block vectors. Size 1 takes the second's neighbours with left substitution
     * and stores it as the left block entry, while size 2 uses above substitution and stores it as
     * the above entry. The histories are shifted with the second vector.
     */
    public long[] computeMvPair(int miCol, int miRow, int blockSize, SymbolReader reader,
                                FrameContext frameContext, int packedRefs) {
        int firstMode = readInterMode(miCol, miRow, blockSize, reader, frameContext);
        long firstMv = computeMvPredict(miCol, miRow, blockSize, reader, frameContext, firstMode, packedRefs);
        int secondMode = readInterMode(miCol, miRow, blockSize, reader, frameContext);
        long secondMv = computeMvPredictPlane(miCol, miRow, blockSize, reader, frameContext, firstMv, secondMode,
                blockSize == 1 ? 1 : 2, packedRefs);

        if (blockSize == 1) {
            updateMvHistory(miCol, miRow, blockSize, frameContext, secondMv, firstMv);
        } else {
            updateMvHistory(miCol, miRow, blockSize, frameContext, firstMv, secondMv);
        }

        shiftMvHistory(miCol, miRow, blockSize, frameContext, secondMv);
        return new long[]{firstMv, secondMv};
    }

    /**
     * referenceMode 1 forces compound, 2 reads it per block, and any other value means single. In
     * compound mode the fixed reference goes second when its sign bias is nonzero. Otherwise it
     * goes first and the variable reference the bit selects goes second.
     */
    public final int selectRefFrames(int miCol, int miRow, int blockSize, int segmentId, SymbolReader reader,
                                     FrameContext frameContext) {
        // With segment feature 2 active, its data is the single reference and no bits are read.
        int refFrame0 = frameContext.getSegFeatureData(segmentId, 2);
        boolean isSegFeatureActive = frameContext.isSegFeatureActive(segmentId, 2);
        int refFrame1 = 0;
        int compound;
        if (!isSegFeatureActive) {
            int referenceMode = frameContext.getReferenceMode();
            compound = 1;
            if (referenceMode != 1) {
                compound = 0;
            }
            if (referenceMode == 2) {
                compound = readRefContextFlag(miCol, miRow, reader, frameContext) ? 1 : 0;
            }
            if (compound != 0) {
                // The bit from selectIntraMode, 0 or 1, selects which variable compound reference
                // is used.
                refFrame0 = frameContext.getCompVarRef(
                        selectIntraMode(miCol, miRow, blockSize, reader, frameContext));
                int fixedRef = frameContext.getCompFixedRef();
                if (frameContext.getSignBias(fixedRef) == 0) {
                    refFrame1 = refFrame0;
                    refFrame0 = fixedRef;
                } else {
                    refFrame1 = fixedRef;
                }
            } else {
                refFrame0 = selectRefIndex(miCol, miRow, reader, frameContext);
            }
        } else {
            refFrame1 = 0;
            compound = 0;
        }
        // Neighbour reference context is updated before the packed result goes back to
        // buildCompoundBlock.
        setBlockContext(miCol, miRow, blockSize, frameContext, refFrame0, refFrame1, compound != 0);
        return BitFields.pack(refFrame0, refFrame1, compound);
    }

    /**
     * Reads whether the block is compound, with a context from 0 to 4. Two single-reference
     * neighbours give 1 when exactly one uses the fixed reference. Example: above fixed and left
     * not give 1, both fixed give 0. One compound neighbour gives 2 or 3, two give 4, and none
     * available gives 1.
     */
    public boolean readRefContextFlag(int miCol, int miRow, SymbolReader reader, FrameContext frameContext) {
        boolean aboveAvailable = ((miRow > 0));
        boolean leftAvailable = ((miCol > frameContext.getTileColStart()));
        boolean[] aboveCompound = frameContext.getAboveCompound();
        boolean[] leftCompound = frameContext.getLeftCompound();
        int aboveRef = extractMode(frameContext.getAboveRefFrames()[miCol], 0);
        int leftRef = extractMode(frameContext.getLeftRefFrames()[miRow & 7], 0);
        int fixedRef = frameContext.getCompFixedRef();
        boolean aboveIsCompound = aboveCompound[miCol];
        boolean leftIsCompound = leftCompound[miRow % 8];
        boolean aboveIntra = aboveRef <= 0;
        boolean leftIntra = leftRef <= 0;
        int context;
        if (aboveAvailable && leftAvailable) {
            if (!aboveIsCompound && !leftIsCompound) {
                context = (aboveRef == fixedRef ? 1 : 0) ^ (leftRef == fixedRef ? 1 : 0);
            } else if (!aboveIsCompound) {
                context = ((aboveRef == fixedRef || aboveIntra) ? 1 : 0) + 2;
            } else if (leftIsCompound) {
                context = 4;
            } else {
                context = ((leftRef == fixedRef || leftIntra) ? 1 : 0) + 2;
            }
        } else if (aboveAvailable) {
            if (aboveIsCompound) {
                context = 3;
            } else if (aboveRef == fixedRef) {
                context = 1;
            } else {
                context = 0;
            }
        } else if (!leftAvailable) {
            context = 1;
        } else if (leftIsCompound) {
            context = 3;
        } else if (leftRef == fixedRef) {
            context = 1;
        } else {
            context = 0;
        }
        return reader.readBool(frameContext.getCompInterProbs()[context]) == 1;
    }

    /**
     * bitIndex, 0 for the first bit and 1 for the second, selects the branch and the probability
     * column. The context stays 2 when no neighbour gives information.
     */
    public final boolean readMvJointFlag(int bitIndex, int miCol, int miRow, SymbolReader reader,
                                         FrameContext frameContext) {
        boolean aboveAvailable = ((miRow > 0));
        boolean leftAvailable = ((miCol > frameContext.getTileColStart()));
        boolean[] aboveCompound = frameContext.getAboveCompound();
        boolean[] leftCompound = frameContext.getLeftCompound();
        int aboveRef0 = extractMode(frameContext.getAboveRefFrames()[miCol], 0);
        int leftRef0 = extractMode(frameContext.getLeftRefFrames()[miRow & 7], 0);
        int aboveRef1 = extractMode(frameContext.getAboveRefFrames()[miCol], 1);
        int leftRef1 = extractMode(frameContext.getLeftRefFrames()[miRow & 7], 1);
        boolean aboveIntra = ((aboveRef0 <= 0));
        boolean leftIntra = ((leftRef0 <= 0));
        boolean aboveIsCompound = aboveCompound[miCol];
        boolean leftIsCompound = leftCompound[miRow % 8];
        int context = 2;
        if (aboveAvailable && leftAvailable) {
            if (!aboveIntra || !leftIntra) {
                if (leftIntra) {
                    if (aboveIsCompound) {
                        if (bitIndex == 0) {
                            // Left intra and above compound: for bit 0 the context is 2 when above
                            // uses reference 1 and 1 otherwise, and for bit 1 it is 3 when above
                            // uses reference 2 and 1 otherwise.
                            context = 1 + (((aboveRef0 == 1) || (aboveRef1 == 1)) ? 1 : 0);
                        } else {
                            context = 2 * (((aboveRef0 == 2) || (aboveRef1 == 2)) ? 1 : 0) + 1;
                        }
                    } else if (bitIndex == 0) {
                        context = (aboveRef0 == 1 ? 1 : 0) * 4;
                    } else if (aboveRef0 == 1) {
                        context = 3;
                    } else {
                        context = (aboveRef0 == 2 ? 1 : 0) * 4;
                    }
                } else if (!aboveIntra) {
                    if (aboveIsCompound || leftIsCompound) {
                        if (aboveIsCompound && leftIsCompound) {
                            if (bitIndex == 0) {
                                context = 1 + ((aboveRef0 == 1 || aboveRef1 == 1 || leftRef0 == 1
                                        || leftRef1 == 1) ? 1 : 0);
                            } else if (aboveRef0 == leftRef0 && aboveRef1 == leftRef1) {
                                // For bit 1 with two compound neighbours, context stays 2 unless
                                // both hold the same reference pair. It is then 3 when that pair
                                // includes reference 2, else 0.
                                context = 3 * ((aboveRef0 == 2 || aboveRef1 == 2) ? 1 : 0);
                            }
                        } else {
                            // One neighbour is single-reference, the other compound.
                            int singleRef = !aboveIsCompound ? aboveRef0 : leftRef0;
                            int compoundRef0 = !aboveIsCompound ? leftRef0 : aboveRef0;
                            int compoundRef1 = !aboveIsCompound ? leftRef1 : aboveRef1;
                            // For bit 0, the context is 3 or 4 when the single neighbour uses
                            // reference 1, and 0 or 1 otherwise; the compound neighbour's use of
                            // reference 1 adds the 1.
                            if (bitIndex == 0) {
                                if (singleRef != 1) {
                                    context = ((compoundRef0 == 1) || (compoundRef1 == 1)) ? 1 : 0;
                                } else {
                                    context = 3 + (((compoundRef0 == 1) || (compoundRef1 == 1)) ? 1 : 0);
                                }
                            } else if (singleRef != 2) {
                                if (singleRef != 3) {
                                    context = 2 * (((compoundRef0 == 2) || (compoundRef1 == 2)) ? 1 : 0) + 1;
                                } else {
                                    context = ((compoundRef0 == 2) || (compoundRef1 == 2)) ? 1 : 0;
                                }
                            } else {
                                context = 3 + (((compoundRef0 == 2) || (compoundRef1 == 2)) ? 1 : 0);
                            }
                        }
                    } else if (bitIndex == 0) {
                        // Two single-reference neighbours give 0, 2 or 4 for bit 0 by how many use
                        // reference 1. Example: both on reference 1 give 4.
                        context = (aboveRef0 == 1 ? 1 : 0) * 2 + (leftRef0 == 1 ? 1 : 0) * 2;
                    } else if (aboveRef0 == 1 && leftRef0 == 1) {
                        context = 3;
                    } else if (aboveRef0 == 1) {
                        context = (leftRef0 == 2 ? 1 : 0) * 4;
                    } else if (leftRef0 != 1) {
                        context = (aboveRef0 == 2 ? 1 : 0) * 2 + (leftRef0 == 2 ? 1 : 0) * 2;
                    } else {
                        context = (aboveRef0 == 2 ? 1 : 0) * 4;
                    }
                } else if (leftIsCompound) {
                    if (bitIndex == 0) {
                        context = 1 + (((leftRef0 == 1) || (leftRef1 == 1)) ? 1 : 0);
                    } else {
                        context = 2 * (((leftRef0 == 2) || (leftRef1 == 2)) ? 1 : 0) + 1;
                    }
                } else if (bitIndex == 0) {
                    context = (leftRef0 == 1 ? 1 : 0) * 4;
                } else if (leftRef0 == 1) {
                    context = 3;
                } else {
                    context = (leftRef0 == 2 ? 1 : 0) * 4;
                }
            }
        } else if (aboveAvailable) {
            // With only the above neighbour present, context stays 2 when it is intra, and for bit
            // 1 when it is single-reference on reference 1.
            if (!aboveIntra && (bitIndex != 1 || aboveRef0 != 1 || aboveIsCompound)) {
                if (!aboveIsCompound) {
                    context = ((bitIndex == 0 ? aboveRef0 == 1 : aboveRef0 == 2) ? 1 : 0) * 4;
                } else if (bitIndex != 0) {
                    context = 3 * (((aboveRef0 == 2) || (aboveRef1 == 2)) ? 1 : 0);
                } else {
                    context = 1 + (((aboveRef0 == 1) || (aboveRef1 == 1)) ? 1 : 0);
                }
            }
        } else if (leftAvailable && !leftIntra && (bitIndex != 1 || leftRef0 != 1 || leftIsCompound)) {
            if (!leftIsCompound) {
                context = ((bitIndex == 0 ? leftRef0 == 1 : leftRef0 == 2) ? 1 : 0) * 4;
            } else if (bitIndex != 0) {
                context = 3 * (((leftRef0 == 2) || (leftRef1 == 2)) ? 1 : 0);
            } else {
                context = 1 + (((leftRef0 == 1) || (leftRef1 == 1)) ? 1 : 0);
            }
        }
        // Probabilities are indexed by context, then by bitIndex.
        return reader.readBool(frameContext.getSingleRefProbs()[context][bitIndex]) == 1;
    }

    /**
     * A 0 first bit gives 1 (LAST). Otherwise a second read at index 1 gives 3 (ALTREF) when set
     * and 2 (GOLDEN) when not.
     */
    public int selectRefIndex(int miCol, int miRow, SymbolReader reader, FrameContext frameContext) {
        if (readMvJointFlag(0, miCol, miRow, reader, frameContext)) {
            if (readMvJointFlag(1, miCol, miRow, reader, frameContext)) {
                return 3;
            }

            return 2;
        }

        return 1;
    }

    @Override
    public boolean isInterBlock() {
        return true;
    }
}
