/*
 * Encodes strings as Base64 text using an alphabet table built once in the static initializer.
 * encodeString turns the string into bytes with the platform default charset and passes them
 * through encodeBytes to encodeRange. encodeRange packs each group of three bytes into four table
 * characters and pads the last group with '='.
 */
package unnamed;

public final class Base64 {

    static  {
        System.getProperty("line.separator");
        Base64.encodeTable = new char[64];
        int b = 0;
        for(char c = 'A'; c <= 'Z'; ++c) {
            Base64.encodeTable[b++] = c;
        }
        for(char c = 'a'; c <= 'z'; ++c) {
            Base64.encodeTable[b++] = c;
        }
        for(char c = '0'; c <= '9'; ++c) {
            Base64.encodeTable[b++] = c;
        }
        Base64.encodeTable[b++] = '+';
        Base64.encodeTable[b] = '/';
        // Every entry starts at -1 so characters outside the alphabet map to -1; the next loop
        // then writes each of the 64 alphabet characters' index.
        Base64.decodeTable = new byte[128];
        for(b = 0; b < Base64.decodeTable.length; ++b) {
            Base64.decodeTable[b] = -1;
        }
        for(b = 0; b < 64; ++b) {
            Base64.decodeTable[Base64.encodeTable[b]] = (byte)b;
        }
    }

    public static String encodeString(String s) {
        return new String(encodeBytes(s.getBytes()));
    }
    private static char[] encodeBytes(byte[] bytes) {
        return encodeRange(bytes, 0, bytes.length);
    }

    private static char[] encodeRange(byte[] buffer, int offset, int length) {
        // outLength is the count of unpadded output characters, (4·length+2)/3, and any position
        // at or past it becomes '='. 1 byte gives 2, so two characters and "=="; 2 bytes give 3,
        // so one "="; 3 bytes give 4 and no padding.
        int outLength = length * 4 + 2;
        outLength /= 3;
        // The buffer is rounded up to whole four-character groups, so 4 input bytes give 8
        // characters.
        char[] result = new char[(length + 2) / 3 * 4];
        int pos = offset;
        int end = offset + length;
        int cursor = 0;
        while (pos < end) {
            // Masking with 0xff maps the signed byte to 0..255, so the unsigned right shifts below
            // bring in no sign bits.
            int byte1 = buffer[pos++] & 0xff;
            int byte2;
            int byte3;
            int value1;
            int value2;
            int value3;
            int value4;
            if (pos < end) {
                byte2 = buffer[pos++] & 0xff;
                if (pos < end) {
                    byte3 = buffer[pos++] & 0xff;

                } else {
                    // Missing bytes count as zero, so the last real character gets zero low bits,
                    // and characters made only from missing bytes are replaced by padding.
                    byte3 = 0;
                }
            } else {
                byte3 = 0;
                byte2 = 0;
            }
            value1 = byte1 >>> 2;
            value2 = ((byte1 & 0x03) << 4) | (byte2 >>> 4);
            value3 = ((byte2 & 0xf) << 2) | (byte3 >>> 6);
            value4 = byte3 & 0x3f;
            result[cursor++] = encodeTable[value1];
            result[cursor++] = encodeTable[value2];
            result[cursor] = cursor < outLength ? encodeTable[value3]
                    : '=';
            cursor++;
            result[cursor] = cursor < outLength ? encodeTable[value4]
                    : '=';
            cursor++;

        }
        return result;

    }

    private static char[] encodeTable;
    private static byte[] decodeTable;

    private Base64() {
        
    }
}
