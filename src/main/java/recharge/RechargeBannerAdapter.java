/*
 * Pages a list of recharge banners, each page showing an image, an icon, a title and a
 * description. instantiateItem inflates a fresh view for every page, adds it to the pager
 * container and returns that view as the page key. isViewFromObject and destroyItem rely on that
 * key being the view itself.
 */
package recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.presenter2.ImageLoaderPresenter;

import com.braletia.shape.AnsenImageView;
import com.app.model.protocol.bean.RechargeBanner;
import com.bravatro.kiwi.R;

import java.util.List;

import androidx.viewpager.widget.PagerAdapter;

public class RechargeBannerAdapter extends PagerAdapter {
    private List<RechargeBanner> banners;
    private Context context;
    private ImageLoaderPresenter imageLoader;

    public RechargeBannerAdapter(Context context, List<RechargeBanner> banners) {
        this.context = context;
        this.banners = banners;
        this.imageLoader = new ImageLoaderPresenter(-1);
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because the key returned by instantiateItem is the page view.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated with no parent, so the view is attached by the addView call below.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_recharge_content, null, false);
        AnsenImageView imageView = inflate.findViewById(R.id.iv_image);
        TextView titleView = inflate.findViewById(R.id.tv_title);
        TextView descriptionView = inflate.findViewById(R.id.tv_description);
        RechargeBanner banner = banners.get(position);
        titleView.setText(banner.getTitle());
        descriptionView.setText(banner.getDescription());
        imageLoader.loadWithError(banner.getImage_url(), imageView, -1);
        ImageView iconView = inflate.findViewById(R.id.iv_icon);
        imageLoader.loadWithError(banner.getIcon_url(), iconView, -1);
        // The adapter must add the page to the container itself before returning it.
        container.addView(inflate);
        return inflate;
    }

}
