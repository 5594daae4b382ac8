/*
 * Orders int arrays by index 1 descending, breaking ties by index 0 descending.
 */
package inputform

class IntArrayComparator : Comparator<IntArray> {
    override fun compare(a: IntArray, b: IntArray): Int {
        val yDiff = b[1].compareTo(a[1])

        return if (yDiff == 0) {
            b[0].compareTo(a[0])
        } else {
            yDiff
        }
    }
}
