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
        BoolWriter w = new BoolWriter();
        for (int b = 0; b < 3; b++) {
            w.write(0, frame.skipProbs[0]);
            w.write(1, frame.intraInterProbs[0]);
            for (int i = 0; i < refBits[b].length; i += 2)
                w.write(refBits[b][i], refBits[b][i + 1]);
            w.write(0, frame.interModeProbs[b == 0 ? 2 : 1][0]); // ZEROMV
        }
        SymbolReader reader = new SymbolReader(w.finish());

        for (int b = 0; b < 3; b++) {
            assertEquals(12, new InterModeInfo().decodeBlock(4 * b, 0, 9, reader, frame).mode);
        }
        assertEquals(1, InterModeInfo.extractMode(frame.aboveRefFrames[0], 0));
        assertEquals(3, InterModeInfo.extractMode(frame.aboveRefFrames[4], 0));
        assertEquals(3, InterModeInfo.extractMode(frame.aboveRefFrames[8], 0));
    }
}
