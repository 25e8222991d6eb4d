/*
 * View contract notified after a fence create or update succeeds.
 */
package app.fence.edit;

import app.view.BaseView;

public interface FenceEditView extends BaseView {
	void onFenceSaved();
}
