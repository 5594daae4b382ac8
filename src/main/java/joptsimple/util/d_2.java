/*
 * Immutable key and value pair parsed from key=value text, with equality and hashing over both
 * fields, where a null value equals only another null.
 */
package joptsimple.util;

public final class d_2 {
    public final String a;
    public final String b;

    public d_2(String key, String value) {
        this.a = key;
        this.b = value;
    }

    // Splits at the first '='; without one the value is null, with a trailing one it is empty
    public static d_2 a(String str) {
        // A null str throws NullPointerException here.
        int index = str.indexOf('=');
        String key, value;
        if (index == -1) {
            key = str;
            value = null;
        } else {
            key = str.substring(0, index);
            // Only the first '=' splits, so "a=b=c" gives key "a" and value "b=c".
            value = (index == str.length() - 1 ? "" : str.substring(index + 1));
        }

        return new d_2(key, value);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof d_2)) {
            return false;
        } else {
            d_2 other = (d_2) obj;
            return this.a.equals(other.a) && (this.b == null ? other.b == null : this.b.equals(other.b));
        }
    }

    @Override
    public int hashCode() {
        return this.a.hashCode() ^ (this.b == null ? 0 : this.b.hashCode());
    }

    @Override
    public String toString() {
        // A null value prints as the text null, so parsing "k" gives "k=null".
        return a + '=' + b;
    }
}
