/*
 * Lists the presenter's voice options and marks the selected one. Tapping a different row makes
 * the presenter select and save it, then redraws the whole list. In the ring list, the tap also
 * plays the chosen sound.
 */
package app.fakecall3;

import android.view.View;

import app.adapter.BaseAdapter2;
import app.adapter.RecyclerViewHolder;
import listener.ClickListener;

import com.app.model.protocol.bean.CallVoice;
import com.module.callpolice.R;

public class CallVoiceAdapter extends BaseAdapter2<RecyclerViewHolder> {

    private FakeCallVoicePresenter presenter;

    private ClickListener itemClickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            int position = (Integer) v.getTag(v.getId());
            // Tapping the row that is already selected does nothing, so no repeated save or
            // playback happens.
            if(position==presenter.getSelectedPosition())return;
            if (presenter.getVoice(position) != null) {
                presenter.selectVoice(position);
                // The whole list is refreshed because two rows change: the old mark clears and the
                // new one appears.
                notifyDataSetChanged();
                if ("ring_and_shock".equals(presenter.getCurrentKey())) {//选中铃声与手机震动需要播放一遍
                    // With needPlay true, the sound plays from the cache at once if it is there,
                    // or after the download succeeds.
                    presenter.downloadVoice(presenter.getVoice(position).getUrl(), true);
                }
            }
        }
    };

    public CallVoiceAdapter(FakeCallVoicePresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_setting_choose;
    }

    @Override
    public int getItemCount() {
        return (presenter.getVoiceList()==null?0:presenter.getVoiceList().size());
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        CallVoice voice = presenter.getVoice(position);
        if (voice == null) return;

        holder.setVisible(R.id.iv_select, position == presenter.getSelectedPosition());
        holder.setText(R.id.tv_name, voice.getName());
        holder.setClickListener(itemClickListener, position);
    }
}
