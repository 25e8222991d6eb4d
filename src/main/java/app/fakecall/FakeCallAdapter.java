/*
 * Shows a list of toggle buttons in an AdapterView, each with an icon and a label. Tapping an icon
 * flips the item's selected flag and swaps in the selected or plain icon that matches its label.
 * For the hands-free label it also turns the speaker on or off on a background thread. The state
 * lives in the items rather than the rows, so it survives view recycling.
 */
package app.fakecall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.audio.SpeakerManager;

import com.module.callpolice.R;

import java.util.List;

public class FakeCallAdapter extends BaseAdapter {

    /**
     * This is the caller's list itself, not a copy, so the adapter and caller share the same
     * items.
     */
    public List<FakeCall> items;
    public LayoutInflater inflater;

    public FakeCallAdapter(Context context, List<FakeCall> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public FakeCall getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CallViewHolder holder;
        // A fresh row is inflated and given a holder; a recycled row reuses the holder stored in
        // its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_fake_call, null);
            convertView.setTag(holder = new CallViewHolder(convertView));
        }
        else holder = (CallViewHolder) convertView.getTag();

        final FakeCall item = getItem(position);
        CallViewHolder.getIcon(holder).setImageResource(item.getIconRes());
        CallViewHolder.getText(holder).setText(item.getName());

        // The listener is set again on every bind, so a recycled row acts on its current item
        // rather than the one it first showed.
        CallViewHolder.getIcon(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setSelected(!item.isSelected());
                // Only these three labels change icon; any other label only toggles its flag and
                // keeps its icon.
                if (item.getName().equals("静音")) item.setIconRes(item.isSelected()?R.mipmap.icon_mute_select:R.mipmap.icon_mute);
                else if (item.getName().equals("录音")) item.setIconRes(item.isSelected()?R.mipmap.icon_record_select:R.mipmap.icon_record);
                else if (item.getName().equals("免提")) item.setIconRes(item.isSelected()?R.mipmap.icon_hand_free_select:R.mipmap.icon_hand_free);
                CallViewHolder.getIcon(holder).setImageResource(item.getIconRes());

                // Only the hands-free label reaches the speaker; the work runs off the UI thread,
                // and the toggled flag decides between enable and disable.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (item.getName().equals("免提")) {
                            if (item.isSelected()) SpeakerManager.getInstance().enableSpeaker();
                            else SpeakerManager.getInstance().disableSpeaker();
                        }
                    }
                }).start();
            }
        });

        return convertView;
    }

    public class CallViewHolder {
        public ImageView icon;
        public TextView text;

        public CallViewHolder(View convertView) {
            icon = convertView.findViewById(R.id.iv_image);
            text = convertView.findViewById(R.id.tv_content);
        }

        public static ImageView getIcon(CallViewHolder holder) {
            return holder.icon;
        }

        public static TextView getText(CallViewHolder holder) {
            return holder.text;
        }
    }
}
