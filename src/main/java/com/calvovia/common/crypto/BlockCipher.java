package com.calvovia.common.crypto;

import com.calvovia.common.ui.util.DebugLog;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Block cipher with a 128-bit block (AES). init takes the key, its length in bits and the mode
 * (1 = encrypt, 2 = decrypt, as Cipher.ENCRYPT_MODE and Cipher.DECRYPT_MODE); each
 * encryptBlock/decryptBlock call then turns one 16-byte block into another (ECB, no padding).
 */
public class BlockCipher
{
	public static final int BLOCK_SIZE = 16;

	private Cipher cipher = null;

	public BlockCipher()
	{
		DebugLog.log("BlockCipher", "<init>", "");
	}

	/**
	 * @param key		the key bytes; only the first keyBits / 8 bytes are used
	 * @param keyBits	128, 192 or 256
	 * @param mode		1 to encrypt, 2 to decrypt
	 */
	public void init(byte[] key, int keyBits, int mode)
	{
		DebugLog.log("BlockCipher", "init", "keyBits=" + keyBits + " mode=" + mode);
		try
		{
			cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key, keyBits / 8), "AES"));
		}
		catch (GeneralSecurityException e)
		{
			DebugLog.log("BlockCipher", "init", "Error: " + e.getMessage());
			throw new IllegalStateException(e);
		}
	}

	public void encryptBlock(byte[] in, byte[] out)
	{
		doBlock(in, out);
	}

	public void decryptBlock(byte[] in, byte[] out)
	{
		doBlock(in, out);
	}

	private void doBlock(byte[] in, byte[] out)
	{
		try
		{
			cipher.doFinal(in, 0, BLOCK_SIZE, out, 0);
		}
		catch (GeneralSecurityException e)
		{
			DebugLog.log("BlockCipher", "doBlock", "Error: " + e.getMessage());
			throw new IllegalStateException(e);
		}
	}
}
