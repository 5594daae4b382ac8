package util;

/** Small values packed eight bits each into one int, field 0 lowest. */
public final class BitFields {
    private BitFields() {
    }

    public static int pack(int... fields) {
        int packed = 0;
        for (int i = 0; i < fields.length; i++) {
            packed |= (fields[i] & 0xFF) << (8 * i);
        }
        return packed;
    }

    public static int get(int packed, int index) {
        return (packed >>> (8 * index)) & 0xFF;
    }
}
