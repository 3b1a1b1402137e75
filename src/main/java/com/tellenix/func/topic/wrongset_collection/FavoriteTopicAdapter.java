/*
 * Renders a list of WrongSetItem entries as rows, each with a title and an answer. Both texts go
 * through one TopicTextParser, which shows the images embedded in them. The constructor copies the
 * given entries into the adapter's own list. On its first call, getView builds the shared parser
 * and wires a tap on any image to open ImageBrowserActivity over every image of that text. Rows
 * are reused through a ViewHolder kept in each row view's tag.
 */
package com.tellenix.func.topic.wrongset_collection;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tellenix.business.topic.TopicTextParser;
import com.tellenix.func.image.ImageBrowserActivity;
import com.sytatia.escode.R;

import java.util.ArrayList;
import java.util.List;

class FavoriteTopicAdapter extends BaseAdapter {

    /**
     * The adapter's own list of entries, so later changes to the caller's list do not change what
     * this adapter shows.
     */
    private final List<WrongSetItem> items = new ArrayList<WrongSetItem>();

    /**
     * Created lazily in getView because it needs a Context, which only the parent view supplies
     * here; after that one instance serves every row.
     */
    private TopicTextParser imageLoader;

    FavoriteTopicAdapter(List<WrongSetItem> items) {
        // A null list leaves the adapter empty, so getCount returns 0.
        if (items != null) {
            this.items.addAll(items);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (imageLoader == null) {
            imageLoader = new TopicTextParser(parent.getContext());
            imageLoader.setImageClickListener(new TopicTextParser.ImageClickListener() {
                @Override
                public void onImageClick(View context, int pos, List<String> items) {
                    ArrayList<Uri> imageIds = new ArrayList<Uri>();
                    // Every image string of the tapped text is parsed into a Uri in the same
                    // order, so pos picks the tapped one; for example pos 1 of three images opens
                    // the second, with all three browsable.
                    for (String id : items) {
                        imageIds.add(Uri.parse(id));
                    }
                    ImageBrowserActivity.start(context.getContext(),
                            imageIds.get(pos),
                            imageIds);
                }
            });
        }
        ViewHolder holder = null;
        // A recycled row already carries its ViewHolder in the tag, so inflating and findViewById
        // happen only for new rows.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.favorit_wrong_list_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.item_favorwrong_title);
            holder.answerView = (TextView) convertView.findViewById(R.id.item_favorwrong_answer);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WrongSetItem item = items.get(position);
        imageLoader.setTextWithImages(holder.titleView, item.title, false);
        imageLoader.setTextWithImages(holder.answerView, item.answer, false);

        return convertView;
    }

    private static class ViewHolder {
        TextView titleView, answerView;
    }

}
