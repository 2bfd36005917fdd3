/*
 * Saves a User's login name and password to the MAP_SHARE_LOGIN_TAG preferences and reads them
 * back, encrypting the password with an AES key held in the Android keystore. Save passes the
 * password through encrypt and get passes it through decrypt; both fetch the key through key(),
 * which creates it on first use. delete overwrites both values with a single space.
 */
package com.torterel.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.torterel.entity.User;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * 用户持久层服务
 */
public class PersenceService {
    //进行sharepreference的持久化
    private Context context;

    /**
     * LoginActivity opens the same file, but its keys differ from the ones below, so the two sets
     * of values do not overlap.
     */
    private final String SHARE_LOGIN_TAG = "MAP_SHARE_LOGIN_TAG";
    private final String UID = "uid";
    private final String POINT = "uextra1";
    private final String LOGINNAME = "uloginname";
    private final String PASSWORD = "upassword";
    private final String NICKNAME = "uidentification";
    //密码以系统密钥库(AndroidKeyStore)中的AES密钥加密后保存
    private static final String KEY_ALIAS = "MAP_SHARE_LOGIN_KEY";

    public PersenceService(Context context) {
        this.context = context;
    }

    public void Save(User user) {
        SharedPreferences preference =context.getSharedPreferences(SHARE_LOGIN_TAG, Context.MODE_APPEND);

        SharedPreferences.Editor editor = preference.edit();
        editor.putString(LOGINNAME, user.getU_loginName());
        // encrypt throws IllegalStateException if the keystore or cipher fails, and
        // NullPointerException for a null password on API 23 and above; either way commit is never
        // reached.
        editor.putString(PASSWORD, encrypt(user.getU_password()));


        editor.commit();
    }

    public User get() {
        User user = new User();
        SharedPreferences preference = context.getSharedPreferences(SHARE_LOGIN_TAG, Context.MODE_APPEND);

        // A missing value defaults to a single space, the same value delete writes, so an empty
        // store and a deleted one look alike.
        user.setU_loginName(preference.getString(LOGINNAME, " "));
        // decrypt never throws on bad input; anything it cannot decrypt comes back unchanged.
        user.setU_password(decrypt(preference.getString(PASSWORD, " ")));

        return user;
    }

    public void delete(){
        SharedPreferences preference =context.getSharedPreferences(SHARE_LOGIN_TAG, Context.MODE_APPEND);

        SharedPreferences.Editor editor = preference.edit();
        editor.putString(LOGINNAME, " ");
        editor.putString(PASSWORD, " ");
        editor.commit();
    }

    //加密密码：随机IV与密文一起以Base64保存；系统密钥库的AES密钥从Android 6.0 (API 23)起才有，之前的系统原样保存
    static String encrypt(String password) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return password;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // With no IV supplied, the cipher generates a random one, read back with getIV; the
            // keystore uses 12 bytes for GCM, the length decrypt expects.
            cipher.init(Cipher.ENCRYPT_MODE, key());
            byte[] iv = cipher.getIV();
            // doFinal appends a 16-byte tag. For example, a 5-byte password gives 12 + 5 + 16 = 33
            // stored bytes, which encode to 44 Base64 characters.
            byte[] data = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
            byte[] stored = new byte[iv.length + data.length];
            System.arraycopy(iv, 0, stored, 0, iv.length);
            System.arraycopy(data, 0, stored, iv.length, data.length);
            return Base64.encodeToString(stored, Base64.NO_WRAP);
        } catch (GeneralSecurityException | IOException e) {
            // Checked failures are wrapped, so callers see an unchecked exception with the
            // original as its cause.
            throw new IllegalStateException(e);
        }
    }

    //解密密码；不是密文的值（删除后的" "、以前明文保存的密码）原样返回
    static String decrypt(String stored) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return stored;
        }
        try {
            // Text that is not Base64 throws IllegalArgumentException, which the catch turns into
            // returning the input.
            byte[] bytes = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Bytes 0 to 11 are the IV and the tag is 128 bits, matching the layout encrypt
            // writes.
            cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, bytes, 0, 12));
            // GCM verifies the tag, so altered bytes or data made under another key fail with a
            // GeneralSecurityException and fall back to returning the input.
            return new String(cipher.doFinal(bytes, 12, bytes.length - 12), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IOException | IllegalArgumentException e) {
            return stored;
        }
    }

    //取得密钥库中的密钥，没有则生成
    private static SecretKey key() throws GeneralSecurityException, IOException {
        KeyStore store = KeyStore.getInstance("AndroidKeyStore");
        // An AndroidKeyStore instance must be loaded before it can be queried.
        store.load(null);
        if (store.containsAlias(KEY_ALIAS)) {
            // Every call after the first reuses this one key.
            return (SecretKey) store.getKey(KEY_ALIAS, null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        // The key is limited to GCM without padding and keeps the default of required randomized
        // encryption, which is why encrypt lets the cipher pick the IV.
        generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }
}
