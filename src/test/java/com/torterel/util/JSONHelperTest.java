/*
 * Exercises JSONHelper's parsers on hand-written server replies, with no network. Most replies
 * wrap their rows in a "ds" array. The list parsers map every row to an entity and give null for
 * text that is not JSON or has no "ds". The map parsers keep only the first row, or read a bare
 * object, and turn JSON numbers into Doubles. The release, user and note parsers throw on broken
 * or empty replies instead, and the note-list parser keeps each field as its own one-entry map in
 * field order.
 */
package com.torterel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.torterel.entity.GalleryType;
import com.torterel.entity.Note;
import com.torterel.entity.Release;
import com.torterel.entity.TouristAttraction;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONHelperTest {
    private final JSONHelper helper = new JSONHelper();

    @Test
    public void listParsersTurnDsRowsIntoEntities() {
        List<TouristAttraction> spots = helper.parseTouristAttraction(
                "{\"ds\":[{\"t_id\":\"3\",\"t_name\":\"雷锋纪念馆\",\"t_isTop\":1,\"typename\":\"纪念馆\"}]}");
        assertEquals(1, spots.size());
        assertEquals("3", spots.get(0).getT_id());
        assertEquals("纪念馆", spots.get(0).getType());
        // t_isTop comes back as an Integer, unlike in the map parsers below, which give Doubles.
        assertEquals(Integer.valueOf(1), spots.get(0).getT_isTop());

        List<Note> notes = helper.parseNote("{\"ds\":[{\"n_Id\":\"7\",\"n_title\":\"游萨尔浒\","
                + "\"n_image\":\"/Image/Note/1.jpg\",\"n_addtime\":\"2014-05-01 10:00:00\",\"u_identification\":\"抚顺游客\"}]}");
        assertEquals("7", notes.get(0).getN_Id());
        assertEquals("2014-05-01 10:00:00", notes.get(0).getN_addtime());
        assertEquals("抚顺游客", notes.get(0).getU_identification());

        List<GalleryType> types = helper.parseToGalleryTypeList(
                "{\"ds\":[{\"pt_name\":\"风景\",\"pt_image\":\"/Image/Gallery/1.jpg\",\"pt_count\":4}]}");
        assertEquals("风景", types.get(0).getTypeName());
        // The stored path's leading slash is dropped and the rest is appended to
        // WebServiceHelper.appURL: "/Image/Gallery/1.jpg" becomes appURL + "Image/Gallery/1.jpg".
        assertEquals(WebServiceHelper.appURL + "Image/Gallery/1.jpg", types.get(0).getTypeImage());
        assertEquals(Integer.valueOf(4), types.get(0).getTypeCount());
    }

    @Test
    public void listParsersGiveNullOnBadReplies() {
        // Each gives null: text that is not JSON, an object with no "ds", and an empty object.
        assertNull(helper.parseTouristAttraction("not json"));
        assertNull(helper.parseNote("{\"rows\":[]}"));
        assertNull(helper.parseToGalleryTypeList("{}"));
    }

    @Test
    public void mapParsersReadFirstRowOrWholeObjectWithNumbersAsDoubles() {
        // Only the first row is read; the second row is ignored.
        Map<String, Object> seller = helper.parseBeanToMap(
                "{\"ds\":[{\"se_name\":\"林蛙油专卖\",\"se_isTop\":1},{\"se_name\":\"第二行\"}]}");
        assertEquals("林蛙油专卖", seller.get("se_name"));
        // Numbers arrive as Double, so 1 is compared as 1.0.
        assertEquals(1.0, seller.get("se_isTop"));
        // An empty "ds" array gives null rather than an empty map.
        assertNull(helper.parseBeanToMap("{\"ds\":[]}"));

        Map<String, Object> complaint = helper.parseObjectToMap("{\"cin_title\":\"门票\",\"cin_isExamine\":0}");
        assertEquals("门票", complaint.get("cin_title"));
        assertEquals(0.0, complaint.get("cin_isExamine"));
        assertNull(helper.parseObjectToMap("broken"));
    }

    @Test
    public void releaseIsTheWholeObjectAndBadTextThrows() {
        Release release = helper.parseJsonToRelease(
                "{\"c_v_no\":\"2\",\"C_V_name\":\"抚顺旅游 1.1\",\"C_V_address\":\"http://h/app.apk\"}");
        assertEquals("2", release.getReleaseCode());
        assertEquals("抚顺旅游 1.1", release.getReleaseName());
        // An empty reply gives null, but text cut off in the middle of an object throws a
        // RuntimeException.
        assertNull(helper.parseJsonToRelease(""));
        try {
            helper.parseJsonToRelease("{\"c_v_no\":");
            fail();
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void userAndNoteParsersThrowOnAnEmptyReply() {
        assertEquals("fushun01", helper.parseJSONToUser("{\"ds\":[{\"u_loginName\":\"fushun01\"}]}").getU_loginName());
        try {
            // An empty "ds" array throws here, whereas parseBeanToMap gives null for the same
            // reply.
            helper.parseJSONToUser("{\"ds\":[]}");
            fail();
        } catch (RuntimeException expected) {
        }
        try {
            helper.parseJsonToNote("{\"ds\":[]}");
            fail();
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void genericAndNoteListParsersKeepEachFieldInItsPlace() {
        String notes = "{\"ds\":[{\"n_Id\":\"7\",\"n_title\":\"游萨尔浒\","
                + "\"n_image\":\"/Image/Note/1.jpg\",\"u_identification\":\"抚顺游客\"}]}";
        // parseBean is static and parseJsonToList is an instance method; both map a "ds" row onto
        // Note by field name.
        assertEquals("7", JSONHelper.parseBean(notes, Note.class).get(0).getN_Id());
        assertEquals("游萨尔浒", helper.parseJsonToList(notes, Note.class).get(0).getN_title());
        // Each row is a list of one-entry maps in the order the fields appear in the reply, so
        // n_image, the third field, sits at index 2.
        List<Map<String, String>> row = helper.parseJsonNoteList(notes).get(0);
        assertEquals("/Image/Note/1.jpg", row.get(2).get("n_image"));
        assertEquals("抚顺游客", row.get(3).get("u_identification"));
    }
}
