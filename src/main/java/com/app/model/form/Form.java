/*
 * Base for form objects carrying two navigation flags that fastjson skips when serializing.
 */
package com.app.model.form;

import com.alibaba.fastjson.annotation.JSONField;

public abstract class  Form {
	@JSONField(serialize=false)
	public boolean closeCurrentPage=false;
	@JSONField(serialize=false)
	public boolean isOpenNewTask=false;
}
