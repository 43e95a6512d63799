package com.galnelio.db.xxtbpy;

import android.graphics.Rect;
import android.view.View;

import com.galnelio.tv.activities.courseserial.CourseSerialActivity;
import com.galnelio.tv.activities.login.LoginActivity;
import com.galnelio.tv.activities.main.MainActivity;
import com.galnelio.tv.activities.resource.ResourceActivity;
import com.galnelio.tv.activities.videodetail.VideoDetailActivity;
import com.galnelio.tv.bean.CourseInTotal;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TvLessonsTest extends TvCase {

    private void assertDetail(String rspcode) {
        assertTrue(String.valueOf(host.front()), host.front() instanceof VideoDetailActivity);
        assertEquals(rspcode, extra("RSP_CODE_EXTRA"));
    }

    /** Covers on screen: a cover's tag is its slot on the page. */
    private int shownCovers() {
        List<View> all = new ArrayList<>();
        Host.collect(host.front().findViewById(R.id.vp_my_fav), all);
        int n = 0;
        for (View v : all) {
            if (v.getTag() instanceof Integer && v.isShown() && v.getGlobalVisibleRect(new Rect())) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void featuredLinkAsksForSignInThenOpensItsPackage() {
        home();
        String link = "http://www.edu-host.example/app/cfgpage/xxtbpy/index.html?rscode=RSP_GEL_W001";
        host.link(link);
        assertTrue(host.front() instanceof LoginActivity);
        assertTrue(host.front().findViewById(R.id.tv_login_tips_title).isShown());

        host.scan("featured-code");
        host.waitSeconds(1.5);
        assertTrue(host.front() instanceof MainActivity);
        host.link(link);
        assertDetail("RSP_GEL_W001");
        assertNull(extra("RS_CODE_EXTRA"));
    }

    @Test
    public void gradeShowsSubjectsTwelveCoversAPageAndTheArrowsTurnIt() {
        home();
        keys("DPAD_RIGHT", "DPAD_DOWN", "DPAD_CENTER");
        assertTrue(host.front() instanceof ResourceActivity);
        // Courses of one edition and term keep their catalogue order.
        List<String> sorted = new ArrayList<>();
        for (Object c : (List<?>) ((ResourceActivity) host.front()).tv_math.getTag(R.string.res_tab_list)) {
            sorted.add(((CourseInTotal) c).getRspcode());
        }
        assertEquals(Arrays.asList("RSP_TB_SX1A_RJ", "RSP_TB_SX1A_RJ2", "RSP_TB_SX1A_RJ3", "RSP_TB_SX1B_RJ",
                "RSP_TB_SX1B_RJ2"), sorted.subList(0, 5));
        keys("DPAD_UP", "DPAD_RIGHT");
        assertEquals("1/2", text(R.id.tv_page_state));
        assertEquals(12, shownCovers());

        keys("DPAD_DOWN", "DPAD_CENTER");
        assertTrue(host.front() instanceof VideoDetailActivity);
        List<String> math = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(App.getInstance().getRsp_apk()).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if ("一年级".equals(o.get("nianji").getAsString()) && "数学".equals(o.get("xueke").getAsString())
                    && "同步精讲".equals(o.get("rsptype").getAsString())) {
                math.add(o.get("rspcode").getAsString());
            }
        }
        assertEquals(13, math.size());
        assertTrue(math.contains(extra("RSP_CODE_EXTRA")));

        keys("BACK", "DPAD_DOWN", "DPAD_DOWN");
        assertTrue(host.front().findViewById(R.id.iv_next_page_state).isFocused());
        host.key("DPAD_CENTER");
        host.waitSeconds(1);
        assertEquals("2/2", text(R.id.tv_page_state));
        assertEquals(1, shownCovers());
    }

    @Test
    public void aSubjectWithoutCoursesLeavesNoPagesOfTheTabBefore() {
        home();
        keys("DPAD_RIGHT", "DPAD_DOWN", "DPAD_RIGHT", "DPAD_CENTER");
        assertTrue(host.front() instanceof ResourceActivity);
        assertEquals("二年级", extra("p1"));
        keys("DPAD_UP", "DPAD_RIGHT");
        assertEquals(4, shownCovers());
        host.key("DPAD_RIGHT"); // 英语: grade two has none
        assertEquals("0/0", text(R.id.tv_page_state));
        assertEquals(0, shownCovers());
    }

    @Test
    public void topicListsItsMatchesSixAPageAndASingleMatchOpensAtOnce() throws Exception {
        signedInBefore("union-topic", "专题用户");
        home();
        keys("DPAD_RIGHT", "DPAD_RIGHT", "DPAD_DOWN", "DPAD_CENTER");
        assertTrue(host.front() instanceof CourseSerialActivity);
        assertEquals("状元大课堂", text(R.id.tv_course_serial_title));
        assertEquals("1/2", text(R.id.tv_page_state));

        // 妙解教材, the second of the lower row, has one package.
        keys("BACK", "DPAD_DOWN", "DPAD_RIGHT", "DPAD_CENTER");
        assertDetail("RSP_ZT_MJJC01");
        host.key("BACK");
        assertTrue(host.front() instanceof MainActivity);
    }

    @Test
    public void microTilesOpenTheirPackages() throws Exception {
        signedInBefore("union-micro", "微课用户");
        home();
        keys("DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_DOWN", "DPAD_CENTER");
        assertDetail("RSP_GEL_W001");
        keys("BACK", "DPAD_LEFT", "DPAD_CENTER");
        assertDetail("RSP_GEL_W002");
        keys("BACK", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER");
        assertDetail("RSP_GEL_W003");
    }
}
