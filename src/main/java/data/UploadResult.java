package data;

import com.alibaba.fastjson.JSONObject;

/**
 * Result data as JSON fields (e.g. "status").
 */
public class UploadResult extends JSONObject {
}
