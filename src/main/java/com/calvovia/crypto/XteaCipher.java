package com.calvovia.crypto;

/**
 * Implements the XTEA block cipher.
 */
public class XteaCipher 
{
    /**
     * Four 32-bit key words packed big-endian from the 16 key bytes. The rounds pick one of them
     * by index 0..3.
     */
    private long[] keyWords;

    /**
     * Constructor. Initialises an instance of XTEACipher, using the
     * specified key.
     * @param key the key.
     */
    public XteaCipher(final byte[] key)
    {
    	int keyLength = key.length;
    	
    	//XTEA keys must be 16 bytes in length
        keyWords = new long[4];
        // The length is checked before any byte is read, so a short key fails here and not inside
        // the loop. Callers see an ArrayIndexOutOfBoundsException.
        if (keyLength != 16)
        {
            throw new ArrayIndexOutOfBoundsException(getClass().getName() + ": Key is not 16 bytes");
        }

        int offset = 0, i = 0;
        while (offset < keyLength)
        {
            // Big-endian packing: bytes 0x01 0x02 0x03 0x04 give 0x01020304. Four iterations fill
            // keyWords[0..3].
            keyWords[i] = (((long)key[offset] << 24) | ((long)(key[offset + 1] & 0xFF) << 16) |
                           ((long)(key[offset + 2] & 0xFF) << 8) | (key[offset + 3] & 0xFF));
            offset += 4;
            i++;
        }
    }

    /**
     * Encrypt a block of data.
     * @param v the data block as two 32-bit words.
     * @return the encrypted data.
     */
    public long[] encryptBlock(long[] v)
    {
        // Both halves are unsigned 32-bit values held in longs. Every sum is masked with
        // 0xFFFFFFFFL so it wraps at 2^32.
        long v0 = v[0], v1 = v[1], sum = 0;
        long delta = 0x9e3779b9L;
        // 32 cycles, each updating both halves. decryptBlock must use the same count.
        for (int i = 32; i > 0; i--)
        {
            // v0's key word is chosen from sum before it advances, and v1's from bits 11-12 of the
            // advanced sum. decryptBlock relies on this exact order.
            v0 = v0 + ((((v1 << 4 & 0xFFFFFFFFL ^ v1 >>> 5 & 0xFFFFFFFFL) + v1 & 0xFFFFFFFFL) ^
                   sum + keyWords[(int)(sum & 3)] & 0xFFFFFFFFL) & 0xFFFFFFFFL) & 0xFFFFFFFFL;
            sum = sum + delta & 0xFFFFFFFFL;
            v1 = v1 + ((((v0 << 4 & 0xFFFFFFFFL ^ v0 >>> 5 & 0xFFFFFFFFL) + v0 & 0xFFFFFFFFL) ^
                   sum + keyWords[(int)(sum >>> 11 & 3)] & 0xFFFFFFFFL) & 0xFFFFFFFFL) & 0xFFFFFFFFL;
        }

        long[] output = new long[2];
        output[0] = v0 & 0xFFFFFFFFL;
        output[1] = v1 & 0xFFFFFFFFL;

        return output;
    }

    /**
     * Decrypt a block of data.
     * @param y the data block.
     * @return the decrypted data.
     */
    public long[] decryptBlock(long[] y)
    {
        // The starting sum is delta times 32 reduced mod 2^32: 0x9E3779B9 * 32 = 0x13C6EF3720,
        // which keeps 0xC6EF3720. That is the sum encryptBlock ends with.
        long v0 = y[0], v1 = y[1], sum = 0xC6EF3720L;
        long delta = 0x9e3779b9L;

        for (int i = 32; i > 0; i--)
        {
            // The encryption steps are undone in reverse: first v1 with the current sum, then sum
            // steps back, then v0. A negative difference wraps through the mask, so 1 - 2 becomes
            // 0xFFFFFFFF.
            v1 = v1 - ((((v0 << 4 & 0xFFFFFFFFL ^ v0 >>> 5 & 0xFFFFFFFFL) + v0 & 0xFFFFFFFFL) ^
                   sum + keyWords[(int)(sum >>> 11 & 3)] & 0xFFFFFFFFL) & 0xFFFFFFFFL) & 0xFFFFFFFFL;
            sum = sum - delta & 0xFFFFFFFFL;
            v0 = v0 - ((((v1 << 4 & 0xFFFFFFFFL ^ v1 >>> 5 & 0xFFFFFFFFL) + v1 & 0xFFFFFFFFL) ^
                   sum + keyWords[(int)(sum & 3)] & 0xFFFFFFFFL) & 0xFFFFFFFFL) & 0xFFFFFFFFL;
        }

        long[] output = new long[2];
        output[0] = v0 & 0xFFFFFFFFL;
        output[1] = v1 & 0xFFFFFFFFL;

        return output;
    }

    /**
     * Encrypt a byte array.
     * @param plain_text the byte array.
     * @param text_len the number of bytes to encrypt.
     * @return the encrypted byte array.
     */
    public byte[] encrypt(final byte[] plain_text, final int text_len)
    {
    	// text_len must be a multiple of 8 and no larger than plain_text.length. Otherwise the
    	// last block indexes past an array and throws ArrayIndexOutOfBoundsException. A text_len
    	// of zero gives an empty array.
    	byte[] cipher_text = new byte[text_len];
        long[] v = new long[2];
        long[] output = new long[2];
        
        //process the plain text 8 bytes at a time
        for (int offset = 0; offset < text_len; offset += 8)
        {
        	//convert the 8 plain text bytes to 2 long values
        	v[0] = (((long)(plain_text[offset    ] & 0xffL) << 24) | ((long)(plain_text[offset + 1] & 0xffL) << 16) | ((long)(plain_text[offset + 2] & 0xffL) << 8) | (long)(plain_text[offset + 3] & 0xffL));
        	v[1] = (((long)(plain_text[offset + 4] & 0xffL) << 24) | ((long)(plain_text[offset + 5] & 0xffL) << 16) | ((long)(plain_text[offset + 6] & 0xffL) << 8) | (long)(plain_text[offset + 7] & 0xffL));
            
            //encrypt the 8 bytes as 2 long values
        	output = encryptBlock(v);
            
        	//convert the encrypted 2 long values to a 8 bytes
        	cipher_text[offset + 0] = (byte)((output[0] >>> 24) & 0xff);
        	cipher_text[offset + 1] = (byte)((output[0] >>> 16) & 0xff);
        	cipher_text[offset + 2] = (byte)((output[0] >>> 8) & 0xff);
        	cipher_text[offset + 3] = (byte)(output[0] & 0xff);
        	cipher_text[offset + 4] = (byte)((output[1] >>> 24) & 0xff);
        	cipher_text[offset + 5] = (byte)((output[1] >>> 16) & 0xff);
        	cipher_text[offset + 6] = (byte)((output[1] >>> 8) & 0xff);
        	cipher_text[offset + 7] = (byte)(output[1] & 0xff);
        }
        
        return cipher_text;
    }

    /**
     * Decrypt the cipher text and return the plain text. This works properly
     * only for cipher text encrypted by this class; for other cipher text
     * attempts to translate back to text could throw an
     * {@link ArrayIndexOutOfBoundsException}.
     * @param cipher_text the cipher text.
     * @param text_len the number of bytes to decrypt.
     * @return the plain text.
     */
    public byte[] decrypt(final byte[] cipher_text, final int text_len)
    {
        // Each word takes four bytes, so 16 bytes give 4 words, which is two blocks. text_len must
        // be a multiple of 8, or input[i + 1] runs past the array.
        int blocks = text_len / 4;
        long[] input = new long[blocks];

        int offset = 0, i = 0;
        while (i < blocks)
        {
            input[i] = (((long)(cipher_text[offset    ] & 0xffL) << 24) | ((long)(cipher_text[offset + 1] & 0xffL) << 16) | 
            		    ((long)(cipher_text[offset + 2] & 0xffL) << 8) | (long)(cipher_text[offset + 3] & 0xffL));
            
            input[i + 1] = (((long)(cipher_text[offset + 4] & 0xffL) << 24) | ((long)(cipher_text[offset + 5] & 0xffL) << 16) |
                           ((long)(cipher_text[offset + 6] & 0xffL) << 8) | (long)(cipher_text[offset + 7] & 0xffL));
                
            i += 2;
            offset += 8;
        }

        return decryptToBytes(input);
    }

    /**
     * Decrypt the cipher text and return the plain text. This works properly
     * only for cipher text encrypted by this class; for other cipher text
     * attempts to translate back to text could throw an
     * {@link ArrayIndexOutOfBoundsException}.
     * @param cipher_text the cipher text.
     * @return the plain text.
     */
    public byte[] decryptToBytes(final long[] cipher_text)
    {
        // Words are consumed in pairs, so an odd count throws ArrayIndexOutOfBoundsException. The
        // output holds four bytes per word.
        int len = cipher_text.length;
        byte[] plainText = new byte[len * 4];
        int offset = 0, i = 0;
        long[] v = new long[2];
        long[] output = new long[2];
        
        while (i < len)
        {
            v[0] = cipher_text[i];
            v[1] = cipher_text[i + 1];
            output = decryptBlock(v);
            
            plainText[offset + 0] = (byte)((output[0] >>> 24) & 0xff);
            plainText[offset + 1] = (byte)((output[0] >>> 16) & 0xff);
            plainText[offset + 2] = (byte)((output[0] >>> 8) & 0xff);
            plainText[offset + 3] = (byte)(output[0] & 0xff);
            plainText[offset + 4] = (byte)((output[1] >>> 24) & 0xff);
            plainText[offset + 5] = (byte)((output[1] >>> 16) & 0xff);
            plainText[offset + 6] = (byte)((output[1] >>> 8) & 0xff);
            plainText[offset + 7] = (byte)(output[1] & 0xff);
            
            i += 2;
            offset += 8;
        }

        return plainText;
    }
}
