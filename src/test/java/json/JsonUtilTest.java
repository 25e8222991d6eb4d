/*
 * Checks that JsonUtil maps snake_case JSON keys onto ClientConfigP and the beans nested in its
 * list. It also checks that serializing a TabMenu writes its title and icon_url but leaves out its
 * index field.
 */
package json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.bean.TabMenu;

import org.junit.Test;

public class JsonUtilTest {

    @Test
    public void parsesSnakeCaseReplyWithNestedBeans() {
        // The reply has error 0, which isErrorNone reports as true. Each snake_case key, including
        // interal, lands in the field read by the matching getter below.
        ClientConfigP config = JsonUtil.parseObject("{\"error\":0,\"is_auth_version\":true,\"interal\":5,"
                + "\"domains\":[\"127.0.0.1\"],\"third_auths\":[{\"third_name\":\"weixin\",\"app_id\":\"wx1\",\"app_secret\":\"s1\"}]}",
                ClientConfigP.class);

        assertTrue(config.isErrorNone());
        assertTrue(config.isIs_auth_version());
        assertEquals(5, config.getInteral());
        assertEquals("127.0.0.1", config.getDomains().get(0));
        assertEquals("weixin", config.getThird_auths().get(0).getThird_name());
        // app_id is read as a public field, so the nested bean is filled through its field as well
        // as through its setter-backed properties.
        assertEquals("wx1", config.getThird_auths().get(0).app_id);
    }

    @Test
    public void fieldMarkedNotSerializedStaysOutOfJson() {
        TabMenu menu = new TabMenu();
        menu.setTitle("home");
        menu.setIcon_url("icon.png");
        menu.setIndex(3);

        String json = JsonUtil.toJSONString(menu);

        assertTrue(json, json.contains("\"title\":\"home\""));
        assertTrue(json, json.contains("\"icon_url\":\"icon.png\""));
        // Checking for the bare word index fails on the key under any value, not just 3.
        assertFalse(json, json.contains("index"));
    }
}
