/*
 * Slides each newly bound row up by animating translationY from the view's measured height to 0,
 * so the row starts one row-height lower. A view not yet measured has a height of 0 and gets no
 * offset.
 */
package app.recycler.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

    public class SlideInBottomAdapter extends AnimationAdapter {

        public SlideInBottomAdapter(RecyclerView.Adapter wrapped) {
            super(wrapped);
        }

        @Override
        public Animator[] createAnimators(View view) {
            return new Animator[] { ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0) };
        }

    }
