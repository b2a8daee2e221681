/*
 * Base holder that routes taps and long presses on its row to an AdapterItemListener, plus static
 * helpers to inflate holders and to dim an image while pressed. SimpleSectionAdapter calls
 * setAdapterItemListener only for holders that are clickable when created, and that call is what
 * installs the row listeners. Both handlers ignore other views, a cleared clickable flag and a
 * holder with no current position.
 */
package com.telnonix.app;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telnonix.app.tool.AdapterItemListener;

/**
 * ViewHolder 基类：行点击/长按交给适配器（只在 isClickable 时），并提供创建与转换的静态方法
 */
public class SimpleViewHolder extends RecyclerView.ViewHolder
		implements View.OnClickListener, View.OnLongClickListener {

	private boolean clickable = true;
	private AdapterItemListener adapterItemListener;

	public SimpleViewHolder(View itemView) {
		super(itemView);
	}

	public View getItemView() {
		return itemView;
	}

	public boolean isClickable() {
		return clickable;
	}

	/**
	 * False makes the row ignore taps; sub-views keep their own listeners.
	 */
	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	public void setAdapterItemListener(AdapterItemListener adapterItemListener) {
		this.adapterItemListener = adapterItemListener;
		itemView.setOnClickListener(this);
		itemView.setOnLongClickListener(this);
	}

	/**
	 * Only a tap on the row itself reaches the adapter; cells pass sub-views here too.
	 */
	@Override
	public void onClick(View v) {
		// getAdapterPosition gives NO_POSITION while the holder is being removed or a data change
		// is pending, so such taps are dropped.
		if (v == itemView && clickable && adapterItemListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
			adapterItemListener.onItemClick(getAdapterPosition());
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (v == itemView && clickable && adapterItemListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
			return adapterItemListener.onItemLongClick(getAdapterPosition());
		}
		// Unconsumed, so a plain click may still follow on release.
		return false;
	}

	/**
	 * 由布局创建 ViewHolder，c 须有 (View) 构造方法
	 */
	public static <T extends RecyclerView.ViewHolder> T newViewHolder(Class<T> c, ViewGroup parent, int layoutRes) {
		View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
		try {
			// Finds a non-public (View) constructor too; a non-static inner class has none, since
			// its constructor also takes the outer instance.
			java.lang.reflect.Constructor<T> constructor = c.getDeclaredConstructor(View.class);
			constructor.setAccessible(true);
			return constructor.newInstance(view);
		} catch (java.lang.reflect.InvocationTargetException e) {
			// Rethrows the constructor's own exception as the cause, not the reflection wrapper.
			throw new RuntimeException(e.getCause());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T extends RecyclerView.ViewHolder> T viewHolder(RecyclerView.ViewHolder holder) {
		// The cast is unchecked here; a wrong T fails with ClassCastException where the caller
		// assigns the result.
		return (T) holder;
	}

	/**
	 * A plain holder for a layout; its row does not report clicks.
	 */
	public static RecyclerView.ViewHolder viewHolder(ViewGroup parent, int layoutRes) {
		View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
		// An anonymous subclass, since RecyclerView.ViewHolder is abstract.
		return new RecyclerView.ViewHolder(view) {
		};
	}

	/**
	 * 按下时图片变暗
	 */
	public static void makeImageClickEffect(final ImageView imageView) {
		imageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getActionMasked();
				if (action == MotionEvent.ACTION_DOWN) {
					// SRC_ATOP lays black at alpha 80 of 255 over the image's drawn pixels only.
					imageView.setColorFilter(Color.argb(80, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
				} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					imageView.clearColorFilter();
				}
				// Returning false leaves the event to the view's own click handling.
				return false;
			}
		});
	}
}
