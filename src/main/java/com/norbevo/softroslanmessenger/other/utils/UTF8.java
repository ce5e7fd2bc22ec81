/*
 * Converts between UTF-8 bytes and UTF-16 code units held in char or short arrays, handling one-,
 * two- and three-byte sequences. Both methods stop at the output limit or the input length, write
 * a 0 terminator and return the count written including it. The decoder returns -1 on a truncated
 * or malformed sequence.
 */
package com.norbevo.softroslanmessenger.other.utils;

public class UTF8 {
    // convert utf8 array to unicode 16 string
    public static int utf8ToUnicode(char[] output, int maxLen, byte[] input, int len) {
        int i, j;
        char a,b,c;

        for (i=j=0; i < len && j < maxLen; j++) {
            a = (char)input[i++];
            if ((a & 0x80)!=0) {
                if (i >= len) return -1;	// error
                a &= 0x3F;

                // check type for more than 2 bytes
                if ((a & 0x20)!=0) {
                    b = (char) input[i++];
                    if ((b & 0xC0) != 0x80) return -1;	// all others must have %10xxxxxx
                    if (i >= len) return -1;

                    a <<= 6; a |= (b & 0x3F);
                }
                b = (char)input[i++];
                if ((b & 0xC0) != 0x80) return -1;

                c = (char) (a << 6);
                c |= (b & 0x3F);

                output[j] = (char)c;
            } else {
                output[j] = a;
            }

        }

        // When all maxLen slots were filled, the terminator overwrites the last char, so at most
        // maxLen-1 chars survive; maxLen must be at least 1.
        if (j >= maxLen) j = maxLen - 1; // clipped
        output[j++] = 0; // add terminator
        return j;
    }

    // convert unicode string to UTF8 intermediate
    public static int unicodeToUtf8(byte[] utf8, int maxLen, short[] unicode, int len)
    {
        int i = 0;
        int j = 0;

        while (j < len && i < maxLen) {
            char c = (char) unicode[j++];
            if (c <= 0x7f) {
                utf8[i++] = (byte) unicode[j - 1];

                continue;
            }

            // Values above 0x7FF need three bytes and 0x80 to 0x7FF need two; a sequence that
            // would not fit ends the loop whole rather than being split.
            if (c > 0x7ff) {
                if (i + 3 > maxLen) {
                    break;
                } else {
                    utf8[i++] = (byte) (((unicode[j - 1] >> 12) & 0x0f) | 0xe0);
                    utf8[i++] = (byte) (((unicode[j - 1] >> 6) & 0x3f) | 0x80);
                    utf8[i++] = (byte) ((unicode[j - 1] & 0x3f) | 0x80);
                }
            } else {
                if (i + 2 > maxLen) {
                    break;
                } else {
                    utf8[i++] = (byte) ((unicode[j - 1] >> 6) | 0xc0);
                    utf8[i++] = (byte) ((unicode[j - 1] & 0x3f) | 0x80);
                }
            }

        }

        if (i >= maxLen) i = maxLen - 1; // clipped
        utf8[i++] = 0; // add terminator

        return i;
    }
}
