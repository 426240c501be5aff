/*
 * Builds every row in code as a centred, focusable TextView whose colour comes from a state list,
 * so the highlight follows the view's focused and selected states without any rebinding. The
 * selected position is applied in two ways: new rows read it when they are bound, and
 * setSelectedPosition pushes it onto the rows already on screen through the RecyclerView kept from
 * onAttachedToRecyclerView.
 */
package com.teltatia.launcher.weather.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A column of names in the weather city picker; the focused and the selected row are highlighted.
 * Subclasses name the model and pass clicks and focus changes to their listener. Selecting marks
 * the shown rows in place: the dialog selects from focus changes, which come during the grid's
 * layout, where a data change is not allowed.
 */
public abstract class NameAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is kept as the caller passed it, and null counts as an empty column.
     */
    private ArrayList<T> data;
    /**
     * Starts at 0, so the first row shows as selected until another position is set.
     */
    private int selectedPosition;
    /**
     * The RecyclerView this adapter was last attached to; while it is null, setSelectedPosition
     * only records the position.
     */
    private RecyclerView recyclerView;
    /**
     * The first state that matches wins, so a row that is both focused and selected is yellow, a
     * row that is only selected is cyan, and all other rows are white.
     */
    private static final ColorStateList COLORS = new ColorStateList(
            new int[][]{{android.R.attr.state_focused}, {android.R.attr.state_selected}, {}},
            new int[]{Color.YELLOW, Color.CYAN, Color.WHITE});

    NameAdapter(ArrayList<T> data) {
        this.data = data;
    }

    abstract String nameOf(T model);

    abstract void onClick(View view, int position, T model);

    abstract void onFocus(View view, int position, T model, boolean hasFocus);

    public void setData(ArrayList<T> data) {
        this.data = data;
        // A full rebind applies selectedPosition again, so new data keeps the old selected index.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        if (recyclerView != null) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View child = recyclerView.getChildAt(i);
                // Rows are recycled, so each child's adapter position is compared with the
                // position, not its index among the children. Rows off screen get the right state
                // later in onBindViewHolder.
                child.setSelected(recyclerView.getChildAdapterPosition(child) == position);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        text.setGravity(Gravity.CENTER);
        text.setTextSize(20);
        text.setPadding(0, 12, 0, 12);
        text.setFocusable(true);
        // The holder is an anonymous subclass because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(text) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // Each bind sets new listeners, which replace the ones left from the row's earlier use.
        final T model = data.get(position);
        TextView text = (TextView) holder.itemView;
        text.setText(nameOf(model));
        text.setTextColor(COLORS);
        text.setSelected(position == selectedPosition);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder when the click happens, so it may differ
                // from the bound position, or be -1, while the model is the one captured at bind
                // time.
                NameAdapter.this.onClick(v, holder.getAdapterPosition(), model);
            }
        });
        text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                onFocus(v, holder.getAdapterPosition(), model, hasFocus);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
