/*
 * Decorator adapter that passes item counts, ids, view types, view creation, binding, lifecycle
 * callbacks and observer registration to a wrapped adapter. After each bind it may run the
 * animators a subclass returns from createAnimators. With onlyAnimateNew set, only positions
 * beyond the highest one animated so far get animated, so rows scrolled back into view appear
 * without animation. Subclasses supply only createAnimators.
 */
package app.recycler.animation;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AnimationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Supplies all data and view holders; this class adds only the bind animation.
     */
    public RecyclerView.Adapter<RecyclerView.ViewHolder> wrapped;

    /**
     * When false, every bind animates, including rebinds of rows already shown.
     */
    public boolean onlyAnimateNew = true;
    /**
     * Highest adapter position animated so far; -1 lets position 0 animate first.
     */
    public int lastPosition = -1;

    public Interpolator interpolator = new LinearInterpolator();
    public int duration = 250;

    public AnimationAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public int getItemCount() {
        return wrapped.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        return wrapped.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        wrapped.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The wrapped adapter binds first, so the view holds its data before any animator starts.
        wrapped.onBindViewHolder(holder, position);
        int adapterPosition = holder.getAdapterPosition();
        // With lastPosition 4, binding position 5 animates it and sets lastPosition to 5; binding
        // position 3 afterwards takes the else branch.
        if (!onlyAnimateNew || adapterPosition > lastPosition) {
            // The duration is applied before start; the interpolator is set on each animator after
            // it has started.
            for (Animator anim : createAnimators(holder.itemView)) {
                anim.setDuration(duration).start();
                anim.setInterpolator(interpolator);
            }
            lastPosition = adapterPosition;
        } else {
            // Rows that skip the animation go to ViewAnimationHelper.clearAnimation with their
            // view.
            ViewAnimationHelper.clearAnimation(holder.itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        wrapped.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        wrapped.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        wrapped.onViewDetachedFromWindow(holder);
    }

    /**
     * The wrapped adapter handles recycling before this adapter's own step.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        wrapped.onViewRecycled(holder);
        super.onViewRecycled(holder);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // The observer is registered on both adapters, so change notifications raised by the
        // wrapped adapter also reach the RecyclerView.
        super.registerAdapterDataObserver(observer);
        wrapped.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        wrapped.unregisterAdapterDataObserver(observer);
    }

    public abstract Animator[] createAnimators(View view);

}
