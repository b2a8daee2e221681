/*
 * Binds a record's _day and _month labels, dt_content, reply and read counts, and a row of
 * thumbnails from dt_images. The constructor hides the thumbnail row and sets its height once, and
 * setRecord refills the row's child image views on each bind. The image count that setRecord gets
 * back decides whether textView4 shows a total. Tapping a thumbnail opens an image viewer over the
 * full host-prefixed URL list at that thumbnail's index.
 */
package com.telnonix.bkxt.cell;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnonix.ants.Ants;
import com.telnonix.ants.tool.Record;
import com.telnonix.app.RecordViewHolder;
import com.telnonix.app.SimpleViewHolder;
import com.telnonix.app.tool.AppUtils;
import com.telnonix.bkxt.R;
import com.telnonix.bkxt.ext.ActivityDispatchCenter;
import com.telnonix.gum.Gum;

import java.util.ArrayList;
import java.util.List;

import org.nutz.lang.Lang;

public class MemberDtCell extends RecordViewHolder {
    /**
     * Keys that setRecord reads for the day and month labels; being static, they are shared by
     * every instance.
     */
    public static String DAY = "_day";
    public static String MONTH = "_month";
    @Gum(resId = R.id.textView1)
    TextView textView1;
    @Gum(resId = R.id.textView2)
    TextView textView2;
    @Gum(resId = R.id.linearLayout1)
    LinearLayout linearLayout;
    @Gum(resId = R.id.textView4)
    TextView textView4;
    @Gum(resId = R.id.textView8)
    TextView textView8;
    @Gum(resId = R.id.textView9)
    TextView textView9;
    @Gum(resId = R.id.textView5)
    TextView textView5;

    public MemberDtCell(View itemView) {
        super(itemView);
        textView4.setVisibility(View.INVISIBLE);
        linearLayout.setVisibility(View.GONE);

        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
        // The row height comes from AppUtils.getWidthOfScreen with 94 and 3, so it follows the
        // screen width rather than the layout file.
        layoutParams.height = AppUtils.getWidthOfScreen(linearLayout.getContext(), 94, 3);
        linearLayout.setLayoutParams(layoutParams);

        // Every child of linearLayout is cast to ImageView, so the layout must hold only image
        // views.
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            ImageView imageView = (ImageView) linearLayout.getChildAt(i);
            SimpleViewHolder.makeImageClickEffect(imageView);
        }

    }

    @Override
    public void setRecord(Record record) {
        super.setRecord(record);
        injectTextView(textView1, DAY);
        injectTextView(textView2, MONTH);
        injectTextView(textView5, "dt_content");
        injectTextView(textView8, "dt_relpy_num");
        injectTextView(textView9, "dt_read_num");

        int c = injectImages2LinearLayout(linearLayout, "dt_images");
        // The total is shown only above three; for example, 5 URLs still fill only the available
        // child views but display "共5张".
        if (c > 3) {
            this.textView4.setText("共" + c + "张");
            textView4.setVisibility(View.VISIBLE);
        } else
            textView4.setVisibility(View.INVISIBLE);
    }

    private int injectImages2LinearLayout(final LinearLayout imageLayout, String key) {
        List<String> images = getRecord().getAsList(key, String.class);
        // The returned count is the number of URLs, not the number shown, and can exceed the child
        // count.
        int iv = Lang.length(images);
        if (Lang.isEmpty(images)) {
            imageLayout.setVisibility(View.GONE);
        } else {
            ArrayList<String> complete=new ArrayList<>();
            for(String i:images){
                // The viewer gets full URLs prefixed with Ants.FILE_HOST(), while the row loads
                // thumbnails from getThumbUrlOf on the raw entries.
                complete.add(Ants.FILE_HOST()+i);
            }

            int cv = imageLayout.getChildCount();
            for (int i = 0; i < cv; i++) {
                final ImageView imageView = (ImageView) imageLayout.getChildAt(i);
                // setOnClickListener makes a view clickable again, so only slots that get an image
                // below respond to taps.
                imageView.setClickable(false);
                if (i < iv) {
                    // Copied into a final local so each listener opens the viewer at its own
                    // index.
                    final int _i=i;
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityDispatchCenter.openImageViewer(imageLayout.getContext(),complete,_i);
                        }
                    });
                    String url = getThumbUrlOf(images.get(i));
                    injectBitmapWithUrl(imageView, url, R.drawable.loading_default, R.anim.telnonix_fade_in);
                } else {
                    // 这里一定要把它干掉
                    imageView.setImageDrawable(null);
                }
            }
            imageLayout.setVisibility(View.VISIBLE);
        }
        return iv;
    }

}
