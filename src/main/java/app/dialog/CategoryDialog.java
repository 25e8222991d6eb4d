/*
 * Bottom-anchored selection sheet that lists CategoryItem rows in a RecyclerView under a fixed
 * cancel row, optionally headed by a user's avatar and nickname. The constructor picks the layout,
 * sizes the window, then fills the cancel row and every list row through the same bindItem method.
 * A null view there means ids are looked up in the dialog itself; a non-null view means they are
 * looked up inside a recycled row. Tapping any row dismisses the sheet first and then reports the
 * position and item to the listener, with -1 for the cancel row.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.R;
import com.app.model.protocol.bean.User;
import com.app.util.DisplayHelper;
import com.app.util.DividerItemDecoration;

import java.util.List;

import listener.ClickListener;
import model.CategoryItem;
import app.api.ApiFacade;
import app.presenter2.ImageLoaderPresenter;

public class CategoryDialog extends BaseDialog {
    public List<CategoryItem> items;
    public CategoryListener listener;
    public RecyclerView recyclerView;
    public TextView titleView;
    /**
     * Zero keeps the layout's own colours; any other value makes bindItem paint every row with the
     * dark scheme.
     */
    public int mode = 0;

    /**
     * Defaults to no top container, mode 0 and no user header, so the plain layout is used.
     */
    public CategoryDialog(Context context, List<CategoryItem> items) {
        this(context, items, false, 0, null);
    }

    public CategoryDialog(Context context, List<CategoryItem> items, boolean top) {
        this(context, items, top, 0, null);
    }

    /**
     * Passing a user selects the avatar layout and wires the avatar to that user's profile; null
     * keeps the plain layout. The top flag only toggles ll_top_container.
     */
    public CategoryDialog(Context context, List<CategoryItem> items, boolean top, int mode, final User user) {
        super(context, R.style.bottom_dialog);

        if (user == null) {
            setContentView(R.layout.dialog_select_category);
        } else {
            setContentView(R.layout.dialog_select_category_avatar);
            ImageView ivAvatar = findViewById(R.id.iv_avatar);
            // imageLoader is declared further down, but field initializers run before this
            // constructor body, so it is already set here.
            imageLoader.loadWithPlaceholder(user.getAvatar_url(), ivAvatar, R.mipmap.icon_default_avatar);
            TextView tvNickName = findViewById(R.id.tv_nickname);
            tvNickName.setText(user.getNickname());
            ivAvatar.setOnClickListener(new ClickListener() {
                @Override
                public void onViewClick(View v) {
                    // Closes the sheet before handing the profile link, keyed by the user's id, to
                    // the protocol opener.
                    dismiss();
                    ApiFacade.getProtocolInfo().openUrl("app://users/profile?user_id=" + user.getId());
                }
            });
        }

        // Pins the sheet to the bottom edge at full width, with its height following the content.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.items = items;
        this.mode = mode;


        // These lookups need the layout chosen above, so they must stay after setContentView.
        View topContainer = findViewById(R.id.ll_top_container);

        topContainer.setVisibility(top ? View.VISIBLE : View.GONE);

        recyclerView = findViewById(R.id.recyclerview);
        titleView = findViewById(R.id.tv_name);

        // Binds the cancel row that sits in the dialog layout itself (null view), not in the list;
        // its listener receives position -1.
        bindItem(null, new CategoryItem("取消", Color.rgb(0, 87, 255)), -1);
        // More than four items caps the list at 330dp so it scrolls instead of growing; four or
        // fewer keep the layout's own height. The params are fetched once and kept in
        // layoutParams.
        if (this.items.size() > 4) {
            if (layoutParams == null) {
                layoutParams = recyclerView.getLayoutParams();
                layoutParams.height = DisplayHelper.dp2px(330);
            }
            recyclerView.setLayoutParams(layoutParams);
        }
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new CategoryAdapter(context));
        // dividerColor is a field initializer, so it already holds #E5E5E5 when this line runs.
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
            LinearLayoutManager.VERTICAL, dividerColor));

    }

    /**
     * Cached list params; stays null when there are four or fewer items.
     */
    public ViewGroup.LayoutParams layoutParams;

    public int dividerColor = Color.parseColor("#E5E5E5");

    /**
     * Fills one row from an item. The colour steps run in order and the last one that applies
     * wins: the dark mode colour, then the cancel colour if the name equals the cancel string,
     * then the item's own text colour if it is not -1. Example: in mode 1, an item with a red text
     * colour ends up red.
     */
    public void bindItem(final View convertView, final CategoryItem item, final int position) {
        findTextView(convertView, R.id.tv_name).setText(item.getName());

        // An empty or null tip hides the tip view, so a recycled row that showed a tip loses it
        // here.
        if (TextUtils.isEmpty(item.getTip())) {
            findTextView(convertView, R.id.tv_tip).setVisibility(View.GONE);
        } else {
            findTextView(convertView, R.id.tv_tip).setText(item.getTip());
            findTextView(convertView, R.id.tv_tip).setVisibility(View.VISIBLE);
        }
        if (mode != 0) {
            findView(convertView, R.id.category_main_container).setBackgroundColor(Color.parseColor("#20222C"));
            findTextView(convertView, R.id.tv_name).setTextColor(Color.parseColor("#ffc8cdde"));
        }
        if (item.getName().equals(getContext().getString(R.string.cancel))) {
            findTextView(convertView, R.id.tv_name).setTextColor(getContext().getResources().getColor(R.color.other_color));
        }

        // -1 means no icon; only a real resource id reveals the image view and sets it.
        if (item.getIconRes() != -1) {
            findImageView(convertView, R.id.iv_image).setVisibility(View.VISIBLE);
            findImageView(convertView, R.id.iv_image).setImageResource(item.getIconRes());
        }

        if (item.getTextColor() != -1) {
            findTextView(convertView, R.id.tv_name).setTextColor(item.getTextColor());
        }

        // A new listener is attached on every bind and captures this item and position, so a
        // recycled row reports its current content.
        findView(convertView, R.id.category_main_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling the listener; with no listener set, a tap only closes
                // the sheet.
                dismiss();
                if (null != listener) {
                    listener.onItemSelected(position, item);
                }
            }
        });


    }

    public ImageLoaderPresenter imageLoader = new ImageLoaderPresenter(-1);

    /**
     * Shared lookup for bindItem: null searches the dialog's content, otherwise the given row.
     */
    public final View findView(final View convertView, int id) {
        return convertView == null ? findViewById(id) : convertView.findViewById(id);
    }

    public final TextView findTextView(final View convertView, int id) {
        return convertView == null ? (TextView) findViewById(id) : (TextView) convertView.findViewById(id);
    }

    public final ImageView findImageView(final View convertView, int id) {
        return convertView == null ? (ImageView) findViewById(id) : (ImageView) convertView.findViewById(id);
    }

    public void setListener(CategoryListener listener) {
        this.listener = listener;
    }

    /**
     * titleView is the dialog-level tv_name found in the constructor.
     */
    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public interface CategoryListener {
        void onItemSelected(int position, CategoryItem item);
    }


    /**
     * Keeps no data of its own; it reads the dialog's items list and leaves row filling to
     * bindItem.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
        public Context context;

        public CategoryAdapter(Context context) {
            this.context = context;
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            View view = LayoutInflater.from(context).inflate(R.layout.item_select_category, parent, false);
            return new CategoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CategoryViewHolder holder, final int position) {
            // Reads the list at bind time, so the row shows whatever entry is at that position
            // now.
            final CategoryItem item = items.get(position);
            bindItem(holder.itemView, item, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            public View mainContainer;

            /**
             * Only mainContainer is kept; rows are filled later by id lookups on itemView.
             */
            public CategoryViewHolder(View convertView) {
                super(convertView);
                TextView nameView = convertView.findViewById(R.id.tv_name);
                TextView tipView = convertView.findViewById(R.id.tv_tip);
                ImageView imageView = convertView.findViewById(R.id.iv_image);
                mainContainer = convertView.findViewById(R.id.category_main_container);
            }

        }

    }

}
