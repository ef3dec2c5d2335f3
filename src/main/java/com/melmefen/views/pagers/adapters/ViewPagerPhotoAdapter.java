/*
 * Pager adapter showing one photo per page, loading each photo's large-scale image URL with
 * Picasso and scaling it to the view either by center-crop or center-inside, as chosen at
 * construction. Each page object is the ImageView itself, which isViewFromObject compares by
 * identity and destroyItem removes from the container.
 */
package com.melmefen.views.pagers.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.melmefen.R;
import com.melmefen.models.graphql.PhotoKotlin;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class ViewPagerPhotoAdapter extends PagerAdapter {

    /**
     * May be null; getCount then reports zero pages, so instantiateItem is not asked for any
     * position.
     */
    private List<PhotoKotlin> photos;

    private LayoutInflater inflater;

    private boolean centerCrop;


    public ViewPagerPhotoAdapter(Context context, List<PhotoKotlin> photos, boolean centerCrop) {

        this.photos = photos;
        this.centerCrop = centerCrop;

        // get Layout Inflater
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {

        // Example: a list of three photos yields pages 0, 1 and 2.
        if (photos != null)
            return photos.size();

        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View pagerViewItem = inflater.inflate(R.layout.pager_photo, container, false);
        ImageView photo = pagerViewItem.findViewById(R.id.photoImageView);

        // A photo without scales still gets a page, just an ImageView with no image request.
        if (photos.get(position).getScales() != null) {
            // fit() defers loading until the ImageView has a measured size and resizes to it;
            // centerCrop then fills the view and trims the overflow, while centerInside shows the
            // whole image within the bounds.
            if (centerCrop) {
                RequestCreator creator = Picasso.get().load(photos.get(position).getScales().getLargeScale().getUrl());
                creator.fit();
                creator.centerCrop();
                creator.into(photo);
            } else {
                RequestCreator creator = Picasso.get().load(photos.get(position).getScales().getLargeScale().getUrl());
                creator.fit();
                creator.centerInside();
                creator.into(photo);
            }
        }

        // add item to container
        container.addView(photo);

        // The returned ImageView is the key that isViewFromObject and destroyItem receive for this
        // position.
        return photo;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // remove from Container
        container.removeView((View) object);
    }

}
