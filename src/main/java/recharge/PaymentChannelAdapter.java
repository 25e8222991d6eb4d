/*
 * Shows payment channels as rows with an icon, a name and a gradient, and keeps the choice in each
 * PaymentChannel's is_selected flag. A row click runs selectChannel, which flags the tapped
 * channel, clears all others and refreshes, then calls the optional ChannelSelectionListener;
 * getSelectedChannel reads the choice back.
 */
package recharge;

import android.view.View;

import app.presenter2.ImageLoaderPresenter;

import listener.ClickListener;

import com.braletia.shape.AnsenFrameLayout;
import com.app.model.protocol.bean.PaymentChannel;
import com.bravatro.kiwi.R;

import app.adapter.BaseAdapter2;
import app.adapter.RecyclerViewHolder;

import java.util.List;

public class PaymentChannelAdapter extends BaseAdapter2<RecyclerViewHolder> {

    private List<PaymentChannel> channels;
    private ImageLoaderPresenter imageLoader;

    public PaymentChannelAdapter(List<PaymentChannel> channels) {
        this.channels = channels;
        imageLoader = new ImageLoaderPresenter(-1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_payment_channel;
    }

    /**
     * Returns the first channel flagged as selected, in list order, or null when none is flagged
     * or the list is empty.
     */
    public PaymentChannel getSelectedChannel() {
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).isIs_selected()) {
                return channels.get(i);
            }
        }
        return null;
    }

    private void selectChannel(int position) {
        // A tap on the already chosen channel returns before the loop, so no refresh happens.
        if (channels.get(position).isIs_selected()) {
            return;
        }
        for (int i = 0; i < channels.size(); i++) {
            if (i == position) {
                channels.get(i).setIs_selected(true);
            } else {
                channels.get(i).setIs_selected(false);
            }
        }
        notifyDataSetChanged();
    }

    private ChannelSelectionListener listener;

    public void setListener(ChannelSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        PaymentChannel channel = channels.get(position);
        AnsenFrameLayout frameLayout = (AnsenFrameLayout) holder.getView(R.id.ll_item);
        if (channel.isWeixin()) {
            frameLayout.setStartColor(0xFF03C361);
            frameLayout.setEndColor(0xFF24DB7E);
        } else {
            frameLayout.setStartColor(0xFF08ADF9);
            frameLayout.setEndColor(0xFF57C9FD);
        }
        frameLayout.a();
        imageLoader.loadSilently(channel.getIcon_url(), holder.getImageView(R.id.iv_icon));
        holder.setText(R.id.tv_type, channel.getName());
        holder.setClickListener(clickListener, position);
    }

    private ClickListener clickListener = new ClickListener() {
        @Override
        public void onViewClick(View v) {
            // The position is read back from the tag stored under the view's own id; unboxing
            // throws if that tag is missing or not an Integer.
            int position = (int) v.getTag(v.getId());
            selectChannel(position);
            // The listener is optional and is called even when the tapped channel was already
            // selected.
            if (listener != null) {
                listener.onSelectionChanged();
            }
        }
    };

    /**
     * Carries no data; receivers call getSelectedChannel to learn the new choice.
     */
    public interface ChannelSelectionListener {
        void onSelectionChanged();
    }

}
