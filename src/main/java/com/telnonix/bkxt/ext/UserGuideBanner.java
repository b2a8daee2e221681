/*
 * A guide pager whose items are drawable resource ids, each shown as a page background. It has a
 * skip control only on the last page, and that control reports taps to an OnJumpClickL listener.
 */
package com.telnonix.bkxt.ext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.banner.widget.Banner.BaseIndicatorBanner;
import com.telnonix.bkxt.R;

public class UserGuideBanner extends BaseIndicatorBanner<Integer, UserGuideBanner> {
    private OnJumpClickL onJumpClickL;

    public UserGuideBanner(Context context) {
        this(context, null, 0);
    }

    public UserGuideBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserGuideBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Asks the base banner not to show its bar on the last page.
        setBarShowWhenLast(false);
    }

    @Override
    public View onCreateItemView(int position) {
        View inflate = View.inflate(context, R.layout.cell_simple_guide, null);
        ImageView iv = ViewFindUtils.find(inflate, R.id.iv);
        TextView tv_jump = ViewFindUtils.find(inflate, R.id.tv_jump);

        Integer resId = (Integer) list.get(position);
        // Only the final page shows the skip text: with three ids, positions 0 and 1 hide it and
        // position 2 shows it.
        tv_jump.setVisibility(position == list.size() - 1 ? View.VISIBLE : View.GONE);
        iv.setBackgroundResource(resId);

        // Attached on every page but reachable only where it is visible; it does nothing without a
        // listener.
        tv_jump.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onJumpClickL != null) {
                    onJumpClickL.onJumpClick();
                }
            }
        });

        return inflate;
    }

    public void setOnJumpClickL(OnJumpClickL onJumpClickL) {
        this.onJumpClickL = onJumpClickL;
    }

    public interface OnJumpClickL {
        public void onJumpClick();
    }
}
