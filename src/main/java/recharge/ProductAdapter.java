/*
 * Shows purchasable products as rows with an optional tag, a name, a struck-through original price
 * and the current price, and marks the chosen one. Selection lives in each Product's is_selected
 * flag: a row click passes its position to selectProduct, which flags that product, clears every
 * other one and refreshes all rows, so onBindViewHolder redraws the check mark and selected state.
 * Nothing is notified; callers poll getSelectedProduct.
 */
package recharge;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import com.app.model.protocol.bean.Product;
import com.app.util.MLog;
import com.bravatro.kiwi.R;

import app.adapter.BaseAdapter2;
import app.adapter.RecyclerViewHolder;

import java.util.List;

public class ProductAdapter extends BaseAdapter2<RecyclerViewHolder> {

    private List<Product> products;

    public ProductAdapter(List<Product> products) {
        this.products = products;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_product;
    }

    public Product getSelectedProduct() {
        for (int i = 0; i < products.size(); i++) {
            if (products.get(i).isIs_selected()) {
                return products.get(i);
            }
        }
        return null;
    }

    private void selectProduct(int position) {
        // A repeated tap on the chosen product is only logged and changes nothing.
        if (products.get(position).isIs_selected()) {
            MLog.i("jdoe", "本来就是选中的 点击位置:" + position);
            return;
        }
        for (int i = 0; i < products.size(); i++) {
            if (i == position) {
                products.get(i).setIs_selected(true);
            } else {
                products.get(i).setIs_selected(false);
            }
        }
        MLog.i("jdoe", "更新ui" + position);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        Product product = products.get(position);
        // INVISIBLE rather than GONE keeps the tag's space, so rows with and without a tag keep
        // the same layout.
        if (TextUtils.isEmpty(product.getTag())) {
            holder.setVisibility(R.id.tv_tag, View.INVISIBLE);
        } else {
            holder.setVisibility(R.id.tv_tag, View.VISIBLE);
            holder.setText(R.id.tv_tag, product.getTag());
        }
        holder.setText(R.id.tv_name, product.getName());
        // Amounts get a ¥ prefix: 30 becomes ¥30.
        holder.setText(R.id.tv_old_price, "¥" + product.getOriginal_amount());
        holder.setText(R.id.tv_price, "¥" + product.getAmount());
        // setFlags replaces the paint's whole flag set, leaving only strike-through and
        // anti-aliasing.
        holder.getTextView(R.id.tv_old_price).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        int visiblePosition;
        // Both branches set the check mark and the selected state, so a recycled row never keeps a
        // previous product's look.
        if (product.isIs_selected()) {
            visiblePosition = View.VISIBLE;
            holder.setSelected(R.id.item_root, true);
        } else {
            visiblePosition = View.INVISIBLE;
            holder.setSelected(R.id.item_root, false);
        }
        holder.setVisibility(R.id.iv_select, visiblePosition);
        holder.setClickListener(clickListener, position);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag(v.getId());
            MLog.i("jdoe", "点击位置:" + position);
            selectProduct(position);
        }
    };

}
