/*
 * Shows a fixed entrance banner in a course list. The holder inflates its layout through
 * NavigableViewHolder and loads one constant image into a SpecialHeightImageView, using a bundled
 * drawable as both placeholder and error image. On tap it asks the shared navigator to open
 * start_yiyuangou. It binds no item data, so its type parameter is Void.
 */
package com.sytatia.shell3.course.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.tellenix.contract.IPageNavigator;
import com.tellenix.contract.widget.SpecialHeightImageView;
import com.sytatia.shell3.R;

public class LuckBuyEntranceViewHolder extends NavigableViewHolder<Void> {

    private final SpecialHeightImageView imageView;

    public LuckBuyEntranceViewHolder(ViewGroup parent, IPageNavigator navigator) {
        super(parent, R.layout.sh_course_item_luck_buy_entrance, navigator);
        imageView = itemView.findViewById(R.id.image);
        // Set once at construction because it does not depend on any bound data.
        imageView.setScale(0.18055555f);
    }

    @Override
    public void bindData(String baseUrl, Void data) {

        // baseUrl is ignored; the address is fixed.
        String url ="http://download.course-cdn.example/HUSHILOW/img_luck_buy_entrance.jpg";

        // If the download fails, the same bundled drawable stays in place, so the banner still
        // shows an image.
        Picasso.with(itemView.getContext()).load(url).error(R.drawable.sh_img_luck_buy_entrance).placeholder(R.drawable.sh_img_luck_buy_entrance).into(imageView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNavigator().start_yiyuangou(itemView.getContext());
            }
        });
    }
}
