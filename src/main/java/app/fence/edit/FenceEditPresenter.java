/*
 * Checks geofence input, fills a Fence from the chosen place, name and radius, and sends it to the
 * contact API as a create or an update. `saveFence` validates, decides the mode through
 * `newFence`, shows progress, and hands off to `addFence` or `updateFence`. Their callbacks clear
 * progress, pass the response through `handleProtocol`, notify the view on success and toast the
 * server's reason.
 */
package app.fence.edit;

import android.text.TextUtils;
import android.widget.EditText;

import com.amap.api.services.core.PoiItem;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Fence;
import com.app.util.MLog;
import com.module.auth.R;

import app.api.ApiFacade;
import app.api.ContactApi;

import app.view.BaseView;

import app.presenter2.ProtocolPresenter;

public class FenceEditPresenter extends ProtocolPresenter {
	public FenceEditView mView;
	/**
	 * Holds the create-or-update decision from the latest `saveFence` call that passed validation.
	 */
	public boolean newFence = false;
	public ContactApi fenceApi;

	public FenceEditPresenter(FenceEditView view) {
		mView = view;
		fenceApi = ApiFacade.getContactApi();
	}

	public void saveFence(Fence fence, EditText mEtName, int radius, PoiItem poiItem) {
		// Validation stops before any progress is shown, so no `requestDataFinish` is needed on
		// these paths.
		if(mEtName == null || TextUtils.isEmpty(mEtName.getText())){
			mView.showToast("地点名称不能为空!");
			return ;
		}
		if(poiItem == null){
			mView.showToast("请选择地点");
			return ;
		}
		// Decides between create and update. A null fence becomes a new "custom" fence. A stored
		// fence with a zero latitude or longitude, e.g. longitude 0, is treated as never placed
		// and is created anew. Otherwise the fence's own `isCreateNew` flag decides.
		if(fence == null){
			fence = new Fence();
			fence.setType("custom");
			newFence = true;
		}else if(fence.getLongitude() == 0 || fence.getLatitude() == 0){
			newFence = true;
		}else {
			newFence = fence.isCreateNew();
		}

		fence.setName(mEtName.getText().toString());
		fence.setLatitude(poiItem.getLatLonPoint().getLatitude());
		fence.setLongitude(poiItem.getLatLonPoint().getLongitude());
		// Title and snippet are joined with no separator.
		fence.setLocation(poiItem.getTitle() + poiItem.getSnippet());
		fence.setRadius(radius);

		mView.showProgress(R.string.loading, true, true);
		MLog.i("devuser", "Fence : " +
				"getName : " + fence.getName() +
				"--getLatitude : " + fence.getLatitude() +
				"--getLongitude : " + fence.getLongitude() +
				"--getLocation : " + fence.getLocation() +
				"--getRadius : " + fence.getRadius() +
				"--getType : " + fence.getType() +
				"--getStatus : " + fence.getStatus() +
				"--getId : " + fence.getId());

		if (newFence) {
			addFence(fence);
		} else {
			updateFence(fence);
		}

	}

	public final void addFence(Fence fence) {
		fenceApi.saveFence(fence, new RequestDataCallback<Fence>(this) {
			@Override
			public void dataCallback(Fence fence) {
				mView.requestDataFinish();
				// The view hears nothing unless `handleProtocol` accepts the response. The reason
				// is toasted whether or not `isSuccess` holds.
				if (handleProtocol(fence, true)) {
					if (fence.isSuccess())
						mView.onFenceSaved();
					mView.showToast(fence.getError_reason());
				}
			}
		});
	}

	public final void updateFence(Fence fence) {
		fenceApi.updateFence(fence, new RequestDataCallback<Fence>(this) {
			@Override
			public void dataCallback(Fence fence) {
				mView.requestDataFinish();
				if (handleProtocol(fence, true)) {
					if (fence.isSuccess())
						mView.onFenceSaved();
					mView.showToast(fence.getError_reason());
				}
			}
		});
	}

	@Override
	public BaseView getView() {
		return mView;
	}
}
