/*
 * Holds the two Verhoeff tables and one static check that folds every digit of an id into a
 * running checksum.
 */
package nic.hp.studentaadhaar;

/**
 * Checks the last digit of a student id by the Verhoeff scheme.
 */
public class AadhaarValidator {

    private static final int[][] MULTIPLICATION = {
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9},
            {1, 2, 3, 4, 0, 6, 7, 8, 9, 5},
            {2, 3, 4, 0, 1, 7, 8, 9, 5, 6},
            {3, 4, 0, 1, 2, 8, 9, 5, 6, 7},
            {4, 0, 1, 2, 3, 9, 5, 6, 7, 8},
            {5, 9, 8, 7, 6, 0, 4, 3, 2, 1},
            {6, 5, 9, 8, 7, 1, 0, 4, 3, 2},
            {7, 6, 5, 9, 8, 2, 1, 0, 4, 3},
            {8, 7, 6, 5, 9, 3, 2, 1, 0, 4},
            {9, 8, 7, 6, 5, 4, 3, 2, 1, 0}};

    private static final int[][] PERMUTATION = {
            {0, 1, 2, 3, 4, 5, 6, 7, 8, 9},
            {1, 5, 7, 6, 2, 8, 3, 0, 9, 4},
            {5, 8, 0, 3, 7, 9, 6, 1, 4, 2},
            {8, 9, 1, 6, 0, 4, 3, 5, 2, 7},
            {9, 4, 5, 3, 1, 2, 6, 8, 7, 0},
            {4, 2, 8, 6, 5, 7, 3, 9, 0, 1},
            {2, 7, 9, 3, 8, 0, 6, 4, 1, 5},
            {7, 0, 4, 6, 9, 1, 3, 2, 5, 8}};

    /**
     * The digits are read from the right; the id is valid when the checksum comes back to 0.
     */
    public static boolean isValid(String number) {
        int checksum = 0;
        // A character outside 0-9 gives an index outside the tables and throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            // Position i from the right picks permutation row i mod 8, so the rows repeat every
            // eight digits. For example, for "0", PERMUTATION[0][0] is 0 and MULTIPLICATION[0][0]
            // is 0, so the id passes.
            checksum = MULTIPLICATION[checksum][PERMUTATION[i % 8][digit]];
        }
        return checksum == 0;
    }
}
