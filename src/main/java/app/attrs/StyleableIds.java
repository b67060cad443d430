/*
 * Supplies two sets of public static constants that callers combine: int position constants and
 * int arrays of ids, read together as array[position]. A position has meaning only with the array
 * it was counted against, and it must lie between 0 and that array's length minus one, or the read
 * throws ArrayIndexOutOfBoundsException. Nothing in the class ties a given position constant to a
 * given array, so that pairing lives entirely in the calling code, and the same number often
 * recurs under different names. The class has no methods, every field is assigned once during
 * class initialization, and callers only read these fields.
 */
package app.attrs;

/**
 * Styleable attribute tables: each int array lists attribute resource ids,
 * and each int constant is the position of one attribute inside such an array.
 */
public final class StyleableIds {

    /**
     * Each int constant here is a constant variable initialized by a literal, so javac copies its
     * value into every class that reads it. After a number is changed, those reading classes must
     * be recompiled too, or they keep using the old value. indexA to indexH take the consecutive
     * values 4 to 11.
     */
    public static final int indexA = 4;

    /**
     * indexA0 through indexS0 rise from 19 to 37 one step at a time. A value of 19 is in range
     * only for an array of 20 or more elements, such as attrIdsA (29) or attrIdsH0 (42). With
     * attrIdsE, which holds 6, the read would throw ArrayIndexOutOfBoundsException.
     */
    public static final int indexA0 = 19;

    /**
     * Position 0 is the first slot, so it fits any array with at least one element. attrIdsD has
     * length 0, so even position 0 fails there.
     */
    public static final int indexA1 = 0;

    /**
     * indexA2 holds the same number as indexA, but the two are independent constants. Editing one
     * leaves the other unchanged, and which array each one addresses is decided only by the code
     * that reads it.
     */
    public static final int indexA2 = 4;

    public static final int indexA4 = 2;

    public static final int indexA6 = 8;

    /**
     * A position of 62 needs an array of at least 63 elements. attrIdsU (127 elements) and
     * attrIdsR6 (65) are long enough, while most arrays in this class are far shorter.
     */
    public static final int indexA7 = 62;

    public static final int indexB = 5;

    public static final int indexB0 = 20;

    public static final int indexB1 = 1;

    public static final int indexB2 = 5;

    public static final int indexB4 = 3;

    /**
     * indexB5 through indexZ5 climb from 0 to 24 in steps of one. If such a run addresses one
     * array, inserting or removing an element at position k shifts the target of every constant
     * valued k or more by one, so the whole block has to be renumbered together.
     */
    public static final int indexB5 = 0;

    public static final int indexB6 = 9;

    public static final int indexB7 = 63;

    public static final int indexC = 6;

    public static final int indexC0 = 21;

    public static final int indexC2 = 6;

    /**
     * The 3-suffixed constants restart at 0 several times: indexC3, indexF3, indexI3, indexM3 and
     * indexR3 are each 0. Equal values therefore do not mean the same attribute; each zero is only
     * the first slot of whichever array its caller uses.
     */
    public static final int indexC3 = 0;

    public static final int indexC4 = 4;

    public static final int indexC5 = 1;

    public static final int indexC6 = 10;

    /**
     * 64 is the highest position held by any constant in this class. attrIdsR6 holds exactly 65
     * elements, so there 64 would be the last slot, and removing a single element from that array
     * would push this value out of range.
     */
    public static final int indexC7 = 64;

    public static final int indexD = 7;

    public static final int indexD0 = 22;

    /**
     * indexD1 to indexP1 count 0 to 12, then indexQ1 jumps to 15 and indexR1 to 16, and indexT1
     * starts again at 0. Positions 13 and 14 carry no 1-suffixed name, so consecutive names cannot
     * be assumed to mean consecutive slots.
     */
    public static final int indexD1 = 0;

    public static final int indexD2 = 7;

    public static final int indexD3 = 1;

    public static final int indexD4 = 5;

    public static final int indexD5 = 2;

    public static final int indexD6 = 11;

    public static final int indexE = 8;

    public static final int indexE0 = 23;

    public static final int indexE1 = 1;

    public static final int indexE2 = 8;

    public static final int indexE4 = 6;

    public static final int indexE5 = 3;

    public static final int indexE6 = 12;

    /**
     * indexE7, indexF7 and indexG7 hold 0, 1 and 2, and indexJ7 drops back to 0. The 7-suffixed
     * constants therefore form several separate runs rather than one count.
     */
    public static final int indexE7 = 0;

    public static final int indexF = 9;

    public static final int indexF0 = 24;

    public static final int indexF1 = 2;

    public static final int indexF2 = 9;

    public static final int indexF3 = 0;

    public static final int indexF4 = 7;

    public static final int indexF5 = 4;

    public static final int indexF6 = 13;

    public static final int indexF7 = 1;

    public static final int indexG = 10;

    public static final int indexG0 = 25;

    public static final int indexG1 = 3;

    public static final int indexG2 = 10;

    public static final int indexG3 = 1;

    public static final int indexG4 = 8;

    public static final int indexG5 = 5;

    public static final int indexG6 = 14;

    public static final int indexG7 = 2;

    public static final int indexH = 11;

    public static final int indexH0 = 26;

    public static final int indexH1 = 4;

    public static final int indexH2 = 11;

    public static final int indexH4 = 9;

    public static final int indexH5 = 6;

    public static final int indexH6 = 15;

    public static final int indexI0 = 27;

    public static final int indexI1 = 5;

    public static final int indexI2 = 12;

    public static final int indexI3 = 0;

    public static final int indexI5 = 7;

    public static final int indexI6 = 16;

    public static final int indexJ0 = 28;

    public static final int indexJ1 = 6;

    public static final int indexJ2 = 13;

    public static final int indexJ3 = 1;

    public static final int indexJ5 = 8;

    public static final int indexJ6 = 17;

    public static final int indexJ7 = 0;

    public static final int indexK0 = 29;

    public static final int indexK1 = 7;

    public static final int indexK2 = 14;

    public static final int indexK3 = 2;

    public static final int indexK4 = 0;

    public static final int indexK5 = 9;

    public static final int indexK6 = 18;

    public static final int indexK7 = 1;

    public static final int indexL0 = 30;

    public static final int indexL1 = 8;

    public static final int indexL2 = 15;

    public static final int indexL4 = 2;

    public static final int indexL5 = 10;

    public static final int indexL6 = 19;

    public static final int indexL7 = 2;

    /**
     * indexM to indexZ run 0 to 13 and overlap the 4-to-11 run of indexA to indexH. For example,
     * indexQ and indexA are both 4 and indexZ is 13, so if the two runs address one array, two
     * names point at each shared slot.
     */
    public static final int indexM = 0;

    public static final int indexM0 = 31;

    public static final int indexM1 = 9;

    public static final int indexM2 = 16;

    public static final int indexM3 = 0;

    public static final int indexM4 = 3;

    public static final int indexM5 = 11;

    public static final int indexM6 = 20;

    public static final int indexM7 = 3;

    public static final int indexN = 1;

    public static final int indexN0 = 32;

    public static final int indexN1 = 10;

    /**
     * The 2-suffixed run goes 4 through 16 from indexA2 to indexM2 and then jumps to 19 here. No
     * 2-suffixed name holds 17 or 18.
     */
    public static final int indexN2 = 19;

    public static final int indexN3 = 1;

    public static final int indexN4 = 4;

    public static final int indexN5 = 12;

    public static final int indexN6 = 21;

    public static final int indexN7 = 4;

    public static final int indexO = 2;

    public static final int indexO0 = 33;

    public static final int indexO1 = 11;

    public static final int indexO2 = 20;

    public static final int indexO3 = 2;

    public static final int indexO4 = 5;

    public static final int indexO5 = 13;

    public static final int indexO6 = 22;

    public static final int indexO7 = 5;

    public static final int indexP = 3;

    public static final int indexP0 = 34;

    public static final int indexP1 = 12;

    public static final int indexP4 = 6;

    public static final int indexP5 = 14;

    public static final int indexP6 = 23;

    public static final int indexP7 = 6;

    public static final int indexQ = 4;

    public static final int indexQ0 = 35;

    public static final int indexQ1 = 15;

    /**
     * indexQ2 falls back to 0 right after indexO2 = 20. From here, indexR2 to indexZ2 and the
     * lower-case 2-suffixed names all stay between 0 and 7.
     */
    public static final int indexQ2 = 0;

    public static final int indexQ4 = 7;

    public static final int indexQ5 = 15;

    public static final int indexQ6 = 24;

    public static final int indexQ7 = 7;

    public static final int indexR = 5;

    public static final int indexR0 = 36;

    public static final int indexR1 = 16;

    public static final int indexR2 = 1;

    public static final int indexR3 = 0;

    public static final int indexR4 = 8;

    public static final int indexR5 = 16;

    public static final int indexR6 = 25;

    public static final int indexS = 6;

    public static final int indexS0 = 37;

    public static final int indexS2 = 2;

    public static final int indexS3 = 1;

    public static final int indexS4 = 9;

    public static final int indexS5 = 17;

    public static final int indexS6 = 26;

    public static final int indexT = 7;

    /**
     * indexT0 follows indexS0 = 37 with 39, skipping 38. indexU0 and indexV0 continue to 40 and
     * 41, and a value of 41 needs at least 42 elements, which is exactly the length of attrIdsH0.
     */
    public static final int indexT0 = 39;

    public static final int indexT1 = 0;

    public static final int indexT3 = 2;

    public static final int indexT4 = 10;

    public static final int indexT5 = 18;

    public static final int indexT6 = 27;

    public static final int indexU = 8;

    public static final int indexU0 = 40;

    public static final int indexU2 = 1;

    public static final int indexU4 = 11;

    public static final int indexU5 = 19;

    public static final int indexU6 = 28;

    public static final int indexV = 9;

    public static final int indexV0 = 41;

    public static final int indexV1 = 0;

    public static final int indexV2 = 2;

    public static final int indexV4 = 12;

    public static final int indexV5 = 20;

    public static final int indexV6 = 29;

    public static final int indexW = 10;

    public static final int indexW1 = 1;

    public static final int indexW2 = 3;

    public static final int indexW4 = 13;

    public static final int indexW5 = 21;

    public static final int indexW6 = 30;

    public static final int indexX = 11;

    /**
     * indexX0, indexY0 and indexZ0 fall back to 0, 1 and 2 after indexV0 = 41, and indexLowA0 then
     * starts at 14. Where a constant sits in this list says nothing about the size of its value.
     */
    public static final int indexX0 = 0;

    public static final int indexX2 = 4;

    public static final int indexX4 = 14;

    public static final int indexX5 = 22;

    public static final int indexX6 = 31;

    public static final int indexY = 12;

    public static final int indexY0 = 1;

    public static final int indexY2 = 6;

    public static final int indexY4 = 15;

    public static final int indexY5 = 23;

    public static final int indexY6 = 32;

    public static final int indexZ = 13;

    public static final int indexZ0 = 2;

    public static final int indexZ2 = 7;

    public static final int indexZ4 = 16;

    public static final int indexZ5 = 24;

    public static final int indexZ6 = 33;

    public static final int indexLowA0 = 14;

    public static final int indexLowA1 = 3;

    public static final int indexLowA2 = 0;

    public static final int indexLowA3 = 8;

    /**
     * indexLowA5 to indexLowE5 (17 to 21) carry the same numbers as indexS5 to indexW5. If both
     * sets index one array, each pair names one slot, and editing only one name of a pair makes
     * them disagree.
     */
    public static final int indexLowA5 = 17;

    public static final int indexLowA6 = 25;

    /**
     * indexLowA7 through indexLowU7 rise from 34 to 54, then indexLowV7 jumps to 57. The count
     * resumes up to indexLowZ7 = 61, and indexA7, indexB7 and indexC7 continue with 62 to 64. No
     * constant in this class holds 55 or 56.
     */
    public static final int indexLowA7 = 34;

    public static final int indexLowB0 = 15;

    public static final int indexLowB1 = 4;

    public static final int indexLowB2 = 1;

    public static final int indexLowB3 = 9;

    public static final int indexLowB5 = 18;

    public static final int indexLowB7 = 35;

    public static final int indexLowC0 = 16;

    public static final int indexLowC1 = 5;

    public static final int indexLowC2 = 2;

    public static final int indexLowC5 = 19;

    /**
     * indexLowC6 through indexLowM6 count 0 to 10, after the upper-case 6-suffixed run has reached
     * 33 at indexZ6. indexLowC6 and indexLowQ6 are both 0 but are unrelated unless a caller
     * applies them to the same array.
     */
    public static final int indexLowC6 = 0;

    public static final int indexLowC7 = 36;

    public static final int indexLowD0 = 17;

    public static final int indexLowD1 = 6;

    public static final int indexLowD3 = 0;

    public static final int indexLowD5 = 20;

    public static final int indexLowD6 = 1;

    public static final int indexLowD7 = 37;

    public static final int indexLowE3 = 1;

    public static final int indexLowE5 = 21;

    public static final int indexLowE6 = 2;

    public static final int indexLowE7 = 38;

    public static final int indexLowF3 = 2;

    public static final int indexLowF6 = 3;

    public static final int indexLowF7 = 39;

    public static final int indexLowG0 = 3;

    public static final int indexLowG1 = 0;

    public static final int indexLowG3 = 3;

    public static final int indexLowG6 = 4;

    public static final int indexLowG7 = 40;

    public static final int indexLowH1 = 1;

    public static final int indexLowH3 = 4;

    public static final int indexLowH5 = 0;

    public static final int indexLowH6 = 5;

    public static final int indexLowH7 = 41;

    public static final int indexLowI0 = 0;

    public static final int indexLowI3 = 5;

    public static final int indexLowI5 = 1;

    public static final int indexLowI6 = 6;

    public static final int indexLowI7 = 42;

    public static final int indexLowJ0 = 1;

    public static final int indexLowJ1 = 0;

    public static final int indexLowJ3 = 6;

    public static final int indexLowJ5 = 2;

    public static final int indexLowJ6 = 7;

    public static final int indexLowJ7 = 43;

    /**
     * indexLowI0 = 0 and indexLowJ0 = 1 are followed by indexLowK0 = 3, which skips 2. indexLowG0,
     * declared earlier, also holds 3.
     */
    public static final int indexLowK0 = 3;

    public static final int indexLowK1 = 1;

    public static final int indexLowK3 = 7;

    public static final int indexLowK5 = 3;

    public static final int indexLowK6 = 8;

    public static final int indexLowK7 = 44;

    public static final int indexLowL0 = 4;

    public static final int indexLowL1 = 2;

    public static final int indexLowL3 = 8;

    public static final int indexLowL5 = 4;

    public static final int indexLowL6 = 9;

    public static final int indexLowL7 = 45;

    public static final int indexLowM0 = 5;

    public static final int indexLowM3 = 9;

    public static final int indexLowM5 = 5;

    public static final int indexLowM6 = 10;

    public static final int indexLowM7 = 46;

    public static final int indexLowN = 0;

    public static final int indexLowN0 = 6;

    /**
     * indexLowN4, indexLowP4, indexLowV4 and indexLowY4 all hold 0. Each of them reads the first
     * element of the array it is applied to, and it throws only when that array is empty.
     */
    public static final int indexLowN4 = 0;

    public static final int indexLowN5 = 6;

    /**
     * indexLowN6 jumps from indexLowM6 = 10 to 12, and indexLowO6 to 14. Positions 11 and 13 get
     * no lower-case 6-suffixed name, so each constant has to be checked against its own array.
     */
    public static final int indexLowN6 = 12;

    public static final int indexLowN7 = 47;

    public static final int indexLowO = 1;

    public static final int indexLowO0 = 7;

    public static final int indexLowO3 = 0;

    public static final int indexLowO5 = 7;

    public static final int indexLowO6 = 14;

    public static final int indexLowO7 = 48;

    public static final int indexLowP = 2;

    public static final int indexLowP0 = 8;

    public static final int indexLowP3 = 1;

    public static final int indexLowP4 = 0;

    public static final int indexLowP7 = 49;

    public static final int indexLowQ0 = 9;

    public static final int indexLowQ3 = 2;

    public static final int indexLowQ4 = 1;

    public static final int indexLowQ6 = 0;

    public static final int indexLowQ7 = 50;

    public static final int indexLowR0 = 10;

    public static final int indexLowR3 = 3;

    public static final int indexLowR7 = 51;

    public static final int indexLowS0 = 11;

    public static final int indexLowS3 = 4;

    public static final int indexLowS6 = 0;

    public static final int indexLowS7 = 52;

    public static final int indexLowT0 = 12;

    public static final int indexLowT3 = 5;

    public static final int indexLowT6 = 1;

    public static final int indexLowT7 = 53;

    public static final int indexLowU0 = 13;

    public static final int indexLowU2 = 0;

    public static final int indexLowU3 = 6;

    public static final int indexLowU6 = 2;

    public static final int indexLowU7 = 54;

    public static final int indexLowV0 = 14;

    /**
     * indexLowV3 = 10 and indexLowW3 = 11 continue the count that stopped at indexLowM3 = 9, not
     * the restarted run from indexLowO3 = 0 to indexLowU3 = 6.
     */
    public static final int indexLowV3 = 10;

    public static final int indexLowV4 = 0;

    public static final int indexLowV6 = 3;

    public static final int indexLowV7 = 57;

    public static final int indexLowW = 0;

    public static final int indexLowW0 = 15;

    public static final int indexLowW2 = 0;

    public static final int indexLowW3 = 11;

    public static final int indexLowW6 = 4;

    public static final int indexLowW7 = 58;

    public static final int indexLowX = 1;

    public static final int indexLowX0 = 16;

    public static final int indexLowX2 = 1;

    public static final int indexLowX5 = 0;

    public static final int indexLowX6 = 5;

    public static final int indexLowX7 = 59;

    public static final int indexLowY = 2;

    public static final int indexLowY0 = 17;

    public static final int indexLowY2 = 2;

    public static final int indexLowY3 = 0;

    public static final int indexLowY4 = 0;

    public static final int indexLowY5 = 1;

    public static final int indexLowY6 = 6;

    public static final int indexLowY7 = 60;

    public static final int indexLowZ = 3;

    public static final int indexLowZ0 = 18;

    public static final int indexLowZ2 = 3;

    public static final int indexLowZ3 = 1;

    public static final int indexLowZ4 = 1;

    public static final int indexLowZ5 = 2;

    public static final int indexLowZ6 = 7;

    public static final int indexLowZ7 = 61;

    /**
     * 29 values stored in ascending order, so valid positions are 0 to 28. Position 19 reads
     * 2130969088. Inserting a value anywhere before a used position changes which value that
     * position returns.
     */
    public static final int[] attrIdsA = new int[]{2130968643, 2130968650, 2130968651, 2130968837, 2130968838, 2130968839, 2130968840, 2130968841,
            2130968842, 2130968880, 2130968897, 2130968898, 2130968931, 2130969030, 2130969037, 2130969044,
            2130969045, 2130969049, 2130969069, 2130969088, 2130969223, 2130969341, 2130969389, 2130969397,
            2130969398, 2130969511, 2130969515, 2130969620, 2130969632};
    /**
     * A single element, so only position 0 is valid. The same value sits at position 0 of
     * attrIdsV1 and of attrIdsO2.
     */
    public static final int[] attrIdsB = new int[]{16842931};
    /**
     * Its one value, 16843071, also appears at position 0 of attrIdsF0 and at position 11 of
     * attrIdsQ1. An id's position depends on the array it is looked up in.
     */
    public static final int[] attrIdsC = new int[]{16843071};
    /**
     * Length 0: any position, 0 included, throws ArrayIndexOutOfBoundsException, and a loop over
     * the array runs zero times.
     */
    public static final int[] attrIdsD = new int[0];
    /**
     * Six values, positions 0 to 5. 2130969030 sits at position 3 here but at position 13 in
     * attrIdsA, so a position counted for one array cannot be reused for the other.
     */
    public static final int[] attrIdsE = new int[]{2130968643, 2130968650, 2130968796, 2130969030, 2130969515, 2130969632};
    public static final int[] attrIdsF = new int[]{2130968954, 2130969075};
    public static final int[] attrIdsG = new int[]{16842994, 2130968703, 2130968704, 2130969211, 2130969212, 2130969336, 2130969467, 2130969469};
    /**
     * Holds the same six values in the same order as attrIdsR5. The two are still separate array
     * objects, so writing to an element of one leaves the other unchanged.
     */
    public static final int[] attrIdsH = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * 16843161 is the last of two values here, the first of attrIdsJ and the only value of
     * attrIdsS5. It sits at positions 1, 0 and 0 in those three arrays.
     */
    public static final int[] attrIdsI = new int[]{16842960, 16843161};
    public static final int[] attrIdsJ = new int[]{16843161, 16843849, 16843850, 16843851};
    public static final int[] attrIdsK = new int[]{16842964, 16843919, 16844096, 2130968931, 2130968955, 2130969201, 2130969202, 2130969503};
    public static final int[] attrIdsL = new int[]{2130969497, 2130969498, 2130969500, 2130969501};
    public static final int[] attrIdsM = new int[]{2130969196, 2130969197, 2130969198};
    public static final int[] attrIdsQ = new int[]{16843033, 2130969488, 2130969618, 2130969619};
    public static final int[] attrIdsR = new int[]{16843074, 2130969614, 2130969615, 2130969616};
    public static final int[] attrIdsS = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * 21 values, positions 0 to 20. A constant such as indexT0 = 39 is out of range for it.
     */
    public static final int[] attrIdsT = new int[]{16842804, 2130968637, 2130968638, 2130968639, 2130968640, 2130968641, 2130968913, 2130968914,
            2130968915, 2130968916, 2130968918, 2130968919, 2130968920, 2130968921, 2130968980, 2130969004,
            2130969014, 2130969113, 2130969204, 2130969556, 2130969590};
    /**
     * 127 values, positions 0 to 126. The first two are small values, followed by a long run of
     * large ones, and every position constant in this class (at most 64) fits inside it.
     */
    public static final int[] attrIdsU = new int[]{16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
            2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592,
            2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600,
            2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608,
            2130968609, 2130968610, 2130968614, 2130968615, 2130968616, 2130968617, 2130968618, 2130968636,
            2130968679, 2130968696, 2130968697, 2130968698, 2130968699, 2130968700, 2130968706, 2130968707,
            2130968736, 2130968745, 2130968805, 2130968806, 2130968807, 2130968808, 2130968809, 2130968810,
            2130968811, 2130968818, 2130968819, 2130968826, 2130968852, 2130968894, 2130968895, 2130968896,
            2130968903, 2130968908, 2130968923, 2130968924, 2130968926, 2130968927, 2130968929, 2130969044,
            2130969062, 2130969207, 2130969208, 2130969209, 2130969210, 2130969213, 2130969214, 2130969215,
            2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969366, 2130969367,
            2130969368, 2130969388, 2130969390, 2130969405, 2130969407, 2130969408, 2130969409, 2130969436,
            2130969437, 2130969439, 2130969440, 2130969479, 2130969480, 2130969522, 2130969567, 2130969569,
            2130969570, 2130969571, 2130969573, 2130969574, 2130969575, 2130969576, 2130969584, 2130969585,
            2130969634, 2130969635, 2130969636, 2130969637, 2130969679, 2130969693, 2130969694, 2130969695,
            2130969696, 2130969697, 2130969698, 2130969699, 2130969700, 2130969701, 2130969702};
    public static final int[] attrIdsV = new int[]{2130968644, 2130968654, 2130968655, 2130968657, 2130968658, 2130968659, 2130969046, 2130969047,
            2130969282, 2130969347, 2130969677, 2130969678};
    public static final int[] attrIdsBigI = new int[]{16843065, 2130969035, 2130969070, 2130969296, 2130969457, 2130969459, 2130969644, 2130969647,
            2130969649};
    public static final int[] attrIdsBigJ = new int[]{2130968652, 2130968931, 2130968968, 2130968969, 2130968970, 2130968971, 2130968972, 2130969038,
            2130969340, 2130969359, 2130969361, 2130969362};
    public static final int[] attrIdsBigK = new int[]{16843072, 2130969083};
    public static final int[] attrIdsBigL = new int[]{16843039, 16843040, 16843840, 2130968652, 2130968666, 2130968667, 2130968668, 2130968669,
            2130968670, 2130968672, 2130968673, 2130968674, 2130969022, 2130969359, 2130969361, 2130969362,
            2130969365, 2130969444, 2130969447};
    /**
     * A single value, so only position 0 is valid.
     */
    public static final int[] attrIdsE0 = new int[]{2130968621};
    public static final int[] attrIdsF0 = new int[]{16843071, 16843072, 2130968717, 2130968718, 2130968719, 2130968721, 2130968722, 2130968723,
            2130968843, 2130968844, 2130968846, 2130968847, 2130968849};
    /**
     * 42 values, positions 0 to 41. Its first seven values are small and the rest are large.
     */
    public static final int[] attrIdsH0 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968739, 2130968740,
            2130968743, 2130968744, 2130968746, 2130968747, 2130968748, 2130968750, 2130968751, 2130968752,
            2130968753, 2130968754, 2130968755, 2130968756, 2130968761, 2130968762, 2130968763, 2130968765,
            2130968789, 2130968790, 2130968791, 2130968792, 2130968793, 2130968794, 2130968795, 2130968946,
            2130969036, 2130969050, 2130969054, 2130969420, 2130969444, 2130969447, 2130969464, 2130969586,
            2130969595};
    public static final int[] attrIdsBigW0 = new int[]{2130968738, 2130968757, 2130968758, 2130968759, 2130969441, 2130969470, 2130969471};
    public static final int[] attrIdsE1 = new int[]{2130969071, 2130969073, 2130969074};
    public static final int[] attrIdsF1 = new int[]{2130968785, 2130968788};
    public static final int[] attrIdsI1 = new int[]{2130968786, 2130969271, 2130969442};
    public static final int[] attrIdsM1 = new int[]{2130968800, 2130968801, 2130968802, 2130968850, 2130968957, 2130968958, 2130968959, 2130968960,
            2130968961, 2130968962, 2130968963, 2130968964, 2130968967, 2130969016, 2130969286, 2130969431,
            2130969433, 2130969504, 2130969620, 2130969622, 2130969623, 2130969633};
    public static final int[] attrIdsN1 = new int[]{2130969126, 2130969127};
    public static final int[] attrIdsO1 = new int[]{16843173, 16843551, 2130968622};
    public static final int[] attrIdsP1 = new int[]{16843015, 2130968701, 2130968708, 2130968709};
    /**
     * 124 values, positions 0 to 123. It shares long runs with attrIdsR1, attrIdsT1 and attrIdsM2,
     * but those runs differ by a few values, so positions in one are not positions in another.
     */
    public static final int[] attrIdsQ1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968626, 2130968627,
            2130968661, 2130968662, 2130968663, 2130968735, 2130968832, 2130968833, 2130968912, 2130968984,
            2130968985, 2130968986, 2130968987, 2130968988, 2130968989, 2130968990, 2130968991, 2130968992,
            2130968993, 2130968994, 2130968995, 2130968996, 2130968998, 2130968999, 2130969000, 2130969001,
            2130969002, 2130969024, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133,
            2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141,
            2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148, 2130969149,
            2130969150, 2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157,
            2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165,
            2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173,
            2130969175, 2130969176, 2130969180, 2130969181, 2130969182, 2130969183, 2130969184, 2130969185,
            2130969186, 2130969189, 2130969200, 2130969330, 2130969331, 2130969374, 2130969381, 2130969386,
            2130969399, 2130969400, 2130969401, 2130969652, 2130969654, 2130969656, 2130969684};
    public static final int[] attrIdsR1 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
            16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
            16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968661, 2130968662, 2130968663,
            2130968735, 2130968778, 2130968779, 2130968780, 2130968781, 2130968782, 2130968829, 2130968832,
            2130968833, 2130968984, 2130968985, 2130968986, 2130968987, 2130968988, 2130968989, 2130968990,
            2130968991, 2130968992, 2130968993, 2130968994, 2130968995, 2130968996, 2130968998, 2130968999,
            2130969000, 2130969001, 2130969002, 2130969024, 2130969119, 2130969128, 2130969129, 2130969130,
            2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138,
            2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146,
            2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154,
            2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162,
            2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170,
            2130969171, 2130969172, 2130969173, 2130969175, 2130969176, 2130969180, 2130969181, 2130969182,
            2130969183, 2130969184, 2130969185, 2130969186, 2130969189, 2130969194, 2130969200};
    public static final int[] attrIdsS1 = new int[]{2130968835, 2130969385};
    /**
     * Lacks 2130969146 and 2130969169, which attrIdsQ1 has, and adds 16843189 and 16843190 near
     * the front. As a result 2130969147 sits at position 77 here but at position 74 in attrIdsQ1.
     */
    public static final int[] attrIdsT1 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968626, 2130968627, 2130968661, 2130968662, 2130968663, 2130968735, 2130968828, 2130968832,
            2130968833, 2130968893, 2130968912, 2130968984, 2130968985, 2130968986, 2130968987, 2130968988,
            2130968989, 2130968990, 2130968991, 2130968992, 2130968993, 2130968994, 2130968995, 2130968996,
            2130968998, 2130968999, 2130969000, 2130969001, 2130969002, 2130969024, 2130969128, 2130969129,
            2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137,
            2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145,
            2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154,
            2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162,
            2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969170, 2130969171,
            2130969172, 2130969173, 2130969175, 2130969176, 2130969180, 2130969181, 2130969182, 2130969183,
            2130969184, 2130969185, 2130969186, 2130969189, 2130969200, 2130969330, 2130969331, 2130969374,
            2130969381, 2130969386, 2130969401, 2130969654, 2130969656};
    public static final int[] attrIdsU1 = new int[]{2130969109, 2130969502};
    public static final int[] attrIdsV1 = new int[]{16842931, 2130969123, 2130969124, 2130969125, 2130969174, 2130969187, 2130969188};
    public static final int[] attrIdsW1 = new int[]{2130968634, 2130968874, 2130968875, 2130968876, 2130968877, 2130968878, 2130968879, 2130968881,
            2130968882, 2130968883, 2130969293};
    public static final int[] attrIdsX1 = new int[]{2130968632, 2130968633, 2130968660, 2130968804, 2130968917, 2130969019, 2130969478, 2130969602};
    public static final int[] attrIdsY1 = new int[]{2130968799, 2130968931, 2130968965, 2130969036, 2130969464, 2130969468};
    public static final int[] attrIdsZ1 = new int[]{2130968664, 2130968665};
    public static final int[] attrIdsBigC1 = new int[]{16842766, 2130968652, 2130968653, 2130968678, 2130968931, 2130968946, 2130968973, 2130968974,
            2130969036, 2130969048, 2130969284, 2130969396, 2130969420, 2130969444, 2130969447, 2130969464,
            2130969672};
    /**
     * Its one value, 2130968664, is also the first of the two values in attrIdsZ1.
     */
    public static final int[] attrIdsBigS1 = new int[]{2130968664};
    public static final int[] attrIdsBigU1 = new int[]{2130969099, 2130969205};
    /**
     * Seven consecutive values, so position k holds 2130969006 + k. For example, position 6 holds
     * 2130969012.
     */
    public static final int[] attrIdsBigX1 = new int[]{2130969006, 2130969007, 2130969008, 2130969009, 2130969010, 2130969011, 2130969012};
    public static final int[] attrIdsBigY1 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969003, 2130969013, 2130969014, 2130969015,
            2130969661};
    public static final int[] attrIdsBigZ1 = new int[]{16843017, 16843264, 2130969017};
    public static final int[] attrIdsD2 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051};
    public static final int[] attrIdsE2 = new int[]{16843173, 16844052};
    public static final int[] attrIdsF2 = new int[]{2130968624, 2130968675, 2130968695, 2130968851, 2130968871, 2130969063, 2130969064, 2130969065,
            2130969067, 2130969357, 2130969422, 2130969423, 2130969424, 2130969686};
    /**
     * These four values reappear as positions 13 to 16 of attrIdsBigL. The same id at position 0
     * here is at position 13 there.
     */
    public static final int[] attrIdsG2 = new int[]{2130969359, 2130969361, 2130969362, 2130969365};
    public static final int[] attrIdsH2 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968873, 2130969018, 2130969330, 2130969332, 2130969652, 2130969654,
            2130969656};
    /**
     * 21 values. It matches attrIdsK2 for positions 0 to 15 and then diverges: 2130969688 is at
     * position 16 here but at position 17 in attrIdsK2, so a position shared between the two
     * arrays is wrong past 15.
     */
    public static final int[] attrIdsI2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968873, 2130969018, 2130969330, 2130969332, 2130969654, 2130969656, 2130969688,
            2130969689, 2130969690, 2130969691, 2130969692};
    public static final int[] attrIdsJ2 = new int[]{2130968873, 2130968912, 2130969018, 2130969107, 2130969332, 2130969374, 2130969376, 2130969377,
            2130969378, 2130969379, 2130969472, 2130969654};
    public static final int[] attrIdsK2 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968873, 2130969018, 2130969330, 2130969332, 2130969654, 2130969656, 2130969687,
            2130969688, 2130969689, 2130969690, 2130969691};
    public static final int[] attrIdsL2 = new int[]{2130969018, 2130969332, 2130969333, 2130969334, 2130969349, 2130969351, 2130969352, 2130969658,
            2130969659, 2130969660, 2130969681, 2130969682, 2130969683};
    /**
     * Its long run skips 2130969162, which attrIdsQ1 contains. Every value after that point sits
     * one position earlier here than its neighbours would suggest from that array.
     */
    public static final int[] attrIdsM2 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130968661, 2130968662, 2130968663, 2130968735, 2130968832, 2130968833, 2130969024, 2130969128,
            2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136,
            2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144,
            2130969145, 2130969146, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152,
            2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160,
            2130969161, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169,
            2130969170, 2130969171, 2130969172, 2130969173, 2130969175, 2130969176, 2130969180, 2130969181,
            2130969182, 2130969183, 2130969184, 2130969185, 2130969186, 2130969189, 2130969200, 2130969283,
            2130969288, 2130969295, 2130969299};
    public static final int[] attrIdsN2 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968898, 2130968906, 2130969290, 2130969463};
    public static final int[] attrIdsO2 = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] attrIdsP2 = new int[]{2130969068, 2130969072};
    public static final int[] attrIdsQ2 = new int[]{16843436, 16843437};
    /**
     * Four consecutive values, so position k holds 2130968645 + k, for k from 0 to 3.
     */
    public static final int[] attrIdsR2 = new int[]{2130968645, 2130968646, 2130968647, 2130968648};
    public static final int[] attrIdsS2 = new int[]{2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251};
    public static final int[] attrIdsT2 = new int[]{16843296};
    public static final int[] attrIdsV2 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968652, 2130968653, 2130968859,
            2130968931, 2130969049, 2130969051, 2130969052, 2130969053, 2130969055, 2130969056, 2130969420,
            2130969444, 2130969447, 2130969505, 2130969506};
    public static final int[] attrIdsBigP2 = new int[]{2130968737, 2130969441, 2130969471};
    /**
     * Its last value, 2130969705, is 16513942 below Integer.MAX_VALUE (2147483647). Literals of
     * this size still fit an int, but one above 2147483647 would not compile.
     */
    public static final int[] attrIdsBigT2 = new int[]{16843277, 2130968884, 2130968885, 2130968886, 2130968887, 2130969346, 2130969406, 2130969703,
            2130969704, 2130969705};
    public static final int[] attrIdsC3 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969081, 2130969092, 2130969093, 2130969100,
            2130969101, 2130969105};
    public static final int[] attrIdsN3 = new int[]{16843237, 2130968720, 2130968739, 2130968741, 2130968742, 2130968743, 2130969420, 2130969444,
            2130969447, 2130969499, 2130969505, 2130969506};
    /**
     * Holds the same two values as attrIdsBigB3, but as a distinct array object. Its second value,
     * 2130969673, is also the only value of attrIdsV5.
     */
    public static final int[] attrIdsX3 = new int[]{2130968708, 2130969673};
    public static final int[] attrIdsBigA3 = new int[]{2130968899, 2130968904, 2130968905, 2130968907};
    public static final int[] attrIdsBigB3 = new int[]{2130968708, 2130969673};
    /**
     * These two values also close attrIdsBigL, as positions 17 and 18 of its 19, and appear side
     * by side in several other arrays below.
     */
    public static final int[] attrIdsBigE3 = new int[]{2130969444, 2130969447};
    public static final int[] attrIdsBigH3 = new int[]{16843958, 16844159, 2130969204};
    /**
     * Differs from attrIdsBigH3 only at position 0. Positions 1 and 2 hold the same values in both
     * arrays.
     */
    public static final int[] attrIdsBigL3 = new int[]{16842804, 16844159, 2130969204};
    public static final int[] attrIdsBigP3 = new int[]{2130968787, 2130969108};
    public static final int[] attrIdsBigQ3 = new int[]{2130969340, 2130969512, 2130969621};
    public static final int[] attrIdsBigU3 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * 23 values, positions 0 to 22. The first thirteen are small and the last ten are large.
     */
    public static final int[] attrIdsBigV3 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968623, 2130968836,
            2130969055, 2130969056, 2130969348, 2130969458, 2130969639};
    public static final int[] attrIdsBigW3 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969395, 2130969507};
    public static final int[] attrIdsBigX3 = new int[]{2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306};
    public static final int[] attrIdsBigY3 = new int[]{2130968626, 2130968627, 2130968912, 2130969329, 2130969331, 2130969374, 2130969399, 2130969400,
            2130969401, 2130969654};
    public static final int[] attrIdsBigZ3 = new int[]{2130969350, 2130969353};
    public static final int[] attrIdsA4 = new int[]{2130968630, 2130968872, 2130969119, 2130969307, 2130969330, 2130969465};
    public static final int[] attrIdsB4 = new int[]{2130968888, 2130969120};
    public static final int[] attrIdsC4 = new int[]{2130969552, 2130969553, 2130969554};
    public static final int[] attrIdsD4 = new int[]{16843093, 16843097, 16843173, 2130969245, 2130969444};
    public static final int[] attrIdsE4 = new int[]{2130968652, 2130968931, 2130969079, 2130969080, 2130969085, 2130969086, 2130969089, 2130969090,
            2130969091, 2130969103, 2130969104, 2130969105, 2130969112, 2130969291};
    public static final int[] attrIdsF4 = new int[]{2130969028, 2130969292};
    public static final int[] attrIdsG4 = new int[]{16842964, 16842973, 16843039, 2130968931, 2130969028, 2130969080, 2130969082, 2130969084,
            2130969085, 2130969086, 2130969087, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096,
            2130969097, 2130969098, 2130969102, 2130969105, 2130969291, 2130969444, 2130969447, 2130969508,
            2130969509};
    public static final int[] attrIdsH4 = new int[]{2130968784, 2130969551};
    public static final int[] attrIdsI4 = new int[]{2130968635, 2130968909, 2130968910, 2130968911, 2130969203, 2130969279, 2130969287, 2130969335,
            2130969344, 2130969355, 2130969421, 2130969483, 2130969484, 2130969485, 2130969486, 2130969487,
            2130969640, 2130969641, 2130969642};
    public static final int[] attrIdsJ4 = new int[]{16843126, 16843465, 2130969356};
    public static final int[] attrIdsK4 = new int[]{2130969496};
    public static final int[] attrIdsL4 = new int[]{16842972, 16843551, 2130969162, 2130969330, 2130969684};
    public static final int[] attrIdsM4 = new int[]{2130969271};
    public static final int[] attrIdsO4 = new int[]{2130969297, 2130969676};
    public static final int[] attrIdsR4 = new int[]{2130969358, 2130969364};
    public static final int[] attrIdsS4 = new int[]{16842948, 16842987, 16842993, 2130968975, 2130968976, 2130968977, 2130968978, 2130968979,
            2130969121, 2130969419, 2130969477, 2130969489};
    public static final int[] attrIdsT4 = new int[]{2130969076};
    public static final int[] attrIdsU4 = new int[]{2130968671};
    public static final int[] attrIdsW4 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968789, 2130968827, 2130968889, 2130969023,
            2130969057, 2130969118, 2130969402, 2130969403, 2130969434, 2130969435, 2130969510, 2130969519,
            2130969685};
    /**
     * Ten values that rise by one except for a skip over 2130968859. Position k holds 2130968854 +
     * k for k below 5 and 2130968855 + k from 5 on, so position 5 is 2130968860.
     */
    public static final int[] attrIdsX4 = new int[]{2130968854, 2130968855, 2130968856, 2130968857, 2130968858, 2130968860, 2130968861, 2130968862,
            2130968863, 2130968864};
    public static final int[] attrIdsBigI4 = new int[]{2130968843, 2130968844, 2130968845, 2130968846, 2130968847, 2130968848, 2130968849, 2130969444,
            2130969447, 2130969505, 2130969506};
    public static final int[] attrIdsBigJ4 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969025, 2130969026, 2130969110, 2130969111,
            2130969603, 2130969604, 2130969605, 2130969606, 2130969607, 2130969611, 2130969612, 2130969613,
            2130969617, 2130969644, 2130969645, 2130969646, 2130969648};
    public static final int[] attrIdsF5 = new int[]{2130969474, 2130969475, 2130969476};
    public static final int[] attrIdsG5 = new int[]{16843039, 2130968612, 2130968628, 2130968649, 2130968652, 2130968653, 2130968931, 2130969280};
    public static final int[] attrIdsP5 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969389};
    public static final int[] attrIdsQ5 = new int[]{16842960, 2130968834};
    public static final int[] attrIdsR5 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] attrIdsS5 = new int[]{16843161};
    public static final int[] attrIdsT5 = new int[]{2130968890};
    public static final int[] attrIdsU5 = new int[]{16843044, 16843045, 16843074, 2130969466, 2130969482, 2130969520, 2130969521, 2130969523,
            2130969608, 2130969609, 2130969610, 2130969643, 2130969650, 2130969651};
    /**
     * One value, so only position 0 is valid. The same value is position 1 of attrIdsX3 and
     * attrIdsBigB3.
     */
    public static final int[] attrIdsV5 = new int[]{2130969673};
    public static final int[] attrIdsW5 = new int[]{16842754, 16842994, 16843087};
    /**
     * 26 values that rise by one except for a skip over 2130969547. Position k holds 2130969524 +
     * k for k up to 22 and 2130969525 + k from 23 on, so position 25 is 2130969550.
     */
    public static final int[] attrIdsBigA5 = new int[]{2130969524, 2130969525, 2130969526, 2130969527, 2130969528, 2130969529, 2130969530, 2130969531,
            2130969532, 2130969533, 2130969534, 2130969535, 2130969536, 2130969537, 2130969538, 2130969539,
            2130969540, 2130969541, 2130969542, 2130969543, 2130969544, 2130969545, 2130969546, 2130969548,
            2130969549, 2130969550};
    public static final int[] attrIdsB6 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969004, 2130969014, 2130969556, 2130969590};
    public static final int[] attrIdsP6 = new int[]{2130969588};
    /**
     * Exactly 65 values, positions 0 to 64. The highest position constant in this class, 64, lands
     * on its last element.
     */
    public static final int[] attrIdsR6 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 2130968684, 2130968685, 2130968686, 2130968687,
            2130968688, 2130968689, 2130968690, 2130968691, 2130968692, 2130968693, 2130968694, 2130968865,
            2130968866, 2130968867, 2130968868, 2130968869, 2130968870, 2130968936, 2130968937, 2130968938,
            2130968939, 2130968940, 2130968941, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951,
            2130968952, 2130968953, 2130968956, 2130969031, 2130969032, 2130969033, 2130969034, 2130969040,
            2130969041, 2130969042, 2130969043, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373,
            2130969382, 2130969383, 2130969384, 2130969392, 2130969393, 2130969394, 2130969444, 2130969447,
            2130969491, 2130969492, 2130969493, 2130969494, 2130969495, 2130969516, 2130969517, 2130969518};
    public static final int[] attrIdsBigD7 = new int[]{16842804, 2130968944, 2130968945};
    public static final int[] attrIdsBigH7 = new int[]{16842927, 16843072, 2130968702, 2130968797, 2130968798, 2130968837, 2130968838, 2130968839,
            2130968840, 2130968841, 2130968842, 2130969223, 2130969224, 2130969281, 2130969291, 2130969338,
            2130969339, 2130969389, 2130969511, 2130969513, 2130969514, 2130969620, 2130969624, 2130969625,
            2130969626, 2130969627, 2130969628, 2130969629, 2130969630, 2130969631};
    public static final int[] attrIdsBigI7 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968652};
    public static final int[] attrIdsBigR7 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130969652};
    public static final int[] attrIdsBigS7 = new int[]{16842960, 2130968642, 2130968830, 2130968831, 2130968925, 2130969120, 2130969327, 2130969374,
            2130969490, 2130969653, 2130969655};
    public static final int[] attrIdsBigT7 = new int[]{2130968834, 2130969415, 2130969416, 2130969417, 2130969418};
    public static final int[] attrIdsBigU7 = new int[]{16842752, 16842970, 2130969360, 2130969363, 2130969600};
    public static final int[] attrIdsBigV7 = new int[]{16842964, 2130968652, 2130968653};
    /**
     * One value, which is also position 0 of attrIdsQ1, attrIdsR1, attrIdsT1, attrIdsM2 and
     * attrIdsS4.
     */
    public static final int[] attrIdsBigW7 = new int[]{16842948};
    /**
     * Three values, positions 0 to 2. Its second value, 16842994, is also position 1 of attrIdsW5
     * and position 0 of attrIdsG.
     */
    public static final int[] attrIdsBigX7 = new int[]{16842960, 16842994, 16842995};
}
