package family.member;

import app.view.BaseView;

/**
 * Screen for the member list; -1 is passed as retryId after loading or removal.
 */
public interface FamilyView extends BaseView {
    /**
     * 数据是否为空
     */
    void setEmptyState(boolean isEmpty, int retryId);

    /**
     * 显示操作错误信息
     * @param error error
     * @param position Position
     */
    void showOperationError(String error,int position);
}
