/*
 * Parses Base64 X.509 RSA public keys and encrypts byte arrays with RSA PKCS#1 padding, chunk by
 * chunk, so input longer than one block still fits.
 */
package com.ak.base.digest;

import android.support.annotation.Nullable;
import android.util.Base64;

import com.ak.base.log.AkLog;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

public final class RsaUtils {
    public RsaUtils() {
    }

    @Nullable
    public static RSAPublicKey parsePublicKey(String publicKey) {
        // The text is decoded from Base64 before the key is built from its X.509
        // SubjectPublicKeyInfo bytes. If building the key fails, the error is logged and null is
        // returned.
        byte[] buffer = Base64.decode(publicKey, Base64.DEFAULT);
        RSAPublicKey rsaPubKey = null;

        try {
            X509EncodedKeySpec spec = new X509EncodedKeySpec(buffer);
            KeyFactory kf = KeyFactory.getInstance("RSA");
            rsaPubKey = (RSAPublicKey) kf.generatePublic(spec);
        } catch (Throwable e) {
            AkLog.devThrowable(e);
        }

        return rsaPubKey;
    }

    public static byte[] encrypt(RSAPublicKey publicKey, byte[] plainTextData) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ShortBufferException {
        if (publicKey == null) {
            throw new NullPointerException("encrypt PublicKey is null!");
        } else {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, publicKey);
            int blockSize = cipher.getBlockSize();
            // The output size is taken once for the whole input and used as the fixed slot size of
            // each encrypted chunk.
            int outputSize = cipher.getOutputSize(plainTextData.length);
            int leavedSize;
            // Counts chunks, rounding up, so with blockSize 100, 250 input bytes give 3 chunks.
            if (plainTextData.length % blockSize != 0) {
                leavedSize = plainTextData.length / blockSize + 1;
            } else {
                leavedSize = plainTextData.length / blockSize;
            }

            // Continuing that example with outputSize 128, the result has 384 bytes and chunk i is
            // written at offset i * 128. Empty input gives zero chunks and an empty array.
            byte[] encryptedData = new byte[outputSize * leavedSize];

            for (int i = 0; plainTextData.length - i * blockSize > 0; ++i) {
                // Full chunks take blockSize bytes and the last takes the remainder, e.g. 50 bytes
                // for chunk 2 of 250. Each doFinal encrypts one chunk on its own.
                if (plainTextData.length - i * blockSize > blockSize) {
                    cipher.doFinal(plainTextData, i * blockSize, blockSize, encryptedData, i * outputSize);
                } else {
                    cipher.doFinal(plainTextData, i * blockSize, plainTextData.length - i * blockSize, encryptedData, i * outputSize);
                }
            }

            return encryptedData;
        }
    }
}
