package video.inter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import bitstream.SymbolReader;
import java.util.Arrays;
import org.junit.Test;

public class InterModeInfoTest {
    /** A VP9 boolean encoder, the counterpart of SymbolReader; it starts with the 0 marker bit. */
    static final class BoolWriter {
        private final byte[] buf = new byte[64];
        private int pos;
        private int low;
        private int range = 255;
        private int count = -24;

        BoolWriter() {
            write(0, 128);
        }

        void write(int bit, int prob) {
            int split = 1 + (((range - 1) * prob) >> 8);
            range = bit != 0 ? range - split : split;
            if (bit != 0)
                low += split;
            int shift = Integer.numberOfLeadingZeros(range) - 24;
            range <<= shift;
            count += shift;
            if (count >= 0) {
                int offset = shift - count;
                if (((low << (offset - 1)) & 0x80000000) != 0) {
                    int x = pos - 1;
                    while (buf[x] == (byte) 0xFF)
                        buf[x--] = 0;
                    buf[x]++;
                }
                buf[pos++] = (byte) (low >> (24 - offset));
                low = (low << offset) & 0xFFFFFF;
                shift = count;
                count -= 8;
            }
            low <<= shift;
        }

        /** Writes symbol by the branches that lead to it in the tree. */
        boolean tree(int[] tree, int[] probs, int symbol, int node) {
            for (int bit = 0; bit < 2; bit++) {
                int next = tree[node + bit];
                if (next <= 0 ? -next == symbol : leadsTo(tree, next, symbol)) {
                    write(bit, probs[node >> 1]);
                    return next <= 0 || tree(tree, probs, symbol, next);
                }
            }
            return false;
        }

        private static boolean leadsTo(int[] tree, int node, int symbol) {
            for (int bit = 0; bit < 2; bit++) {
                int next = tree[node + bit];
                if (next <= 0 ? -next == symbol : leadsTo(tree, next, symbol))
                    return true;
            }
            return false;
        }

        byte[] finish() {
            for (int i = 0; i < 32; i++)
                write(0, 128);
            return Arrays.copyOf(buf, pos);
        }
    }

    @Test
    public void aCandidateOfAnotherSignBiasIsNegatedAndALongOneRoundsTowardZero() {
        FrameContext frame = new FrameContext(8, 8);
        frame.signBias[3] = 1;
        int mv = MotionVector.pack(6, -10, 1);
        int flipped = MvList.get(InterModeInfo.addCandidate(3, frame, 0L, mv), 0);
        assertEquals(-6, MotionVector.getRow(flipped));
        assertEquals(10, MotionVector.getCol(flipped));
        int kept = MvList.get(InterModeInfo.addCandidate(2, frame, 0L, mv), 0);
        assertEquals(6, MotionVector.getRow(kept));
        assertEquals(-10, MotionVector.getCol(kept));
        // High precision is on, but a row of 70 makes the vector long: its odd column loses the
        // low bit toward zero.
        frame.allowHighPrecisionMv = true;
        int rounded = MvList.get(InterModeInfo.roundMvToEven(frame, MvList.pair(MotionVector.pack(70, -5, 1), 0)), 0);
        assertEquals(70, MotionVector.getRow(rounded));
        assertEquals(-4, MotionVector.getCol(rounded));
    }

    @Test
    public void decodesANewMotionVectorBlock() {
        FrameContext frame = new FrameContext(8, 8);
        frame.txMode = 4;
        frame.interpFilter = 3;
        // One 64x64 inter block at the frame's corner: no neighbours, so every context is the
        // one for none.
        BoolWriter w = new BoolWriter();
        w.write(0, frame.skipProbs[0]);
        w.write(1, frame.intraInterProbs[0]);
        w.tree(new int[]{0, 2, -1, 4, -2, -3}, frame.txProbs[3][1], 2, 0); // 16x16 transform
        w.write(0, frame.singleRefProbs[2][0]); // LAST reference
        w.tree(Tables.INTER_MODE_TREE, frame.interModeProbs[2], 13 - 10, 0);
        w.tree(Tables.INTERP_FILTER_TREE, frame.interpFilterProbs[3], 1, 0);
        w.tree(Tables.MV_JOINT_TREE, frame.mvJointProbs, 3, 0);
        // Row -4: negative, class 0, integer 0, fraction 1 (the low bit is 1 without high precision).
        w.write(1, 128);
        w.tree(Tables.MV_CLASS_TREE, frame.mvClassProbs[0], 0, 0);
        w.write(0, frame.mvClass0BitProbs[0]);
        w.tree(Tables.MV_FR_TREE, frame.mvClass0FrProbs[0][0], 1, 0);
        // Column 32: class 1 (base 16), integer 1, fraction 3.
        w.write(0, 128);
        w.tree(Tables.MV_CLASS_TREE, frame.mvClassProbs[1], 1, 0);
        w.write(1, frame.mvBitsProbs[1][0]);
        w.tree(Tables.MV_FR_TREE, frame.mvFrProbs[1], 3, 0);

        InterModeInfo block = new InterModeInfo().decodeBlock(0, 0, 12, new SymbolReader(w.finish()), frame);

        assertTrue(block.isInterBlock());
        assertFalse(block.skip);
        assertEquals(2, block.txSize);
        assertEquals(13, block.mode);
        int mv = MvList.get(block.getMotion0(), 0);
        assertEquals(-4, MotionVector.getRow(mv));
        assertEquals(32, MotionVector.getCol(mv));
        assertEquals(1, frame.aboveInterpFilters[7]);
        assertEquals(InterModeInfo.packMode(1, 0), frame.leftRefFrames[7]);
    }

    @Test
    public void readsSegmentPredictionAcrossSuperblocksAndTheSecondReferenceBit() {
        FrameContext frame = new FrameContext(8, 24);
        frame.segPredProbs = new int[]{30, 128, 220};
        BoolWriter w = new BoolWriter();
        w.write(1, 30);  // col 0: no neighbour flag set
        w.write(0, 128); // col 8: the left one set
        w.write(1, 30);  // col 16: the left one clear again
        w.write(1, frame.singleRefProbs[2][0]);
        w.write(1, frame.singleRefProbs[2][1]);
        SymbolReader reader = new SymbolReader(w.finish());

        assertTrue(InterModeInfo.updateSkipFlags(0, 0, 12, reader, frame));
        assertFalse(InterModeInfo.updateSkipFlags(8, 0, 12, reader, frame));
        assertTrue(InterModeInfo.updateSkipFlags(16, 0, 12, reader, frame));
        assertEquals(3, new InterModeInfo().selectRefIndex(0, 0, reader, frame));
    }

    @Test
    public void readsEachReferenceInTheContextTheBlockOnItsLeftLeaves() {
        FrameContext frame = new FrameContext(8, 12);
        int[][] ref = frame.singleRefProbs;
        // Three 32x32 inter blocks in a row, coded as the specification gives: LAST; ALTREF beside
        // a LAST block (single_ref_p1 context 4, p2 context 2); ALTREF beside an ALTREF block
        // (contexts 0 and 0). is_inter has context 0 throughout: no neighbour, then an inter one.
        int[][] refBits = {{0, ref[2][0]}, {1, ref[4][0], 1, ref[2][1]}, {1, ref[0][0], 1, ref[0][1]}};
        BoolWriter w = zeroMvRow(frame, refBits);
        SymbolReader reader = new SymbolReader(w.finish());

        for (int b = 0; b < 3; b++) {
            assertEquals(12, new InterModeInfo().decodeBlock(4 * b, 0, 9, reader, frame).mode);
        }
        assertEquals(1, InterModeInfo.extractMode(frame.aboveRefFrames[0], 0));
        assertEquals(3, InterModeInfo.extractMode(frame.aboveRefFrames[4], 0));
        assertEquals(3, InterModeInfo.extractMode(frame.aboveRefFrames[8], 0));
    }

    @Test
    public void anIntraBlockLeavesAnIntraContextForTheBlocksAfterIt() {
        FrameContext frame = new FrameContext(8, 12);
        frame.txMode = 2;
        // 32x32 blocks in row 0, coded as the specification gives: A LAST ZEROMV; B intra DC/DC
        // beside an inter block (is_inter context 0); C GOLDEN ZEROMV beside an intra block
        // (is_inter, single_ref_p1 and p2 contexts 2, inter mode context 5: counter 9); a tail.
        BoolWriter w = new BoolWriter();
        w.write(0, frame.skipProbs[0]);
        w.write(1, frame.intraInterProbs[0]);
        w.write(0, frame.singleRefProbs[2][0]);
        w.write(0, frame.interModeProbs[2][0]);
        w.write(0, frame.skipProbs[0]);
        w.write(0, frame.intraInterProbs[0]);
        w.write(0, frame.yModeProbs[3][0]);
        w.write(0, frame.uvModeProbs[0][0]);
        w.write(0, frame.skipProbs[0]);
        w.write(1, frame.intraInterProbs[2]);
        w.write(1, frame.singleRefProbs[2][0]);
        w.write(0, frame.singleRefProbs[2][1]);
        w.write(0, frame.interModeProbs[5][0]);
        for (int bit : new int[]{1, 0, 1})
            w.write(bit, 128);
        SymbolReader reader = new SymbolReader(w.finish());

        assertEquals(12, new InterModeInfo().decodeBlock(0, 0, 9, reader, frame).mode);
        InterModeInfo intra = new InterModeInfo().decodeBlock(4, 0, 9, reader, frame);
        assertEquals(0, intra.mode);
        assertEquals(0, intra.uvMode);
        assertEquals(12, new InterModeInfo().decodeBlock(8, 0, 9, reader, frame).mode);
        assertEquals(InterModeInfo.packMode(0, 0), frame.aboveRefFrames[4]);
        assertEquals(InterModeInfo.packMode(2, 0), frame.aboveRefFrames[8]);
        assertEquals(1, reader.readBool(128));
        assertEquals(0, reader.readBool(128));
        assertEquals(1, reader.readBool(128));

        // Row 4, col 4: NEWMV above (counter 1) beside an intra block on the left (9) is context 5.
        frame.aboveInterModes[5] = 13;
        frame.leftInterModes[5] = 0;
        w = new BoolWriter();
        w.tree(Tables.INTER_MODE_TREE, frame.interModeProbs[5], 1, 0);
        assertEquals(11, new InterModeInfo().readInterMode(4, 4, 9, new SymbolReader(w.finish()), frame));
    }

    @Test
    public void aCompoundBlockTakesTheVariableReferenceItsBitSelects() {
        FrameContext frame = new FrameContext(8, 12);
        frame.txMode = 2;
        frame.referenceMode = 2;
        frame.compFixedRef = 3;
        frame.signBias[3] = 1;
        frame.compVarRef = new int[]{1, 2};
        int[] compInter = frame.compInterProbs;
        int[] compRef = frame.compRefProbs;
        // 32x32 ZEROMV blocks in row 0, coded as the specification gives: P compound (comp_mode
        // context 1), comp_ref 1 (context 2) gives GOLDEN + ALTREF; Q compound beside it (context
        // 3), comp_ref 0 (context 0: P's variable reference is CompVarRef[1]) gives LAST + ALTREF;
        // R single (context 3) ALTREF beside Q (single_ref_p1 context 2, p2 context 0); a tail.
        int[][] refBits = {{1, compInter[1], 1, compRef[2]}, {1, compInter[3], 0, compRef[0]},
                {0, compInter[3], 1, frame.singleRefProbs[2][0], 1, frame.singleRefProbs[0][1]}};
        BoolWriter w = zeroMvRow(frame, refBits);
        for (int bit : new int[]{1, 0, 1})
            w.write(bit, 128);
        SymbolReader reader = new SymbolReader(w.finish());

        for (int b = 0; b < 3; b++) {
            assertEquals(12, new InterModeInfo().decodeBlock(4 * b, 0, 9, reader, frame).mode);
        }
        assertEquals(InterModeInfo.packMode(2, 3), frame.aboveRefFrames[0]);
        assertEquals(InterModeInfo.packMode(1, 3), frame.aboveRefFrames[4]);
        assertEquals(InterModeInfo.packMode(3, 0), frame.aboveRefFrames[8]);
        assertTrue(frame.aboveCompound[4]);
        assertFalse(frame.aboveCompound[8]);
        assertEquals(1, reader.readBool(128));
        assertEquals(0, reader.readBool(128));
        assertEquals(1, reader.readBool(128));
    }

    /**
     * Writes a row of unskipped ZEROMV inter blocks, each with its reference bits as (bit, probability)
     * pairs; is_inter is read with context 0 and the inter mode with 2 for the first block, 1 after.
     */
    private static BoolWriter zeroMvRow(FrameContext frame, int[][] refBits) {
        BoolWriter w = new BoolWriter();
        for (int b = 0; b < refBits.length; b++) {
            w.write(0, frame.skipProbs[0]);
            w.write(1, frame.intraInterProbs[0]);
            for (int i = 0; i < refBits[b].length; i += 2)
                w.write(refBits[b][i], refBits[b][i + 1]);
            w.write(0, frame.interModeProbs[b == 0 ? 2 : 1][0]); // ZEROMV
        }
        return w;
    }
}
