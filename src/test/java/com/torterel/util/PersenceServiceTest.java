/*
 * Checks that PersenceService saves a login to the MAP_SHARE_LOGIN_TAG shared preferences with the
 * password stored encrypted, reads it back, still accepts a plain password stored there, and
 * returns blank values after delete.
 */
package com.torterel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import com.torterel.entity.User;
import com.torterel.testsupport.TestKeyStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersenceServiceTest {

    @Test
    public void savedLoginComesBackUntilDeleted() {
        // The test key store is installed before the service encrypts or decrypts anything.
        TestKeyStore.install();
        PersenceService service = new PersenceService(RuntimeEnvironment.getApplication());
        // With nothing saved, each field reads back as a single space, not null or empty.
        assertEquals(" ", service.get().getU_loginName());

        User user = new User();
        user.setU_loginName("fushun01");
        user.setU_password("123456");
        service.Save(user);
        assertEquals("fushun01", service.get().getU_loginName());
        assertEquals("123456", service.get().getU_password());
        SharedPreferences file = RuntimeEnvironment.getApplication()
                .getSharedPreferences("MAP_SHARE_LOGIN_TAG", Context.MODE_PRIVATE);
        // The stored text must not contain the plain password.
        assertFalse(file.getString("upassword", "").contains("123456"));
        file.edit().putString("upassword", "654321").commit(); // as stored before it was encrypted
        assertEquals("654321", service.get().getU_password());

        service.delete();
        assertEquals(" ", service.get().getU_loginName());
        assertEquals(" ", service.get().getU_password());
    }
}
