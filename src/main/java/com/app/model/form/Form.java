package com.app.model.form;

import v0.b_2;

/**
 * Subclasses inherit both flags as public fields, each starting false.
 */
public abstract class  Form {
	@b_2(serialize=false)
	public boolean closeCurrentPage=false;
	@b_2(serialize=false)
	public boolean isOpenNewTask=false;
}
