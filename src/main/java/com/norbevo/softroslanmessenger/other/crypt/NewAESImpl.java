/*
 * Encrypts and decrypts messenger protocol payloads and file streams with AES in CBC mode, using
 * the bytes of a fixed string in the configured charset as the key and a fixed sixteen-byte IV.
 * newEncrypt encrypts, Base64-encodes and appends two term31 bytes as an end marker. newDecrypt
 * checks for that marker, decodes and decrypts, then splits the plaintext on separator166 and
 * decodes each field. encryptHeader and decrypt form a simpler Base64 round trip for single
 * strings. The constructor calls setNullVector to build the two long-lived file ciphers, and
 * decryptFile and encryptFile push successive chunks through them, so chunk order matters.
 */
package com.norbevo.softroslanmessenger.other.crypt;

import com.norbevo.softroslanmessenger.other.mess.ProtocolStrings;
import com.norbevo.softroslanmessenger.other.utils.UTF8;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class NewAESImpl {

    /**
     * Its bytes in the configured encoding are the AES key for every operation, so the encoded
     * length must be 16, 24 or 32 bytes or cipher init throws InvalidKeyException.
     */
    private static final String KEY = "REPLACE_WITH_32_BYTE_AES_KEY_XXX";
    /**
     * The file key, IV and both file ciphers are assigned only by setNullVector and read by
     * decryptFile and encryptFile.
     */
    private SecretKey secretKeyForFile;
    private IvParameterSpec ivspecForFile;
    private Cipher cipherForDecryptFile;
    private Cipher cipherForEncryptFile;
    private byte[] vectorForFileDecrypt;
    /**
     * Charset name used for the key bytes and for plain string conversion; an unknown name makes
     * getBytes throw UnsupportedEncodingException.
     */
    private String encoding;
    private byte[] incomingByteArray;

    /**
     * Splits on every delimiter byte and keeps empty pieces, so the result has one more element
     * than there are delimiters; for example {1,d,d,2} gives {1}, {} and {2}.
     */
    public static List<byte[]> tokens(byte[] array, byte delimiter) {
        List<byte[]> byteArrays = new LinkedList<byte[]>();
        int begin = 0;

        int i;
        for (i = 0; i < array.length; i++) {
            if (array[i] == delimiter) {
                byteArrays.add(Arrays.copyOfRange(array, begin, i));
                begin = i + 1;
            }
        }

        byteArrays.add(Arrays.copyOfRange(array, begin, array.length));
        return byteArrays;
    }

    public List<String> newDecrypt(String strToDecrypt) {

        List<String> strings = new ArrayList<String>();
        // Input without two consecutive term31 characters skips all decoding and yields null.
        if (findTwoTerm31(strToDecrypt)) {

            char[] chars = new char[2];
            chars[0] = ' ';
            chars[1] = ' ';
            String twoSpaces = String.copyValueOf(chars);
            // If two spaces occur, the text before the first space and the final character are
            // dropped, so "ab  QUJD!" becomes "  QUJD".
            int i = strToDecrypt.indexOf(twoSpaces);

            if (i != -1) {
                strToDecrypt = strToDecrypt.substring(i, strToDecrypt.length() - 1);
            }
            byte[] bytes = strToDecrypt.getBytes();


            byte[] decode = Base64.decodeBase64(bytes);

            try {

                SecretKey secretKey = new SecretKeySpec(KEY.getBytes(encoding), "AES");
                IvParameterSpec ivspec = new IvParameterSpec(new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00});

                // With NoPadding the decoded length must be a multiple of 16, else doFinal throws
                // IllegalBlockSizeException, which is caught and leads to null; any sender padding
                // stays in the plaintext.
                Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, secretKey, ivspec);
                byte[] bytedata = cipher.doFinal(decode);

                // Empty tokens, such as those produced by adjacent separators, are skipped in the
                // loop below.
                List<byte[]> byteArrays = tokens(bytedata, (byte) ProtocolStrings.separator166);

                for (byte[] token : byteArrays) {
                    if (token.length == 0) {
                        continue;
                    }
                    byte lastByte = token[token.length - 1];
                    // A field ending in term31 is decoded by decodeUTFString without that byte;
                    // any other field is decoded with the configured encoding.
                    if (lastByte == ProtocolStrings.term31) {
                        byte[] withoutTerminator = Arrays.copyOfRange(token, 0, token.length - 1);
                        strings.add(decodeUTFString(withoutTerminator));
                    } else {
                        strings.add(decodeString(token));
                    }
                }
                return cutTheCrap(strings);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (BadPaddingException e) {
                e.printStackTrace();
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The first field holds a count n, and the list is cut to that field plus the next n, so
     * "2","a","b","x" gives "2","a","b". A non-numeric first field throws NumberFormatException
     * and a count past the end throws IndexOutOfBoundsException; neither is caught. The result is
     * a subList view backed by strings.
     */
    private List<String> cutTheCrap(List<String> strings) {
        int i = Integer.valueOf(strings.get(0));
        return strings.subList(0, i + 1);

    }

    private String decodeUTFString(byte[] bytes2) {

        // Each strangeByte is written back as separator166, and every other byte is copied
        // unchanged, so the buffer length equals the input length.
        ByteBuffer unescaped = ByteBuffer.allocate(bytes2.length);
        for (byte bt : bytes2) {
            if (bt == ProtocolStrings.strangeByte) {
                unescaped.put((byte) ProtocolStrings.separator166);
            } else {
                unescaped.put(bt);
            }
        }
        char destination[] = new char[bytes2.length + 1];
        int i = 0;
        // The value returned by UTF8.utf8ToUnicode, minus one, is used as the number of chars
        // taken from destination.
        int len = UTF8.utf8ToUnicode(destination, bytes2.length + 1, unescaped.array(), bytes2.length) - 1;
        // Two bytes per char, written big-endian by putChar, which matches the UTF-16BE decoding
        // below.
        ByteBuffer bb = ByteBuffer.allocate(len * 2);
        while (i < len) // Put chars in char byte buffer double
        {
            bb.putChar(destination[i]);
            i++;
        }
        String string = "";
        try {
            string = new String(bb.array(), "UTF-16BE");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * Returns null when the configured encoding is not supported.
     */
    private String decodeString(byte[] bt) {
        try {
            return new String(bt, encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    private boolean findTwoTerm31(String str) {
        char[] chars = new char[2];
        chars[0] = ProtocolStrings.term31;
        chars[1] = ProtocolStrings.term31;
        String term31 = String.copyValueOf(chars);
        return str.contains(term31);
    }

    /**
     * Checked exceptions in each step are printed rather than thrown.
     */
    public byte[] newEncrypt(byte[] str) {
        SecretKeySpec keys = null;
        try {
            keys = new SecretKeySpec(KEY.getBytes(encoding), "AES");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        IvParameterSpec ivspec = new IvParameterSpec(new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00});
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
        try {
            cipher.init(Cipher.ENCRYPT_MODE, keys, ivspec);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }

        byte[] encrypted = new byte[0];
        try {
            encrypted = cipher.doFinal(str);
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        // Example: a 20-byte input pads to 32 ciphertext bytes, which encode to 44 Base64
        // characters, and 46 bytes are returned once the two term31 bytes are appended.
        byte[] encode = Base64.encodeBase64(encrypted);
        byte[] bytes1 = new byte[2];
        bytes1[0] = ProtocolStrings.term31;
        bytes1[1] = ProtocolStrings.term31;
        byte[] bytes2 = new byte[encode.length + bytes1.length];
        System.arraycopy(encode, 0, bytes2, 0, encode.length);
        System.arraycopy(bytes1, 0, bytes2, encode.length, bytes1.length);
        return bytes2;
    }

    /**
     * Same cipher setup as newEncrypt, but exceptions propagate and no term31 marker is appended.
     */
    public byte[] encryptHeader(String str) throws Exception {
        SecretKeySpec keys = new SecretKeySpec(KEY.getBytes(encoding), "AES");
        IvParameterSpec ivspec = new IvParameterSpec(new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00});
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keys, ivspec);
        byte[] encrypted = cipher.doFinal(str.getBytes(encoding));
        return Base64.encodeBase64(encrypted);
    }

    /**
     * Reverses encryptHeader without removing padding. The trim removes padding bytes that the
     * charset maps to characters up to U+0020; for example, "abc" padded with thirteen 0x0D bytes
     * comes back as "abc".
     */
    public String decrypt(String str) throws Exception {
        byte[] data = Base64.decodeBase64(str.getBytes());
        SecretKeySpec keys = new SecretKeySpec(KEY.getBytes(encoding), "AES");
        IvParameterSpec ivspec = new IvParameterSpec(new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00});
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, keys, ivspec);
        byte[] decrypted = cipher.doFinal(data);
        return new String(decrypted, encoding).trim();
    }


    /**
     * encoding must be assigned before setNullVector runs, because that method builds the file key
     * from it.
     */
    public NewAESImpl(String encoding) {
        this.encoding = encoding;
        setNullVector();
    }

    /**
     * метод для декодирования файлов
     */
    public byte[] decryptFile(byte bufer[], int lenght) throws Exception {
        // update carries CBC state across calls, so chunks must be passed in stream order; with
        // NoPadding, bytes of an incomplete block are held back until more input arrives.
        return cipherForDecryptFile.update(bufer, 0, lenght);
    }

    /**
     * метод для кодирования файлов
     */
    public byte[] encryptFile(byte bufer[], int lenght) throws Exception {
        byte[] dataEncrypted = null;


        // padding is the distance to the next block boundary, so with 16-byte blocks a lenght of
        // 20 gives 12 zero bytes. A length already on a boundary goes through the else branch
        // unchanged, and update adds no PKCS5 padding.
        int padding = cipherForEncryptFile.getBlockSize() - (lenght % cipherForEncryptFile.getBlockSize());
        if (lenght % cipherForEncryptFile.getBlockSize() != 0) {
            byte[] buferWithPadding = new byte[lenght + padding];
            System.arraycopy(bufer, 0, buferWithPadding, 0, lenght);

            for (int i = 0; i < padding; i++) {
                buferWithPadding[i + lenght] = 0;
            }
            dataEncrypted = cipherForEncryptFile.update(buferWithPadding);

        } else {
            dataEncrypted = cipherForEncryptFile.update(bufer, 0, lenght);
        }
        return dataEncrypted;
    }

    /**
     * метод задает начальный вектор для обработки файлов
     */
    public void setNullVector() {
        // Re-creating both ciphers from the IV and the key discards any chunk state left from
        // earlier decryptFile or encryptFile calls, so calling this again restarts both streams.
        vectorForFileDecrypt = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        ivspecForFile = new IvParameterSpec(vectorForFileDecrypt);

        try {
            secretKeyForFile = new SecretKeySpec(KEY.getBytes(encoding), "AES");
            cipherForDecryptFile = Cipher.getInstance("AES/CBC/NoPadding");
            cipherForDecryptFile.init(Cipher.DECRYPT_MODE, secretKeyForFile, ivspecForFile);

            cipherForEncryptFile = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipherForEncryptFile.init(Cipher.ENCRYPT_MODE, secretKeyForFile, ivspecForFile);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
    }
}
