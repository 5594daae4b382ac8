package bitstream;

/**
 * The VP9 boolean decoder (specification 9.2): reads bools of a given probability, plain bits and
 * tree-coded symbols from one boolean-coded partition. Past the end of the data it reads zeros.
 */
public class SymbolReader {
    private final byte[] data;
    private int bitPos;
    private int value;
    private int range = 255;

    /** Starts on the first byte and reads the marker bit, which must be 0. */
    public SymbolReader(byte[] data) {
        this.data = data;
        for (int i = 0; i < 8; i++) {
            value = (value << 1) | nextBit();
        }
        if (readBool(128) != 0)
            throw new IllegalArgumentException("Boolean-coded data starts with a set marker bit");
    }

    private int nextBit() {
        int bit = bitPos < data.length * 8 ? (data[bitPos >> 3] >> (7 - (bitPos & 7))) & 1 : 0;
        bitPos++;
        return bit;
    }

    /** Reads one bool whose chance of being 0 is prob / 256. */
    public int readBool(int prob) {
        int split = 1 + (((range - 1) * prob) >> 8);
        int bit;
        if (value < split) {
            range = split;
            bit = 0;
        } else {
            range -= split;
            value -= split;
            bit = 1;
        }
        while (range < 128) {
            value = (value << 1) | nextBit();
            range <<= 1;
        }
        return bit;
    }

    public int readBit() {
        return readBool(128);
    }

    /**
     * Walks a tree in the specification's form: tree[n] and tree[n + 1] are the two branches of
     * node n, read with probs[n / 2]; a branch above 0 is the next node, any other is minus the
     * symbol.
     */
    public int readTree(int[] tree, int[] probs) {
        int n = 0;
        do {
            n = tree[n + readBool(probs[n >> 1])];
        } while (n > 0);
        return -n;
    }
}
