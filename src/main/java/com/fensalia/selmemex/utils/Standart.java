/*
 * Helpers that share one Random: getRandomArray builds the identity sequence 0..n-1 and
 * shuffleArray permutes it in place. With n 0 the result is an empty array.
 */
package com.fensalia.selmemex.utils;

import java.util.Random;

/**
 * Random orderings used by the word lists, games and quizzes.
 */
public class Standart {

    private static final Random RANDOM = new Random();

    /**
     * Shuffles the array in place (Fisher-Yates).
     */
    public static void shuffleArray(int[] array) {
        for (int i = array.length - 1; i > 0; i--) {
            // j runs over 0..i inclusive, so an element may stay where it is, which keeps every
            // order equally likely.
            int j = RANDOM.nextInt(i + 1);
            int tmp = array[i];
            array[i] = array[j];
            array[j] = tmp;
        }
    }

    /**
     * Returns 0..n-1 in random order.
     */
    public static int[] getRandomArray(int n) {
        int[] array = new int[n];
        for (int i = 0; i < n; i++) {
            array[i] = i;
        }
        shuffleArray(array);
        return array;
    }
}
