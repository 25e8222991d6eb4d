/*
 * Lists the contacts held by SelectContactPresenter: the item count and each row come from the
 * presenter's list, and a row click is handed back to presenter.selectContact. Each row shows a
 * name and phone, a photo from the contact's photo URI or a default avatar, and a separator line
 * on every row but the last.
 */
package selectcontact;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.presenter2.ImageLoaderPresenter;

import com.app.model.protocol.bean.Contact;
import com.module.selectcontact.R;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> {

    private SelectContactPresenter presenter;
    private ImageLoaderPresenter imageLoader;

    public ContactAdapter(SelectContactPresenter presenter) {
        this.presenter = presenter;
        this.imageLoader = new ImageLoaderPresenter();
    }

    @NonNull
    @Override
    public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_contact, null);
        return new ContactViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ContactViewHolder holder, int position) {
        // Rows read the presenter's live list, so after loadContacts changes it the adapter needs
        // a refresh for the change to show.
        Contact contact = presenter.getContact(position);
        holder.nameView.setText(contact.getName());
        holder.phoneView.setText(contact.getPhone());
        // TextUtils.isEmpty treats null and empty text alike, so both fall back to the default
        // avatar, which also replaces any photo left on a recycled holder.
        if (!TextUtils.isEmpty(contact.getPhotoUri())) {
            imageLoader.loadUri(Uri.parse(contact.getPhotoUri()), holder.avatarView);
        } else {
            imageLoader.loadResource(R.mipmap.icon_default_avatar, holder.avatarView);
        }
        // A new listener is set on every bind and keeps the position it was bound with.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.selectContact(position);
            }
        });
        // With three contacts, only position 2 hides its line.
        if (position == presenter.getContacts().size() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return presenter.getContacts().size();
    }

    class ContactViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView phoneView;
        ImageView avatarView;
        View lineView;

        ContactViewHolder(@NonNull View itemView) {
            super(itemView);
            RelativeLayout contentLayout = itemView.findViewById(R.id.rl_content);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            phoneView = itemView.findViewById(R.id.tv_phone);
            TextView addLocationView = itemView.findViewById(R.id.tv_add_location);
            lineView = itemView.findViewById(R.id.view_line);
        }

    }

}
