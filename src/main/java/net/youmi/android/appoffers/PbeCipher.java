/*
 * Encrypts and decrypts with password-based DES keyed from an MD5 derivation (PBEWithMD5AndDES),
 * 100 iterations and a caller-supplied salt. The byte methods throw the JCE exceptions. The text
 * wrappers add Base64 and return null on any failure. Decryption needs the same password and the
 * same salt used to encrypt, so callers must keep the salt, for example from randomSalt, alongside
 * the ciphertext.
 */
package net.youmi.android.appoffers;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

class PbeCipher {
    /**
     * 8 bytes is the salt length this PBE scheme expects.
     */
    static byte[] randomSalt() {
    	byte[] salt = new byte[8];
        new SecureRandom().nextBytes(salt);
        return salt;
    }
    
    /**
     * The key is built from the password only; the salt and iteration count are supplied
     * separately at cipher init.
     */
    private static Key deriveKey(String password) throws InvalidKeySpecException , NoSuchAlgorithmException {
    	PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray());
        SecretKeyFactory keyFac;
        keyFac = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
		return keyFac.generateSecret(pbeKeySpec);
    }
    
    static byte[] encryptBytes(byte[] clear,String password,byte[] salt) throws InvalidKeyException,InvalidAlgorithmParameterException , NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException{
    	Key key = deriveKey(password);
    	// Encryption and decryption must both use this iteration count, or decryption fails or
    	// yields wrong bytes.
    	PBEParameterSpec pbeParamSpec = new PBEParameterSpec(salt, 100);
		Cipher pbeCipher = Cipher.getInstance("PBEWithMD5AndDES");
		pbeCipher.init(Cipher.ENCRYPT_MODE, key, pbeParamSpec);
    	return pbeCipher.doFinal(clear);
    }
    
    /**
     * The plaintext uses the platform default charset, while the Base64 output is read as UTF-8.
     * Any error returns null.
     */
    static String encryptText(String clearText,String password,byte[] salt){
    	try{
    	return new String(Base64Util.encode(encryptBytes(clearText.getBytes(), password, salt)),"UTF-8");
    	}catch(Throwable t){ return null; }
    }
    
    static byte[] decryptBytes(byte[] encryptedBytes,String password,byte[] salt) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
    	Key key = deriveKey(password);
    	PBEParameterSpec pbeParamSpec = new PBEParameterSpec(salt, 100);
		Cipher pbeCipher = Cipher.getInstance("PBEWithMD5AndDES");
		pbeCipher.init(Cipher.DECRYPT_MODE, key, pbeParamSpec);
		return pbeCipher.doFinal(encryptedBytes);
    }
    
    /**
     * Decodes the bytes with the platform default charset. A wrong password or salt usually ends
     * in a padding error, and that returns null.
     */
    static String decryptText(String base64Encrypted,String password,byte[] salt){
    	try{
    	return new String(decryptBytes(Base64Util.decode(base64Encrypted.getBytes()),password, salt));
    	}catch(Throwable t){ return null; }
    }
}
