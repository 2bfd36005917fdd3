/*
 * Calls the test server's web-service methods through WebServiceHelper.connWebService and parses
 * the replies with JSONHelper. It covers paging and lookup of attractions, user registration and
 * login, and failures. connWebService takes a method name and a parameter map and returns the
 * reply text, or null on a service fault or an unreachable server. Its target comes from the
 * static WebServiceHelper.appURL, which one test swaps and then restores.
 */
package com.torterel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torterel.entity.TouristAttraction;
import com.torterel.entity.User;
import com.torterel.stubserver.StubServer;
import com.torterel.testsupport.TestServer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebServiceHelperTest {
    private final WebServiceHelper service = new WebServiceHelper();
    private final JSONHelper json = new JSONHelper();

    @Before
    public void startServer() {
        TestServer.start();
    }

    /**
     * Builds a map from alternating keys and values, so ("t_id", "3") gives {t_id=3}. An odd count
     * throws ArrayIndexOutOfBoundsException, a key that is not a String throws ClassCastException,
     * and a repeated key keeps its last value.
     */
    private static Map<String, Object> params(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * Asks for page pageNum at six attractions per page.
     */
    private List<TouristAttraction> attractions(int pageNum) {
        return json.parseTouristAttraction(service.connWebService(
                "GetTouristAttractionByPageApp", params("pageSize", 6, "pageNum", pageNum)));
    }

    @Test
    public void pagesListsAndLooksUpById() {
        List<TouristAttraction> first = attractions(1);
        List<TouristAttraction> second = attractions(2);
        assertEquals(6, first.size());
        assertTrue(second.size() > 0);
        // A page past the end gives an empty list, not null.
        assertTrue(attractions(99).isEmpty());
        // The pages do not overlap: their first ids differ.
        assertTrue(!first.get(0).getT_id().equals(second.get(0).getT_id()));

        String id = first.get(0).getT_id();
        Map<String, Object> detail = json.parseObjectToMap(service.connWebService(
                "TouristAttractionGetModelForApp", params("t_id", id)));
        assertEquals(id, detail.get("t_id"));
        assertEquals(first.get(0).getT_name(), detail.get("t_name"));
    }

    @Test
    public void registeredUserLogsInWithEitherParameterForm() {
        String register = "{\"u_loginName\":\"wshelper01\",\"u_password\":\"secret77\",\"u_identification\":\"测试者\"}";
        // The reply is the text "true" for a new login name and "false" once that name is taken.
        assertEquals("true", service.connWebService("CreateNewUserFromApp", params("userMessageJson", register)));
        assertEquals("false", service.connWebService("CreateNewUserFromApp", params("userMessageJson", register)));

        User byKeys = json.parseJSONToUser(service.connWebService("GetUsersMessageForApp",
                params("loginName", "wshelper01", "loginPwd", "secret77")));
        assertEquals("测试者", byKeys.getU_identification());
        // The credentials can also be sent as one userMessageJson parameter, and both forms find
        // the same user.
        User byJson = json.parseJSONToUser(service.connWebService("GetUsersMessageForApp",
                params("userMessageJson", "{\"loginName\":\"wshelper01\",\"loginPwd\":\"secret77\"}")));
        assertEquals(byKeys.getU_id(), byJson.getU_id());

        // A wrong password finds no user row, so the parsed map is null.
        assertNull(json.parseBeanToMap(service.connWebService("GetUsersMessageForApp",
                params("loginName", "wshelper01", "loginPwd", "wrong-pwd"))));
    }

    @Test
    public void aFaultOrAnUnreachableServerGivesNull() {
        assertNull(service.connWebService("NoSuchMethodForApp", null));
        // Port 0 lets the system pick a free port; once the server is stopped, nothing listens at
        // its baseUrl, so the request cannot connect.
        StubServer stopped = StubServer.start(0);
        stopped.stop();
        // appURL is static and shared by every helper, so it is restored in finally even when the
        // assertion fails.
        String shared = WebServiceHelper.appURL;
        WebServiceHelper.appURL = stopped.baseUrl();
        try {
            assertNull(service.connWebService("GetTouristAttractionByPageApp", null));
        } finally {
            WebServiceHelper.appURL = shared;
        }
    }
}
