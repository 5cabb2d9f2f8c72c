/*
 * Builds short, time-ordered identifiers by writing numbers in base 64 over a fixed alphabet, and
 * decodes such strings back to numbers; yeast() uses the shared static prev and seed to keep ids
 * made in the same millisecond distinct.
 */
package com.velmeren.signaling.io.tksocket.yeast;

import java.util.HashMap;
import java.util.Map;

public final class Yeast {

    private Yeast() {
    }


    private static char[] alphabet =
            "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz-_".toCharArray();
    private static int length = alphabet.length;
    private static int seed = 0;


    private static Map<Character, Integer> map = new HashMap<>(length);

    static {
        for (int i = 0; i < length; i++) {
            map.put(alphabet[i], i);
        }
    }

 
    private static String prev;


    public static String yeast() {
        String now = Yeast.encode(System.currentTimeMillis());
        if (!now.equals(Yeast.prev)) {
            Yeast.seed = 0;
            return Yeast.prev = now;
        }
        // A repeat within one millisecond gets a suffix, first "<time>.0", then "<time>.1", until
        // the clock moves and seed is reset.
        return now + '.' + Yeast.encode(Yeast.seed++);
    }


    public static String encode(long num) {
        StringBuilder encoded = new StringBuilder();
        do {
            // Digits come out least significant first, so each is inserted at the front: 100 gives
            // 100 % 64 = 36, 'a', then 1, '1', so "1a"; the do-while makes zero "0".
            encoded.insert(0, Yeast.alphabet[(int) (num % length)]);
            num /= length;
        } while (num > 0);
        return encoded.toString();
    }


    public static long decode(String encoded) {
        char[] chars = encoded.toCharArray();
        long decoded = 0;
        for (char aChar : chars) {
            // A character outside the alphabet makes map.get return null, and unboxing it throws
            // NullPointerException.
            decoded = decoded * length + map.get(aChar);
        }
        return decoded;
    }
}
