/*
 * Persists one RSA key pair together with the user's pin and an auth token as a table row. Only
 * the modulus and exponent BigIntegers are stored. The PublicKey and PrivateKey objects are
 * rebuilt lazily from them after a row is loaded. generate() creates a 2048-bit pair and inserts
 * the row through the pin database, which is opened with the static PIN. The keys then serve two
 * purposes: RSA-encrypting data, publishing the public key as PEM, and RSA-decrypting server-sent
 * key material that feeds aesDecrypt.
 */
package com.lornevan.fmhmobile.library.db.pin;

import android.util.Base64;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lornevan.fmhmobile.library.db.FMHDBPinHelper;
import com.lornevan.fmhmobile.library.db.pin.spongyutil.encoders.io.pem.PemObject;
import com.lornevan.fmhmobile.library.db.pin.spongyutil.encoders.io.pem.PemWriter;
import com.lornevan.fmhmobile.library.services.BasePersistedObject;
import org.apache.commons.io.output.StringBuilderWriter;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.sql.SQLException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Pin object responsible for encoding/decoding pin and handling public/private key management
 *
 */
@DatabaseTable
public class Pin extends BasePersistedObject {


    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(dataType = DataType.BYTE_ARRAY)
    private byte[] pin;
    @DatabaseField(canBeNull = true)
    private String token;

    /**
     * Not a database column; it is a cache filled by generate() or rebuilt on demand by
     * getPrivateKey().
     */
    private PrivateKey privateKey;
    @DatabaseField
    private BigInteger priExp;
    @DatabaseField
    private BigInteger priMod;

    /**
     * Not a database column; it is a cache filled by generate() or rebuilt on demand by
     * getPublicKey().
     */
    private PublicKey publicKey;
    @DatabaseField
    private BigInteger pubExp;
    @DatabaseField
    private BigInteger pubMod;

    public static final String RSA = "RSA";

    /**
     * Used as the password when the pin database helper is opened.
     */
    public static String PIN;

    /**
     * Instantiates a new Pin.
     */
    public Pin() {
    }

    /**
     * Gets pin.
     *
     * @return the pin
     */
    public String getPin() {
        String pinStr = null;

        // Returns null when no pin has been stored. Otherwise the bytes are decoded with the
        // platform default charset.
        if (pin != null) {
            pinStr = new String(Base64.decode(pin, Base64.DEFAULT));
        }

        return pinStr;
    }

    public String getToken() {
        return token;
    }

    /**
     * Sets the user's pin.
     *
     * @param pin the pin
     */
    public void setPin(String pin) {
        // A null pin throws NullPointerException here.
        this.pin = Base64.encode(pin.getBytes(), Base64.DEFAULT);
    }

    /**
     * Encode data using the pin's public key
     *
     * @param data data to encode
     * @return encoded data
     */
    public byte[] encryptData(String data) {
        byte[] dataToEncrypt = data.getBytes();
        byte[] encryptedData = null;
        try {
            PublicKey publicKey = getPublicKey();
            // The bare "RSA" name leaves the mode and padding to the provider's default.
            // decryptData, by contrast, names PKCS1 padding explicitly.
            Cipher c = Cipher.getInstance(RSA);
            c.init(Cipher.ENCRYPT_MODE, publicKey);
            encryptedData = c.doFinal(dataToEncrypt);
        } catch (Exception e) {
            // Any failure is rethrown unchecked. This includes missing key columns and input too
            // long for the key.
            throw new RuntimeException(e);
        }
        return encryptedData;
    }

    /**
     * Decrypt data received from the server using the pin's private key
     *
     * @param data data to decrypt
     * @return decrypted data
     */
    public byte[] decryptData(byte[] data) {
        byte[] decryptedData = null;
        try {
            PrivateKey privateKey = getPrivateKey();
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, privateKey);
            // With a 2048-bit key, the input must be one 256-byte RSA block.
            decryptedData = c.doFinal(data);

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return decryptedData;
    }

    public String aesDecrypt(byte[] keyByte, byte[] ivByte, byte[] data)
            throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException {
        // The key length picks the AES variant: 16, 24 or 32 bytes. CBC needs ivByte to be exactly
        // 16 bytes.
        Cipher c = Cipher.getInstance("AES/CBC/PKCS7Padding");
        IvParameterSpec ivp = new IvParameterSpec(ivByte);
        SecretKey sKey = new SecretKeySpec(keyByte, "AES");
        c.init(Cipher.DECRYPT_MODE, sKey, ivp);
        byte plainTextByte[] = c.doFinal(data);
        // The plaintext is decoded with the platform default charset.
        return new String(plainTextByte);
    }

    /**
     * Generate a new public-private key pair and save it to the database
     */
    public void generate() {
        try {
            KeyPairGenerator kpg = KeyPairGenerator.getInstance(RSA);
            kpg.initialize(2048);
            KeyPair kp = kpg.generateKeyPair();
            this.publicKey = kp.getPublic();
            this.privateKey = kp.getPrivate();

            // The generated keys are turned into specs so that the modulus and exponents can be
            // stored as BigInteger columns and the keys rebuilt later.
            KeyFactory fact = KeyFactory.getInstance(RSA);
            RSAPublicKeySpec pub = fact.getKeySpec(publicKey, RSAPublicKeySpec.class);
            RSAPrivateKeySpec priv = fact.getKeySpec(privateKey, RSAPrivateKeySpec.class);

            priExp = priv.getPrivateExponent();
            priMod = priv.getModulus();

            pubExp = pub.getPublicExponent();
            pubMod = pub.getModulus();

            // Save this to the db
            try {
                // The database is opened with the static PIN, not with any pin set on this object.
                Dao<Pin, String> dao = FMHDBPinHelper.getInstance(PIN).getDao(Pin.class);
                // Inserting assigns the generated id. A SQLException from this insert is caught
                // without further action, so the caller sees success and the keys exist only in
                // this object.
                dao.create(this);
            } catch (SQLException e) {

            }
        } catch (Throwable t) {
            // Any other failure during key generation is wrapped in an unchecked exception.
            throw new UnsupportedOperationException(t);
        }
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Gets a sharable public key in PEM format with the delineation headers
     *
     * @return the sharable public key
     */
    public String getShareablePublicKey() {
        try {
            StringBuilder builder = new StringBuilder();
            StringBuilderWriter builderWriter = new StringBuilderWriter(builder);
            PemWriter pemWriter = new PemWriter(builderWriter);

            // getEncoded gives the DER SubjectPublicKeyInfo encoding, which matches the "PUBLIC
            // KEY" PEM label.
            pemWriter.writeObject(new PemObject("PUBLIC KEY", getPublicKey().getEncoded()));
            // The writer must be flushed before reading the builder, or buffered output would be
            // missing from the returned string.
            pemWriter.flush();
            return builder.toString();
        } catch(IOException e) {
            throw new UnsupportedOperationException(e);
        }
    }

    /**
     * Gets the private key
     *
     * @return the private key
     */
    public PrivateKey getPrivateKey() {
        if (privateKey == null) {

            // The key is rebuilt from the modulus and private exponent alone, which is how a Pin
            // loaded from the database gets a usable key.
            RSAPrivateKeySpec priv = new RSAPrivateKeySpec(priMod, priExp);
            try {
                KeyFactory fact = KeyFactory.getInstance(RSA);
                privateKey = fact.generatePrivate(priv);
            } catch (Throwable t) {
                throw new UnsupportedOperationException(t);
            }
        }

        return privateKey;
    }

    /**
     * Gets the public key
     *
     * @return the public key
     */
    public PublicKey getPublicKey() {
           if (publicKey == null) {

               // The key is rebuilt from the stored modulus and public exponent for rows loaded
               // from the database.
               RSAPublicKeySpec pub = new RSAPublicKeySpec(pubMod, pubExp);
               try {
                   KeyFactory fact = KeyFactory.getInstance(RSA);
                   publicKey = fact.generatePublic(pub);
               } catch (Throwable t) {
                   throw new UnsupportedOperationException(t);
               }
        }

        return publicKey;
    }

}
