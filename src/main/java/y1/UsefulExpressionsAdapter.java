/*
 * Shows a list of phrase strings in a RecyclerView, inflating one item_useful_expressions_item row
 * per phrase and putting the phrase into the row's tv_item view. One shared click listener goes on
 * every row's text view at bind time. The listener receives the clicked TextView, so it can read
 * the chosen phrase from its text.
 */
package y1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braletia.chatinput.R;

import java.util.List;

/**
 * The row of common phrases above the chat input; a tap on a phrase (its tv_item view) goes to the
 * item click listener.
 */
public class UsefulExpressionsAdapter extends RecyclerView.Adapter<UsefulExpressionsAdapter.Holder> {
    private final List<String> expressions;
    private final Context context;
    private View.OnClickListener itemClickListener;

    public UsefulExpressionsAdapter(List<String> expressions, Context context) {
        this.expressions = expressions;
        this.context = context;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        // Rows already on screen still hold the old listener, and rebinding all of them attaches
        // the new one.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_useful_expressions_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.text.setText(expressions.get(position));
        // Until setItemClickListener is called the listener is null, so a tap on a phrase does
        // nothing.
        holder.text.setOnClickListener(itemClickListener);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of a NullPointerException.
        return expressions == null ? 0 : expressions.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_item);
        }
    }
}
