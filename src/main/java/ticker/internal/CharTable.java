package ticker.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one animation alphabet: a lookup from char to index, plus a circle array the columns
 * scroll through.
 */
public class CharTable {

    public final char[] circle;
    public final int length;
    public final Map<Character, Integer> indexByChar;

    /**
     * Create a char table with the specified character list. The characters
     * must not include the empty char ('\0').
     *
     * @param chars the characters to be displayed when animating
     * @throws IllegalArgumentException if chars contains the empty char
     */
    public CharTable(final String chars) {
        // Slot 0 of circle is reserved for the empty char, so a '\0' in the list would collide
        // with it.
        if (chars.contains(Character.toString('\0')))
            throw new IllegalArgumentException("You cannot include TickerUtils.EMPTY_CHAR in the character list.");

        final char[] buffer = chars.toCharArray();
        length = buffer.length;

        indexByChar = new HashMap<>(length);
        for (int i = 0; i < length; i++) {
            // With duplicate characters the later occurrence overwrites the earlier one, so
            // positionOf returns the last index.
            indexByChar.put(buffer[i], i);
        }

        // The empty char first, then the characters twice so that paths can wrap around
        circle = new char[length * 2 + 1];
        circle[0] = '\0';
        // The second copy starts at 1 + length. For "abc" the circle is \0 a b c a b c, so its
        // length is 2 * 3 + 1 = 7.
        for (int i = 0, j = 1 + length; i < length; i++, j++) {
            circle[1 + i] = buffer[i];
            circle[j] = buffer[i];
        }
    }

    /**
     * Return the position of a character in this char table.
     *
     * @param c the character to search for in this char table
     * @return the position of the character in this char table, 0 for the
     * empty char or -1 if the character is not in the table
     */
    public final int positionOf(char c) {
        // Positions are 1-based because circle[0] holds the empty char.
        if (c == '\0')
            return 0;
        else if (indexByChar.containsKey(c))
            return indexByChar.get(c) + 1;
        else
            return -1;
    }

    public class Span {
        public final int from, to;

        public Span(final int from, final int to) {
            this.from = from;
            this.to = to;
        }
    }
}
